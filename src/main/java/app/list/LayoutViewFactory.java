/*
 * Default ViewFactory that inflates one layout resource per call.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutViewFactory implements ViewFactory {

    private final int layoutId;

    protected LayoutViewFactory(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // With attachToRoot false, the parent's layout params are applied, but adding the view is
        // left to the caller.
        return inflater.inflate(layoutId, viewGroup, false);
    }
}
