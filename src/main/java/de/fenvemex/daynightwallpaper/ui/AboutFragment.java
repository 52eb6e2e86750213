/*
 * Builds the About screen as a fixed list of cells: two header cells that open web pages and
 * report a tracker event, and a checkbox that sets the analytics opt-out. The cells are created in
 * onAttach and rendered into the list layout in onCreateView, which the fragment lifecycle calls
 * afterwards. While resumed, the fragment listens to the shared wallpaper settings and routes each
 * change to the main thread.
 */
package de.fenvemex.daynightwallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.EventTracker;
import app.analytics.Param;
import app.analytics.ScreenTracker;
import app.logging.LogManager;
import app.logging.Logger;
import app.list.binding.CheckBoxBinding;
import app.list.ItemRenderer;
import app.list.ViewItem;

import de.fenvemex.android.utils.UtilsStringIds;
import de.fenvemex.android.utils.ValueObserver;
import de.fenvemex.daynightwallpaper.LayoutIds;
import de.fenvemex.daynightwallpaper.StringIds;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.cell.CheckboxCell;
import de.fenvemex.daynightwallpaper.ui.cell.HeaderCell;

import java.util.ArrayList;

public class AboutFragment extends BaseFragment {


    private static final Logger LOG = LogManager.getLogger(AboutFragment.class);
    private final ScreenTracker tracker = new ScreenTracker(EventTracker.Screen.ABOUT);
    /**
     * Filled by onAttach and read by onCreateView. It is cleared before refilling, so a second
     * attach does not duplicate cells.
     */
    private final ArrayList<ViewItem> items = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onResume and onPause use it.
     */
    private WallpaperSettings settings;
    private CheckboxCell analyticsToggle;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    /**
     * Registered in onResume and removed in onPause, so it only fires while the fragment is
     * resumed.
     */
    private final ValueObserver<WallpaperSettings> settingsListener = new ValueObserver<WallpaperSettings>() {
        @Override
        public void onValueChanged(WallpaperSettings value) {
            refreshOnMainThread();
        }
    };

    /**
     * Settings changes may arrive on any thread. On a background thread the refresh is posted to
     * the activity's UI thread instead of running directly.
     */
    private void refreshOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshItems();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshItems();
                }
            });
        }
    }

    private void refreshItems() {
        // nothing on this screen depends on the settings
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror the registration in onResume(); otherwise the settings object keeps a reference to
        // this fragment.
        settings.removeChangeListener(settingsListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes right after registering, so changes made while paused are also picked up.
        settings.addChangeListener(settingsListener);
        refreshOnMainThread();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_linear_list_view, container, false);
        ViewGroup listView = root.findViewById(ViewIds.view_list);
        ItemRenderer renderer = new ItemRenderer();
        // Cells are rendered in list order, so the order of the items.add calls in onAttach is the
        // on-screen order.
        for (ViewItem item : items) {
            renderer.render(item, listView);
        }
        return root;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LOG.debug("onAttach called");
        settings = WallpaperSettings.getInstance(getActivity());
        items.clear();
        HeaderCell more = new HeaderCell(getString(StringIds.about_apps_on_air),
                getString(StringIds.about_apps_on_air_summary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example"));
                startActivity(browserIntent);
                // Sent only after startActivity returns without throwing.
                tracker.sendEvent("ABOUT", new Param[0]);
            }
        });
        items.add(more);
        HeaderCell privacy = new HeaderCell(getString(UtilsStringIds.privacy_policy),
                getString(UtilsStringIds.privacy_policy_summary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/w/privacy.htm"));
                startActivity(browserIntent);
                tracker.sendEvent("PRIVACY_POLICY", new Param[0]);
            }
        });
        items.add(privacy);

        analyticsToggle = new CheckboxCell(getString(UtilsStringIds.analytics_opt_out),
                getString(UtilsStringIds.analytics_opt_out_summary), new CheckBoxBinding.CheckListener() {
            @Override
            public void onChanged(CheckBoxBinding binding) {
                // A checked box means opted out. The choice is stored before the ON or OFF event
                // is sent.
                boolean checked = binding.isChecked();
                tracker.setOptOut(checked);
                if (checked) {
                    tracker.sendEvent("ANALYTICS_OPTOUT", "ON", new Param[0]);
                } else {
                    tracker.sendEvent("ANALYTICS_OPTOUT", "OFF", new Param[0]);
                }
            }
        });
        // Starts from the tracker's current opt-out, so the box shows the stored choice.
        analyticsToggle.setChecked(tracker.isOptOut());
        items.add(analyticsToggle);
    }


}
