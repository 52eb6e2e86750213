// Stand-in for androidx.fragment.app.i, the FragmentManager type the pager adapter m takes.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class i {

    /** Finds an added fragment by its tag, or null. */
    public abstract Fragment a(String tag);

    /** Adds the fragment, its view shown in container. */
    abstract void add(Fragment fragment, String tag, ViewGroup container);
}
