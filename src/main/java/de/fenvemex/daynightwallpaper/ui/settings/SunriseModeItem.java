/*
 * Settings cell for the sunset and sunrise mode. A tab per SunsetSunriseMode picks the mode, and
 * refresh then shows, by mode, the editable or computed sun times, a city label, a slideshow delay
 * bar or a permission button. A static factory builds the tabs once per view in enum order, and
 * tab positions are mapped back to modes by that same order. ConfigFragment supplies the sun
 * times, the city and the permission state and then calls refresh.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import app.list.BaseViewItem;
import app.list.LayoutViewFactory;
import app.list.binding.ClickBinding;
import app.list.binding.SeekBarBinding;
import app.list.binding.TextBinding;
import app.list.binding.TextColorBinding;
import app.list.binding.TouchBinding;
import app.list.binding.VisibilityBinding;
import app.logging.LogManager;
import app.logging.Logger;
import app.solar.TextureSelector;

import com.google.android.material.tabs.TabLayout;

import de.fenvemex.daynightwallpaper.ColorResources;
import de.fenvemex.daynightwallpaper.LayoutResources;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.binding.TabSelectorItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SunriseModeItem extends BaseViewItem {

    private static final Logger logger = LogManager.getLogger(SunriseModeItem.class);
    private static final int layoutId = LayoutResources.cell_config_sunrise_mode;
    /**
     * Shown only in LOCATION mode while the permission is missing.
     */
    private final VisibilityBinding permissionButton;
    private final TextBinding cityItem;


    private final TextColorBinding sunriseColor;
    private final TextBinding sunriseText;

    private final TextBinding sunsetText;
    private final TextColorBinding sunsetColor;

    /**
     * Slideshow delay item
     */
    private final VisibilityBinding delayLayout;
    /**
     * Range 0 to 15000, running opposite to the stored delay.
     */
    private final SeekBarBinding delaySeekBar;

    /**
     * Resolved once from the context: the muted color for the times in most modes, the accent
     * color in MANUAL.
     */
    private final int mutedTextColor;
    private final int accentColor;

    private final WallpaperSettings settings;
    private final TabSelectorItem tabItem;
    private final VisibilityBinding sunDisplay;


    static {
        // Registered for this layout id, so every view created for it gets the tabs added here
        // rather than in bindView.
        BaseViewItem.registerFactory(
                new LayoutViewFactory(layoutId) {
                    @Override
                    public View createView(ViewGroup parent) {
                        View v = super.createView(parent);

                        TabLayout tabLayout = v.findViewById(ViewIds.tablayout);
                        // Add tab for each option
                        for (SunsetSunriseMode mode : SunsetSunriseMode.values()) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            tab.setIcon(mode.getIconRes());
                            tab.setText(mode.getNameRes());
                            // Drawable.setTintList exists from Lollipop, so older versions keep
                            // the default icon color.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ColorStateList list = ContextCompat.getColorStateList(v.getContext(), ColorResources.tab_secondary_state_list);
                                tab.getIcon().setTintList(list);
                            }
                            tabLayout.addTab(tab);
                        }
                        // Tab mode: fixed
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        return v;
                    }
                },
                layoutId);

    }

    public SunriseModeItem(Context context, WallpaperSettings settings, View.OnClickListener permissionClickListener, final ModeCallbacks callbacks, final Runnable infoAction) {
        super(layoutId);

        mutedTextColor = ContextCompat.getColor(context, ColorResources.secondary_text);
        accentColor = ContextCompat.getColor(context, ColorResources.accent);

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoAction != null) {
                    infoAction.run();
                }
            }
        }), ViewIds.config_vm_info_btn);
        this.settings = settings;
        // Select current tab
        {
            // The selected tab is set from settings in refresh and applied when the TabLayout is
            // bound.
            tabItem = addBinding(new TabSelectorItem(createTabListener(callbacks)), ViewIds.tablayout);
        }

        // Slide show delay item
        {
            delayLayout = addBinding(new VisibilityBinding(), ViewIds.slide_show_delay_layout);

            delaySeekBar = addBinding(new SeekBarBinding(), ViewIds.slide_show_delay_seekbar);
            addBinding(new TouchBinding(callbacks.getTouchListener()), ViewIds.slide_show_delay_seekbar);
            // Must match the 15000 in delayFromProgress and slideshowDelayProgress; the right end
            // of the bar means no delay.
            delaySeekBar.setMax(15000);
            delaySeekBar.setListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Set slideshow delay
                    int delay = delayFromProgress(progress);
                    logger.debug("Set slideshow delay to:" + delay);
                    SunriseModeItem.this.settings.setSlideshowDelay(delay);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // sunrise item
        {
            sunriseText = addBinding(new TextBinding(), ViewIds.textSunrise);
            // Text and color are separate bindings on the same TextView.
            sunriseColor = addBinding(new TextColorBinding(), ViewIds.textSunrise);

            addBinding(new ClickBinding(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true marks the sunrise side; the picker only opens in MANUAL mode.
                    showTimePicker(v.getContext(), true, callbacks);
                }
            }), ViewIds.textSunrise);
        }

        // sunset item
        {
            sunsetText = addBinding(new TextBinding(), ViewIds.textSunset);
            sunsetColor = addBinding(new TextColorBinding(), ViewIds.textSunset);

            addBinding(new ClickBinding(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker(v.getContext(), false, callbacks);
                }
            }), ViewIds.textSunset);
        }

        // Sunrise / sunset display
        {
            sunDisplay = addBinding(new VisibilityBinding(), ViewIds.sunrise_sunset_display);
        }


        // Permission button
        {
            permissionButton = addBinding(new VisibilityBinding(), ViewIds.btn_permission_required);
            // Visibility and click are separate bindings on the same button; the click listener
            // comes from ConfigFragment.
            addBinding(new ClickBinding(permissionClickListener), ViewIds.btn_permission_required);
        }


        {
            cityItem = addBinding(new TextBinding(), ViewIds.textCity);
        }
        // The constructor's refresh writes no times, because sunTimes is still null at that point.
        refresh();
    }

    private TabLayout.OnTabSelectedListener createTabListener(final ModeCallbacks callbacks) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                logger.debug("Selected:" + tab.getPosition());
                // Tab position indexes the enum directly, which holds because the tabs were added
                // in values() order.
                SunsetSunriseMode mode = SunsetSunriseMode.values()[tab.getPosition()];
                settings.setSunsetSunriseMode(mode.getMode());
                // refresh updates this cell before the fragment dims, and the stored mode also
                // reaches ConfigFragment's settings listener.
                refresh();
                callbacks.onSelectionChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
    }

    private void showTimePicker(Context context, final boolean isSunrise, final ModeCallbacks callbacks) {
        // The picker only opens in MANUAL mode; in any other mode a tap on a time does nothing.
        if (settings.getSunsetSunriseMode() == TextureSelector.Mode.MANUAL) {
            TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Times are stored as hour*100+minute, so 18:45 becomes 1845.
                    int time = hourOfDay * 100 + minute;
                    if (isSunrise) {
                        settings.setTimeSunrise(time);
                    } else {
                        settings.setTimeSunset(time);
                    }
                    callbacks.onSelectionChanged();
                }
            };
            int timeFormatted = isSunrise ? settings.getTimeSunrise() : settings.getTimeSunset();
            // Reverse split: 1845 / 100 = 18 and 1845 % 100 = 45, shown in a 24-hour picker.
            int hour = timeFormatted / 100;
            int minutes = timeFormatted % 100;
            TimePickerDialog picker = new TimePickerDialog(context, onTimeSetListener, hour, minutes, true);
            picker.show();
        }
    }

    /**
     * Get slideshow delay from progress
     */
    private int delayFromProgress(int progress) {
        // Progress 5000 gives a delay of 10000; the clamp keeps the delay at 0 or more.
        return Math.max(0, 15000 - progress);
    }

    /**
     * Get the progress from slide show delay
     */
    private int slideshowDelayProgress() {
        // A delay of 3000 gives progress 12000; the stored delay is narrowed to int.
        return 15000 - (int) settings.getSlideshowDelay();
    }

    /**
     * Shown only in ORIGIN mode; setCityName does not refresh, so refresh must follow it.
     */
    private String cityName = "";

    private void refreshSunTimes() {
        if (sunTimes != null) {
            // Short, locale-dependent time format.
            DateFormat timeFormatter = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
            sunriseText.setText(timeFormatter.format(sunTimes.sunrise));
            sunsetText.setText(timeFormatter.format(sunTimes.sunset));
        }
    }

    /**
     * Set by ConfigFragment before each refresh; without it, LOCATION mode hides the times.
     */
    private boolean permissionGranted;

    private TextureSelector.SunTimes sunTimes;

    public void setSunTimes(TextureSelector.SunTimes sunTimes) {
        this.sunTimes = sunTimes;
        refreshSunTimes();
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    /**
     * Rebuilds the cell from settings: the selected tab, then the delay bar, then the parts shown
     * for the mode.
     */
    public void refresh() {
        tabItem.setSelectedIndex(SunsetSunriseMode.fromMode(settings.getSunsetSunriseMode()).ordinal());
        delaySeekBar.setProgress(slideshowDelayProgress());

        // Defaults apply to any mode the switch does not change: muted times shown, no city, no
        // delay bar, no permission button.
        int textMode = mutedTextColor;
        boolean showDisplay = true;
        String cityText = null;
        boolean showDelaySeekbar = false;
        boolean showPermissionRequired = false;

        switch (settings.getSunsetSunriseMode()) {

            case MANUAL:
                textMode = accentColor;
                break;
            case LOCATION:
                // LOCATION without permission hides the times and shows the permission button in
                // their place.
                if (!permissionGranted) {
                    showPermissionRequired = true;
                    showDisplay = false;
                }
                break;
            case ORIGIN:
                // ORIGIN shows the scene label; every other mode passes null.
                cityText = cityName;
                break;
            case SLIDESHOW:
                // SLIDESHOW swaps the time display for the delay bar.
                showDelaySeekbar = true;
                showDisplay = false;
                break;
        }

        cityItem.setText(cityText);

        // Slideshow delay
        delayLayout.setVisible(showDelaySeekbar);
        // Both times share one color: accent only in MANUAL, the mode where a tap opens the
        // picker.
        sunsetColor.setColor(textMode);
        sunriseColor.setColor(textMode);
        sunDisplay.setVisible(showDisplay);
        permissionButton.setVisible(showPermissionRequired);
        // Times are written again so the texts match the current sunTimes after each refresh.
        refreshSunTimes();
    }
}
