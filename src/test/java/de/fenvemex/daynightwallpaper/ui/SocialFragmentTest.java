/*
 * Opens the community tab of MainActivity and checks its four cells, plus a fifth cell that
 * appears only in the sales instance. The static helpers openTab, titles, box and click are also
 * used by AboutFragmentTest: openTab builds a fresh activity and returns the visible page's cell
 * list, and click turns the started intent and every analytics event the click logged into one
 * string for exact comparison. installViewer registers an activity for the given URL schemes in
 * the package manager. Together with checkActivities(true), this decides whether a link opens in
 * its own app, in a browser or not at all.
 */
package de.fenvemex.daynightwallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.wallpaper.city.ui.AppStartTest;
import de.fenvemex.wallpaper.city.ui.MainActivity;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The community tab (page 2) as the user opens it from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts MainActivity, closes the privacy dialog, taps the tab of page; gives the page's cell list. */
    static ViewGroup openTab(int page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dismisses the most recent dialog, which on a first start is the privacy dialog that
        // would otherwise cover the tabs.
        ShadowDialog.getLatestDialog().dismiss();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(page).select();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager holds several page views and only the selected one is VISIBLE, so the first
        // visible child is the page of the tapped tab.
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i).findViewById(R.id.view_list);
            }
        }
    }

    /** The cells' titles, joined by "|". */
    static String titles(ViewGroup list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Example: cells "About us" and "Privacy policy" give "About us|Privacy policy"; no
            // separator is written before the first title.
            titles.append(i == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return titles.toString();
    }

    static CheckBox box(ViewGroup list, int cell) {
        return list.getChildAt(cell).findViewById(R.id.checkbox);
    }

    /** Clicks a cell; gives the activity it started (or null) and the analytics event it sent. */
    static String click(ViewGroup list, int cell) {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);
        // Emptied first so that the result holds only what this one click logged.
        firebase.events.clear();
        list.getChildAt(cell).performClick();
        // getNextStartedActivity takes the next started intent off the queue, so each click sees
        // only its own intent; null means nothing was started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String event = "";
        for (Pair<String, Bundle> sent : firebase.events) {
            event += " " + sent.first + " " + sent.second.getString("ca_value");
        }
        // Example: a click that starts nothing and logs one event X with no ca_value returns "none
        // X null".
        return (started == null ? "none" : started.getPackage() + " " + started.getData()) + event;
    }

    /** Makes an app (package pkg) that views links of the given schemes. */
    private void installViewer(String pkg, String... schemes) throws Exception {
        // The activity name is the package name plus ".View"; only the filter added below matters
        // for resolving VIEW intents.
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        // The activity must exist before an intent filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void communityTabOpensTheAppsAndStoresTheNotificationChoice() throws Exception {
        ViewGroup list = openTab(2);
        assertEquals("More apps|Feedback|Follow us|New apps", titles(list));
        // New-apps notifications start switched on, so the box starts checked.
        assertTrue(box(list, 3).isChecked());
        AppStartTest.screenshot(list, "community.png");

        assertEquals("com.android.vending http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
                + "&referrer=utm_source%3Dde.fenvemex.wallpaper.frankfurt_lite%26utm_medium%3Down_app"
                + "%26utm_campaign%3Dmore_apps SOCIAL_MOREAPPS_CLICK null", click(list, 0));
        // The event value NATIVE marks a link opened through the app's own URI scheme; BROWSER in
        // the next test marks the web fallback.
        assertEquals("null fb://page/YOUR_PAGE_ID SOCIAL_FACEBOOK_CLICK NATIVE", click(list, 1));
        assertEquals("null twitter://user?screen_name=examplepublisher SOCIAL_TWITTER_CLICK NATIVE",
                click(list, 2));

        WallpaperSettings settings = WallpaperSettings.getInstance(app);
        // Clicking the cell turns the setting and the box off; clicking the box itself turns the
        // setting back on.
        click(list, 3);
        assertFalse(settings.isNotifications());
        assertFalse(box(list, 3).isChecked());
        box(list, 3).performClick();
        assertTrue(settings.isNotifications());
        // a change made elsewhere (the new-apps prompt) shows in the box
        settings.setNotifications(false);
        assertFalse(box(list, 3).isChecked());
    }

    @Test
    public void withoutTheAppsTheLinksFallBackToTheBrowser() throws Exception {
        // With activity checking on, an intent that nothing resolves is not started, so at first
        // both the store and the browser fallbacks are logged and nothing opens.
        shadowOf(app).checkActivities(true);
        ViewGroup list = openTab(2);
        assertEquals("none SOCIAL_MOREAPPS_NO_PLAYSTORE_CLICK null SOCIAL_MOREAPPS_NO_BROWSER_CLICK null", click(list, 0));

        // Once a viewer for http and https exists, every link opens as a web URL with no target
        // package.
        installViewer("org.example.browser", "http", "https");
        assertEquals("null http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
                + "&referrer=utm_source%3Dde.fenvemex.wallpaper.frankfurt_lite%26utm_medium%3Down_app"
                + "%26utm_campaign%3Dmore_apps SOCIAL_MOREAPPS_NO_PLAYSTORE_CLICK null", click(list, 0));
        assertEquals("null http://touch.facebook.com/ExamplePublisher SOCIAL_FACEBOOK_CLICK BROWSER",
                click(list, 1));
        assertEquals("null https://twitter.com/intent/user?screen_name=examplepublisher"
                + " SOCIAL_TWITTER_CLICK BROWSER", click(list, 2));
    }

    @Test
    public void salesInstanceAddsTheSalesBox() {
        ViewGroup list = openTab(2);
        MainActivity activity = (MainActivity) list.getContext();
        // FragmentManager's add is called by reflection with the sales SocialFragment, the tag
        // "sales" and the list as container, so the sales page becomes the list's last child.
        ReflectionHelpers.callInstanceMethod(activity.getSupportFragmentManager(), "add",
                ClassParameter.from(Fragment.class, SocialFragment.newInstance(true)),
                ClassParameter.from(String.class, "sales"), ClassParameter.from(ViewGroup.class, list));
        ViewGroup sales = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        list = sales.findViewById(R.id.view_list);
        assertEquals("More apps|Feedback|Follow us|New apps|Sales", titles(list));
        assertTrue(box(list, 4).isChecked());
        // The sales cell turns off only sale notifications; the general notification setting stays
        // on.
        click(list, 4);
        assertFalse(WallpaperSettings.getInstance(app).isNotificationsSale());
        assertTrue(WallpaperSettings.getInstance(app).isNotifications());
    }
}
