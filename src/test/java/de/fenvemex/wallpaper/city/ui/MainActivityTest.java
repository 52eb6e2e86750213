/*
 * Each test builds MainActivity through setup and keeps its controller, the activity and the
 * pager. page(n) finds a pager page by the tag FragmentPagerAdapter gives its fragments, so it is
 * null for a page not yet created. The tests check that tabs and pages follow each other and that
 * a touch on the toolbar or header fades the pager until released. They also cover the ad
 * container, the header's reaction to scene changes, the share action with its analytics event,
 * and which permission results open the app's settings.
 */
package de.fenvemex.wallpaper.city.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.gl.texture.Tile;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.AboutFragment;
import de.fenvemex.daynightwallpaper.ui.SocialFragment;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: tabs and pages, header touch, ad container, header reload, share, permission result. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
    }

    private Fragment page(int n) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + n);
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        int[] words = {R.string.category_select_city, R.string.category_config,
                R.string.category_community, R.string.category_about};
        for (int i = 0; i < 4; i++) {
            // The tab strip's children are expected to be TextViews carrying the words, in the
            // order of words.
            assertEquals(activity.getString(words[i]), ((TextView) tabs.getChildAt(i)).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        tabs.getChildAt(2).performClick();
        assertTrue(page(2) instanceof SocialFragment);
        // Only the current page is visible; the others are GONE.
        assertEquals(View.VISIBLE, page(2).getView().getVisibility());
        assertEquals(View.GONE, page(0).getView().getVisibility());

        // Moving the pager selects the matching tab, the reverse of the click above.
        pager.setCurrentItem(3);
        assertTrue(page(3) instanceof AboutFragment);
        assertEquals(View.GONE, page(2).getView().getVisibility());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    private boolean touch(int id, int action) {
        // A single event at (5, 5) at time 0. The return tells whether the view took it, and half
        // a second of looper time lets the fade end.
        boolean taken = activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return taken;
    }

    @Test
    public void touchingToolbarOrHeaderFadesPagerUntilReleased() {
        touch(R.id.toolbar, MotionEvent.ACTION_DOWN);
        assertEquals(0f, pager.getAlpha(), 0);
        touch(R.id.toolbar, MotionEvent.ACTION_UP);
        assertEquals(1f, pager.getAlpha(), 0);
        // The header takes the down, so it also gets the cancel, which restores the pager as an up
        // does.
        assertTrue(touch(R.id.appbar_bgimage, MotionEvent.ACTION_DOWN));
        assertEquals(0f, pager.getAlpha(), 0);
        touch(R.id.appbar_bgimage, MotionEvent.ACTION_CANCEL);
        assertEquals(1f, pager.getAlpha(), 0);
    }

    @Test
    public void adContainerStartsHiddenAndCancelHidesIt() {
        View ad = activity.findViewById(R.id.ad_container);
        assertEquals(View.GONE, ad.getVisibility());
        // Shown by hand, as nothing in the test brings an ad.
        ad.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    private static int color(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xffffff;
    }

    @Test
    public void headerReloadsOnlyWhenAnotherSceneBecomesCurrentUntilDestroyed() {
        ImageView header = activity.findViewById(R.id.appbar_bgimage);
        // Top-left pixel of the Frankfurt header picture, with alpha masked off.
        assertEquals(0x87ceeb, color(header));
        Drawable before = header.getDrawable();
        WallpaperSettings settings = WallpaperSettings.getInstance(activity);
        Tile frankfurt = settings.getScene();
        // Setting the current scene again must not reload, so the very same drawable stays.
        settings.setScene(frankfurt);
        ShadowLooper.idleMainLooper();
        assertSame(before, header.getDrawable());

        // A new Tile with bottom and top swapped is another scene, so the header reloads with
        // another picture.
        settings.setScene(new Tile("night", frankfurt.position, "Night", "Night",
                frankfurt.bottom, frankfurt.top, frankfurt.left, frankfurt.right));
        ShadowLooper.idleMainLooper();
        assertEquals(0x0b1a3a, color(header));

        // After destroy the activity no longer follows scene changes: going back to Frankfurt
        // leaves the header's colour as it was.
        controller.pause().stop().destroy();
        settings.setScene(frankfurt);
        ShadowLooper.idleMainLooper();
        assertEquals(0x0b1a3a, color(header));
    }

    @Test
    public void shareOffersStoreLinkAndCountsTheClick() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // true means the menu item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_share, 0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped inside the chooser intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=de.fenvemex.wallpaper.frankfurt_lite",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The share click must be the last event logged.
        List<android.util.Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(activity).events;
        assertEquals("SOCIAL_SHARE_CLICK", events.get(events.size() - 1).first);
    }

    @Test
    public void onlyADenialWithCode2AfterAnEarlierResultOpensAppSettings() {
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The first result, a code 2 denial, opens nothing because no result came before it; the
        // grant, the code 1 denial and the empty result open nothing either.
        activity.onRequestPermissionsResult(2, asked, denied);
        activity.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, asked, denied);
        activity.onRequestPermissionsResult(2, asked, new int[0]);
        // getNextStartedActivity gives the first activity started and not yet taken, so null means
        // none of the four calls started one.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A code 2 denial now, after earlier results, opens the app's details page in the system
        // settings.
        activity.onRequestPermissionsResult(2, asked, denied);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI naming this app.
        assertEquals("package:de.fenvemex.wallpaper.frankfurt_lite", settings.getDataString());
    }
}
