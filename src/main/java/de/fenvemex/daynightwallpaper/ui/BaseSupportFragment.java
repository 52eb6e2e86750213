package de.fenvemex.daynightwallpaper.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.android.utils.ThreadUtils;

public class BaseSupportFragment extends DialogFragment {

    private static final Logger LOG = LogManager.getLogger(BaseSupportFragment.class);
    private ThreadUtils lifecycle = new ThreadUtils();

    @Override
    public void Q() {
        // Stops the helper that onViewCreated started.
        super.Q();
        lifecycle.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle.start();
    }

    @Override
    public void l0() {
        // Any exception from l0 is logged and swallowed instead of propagating.
        try {
            super.l0();
        } catch (Exception ex) {
            LOG.error(ex);
        }
    }
}
