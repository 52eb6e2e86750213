// Stand-in for androidx.fragment.app.FragmentManager: holds an activity's fragments and runs their lifecycle.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager extends i {

    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment a(String tag) {
        for (Fragment fragment : fragments) {
            if (tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    /** Attach, create, create view (shown in container), and resume if the activity is resumed. */
    @Override
    void add(Fragment fragment, String tag, ViewGroup container) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.tag = tag;
        fragments.add(fragment);
        fragment.a(activity);
        fragment.c(null);
        View view = fragment.a(activity.getLayoutInflater(), container, null);
        fragment.view = view;
        if (view != null) {
            fragment.onViewCreated(view, null);
            fragment.show(view, container);
        }
        if (resumed) {
            resume(fragment);
        }
    }

    /** Pause, destroy view and take the view off screen. */
    void remove(Fragment fragment) {
        pause(fragment);
        if (fragment.view != null) {
            fragment.Q();
            fragment.hide(fragment.view);
        }
        fragments.remove(fragment);
        fragment.manager = null;
    }

    private void resume(Fragment fragment) {
        if (!fragment.resumed) {
            fragment.resumed = true;
            fragment.T();
        }
    }

    private void pause(Fragment fragment) {
        if (fragment.resumed) {
            fragment.resumed = false;
            fragment.S();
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
