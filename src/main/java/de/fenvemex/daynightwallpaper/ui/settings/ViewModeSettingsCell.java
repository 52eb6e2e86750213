/*
 * Builds one settings row for choosing how the wallpaper view moves: a three-tab selector for
 * static, auto-move and gyro modes, plus zoom, speed and sensitivity seek bars. A statically
 * registered factory inflates the layout and adds the tabs in a fixed order. The constructor wires
 * bindings to that layout's views, then copies the current settings into them. Tab selections and
 * seek-bar moves write straight into the shared WallpaperSettings. Each tab change re-runs
 * updateVisibility so only the sliders relevant to the new mode stay shown, then notifies the
 * ModeCallbacks.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import app.list.BaseViewItem;
import app.list.LayoutViewFactory;
import app.list.binding.ClickBinding;
import app.list.binding.SeekBarBinding;
import app.list.binding.TouchBinding;
import app.list.binding.VisibilityBinding;
import app.logging.LogManager;
import app.logging.Logger;

import com.google.android.material.tabs.TabLayout;

import de.fenvemex.daynightwallpaper.ColorResources;
import de.fenvemex.daynightwallpaper.DrawableIds;
import de.fenvemex.daynightwallpaper.LayoutIds;
import de.fenvemex.daynightwallpaper.StringIds;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.binding.TabSelectorItem;

public class ViewModeSettingsCell extends BaseViewItem {
    private static final Logger log = LogManager.getLogger(ViewModeSettingsCell.class);
    /**
     * The same id is handed to the base constructor and to the factory registered below, which is
     * how this cell gets a view with its tabs already added.
     */
    private static final int layoutId = LayoutIds.cell_config_view_mode;
    /**
     * Shared settings object: read by bindSelection and updateVisibility, written by the tab and
     * seek-bar listeners.
     */
    private WallpaperSettings settings;
    private TabSelectorItem tabSelector;
    private VisibilityBinding sensitivityLayout;
    private SeekBarBinding sensitivitySeekBar;
    private VisibilityBinding speedLayout;
    private SeekBarBinding speedSeekBar;
    private VisibilityBinding zoomLayout;
    private SeekBarBinding zoomSeekBar;

    /**
     * infoAction may be null, in which case the info button does nothing; callback must not be
     * null, since its touch listener is fetched here and it is notified on every tab selection.
     */
    public ViewModeSettingsCell(WallpaperSettings settings, ModeCallbacks callback, Runnable infoAction) {
        super(layoutId);
        this.settings = settings;

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoAction != null) {
                    infoAction.run();
                }
            }
        }), ViewIds.config_vm_info_btn);

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                log.debug("Selected:" + tab.getPosition());

                // Positions 0, 1 and 2 must follow the order the factory adds the tabs and the
                // indices bindSelection uses; any other position leaves the mode unchanged but
                // still refreshes visibility and notifies.
                switch (tab.getPosition()) {
                    case 0:
                        settings.setViewMode(WallpaperSettings.ViewMode.STATIC);
                        break;
                    case 1:
                        settings.setViewMode(WallpaperSettings.ViewMode.AUTO_MOVE);
                        break;
                    case 2:
                        settings.setViewMode(WallpaperSettings.ViewMode.GYRO_MOTION);
                        break;
                }

                // Visibility is refreshed before the callback runs, so the callback sees the
                // sliders already matching the new mode.
                updateVisibility();
                callback.onSelectionChanged();
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };

        this.tabSelector = addBinding(new TabSelectorItem(onTabSelectedListener), ViewIds.tablayout);

        this.zoomLayout = addBinding(new VisibilityBinding(), ViewIds.zoom_factor_layout);
        this.zoomSeekBar = addBinding(new SeekBarBinding(), ViewIds.zoom_factor_seekbar);
        // Each seek bar also gets the callback's touch listener, fetched separately for each of
        // the three bars.
        addBinding(new TouchBinding(callback.getTouchListener()), ViewIds.zoom_factor_seekbar);

        this.speedLayout = addBinding(new VisibilityBinding(), ViewIds.speed_layout);
        this.speedSeekBar = addBinding(new SeekBarBinding(), ViewIds.speed_seekbar);
        addBinding(new TouchBinding(callback.getTouchListener()), ViewIds.speed_seekbar);

        this.sensitivityLayout = addBinding(new VisibilityBinding(), ViewIds.sensitivity_layout);
        this.sensitivitySeekBar = addBinding(new SeekBarBinding(), ViewIds.sensitivity_seekbar);
        addBinding(new TouchBinding(callback.getTouchListener()), ViewIds.sensitivity_seekbar);

        zoomSeekBar.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every progress change this listener receives is
                // stored as the zoom value, in the seek bar's raw progress units.
                settings.setViewModeZoom(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        speedSeekBar.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores raw progress as the auto-move speed, whether or not the user moved the
                // bar.
                settings.setViewModeSpeed(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sensitivitySeekBar.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores raw progress as the gyro sensitivity, whether or not the user moved the
                // bar.
                settings.setViewModeSensitivity(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must run after every binding above exists, because bindSelection and updateVisibility
        // dereference the tab selector, the seek bars and the layouts.
        bindSelection();

        updateVisibility();
    }

    static {
        // Runs once when the class loads, registering a factory for layoutId that inflates the
        // layout and appends the static, auto-move and gyro tabs in that order.
        BaseViewItem.registerFactory(new LayoutViewFactory(layoutId) {
            public View createView(ViewGroup parent) {
                View view = super.createView(parent);
                TabLayout tabLayout = view.findViewById(ViewIds.tablayout);
                TabLayout.Tab modeTab = tabLayout.newTab();
                modeTab.setIcon(DrawableIds.ic_vm_static_24dp);
                modeTab.setText(StringIds.view_mode_static);
                tabLayout.addTab(modeTab);
                modeTab = tabLayout.newTab();
                modeTab.setIcon(DrawableIds.ic_vm_motion_24dp);
                modeTab.setText(StringIds.view_mode_automotion);
                tabLayout.addTab(modeTab);
                modeTab = tabLayout.newTab();
                modeTab.setIcon(DrawableIds.ic_vm_gyro_24dp);
                modeTab.setText(StringIds.view_mode_gyro);
                tabLayout.addTab(modeTab);


                // Fixed mode, so all three tabs show at once without scrolling.
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                // Drawable.setTintList exists only from API 21, so older devices keep the icons
                // untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        ColorStateList tintList = ContextCompat.getColorStateList(
                                view.getContext(),ColorResources.tab_secondary_state_list
                        );
                        // getIcon is non-null here because every tab was given an icon above.
                        tab.getIcon().setTintList(tintList);
                    }
                }

                return view;
            }
        }, layoutId);
    }
    /**
     * Copies the stored mode and slider values into the bindings; a mode outside the three cases
     * leaves the tab selection as it was.
     */
    void bindSelection() {
        switch (settings.getViewMode()) {
            case STATIC:
                this.tabSelector.setSelectedIndex(0);
                break;
            case AUTO_MOVE:
                this.tabSelector.setSelectedIndex(1);
                break;
            case GYRO_MOTION:
                this.tabSelector.setSelectedIndex(2);
                break;
        }

        zoomSeekBar.setProgress(this.settings.getViewModeZoom());
        speedSeekBar.setProgress(this.settings.getViewModeSpeed());
        sensitivitySeekBar.setProgress(this.settings.getViewModeSensitivity());
    }

    /**
     * AUTO_MOVE shows zoom and speed, GYRO_MOTION shows zoom and sensitivity, and STATIC or any
     * other mode hides all three.
     */
    public void updateVisibility() {
        int speedVisibility;
        int sensitivityVisibility;
        // Only zoom is pre-set, because the default branch leaves it unassigned; speed and
        // sensitivity are assigned in every branch.
        int zoomVisibility = View.GONE;
        switch (this.settings.getViewMode()) {
            case AUTO_MOVE:
                speedVisibility = View.VISIBLE;
                sensitivityVisibility = View.GONE;
                zoomVisibility = View.VISIBLE;
                break;
            case GYRO_MOTION:
                sensitivityVisibility = View.VISIBLE;
                speedVisibility = View.GONE;
                zoomVisibility = View.VISIBLE;
                break;
            default:
                sensitivityVisibility = View.GONE;
                speedVisibility = View.GONE;
                break;
        }
        this.zoomLayout.setVisibility(zoomVisibility);
        this.speedLayout.setVisibility(speedVisibility);
        this.sensitivityLayout.setVisibility(sensitivityVisibility);
    }
}
