/*
 * Base fragment that ties a ThreadUtils instance to the view's lifetime: started in onViewCreated
 * and stopped in onDestroyView, once for each view the fragment creates.
 */
package de.fenvemex.daynightwallpaper.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.fenvemex.android.utils.ThreadUtils;

public class BaseFragment extends Fragment {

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

}
