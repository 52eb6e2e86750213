// Stand-in for androidx.fragment.app.Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Overrides that skip super are accepted in this stub, while AndroidX throws
 * SuperNotCalledException for onAttach, onCreate, onResume, onPause and onDestroyView.
 */
public class Fragment {

    FragmentActivity activity;
    FragmentManager manager;
    String tag;
    View view;
    boolean resumed;
    private Bundle arguments;

    /** Attach: called by the FragmentManager first. */
    public void onAttach(Context context) {
    }

    /** Create: called after attach. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Create view: called after create. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public View getView() {
        return view;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    /**
     * Before attach, this, getString and startActivity throw NullPointerException in this stub,
     * while AndroidX throws IllegalStateException.
     */
    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** Is added to a FragmentManager. */
    public boolean isAdded() {
        return manager != null;
    }

    public FragmentManager getFragmentManager() {
        return manager;
    }

    /** Puts the created view on screen: into the container. */
    void showView(View view, ViewGroup container) {
        container.addView(view);
    }

    /** Takes the view off screen. */
    void hideView(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
