// Stand-in for androidx.fragment.app.Fragment (short names as the app calls them).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity activity;
    FragmentManager manager;
    String tag;
    View view;
    boolean resumed;
    private Bundle arguments;

    /** Attach: called by the FragmentManager first. */
    public void a(Context context) {
        onAttach(context);
    }

    public void onAttach(Context context) {
    }

    /** Create: called after attach. */
    public void c(Bundle savedInstanceState) {
    }

    /** Create view: called after create. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Resume. */
    public void T() {
    }

    /** Pause. */
    public void S() {
    }

    /** Destroy view. */
    public void Q() {
    }

    public View getView() {
        return view;
    }

    public FragmentActivity f() {
        return activity;
    }

    public Context m() {
        return activity;
    }

    public Bundle k() {
        return arguments;
    }

    public void m(Bundle args) {
        arguments = args;
    }

    public Resources y() {
        return m().getResources();
    }

    public String a(int resId) {
        return m().getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** Is added to a FragmentManager. */
    public boolean H() {
        return manager != null;
    }

    public FragmentManager l() {
        return manager;
    }

    /** Puts the created view on screen: into the container. */
    void show(View view, ViewGroup container) {
        container.addView(view);
    }

    /** Takes the view off screen. */
    void hide(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
