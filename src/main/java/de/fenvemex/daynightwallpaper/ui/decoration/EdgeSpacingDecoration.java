/*
 * Pads a RecyclerView's items: left and right on every item, top only on the first and bottom only
 * on the last, leaving no gap between neighbours.
 */
package de.fenvemex.daynightwallpaper.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public EdgeSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
               View view,
               RecyclerView parent,
               RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        boolean last = (pos == state.getItemCount() - 1);
        boolean first = (pos == 0);

        // Spacing 8, three items: item 0 gets (8,8,8,0), item 1 (8,0,8,0), item 2 (8,0,8,8).
        outRect.set(this.spacing, first ? this.spacing : 0, this.spacing, last ? this.spacing : 0);
    }
}
