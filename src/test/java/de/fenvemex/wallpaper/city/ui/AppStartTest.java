/*
 * Checks what App builds at start: one Frankfurt scene, current, with its pictures. It then builds
 * MainActivity through its whole start-up and checks the header, the tabs, the first page and the
 * privacy dialog, ending with a picture of the screen. Native graphics mode makes the bitmaps
 * real, so pixels and widths can be read and drawn. screenshot is public so other tests save their
 * screens the same way.
 */
package de.fenvemex.wallpaper.city.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.analytics.Analytics;
import com.google.android.material.tabs.TabLayout;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.analytics.FirebaseTracker;
import de.fenvemex.wallpaper.city.App;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does from the manifest and looks at its main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsOnTheSceneList() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(Analytics.getTracker() instanceof FirebaseTracker);
        assertEquals(1, app.getWallpapers().size());
        // The current scene is the very object in the list, not an equal copy.
        assertSame(app.getWallpapers().get(0), WallpaperSettings.getCurrentScene());
        assertEquals("Frankfurt", WallpaperSettings.getCurrentScene().label);
        assertEquals(R.drawable.ffm_night_1024, app.getWallpapers().get(0).bottom.end.getResourceId());
        assertEquals(4, app.getWallpapers().get(0).left.length);
        assertEquals(3, app.getWallpapers().get(0).right.length);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImageView header = activity.findViewById(R.id.appbar_bgimage);
        // The header bitmap must be half the width of the day drawable: with the drawable 1024
        // wide, a 512-wide bitmap gives 512 * 1024 / 1024 = 512.
        assertEquals(512, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() * 1024
                / app.getResources().getDrawable(R.drawable.ffm_day_1024, null).getIntrinsicWidth());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 0's root is the scene list, so it is the pager's first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) pager).getChildAt(0);
        assertNotNull(list);
        TextView name = list.findViewById(R.id.pov_name);
        assertEquals(app.getString(R.string.location_description_skyline), name.getText().toString());
        // The latest dialog is taken to be the privacy notice shown at first start; it is
        // dismissed before the screenshot.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.dismiss();

        screenshot(header, "main.png");
    }

    /** Lays out the window holding the view at 1080x1920 and saves it as target/screenshots/name. */
    public static void screenshot(View inWindow, String name) throws Exception {
        // The view must have the activity itself as its context, or this cast fails.
        View root = ((Activity) inWindow.getContext()).getWindow().getDecorView();
        // Exact specs force a 1080x1920 size whatever screen Robolectric sets up; layout then
        // places the root at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.jumpDrawablesToCurrentState(); // ends the check box's animation, as time on screen does
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // mkdirs gives false when the folder already exists, which does no harm here; the path is
        // relative to the working directory.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/" + name)) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
