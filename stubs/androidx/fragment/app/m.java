// Stand-in for androidx.fragment.app.m (FragmentPagerAdapter): one fragment per page.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class m {

    private final i manager;

    public m(i fm) {
        manager = fm;
    }

    /** Page count. */
    public abstract int a();

    /** Makes the fragment of a page. */
    public abstract Fragment c(int position);

    /** Instantiate: the page's fragment, added with its view in container unless already added. */
    public Object a(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.a(tag);
        if (fragment == null) {
            fragment = c(position);
            manager.add(fragment, tag, container);
        }
        return fragment;
    }
}
