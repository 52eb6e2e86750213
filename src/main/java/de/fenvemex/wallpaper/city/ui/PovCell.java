/*
 * A list cell for one scene: two stacked images from the scene's tiles, a select button and a name
 * label. A tap on the cell cross-fades between the two images. A tap on the button passes this
 * cell to PovListener. setHidden marks the cell by removing the button and flattening the card,
 * and isHidden lets the owner read that mark.
 */
package de.fenvemex.wallpaper.city.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import app.gl.texture.Tile;
import app.list.BaseViewItem;
import app.list.binding.AlphaBinding;
import app.list.binding.ClickBinding;
import app.list.binding.ImageBinding;
import app.list.binding.TextBinding;
import app.list.binding.VisibilityBinding;
import de.fenvemex.daynightwallpaper.ui.binding.ElevationItem;
import de.fenvemex.wallpaper.frankfurt_lite.R;

public class PovCell extends BaseViewItem {

    private Tile pov;
    private boolean frontVisible = true;
    private final AlphaBinding frontImage;
    private final AlphaBinding backImage;
    private final PovListener listener;
    private final ElevationItem cardView;
    private final VisibilityBinding fabEffect;
    /**
     * Card elevation in pixels, read once from resources and restored whenever the cell is shown
     * again.
     */
    private float elevation;
    private boolean hidden;

    public interface PovListener {
        public void onSelect(PovCell pov);
    }

    /**
     * active sets the initial hidden state, so true makes the cell start without its button and
     * flat.
     */
    public PovCell(Context ctx, Tile pov, boolean active, PovListener listener) {
        super(R.layout.cell_day_night_images);

        this.pov = pov;
        this.listener = listener;
        this.hidden = active;

        Resources res = ctx.getResources();
        elevation = res.getDimensionPixelSize(R.dimen.card_elevation);

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
            }
        }));

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovCell.this.listener.onSelect(PovCell.this);
            }
        }), R.id.fab);
        // Binds the same fab view as the click binding above. setHidden drives its visibility.
        fabEffect = addBinding(new VisibilityBinding(View.VISIBLE), R.id.fab);

        addBinding(new ImageBinding(pov.top.end.getResourceId()), R.id.background_image1);
        addBinding(new ImageBinding(pov.bottom.end.getResourceId()), R.id.background_image2);

        frontImage = addBinding(new AlphaBinding(), R.id.background_image1);
        // The back image starts transparent, so the top.end image shows first.
        backImage = addBinding(new AlphaBinding(0f), R.id.background_image2);
        frontImage.setAnimated(true);
        backImage.setAnimated(true);

        addBinding(new TextBinding(pov.code), R.id.pov_name);
        cardView = addBinding(new ElevationItem());
        // Must come after fabEffect and cardView are assigned, because setHidden writes to both of
        // them.
        setHidden(hidden);
    }

    private void flip() {
        // Each call swaps the opaque layer. The images themselves never change, unlike
        // MetropolisCell.
        frontVisible = !frontVisible;
        if (frontVisible) {
            frontImage.setAlpha(1f);
            backImage.setAlpha(0f);
        } else {
            frontImage.setAlpha(0f);
            backImage.setAlpha(1f);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // For example, setHidden(true) gives the button GONE and elevation 0, and setHidden(false)
        // gives VISIBLE and the resource elevation.
        fabEffect.setVisibility(hidden ? View.GONE : View.VISIBLE);
        cardView.setElevation(hidden ? 0f : elevation);
    }

    public Tile getPov() {
        return pov;
    }

    public boolean isHidden() {
        return hidden;
    }
}
