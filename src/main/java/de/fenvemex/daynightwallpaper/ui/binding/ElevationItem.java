/*
 * Holds a card elevation and applies it to the bound view, which must be a CardView; each new
 * value triggers notifyChanged so bound views pick it up.
 */
package de.fenvemex.daynightwallpaper.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.list.Binding;

public class ElevationItem extends Binding {
    private float elevation = 0;


    public void setElevation(float elevation) {
        this.elevation = elevation;
        notifyChanged();
    }

    @Override
    protected void bindView(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardElevation(elevation);
    }
}
