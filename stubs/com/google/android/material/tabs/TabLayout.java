// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs, each an icon over its text.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabReselected(Tab tab);

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    /** A tab: a clickable TextView with the icon above the text. */
    public static class Tab {
        private final TabLayout parent;
        private final TextView view;
        private Drawable icon;
        /**
         * A tab not yet added gives position 0 in this stub, while TabLayout gives -1.
         */
        private int position;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Like the library's default colours: the selected tab's word stands out.
            view.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                    new int[] {0xFFE65100, 0xFF757575}));
            view.setOnClickListener(v -> select());
        }

        public void setIcon(int resId) {
            icon = parent.getContext().getDrawable(resId).mutate();
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }

        public void setText(int resId) {
            view.setText(resId);
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.select(this);
        }
    }

    /** Page-change listener selecting the tab of the page. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabs;

        public TabLayoutOnPageChangeListener(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void onPageSelected(int position) {
            // When the tab is already selected, this stub fires onTabReselected, while TabLayout's
            // listener does nothing for it.
            tabs.getTabAt(position).select();
        }
    }

    /** Tab listener moving the pager to the selected tab's page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager pager;

        public ViewPagerOnTabSelectedListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onTabReselected(Tab tab) {
        }

        @Override
        public void onTabSelected(Tab tab) {
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private OnTabSelectedListener selectedListener;
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab; the first one added is selected. */
    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected == null) {
            select(tab);
        }
    }

    public Tab getTabAt(int index) {
        // An index out of range throws IndexOutOfBoundsException in this stub, while TabLayout
        // returns null.
        return tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** Tabs always share the width equally, as in MODE_FIXED. */
    public void setTabMode(int mode) {
    }

    /** Replaces the listener set before by this method. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(selectedListener);
        selectedListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
        }
        tab.view.setSelected(true);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old == tab) {
                listener.onTabReselected(tab);
            } else {
                if (old != null) {
                    listener.onTabUnselected(old);
                }
                listener.onTabSelected(tab);
            }
        }
    }
}
