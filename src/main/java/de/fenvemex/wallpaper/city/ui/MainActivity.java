/*
 * Main screen: four tabbed pages in a ViewPager under a toolbar, whose header image shows the
 * scene currently chosen in WallpaperSettings. onCreate links the pager and tabs in both
 * directions, loads the header image, and registers a settings listener that reloads the image
 * when the scene changes. onDestroy removes that listener. Touching the toolbar or header image
 * fades the pager out, and releasing fades it back in. The activity also handles the share action,
 * passes permission results to PermissionHelper, and on stop may offer NewAppsActivity, whose
 * answer sets both notification settings.
 */
package de.fenvemex.wallpaper.city.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.analytics.EventTracker;
import app.gl.texture.Tile;
import app.logging.LogManager;
import app.logging.Logger;
import de.fenvemex.android.utils.RateDialog;
import de.fenvemex.android.utils.ValueObserver;
import de.fenvemex.android.utils.preferences.community.NewAppsActivity;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.AboutFragment;
import de.fenvemex.daynightwallpaper.ui.BaseActivity;
import de.fenvemex.daynightwallpaper.ui.SocialFragment;
import de.fenvemex.daynightwallpaper.ui.settings.ConfigFragment;
import de.fenvemex.daynightwallpaper.ui.settings.PermissionHelper;
import de.fenvemex.wallpaper.frankfurt_lite.R;

public class MainActivity extends BaseActivity {

    private static final Logger LOG = LogManager.getLogger(MainActivity.class);

    private EventTracker tracker = new EventTracker();

    /**
     * Scene last drawn into the header. The settings listener compares it by reference to skip
     * reloads when the scene object is unchanged.
     */
    private Tile currentPov = null;

    private ImageView appBarImage;
    private ViewPager pager;
    private LinearLayout adContainer;
    private WallpaperSettings settings;
    private ValueObserver<WallpaperSettings> wallpaperListener;
    private PermissionHelper permissionHandler;

    private void setPage(int page) {
        pager.setCurrentItem(page);
    }

    /**
     * Given to the ConfigFragment page. When that page reports onNoSelectionClick, the pager
     * switches to page 0, the city list.
     */
    private final ConfigFragment.Callback resetPageListener = new ConfigFragment.Callback() {
        @Override
        public void onNoSelectionClick() {
            setPage(0);
        }
    };

    private void shareApp() {
        // Plain-text share of the store link for this package, shown through a chooser. With
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, the target activity is cleared from the task when
        // the task is reset. The click is logged under the SOCIAL screen after the chooser starts.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_subject));
        share.putExtra(Intent.EXTRA_TEXT,
                String.format("https://play.google.com/store/apps/details?id=%s", getPackageName()));

        startActivity(Intent.createChooser(share, getString(R.string.share_dialog_title)));

        tracker.sendClick(EventTracker.Screen.SOCIAL, "SHARE");
    }

