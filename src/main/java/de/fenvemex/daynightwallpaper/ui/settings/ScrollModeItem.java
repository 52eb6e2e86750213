/*
 * Settings cell for scroll mode: a checkbox that turns it on and off, a position section shown
 * only while scroll mode is off, an offset seek bar, and an info button. Each user change is
 * written straight to WallpaperSettings, and syncOffset copies the stored offset and the enabled
 * flag back into the bindings. ConfigFragment calls syncOffset on each list refresh.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.view.View;
import android.widget.SeekBar;

import app.list.BaseViewItem;
import app.list.binding.CheckBoxBinding;
import app.list.binding.ClickBinding;
import app.list.binding.SeekBarBinding;
import app.list.binding.TouchBinding;
import app.list.binding.VisibilityBinding;
import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.daynightwallpaper.LayoutResources;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.daynightwallpaper.WallpaperSettings;

public class ScrollModeItem extends BaseViewItem {

    private static final Logger logger = LogManager.getLogger(ScrollModeItem.class);

    private static final int layoutId = LayoutResources.cell_config_scroll_mode;


    /**
     * Bound to the position layout and shown only while the checkbox is unchecked.
     */
    private VisibilityBinding positionItem;

    private WallpaperSettings settings;

    private SeekBarBinding offsetSeekBar;

    /**
     * Final and assigned before the row click listener can run, so the listener always has it.
     */
    private final CheckBoxBinding enableItem;


    public ScrollModeItem(WallpaperSettings settings, ModeCallbacks callbacks, final Runnable infoAction) {
        super(layoutId);
        {

            this.settings = settings;

            // Info button; a null infoAction makes the click do nothing.
            addBinding(new ClickBinding(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoAction != null) {
                        infoAction.run();
                    }
                }
            }), ViewIds.config_sm_info_btn);
            {
                enableItem = addBinding(new CheckBoxBinding(new CheckBoxBinding.CheckListener() {
                    @Override
                    public void onChanged(CheckBoxBinding item) {
                        onEnableToggled();
                    }
                }), ViewIds.config_sm_enable);
            }

            addBinding(new ClickBinding(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the row around the checkbox toggles it by hand and then runs the
                    // same handler as a direct tap on the checkbox.
                    enableItem.toggle();
                    onEnableToggled();
                }
            }), ViewIds.config_sm_enable_layout);

            // Scroll mode position item
            {
                // Hidden if scroll mode is enabled
                positionItem = addBinding(new VisibilityBinding(), ViewIds.config_sm_position_layout);
            }

            // SeekBar for scroll mode offset
            {
                offsetSeekBar = addBinding(new SeekBarBinding(), ViewIds.config_sm_offset_seekbar);
                // A second binding on the same seek bar forwards its touches to the mode
                // callbacks, next to the value binding.
                addBinding(new TouchBinding(callbacks.getTouchListener()), ViewIds.config_sm_offset_seekbar);
                // Set seek bar listener to save offset in settings instance
                offsetSeekBar.setListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Stores the bar's current progress whatever fromUser is, so any progress
                        // change that reaches this listener is saved.
                        ScrollModeItem.this.settings.setScrollModeOffset(seekBar.getProgress());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

            // Initial state comes from settings, and position visibility then follows the checkbox
            // that was just set.
            syncOffset();
            updatePositionVisibility();
        }
    }

    /**
     * Package-private for ConfigFragment.refreshList; it sets both bindings but leaves position
     * visibility as it is.
     */
    void syncOffset() {
        offsetSeekBar.setProgress(settings.getScrollModeOffset());
        enableItem.setChecked(settings.isScrollModeEnabler());
    }


    /**
     * The enable checkbox has changed.
     */
    private void onEnableToggled() {
        // The setting is saved before visibility is worked out again from the same checkbox state.
        settings.setScrollModeEnabler(enableItem.isChecked());
        updatePositionVisibility();
    }

    /**
     * Special case: make position visible ONLY if scroll mode is disabled.
     */
    private void updatePositionVisibility() {
        // Visibility of scroll mode position is inverse to enabled state
        positionItem.setVisible(!enableItem.isChecked());
    }
}
