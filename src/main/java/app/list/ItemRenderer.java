/*
 * Draws a single ViewItem straight into a ViewGroup without an adapter.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

public class ItemRenderer {

    public void render(ViewItem viewItem, ViewGroup group) {

        View view = viewItem.getViewType().getFactory().createView(group);
        group.addView(view);
        // Ids are cached first because restoreState and bind read the tag.
        viewItem.getBindings().saveIds(view);
        viewItem.getBindings().restoreState(view);
        viewItem.getBindings().bind(view);
    }
}
