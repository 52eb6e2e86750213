/*
 * Pairs each selectable sunset/sunrise mode with an icon resource, a name resource and the
 * TextureSelector.Mode it stands for, so the settings UI can show a stored mode and map the user's
 * choice back. fromMode turns a stored mode into its entry, and the getters expose the three
 * values.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import de.fenvemex.daynightwallpaper.DrawableIds;
import de.fenvemex.daynightwallpaper.StringIds;

import app.solar.TextureSelector;

public enum SunsetSunriseMode {
    LOCATION(DrawableIds.ic_sm_location_24dp, StringIds.sunset_sunrise_mode_name_current_location, TextureSelector.Mode.LOCATION),
    ORIGIN(DrawableIds.ic_sm_origin_24dp, StringIds.sunset_sunrise_mode_name_origin, TextureSelector.Mode.ORIGIN),
    SLIDESHOW(DrawableIds.ic_slideshow_24dp, StringIds.sunset_sunrise_mode_name_slideshow, TextureSelector.Mode.SLIDESHOW),
    MANUAL(DrawableIds.ic_sm_custom_24dp, StringIds.sunset_sunrise_mode_name_custom, TextureSelector.Mode.MANUAL);

    private int iconRes;
    private int nameRes;
    private TextureSelector.Mode mode;

    SunsetSunriseMode(int iconRes, int nameRes, TextureSelector.Mode mode) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.mode = mode;
    }

    /**
     * Linear scan over the four constants; a mode matching none of them, including null, yields
     * SLIDESHOW rather than an exception.
     */
    public static SunsetSunriseMode fromMode(TextureSelector.Mode mode) {
        for (SunsetSunriseMode m : values()) {
            if (m.mode.equals(mode)) {
                return m;
            }
        }
        return SLIDESHOW;
    }

    public int getIconRes() {
        return iconRes;
    }

    public TextureSelector.Mode getMode() {
        return mode;
    }

    public int getNameRes() {
        return nameRes;
    }
}
