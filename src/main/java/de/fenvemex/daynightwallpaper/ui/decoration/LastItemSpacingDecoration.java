/*
 * Gives every RecyclerView item spacing on its left, top and right, and bottom spacing only on the
 * last item.
 */
package de.fenvemex.daynightwallpaper.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public LastItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
               View view,
               RecyclerView parent,
               RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        boolean last = (pos == state.getItemCount() - 1);

        // Spacing 8, two items: item 0 gets (8,8,8,0) and item 1 (8,8,8,8), leaving a gap of 8
        // between them.
        outRect.set(this.spacing, this.spacing, this.spacing, last ? this.spacing : 0);
    }
}
