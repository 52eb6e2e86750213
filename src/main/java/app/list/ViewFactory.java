/*
 * Builds a new root view for a row, and callers add it to the parent themselves.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    public View createView(ViewGroup viewGroup);
}
