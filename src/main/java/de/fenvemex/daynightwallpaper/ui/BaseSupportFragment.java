/*
 * Dialog fragment base that starts a ThreadUtils instance when its view is created and stops it
 * when the view is destroyed, as BaseFragment does. Subclasses that close themselves go through
 * the overridden dismiss.
 */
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
    public void onDestroyView() {
        super.onDestroyView();
        lifecycle.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle.start();
    }

    @Override
    public void dismiss() {
        // Any exception from dismiss is logged and swallowed instead of propagating.
        try {
            super.dismiss();
        } catch (Exception ex) {
            LOG.error(ex);
        }
    }
}
