/*
 * Base for the settings-cell callbacks. Subclasses say what a selection change, dimming and
 * restoring do. The one shared touch listener turns a press into onDim and its release or cancel
 * into onRestore.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks shared by the settings cells: a changed selection, and dimming while a seek bar is
 * pressed.
 */
public abstract class ModeCallbacks {
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down, up and cancel are handled. Moves and all other actions leave the dim
            // state as it is.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onDim();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onRestore();
                    break;
            }
            // Not consumed, so the seek bar still moves.
            return false;
        }
    };

    public abstract void onSelectionChanged();

    public abstract void onDim();

    public abstract void onRestore();

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }
}
