/*
 * Builds the wallpaper settings screen as a RecyclerView list of mode cells. onAttach creates the
 * cells, settings and location tracker, onCreateView wires the list, and onResume registers the
 * listeners that onPause removes. Settings changes ask for location permission when LOCATION mode
 * is chosen, then refresh the cells on the main thread. Wallpaper start or stop swaps between the
 * three mode cells and a single no-selection cell. Cells drive the dim and restore animations of
 * the root view through a shared ModeCallbacks.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gl.texture.Point;
import app.list.ItemAdapter;
import app.list.ViewItem;
import app.location.LocationTracker;
import app.logging.LogManager;
import app.logging.Logger;
import app.solar.TextureSelector;

import de.fenvemex.android.utils.Observer;
import de.fenvemex.android.utils.ValueObserver;
import de.fenvemex.daynightwallpaper.ColorResources;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.DimenResources;
import de.fenvemex.daynightwallpaper.LayoutResources;
import de.fenvemex.daynightwallpaper.StringResources;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.decoration.EdgeSpacingDecoration;
import de.fenvemex.daynightwallpaper.ui.cell.HeaderCell;

import java.util.ArrayList;
import java.util.Date;

public class ConfigFragment extends Fragment {


    /**
     * Root of the inflated layout and the target of the dim and restore animations, so it is set
     * only after onCreateView.
     */
    private View rootView;

    public interface Callback {
        /**
         * The user has clicked on no selection cell. The wallpaper is not running at the moment.
         */
        void onNoSelectionClick();
    }

    private static final Logger logger = LogManager.getLogger(ConfigFragment.class);


    private ViewModeSettingsCell wallpaperModeItem;
    private SunriseModeItem sunriseModeItem;
    private ScrollModeItem scrollModeItem;
    private HeaderCell noSelectionItem;

    /**
     * The adapter wraps this exact list, so refreshItems changes it in place and never replaces
     * it.
     */
    private ArrayList<ViewItem> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter(items);

    private WallpaperSettings settings;

    /**
     * Read from primary_transparent in onCreateView; dimRoot fades away from it and restoreRoot
     * fades back to it.
     */
    private int primaryColor;

    /**
     * User has clicked on no selection item
     */
    private Callback callback;

    /**
     * Requesting location permission
     */
    private void requestLocationPermission() {
        // getActivity is only attached while the fragment is added, so outside that window no
        // request is made.
        if (isAdded()) {
            PermissionHelper.requestLocationPermission(getActivity());
        }
    }


    /**
     * Runs on every settings change. Choosing LOCATION mode asks for the permission at once, and
     * every change refreshes the cells.
     */
    private ValueObserver<WallpaperSettings> settingsListener = new ValueObserver<WallpaperSettings>() {
        @Override
        public void onValueChanged(WallpaperSettings value) {

            // Refresh the list
            // Request permission if we got the mode selected
            if (value.getSunsetSunriseMode() == TextureSelector.Mode.LOCATION) {
                requestLocationPermission();
            }
            refreshOnMainThread();
        }
    };

    /**
     * Rebuilds the list items depending on whether the wallpaper is running.
     */
    private void refreshItems() {
        items.clear();
        if (DayNightGLWallpaper.isRunning()) {
            // Regular items
            items.add(wallpaperModeItem);
            items.add(sunriseModeItem);
            items.add(scrollModeItem);
        } else {
            // Show no selection
            items.add(noSelectionItem);
        }
        // Update adapter
        adapter.notifyDataSetChanged();
    }

    /**
     * Detects if location permission is already granted.
     */
    private boolean hasLocationPermission() {
        // Checks coarse location only; this result decides whether the sunrise cell shows its
        // permission button.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Fades the root to one third opacity and its background from primaryColor to transparent over
     * 400 ms. ObjectAnimator.ofArgb needs Lollipop, so older versions set both values at once.
     */
    private void dimRoot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Color.alpha(0) is 0, a fully transparent color.
            rootView.setBackgroundColor(Color.alpha(0));
            rootView.setAlpha(.33f);
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 1f, .33f);
            ObjectAnimator background = ObjectAnimator.ofArgb(rootView, "backgroundColor", primaryColor, Color.alpha(0));
            AnimatorSet set = new AnimatorSet();
            set.setDuration(400);
            set.playTogether(alpha, background);
            set.start();
        }

    }

    public ConfigFragment() {
    }

    public static ConfigFragment newInstance() {
        return new ConfigFragment();
    }

    /**
     * Reverse of dimRoot. The animation always starts from the dimmed values, so calling it while
     * undimmed first jumps the root to one third opacity.
     */
    private void restoreRoot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.setBackgroundColor(primaryColor);
            rootView.setAlpha(1);
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", .33f, 1f);
            ObjectAnimator background = ObjectAnimator.ofArgb(rootView, "backgroundColor", Color.alpha(0), primaryColor);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(400);
            set.playTogether(alpha, background);
            set.start();
        }
    }

    /**
     * Settings listener callback can be called from different threads. We need to safely apply
     * all changes on the main thread.
     */
    private void refreshOnMainThread() {
        // The current thread's looper is compared with the main one; any other thread posts the
        // refresh to the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshList();
        } else {
            // Run on main thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    /**
     * Refresh layout
     */
    private void refreshList() {
        // Needs the cells, settings and locationTracker that onAttach creates.
        wallpaperModeItem.updateVisibility();
        // Cells are synced from settings first, so the list shows the values just stored.
        wallpaperModeItem.bindSelection();
        scrollModeItem.syncOffset();

        // Refresh after the settings have been updated
        Point origin = settings.getScene().position;
        int sunset = settings.getTimeSunset();
        int sunrise = settings.getTimeSunrise();
        // Sun times are recomputed on each refresh from the current date, the scene position, the
        // mode, the tracker and the manual times.
        TextureSelector.SunTimes sunTimes = TextureSelector.computeSunTimes(new Date(), origin, settings.getSunsetSunriseMode(), locationTracker, sunset, sunrise);
        sunriseModeItem.setSunTimes(sunTimes);
        // Permission and city are set before refresh, because refresh reads them to choose what
        // the cell shows.
        sunriseModeItem.setPermissionGranted(hasLocationPermission());
        sunriseModeItem.setCityName(settings.getScene().label);
        sunriseModeItem.refresh();
    }

    /**
     * Removes exactly the two listeners that onResume adds, so the registrations stay balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        settings.removeChangeListener(settingsListener);
        DayNightGLWallpaper.removeListener(wallpaperListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added and the cells refreshed at once, so changes made while paused show
        // on return.
        settings.addChangeListener(settingsListener);
        refreshOnMainThread();
        DayNightGLWallpaper.addListener(wallpaperListener);
        // First refresh
        refreshItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_recycler_view, container, false);
        rootView = view;
        // primaryColor and rootView are both needed by the dim and restore animations, and both
        // are set here.
        primaryColor = ContextCompat.getColor(getActivity(), ColorResources.primary_transparent);
        RecyclerView recyclerView = view.findViewById(ViewIds.list);
        Resources res = getResources();
        // Half-step cell spacing is used as the gap that EdgeSpacingDecoration puts around items.
        int spaceBetweenItems = res.getDimensionPixelSize(DimenResources.cell_spacing_0_5);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(spaceBetweenItems));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter already exists as a field, so the list is bound to the same items that
        // onResume fills.
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the cells exist before the list is bound, and each
        // cell shares this settings instance and these callbacks.
        settings = WallpaperSettings.getInstance(context);
        /**
         * Callback between all ViewModeItems
         */
        ModeCallbacks callbacks = new ModeCallbacks() {
            @Override
            public void onSelectionChanged() {
                // Dim the fragment and restore it after a second
                dimRoot();
                // The root stays dimmed for 1000 ms, longer than the 400 ms fade, and then fades
                // back.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreRoot();
                    }
                }, 1000);
            }

            @Override
            public void onDim() {
                // onDim and onRestore let a cell start and end the dim itself, without the fixed
                // delay.
                dimRoot();
            }

            @Override
            public void onRestore() {
                restoreRoot();
            }
        };

        noSelectionItem = new HeaderCell(getString(StringResources.config_no_selection_title), getString(StringResources.config_no_selection_description), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callback is optional and set through setCallback; without one, a click does
                // nothing.
                if (callback != null) {
                    callback.onNoSelectionClick();
                }
            }
        });
        // Each info runnable opens InfoDialogFragment with the layout matching its cell.
        wallpaperModeItem = new ViewModeSettingsCell(settings, callbacks, new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment.showInfo(ConfigFragment.this, LayoutResources.info_config_view_mode);
            }
        });

        sunriseModeItem = new SunriseModeItem(context, settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermission();
            }
        }, callbacks, new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment.showInfo(ConfigFragment.this, LayoutResources.info_config_sunset_sunrise_mode);
            }
        });
        scrollModeItem = new ScrollModeItem(settings, callbacks, new Runnable() {
            @Override
            public void run() {
                InfoDialogFragment.showInfo(ConfigFragment.this, LayoutResources.info_config_scroll_mode);
            }
        });

        // Created with the activity and passed to computeSunTimes on each refreshList.
        locationTracker = new LocationTracker(getActivity());
    }

    private LocationTracker locationTracker;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Registered only between onResume and onPause; each wallpaper state change rebuilds which
     * cells are listed.
     */
    private Observer wallpaperListener = new Observer() {
        @Override
        public void onNotify() {
            refreshItems();
        }
    };
}
