// Stand-in for androidx.fragment.app.FragmentManager: holds an activity's fragments and runs their lifecycle.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : fragments) {
            // A null tag throws NullPointerException in this stub, while AndroidX returns null.
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    /** Attach, create, create view (shown in container), and resume if the activity is resumed. */
    void add(Fragment fragment, String tag, ViewGroup container) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.tag = tag;
        fragments.add(fragment);
        fragment.onAttach(activity);
        fragment.onCreate(null);
        View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        fragment.view = view;
        if (view != null) {
            fragment.onViewCreated(view, null);
            fragment.showView(view, container);
        }
        if (resumed) {
            resume(fragment);
        }
    }

    /** Pause, destroy view and take the view off screen. */
    void remove(Fragment fragment) {
        pause(fragment);
        if (fragment.view != null) {
            fragment.onDestroyView();
            fragment.hideView(fragment.view);
        }
        fragments.remove(fragment);
        fragment.manager = null;
    }

    private void resume(Fragment fragment) {
        if (!fragment.resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
    }

    private void pause(Fragment fragment) {
        if (fragment.resumed) {
            fragment.resumed = false;
            fragment.onPause();
        }
    }

    void resume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            resume(fragment);
        }
    }

    void pause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            pause(fragment);
        }
    }

    void destroy() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            remove(fragment);
        }
    }
}
