/*
 * A list cell that shows two stacked images, each picked at random from the given drawable ids,
 * cross-fades between them, and reports its two buttons through MetropolisListener. flip
 * alternates which layer is opaque and first gives the layer being revealed a new random image. It
 * runs on a tap on the cell and whenever the owner calls it.
 */
package de.fenvemex.wallpaper.city.ui;

import android.view.View;

import app.list.BaseViewItem;
import app.list.binding.AlphaBinding;
import app.list.binding.ClickBinding;
import app.list.binding.ImageBinding;
import de.fenvemex.wallpaper.frankfurt_lite.R;

import java.util.Random;

public class MetropolisCell extends BaseViewItem {

    public interface MetropolisListener {
        public void onWatchVideo();

        public void onGetFullVersion();
    }

    /**
     * True while the front layer (background_image1) is the opaque one.
     */
    private boolean showingFirst = true;
    private final ImageBinding frontImage;
    private final ImageBinding backImage;
    private final AlphaBinding frontFade;
    private final AlphaBinding backFade;
    private final int[] imageIds;
    private final Random random;
    private final MetropolisListener listener;

    /**
     * The bitmaps array must be non-empty, because randomImage calls nextInt on its length, and
     * nextInt(0) throws IllegalArgumentException. Picks are independent, so both layers can get
     * the same image.
     */
    public MetropolisCell(MetropolisListener listener, int[] bitmaps) {
        super(R.layout.cell_metropolis_app);

        this.listener = listener;
        this.imageIds = bitmaps;
        random = new Random();

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
            }
        }));

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetropolisCell.this.listener.onGetFullVersion();
            }
        }), R.id.fab);

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetropolisCell.this.listener.onWatchVideo();
            }
        }), R.id.fab2);

        frontImage = addBinding(
                new ImageBinding(randomImage()),
                R.id.background_image1);
        backImage = addBinding(
                new ImageBinding(randomImage()),
                R.id.background_image2);
        frontFade = addBinding(new AlphaBinding(),
                R.id.background_image1);

        // The back layer starts fully transparent, so only the front image shows at first.
        backFade = addBinding(new AlphaBinding(0f),
                R.id.background_image2);
        frontFade.setAnimated(true);
        backFade.setAnimated(true);
    }

    private int randomImage() {
        // Uniform index into imageIds. For example, 7 ids give an index from 0 to 6.
        int index = random.nextInt(imageIds.length);
        return imageIds[index];
    }

    public void flip() {
        // From the start state, the first flip reveals the back layer with a new image, and the
        // second reveals the front layer with a new image. Only the layer being revealed gets a
        // new image.
        showingFirst = !showingFirst;
        if (showingFirst) {
            frontImage.setResId(randomImage());
            frontFade.setAlpha(1f);
            backFade.setAlpha(0f);
        } else {
            backImage.setResId(randomImage());
            frontFade.setAlpha(0f);
            backFade.setAlpha(1f);
        }
    }
}
