/*
 * Full-screen dialog that shows a layout chosen by resource id and closes on a touch. showInfo
 * stores the id in the arguments under "layoutRes", onCreateView inflates that layout, and
 * onCreateDialog removes the title and stretches the window to the screen.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.daynightwallpaper.ui.BaseSupportFragment;

public class InfoDialogFragment extends BaseSupportFragment {

    private static final Logger logger = LogManager.getLogger(InfoDialogFragment.class);

    /**
     * Open info dialog fragment with layout resource id
     */
    public static InfoDialogFragment showInfo(Fragment caller, int layoutResource) {

        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, not in a field, so the id survives the fragment being recreated.
        args.putInt("layoutRes", layoutResource);
        fragment.setArguments(args);
        fragment.show(caller.getFragmentManager(), "infoView");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getInt returns 0 when the key is absent, so the fragment has to be created through
        // showInfo.
        int layoutRes = args.getInt("layoutRes");
        View view = inflater.inflate(layoutRes, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                logger.debug("onTouchEvent");
                dismiss();
                // Returning true consumes the touch, so the first touch on the content closes the
                // dialog.
                return true;
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // requestFeature has to come before the decor view exists, because the window rejects
        // features once its content is created.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Making the decor sets a floating dialog to wrap content, so the size is set after it.
        window.getDecorView();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back and touches outside the content also close it, on top of the content's own touch
        // listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
