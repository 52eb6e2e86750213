// Stand-in for androidx.fragment.app.FragmentPagerAdapter: one fragment per page.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract int getCount();

    /** Makes the fragment of a page. */
    public abstract Fragment getItem(int position);

    /** The page's fragment, added with its view in container unless already added. */
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        // The fragment is added and shown at once in this stub, while AndroidX queues it in a
        // transaction committed in finishUpdate.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            manager.add(fragment, tag, container);
        }
        return fragment;
    }
}