    /**
     * Page order is fixed: 0 city list, 1 config, 2 social, 3 about. It must match the tab order
     * in onCreate and the cast in instantiateItem.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 4, one per case in getItem and one per tab added in onCreate.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment that super returns is the one used for this position.
            Object fragment = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    break;

                // The cast only holds because getItem(1) returns a ConfigFragment. Setting the callback
                // here means it runs every time this method handles position 1, whatever the super
                // call returned.
                case 1:
                    ((ConfigFragment) fragment).setCallback(resetPageListener);
                    break;
            }

            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment for a page. The positions follow the tab order set up in
            // onCreate.
            switch (position) {
                case 1:
                    return ConfigFragment.newInstance();
                case 2:
                    return SocialFragment.createDefault();
                case 3:
                    return AboutFragment.newInstance();
                case 0:
                    return CityListFragment.newInstance();
                default:
                    // Unreachable while getCount returns 4.
                    return null;
            }
        }
    }

    private void fadeOut() {
        // Below Lollipop, alpha is set straight to 0.33 with no animation, so the pager dims
        // rather than vanishing. Otherwise alpha animates from 1 to 0 over 400 ms. Each animation
        // always starts from a fixed value, so a quick press-and-release jumps to that start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pager.setAlpha(0.33f);
        } else {
            ObjectAnimator a = ObjectAnimator.ofFloat(pager, "alpha", 1f, 0f);
            a.setDuration(400);
            a.start();
        }
    }

    private void refreshBackground() {
        // With no scene stored, the header keeps its previous image and currentPov becomes null.
        currentPov = WallpaperSettings.getInstance(this).getScene();
        if (currentPov != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            // A sample size of 2 halves both width and height. For example, a 1024×1024 source
            // decodes to 512×512, a quarter of the pixels.
            opts.inSampleSize = 2;
            opts.inPreferQualityOverSpeed = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes the scene's top.end image with these options and shows it in the header.
            Bitmap bm = currentPov.top.end.decode(this, opts);
            appBarImage.setImageBitmap(bm);
        }
    }

    private void fadeIn() {
        // Mirrors fadeOut. Below Lollipop, alpha returns to 1 at once; otherwise it animates from
        // 0 to 1 over 400 ms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pager.setAlpha(1f);
        } else {
            ObjectAnimator a = ObjectAnimator.ofFloat(pager, "alpha", 0f, 1f);
            a.setDuration(400);
            a.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.settings = WallpaperSettings.getInstance(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appBarImage = findViewById(R.id.appbar_bgimage);
        // Must run after appBarImage is looked up, because refreshBackground writes into it.
        refreshBackground();

        permissionHandler = new PermissionHelper();

        pager = findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tablayout);

        // Tabs are added in the same order as the pages in TabPagerAdapter.getItem, so index n of each
        // refers to the same section.
        TabLayout.Tab collections = tabs.newTab();
        collections.setIcon(R.drawable.ic_collections_24dp);
        collections.setText(R.string.category_select_city);
        tabs.addTab(collections);

        TabLayout.Tab config = tabs.newTab();
        config.setIcon(R.drawable.ic_settings_24dp);
        config.setText(R.string.category_config);
        tabs.addTab(config);

        TabLayout.Tab social = tabs.newTab();
        social.setIcon(R.drawable.ic_people_24dp);
        social.setText(R.string.category_community);
        tabs.addTab(social);

        TabLayout.Tab about = tabs.newTab();
        about.setIcon(R.drawable.ic_info_24dp);
        about.setText(R.string.category_about);
        tabs.addTab(about);

        tabs.setTabMode(TabLayout.MODE_FIXED);
        // The two listeners keep the pager and tabs in step both ways: swiping selects the tab,
        // and tapping a tab moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        // reload the header image when the active scene changes
        wallpaperListener = new ValueObserver<WallpaperSettings>() {
            @Override
            public void onValueChanged(WallpaperSettings value) {
                // Reference comparison, so any different scene object triggers a reload.
                // runOnUiThread moves the view update onto the UI thread, whatever thread
                // delivered the change.
                if (currentPov != value.getScene()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshBackground();
                        }
                    });
                }
            }
        };
        settings.addChangeListener(wallpaperListener);

        adContainer = findViewById(R.id.ad_container);
        // The ad container starts hidden. Its cancel button hides it again.
        adContainer.setVisibility(View.GONE);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
            }
        });

        LOG.debug("onCreate action:" + getIntent().getAction());
        LOG.debug("onCreate data:" + getIntent().getData());

        refreshState();

        View.OnTouchListener touchEffect = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LOG.debug("ME:" + event.getAction());
                // ACTION_DOWN must return true; otherwise Android sends this view no later events,
                // and the fade-in on UP would never run. CANCEL is handled with UP so the pager is
                // restored when a gesture is taken away.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeOut();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        fadeIn();
                        return true;
                }
                return false;
            }
        };
        findViewById(R.id.toolbar).setOnTouchListener(touchEffect);
        appBarImage.setOnTouchListener(touchEffect);
    }

    public void refreshState() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_action_buttons, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so the WallpaperSettings instance stops calling
        // into this destroyed activity.
        WallpaperSettings.getInstance(this).removeChangeListener(wallpaperListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareApp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        LOG.debug("onRequestPermissionsResult:" + requestCode);
        // All permission results go to the helper, which gets this activity together with the
        // request code.
        permissionHandler.onPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The new-apps screen is offered only when the rating dialog is not due and notifications
        // are off, and then only if NewAppsActivity judges it due. Its single answer sets both
        // notification flags to the same value.
        if (!RateDialog.shouldShow(this)) {
            if (!settings.isNotifications()) {
                NewAppsActivity.showIfDue(this, new NewAppsActivity.ResultCallback() {
                    @Override
                    public void onResult(boolean value) {
                        settings.setNotifications(value);
                        settings.setNotificationsSale(value);
                    }
                });
            }
        }
    }
}
