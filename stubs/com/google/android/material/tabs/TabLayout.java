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

    /** Tab listener: b selected, c unselected, a selected again. */
    public interface d {
        void a(g tab);

        void b(g tab);

        void c(g tab);
    }

    /** A tab: a clickable TextView with the icon above the text. */
    public static class g {
        private final TabLayout parent;
        private final TextView view;
        private Drawable icon;
        private int position;

        g(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Like the library's default colours: the selected tab's word stands out.
            view.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                    new int[] {0xFFE65100, 0xFF757575}));
            view.setOnClickListener(v -> g());
        }

        /** Sets the icon. */
        public void c(int resId) {
            icon = parent.getContext().getDrawable(resId).mutate();
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }

        /** Sets the text. */
        public void a(int resId) {
            view.setText(resId);
        }

        /** The icon. */
        public Drawable b() {
            return icon;
        }

        /** The position. */
        public int c() {
            return position;
        }

        /** Selects this tab. */
        public void g() {
            parent.select(this);
        }
    }

    /** Page-change listener selecting the tab of the page. */
    public static class h implements ViewPager.OnPageChangeListener {
        private final TabLayout tabs;

        public h(TabLayout tabs) {
            this.tabs = tabs;
        }

        @Override
        public void onPageSelected(int position) {
            tabs.b(position).g();
        }
    }

    /** Tab listener moving the pager to the selected tab's page. */
    public static class j implements d {
        private final ViewPager pager;

        public j(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void a(g tab) {
        }

        @Override
        public void b(g tab) {
            pager.setCurrentItem(tab.c());
        }

        @Override
        public void c(g tab) {
        }
    }

    private final List<g> tabs = new ArrayList<>();
    private final List<d> listeners = new ArrayList<>();
    private d selectedListener;
    private g selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** New tab. */
    public g b() {
        return new g(this);
    }

    /** Adds the tab; the first one added is selected. */
    public void a(g tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected == null) {
            select(tab);
        }
    }

    /** Tab at index. */
    public g b(int index) {
        return tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** Tabs always share the width equally, as in MODE_FIXED. */
    public void setTabMode(int mode) {
    }

    /** Replaces the listener set before by this method. */
    public void setOnTabSelectedListener(d listener) {
        listeners.remove(selectedListener);
        selectedListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Adds a listener. */
    public void a(d listener) {
        listeners.add(listener);
    }

    private void select(g tab) {
        g old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
        }
        tab.view.setSelected(true);
        for (d listener : new ArrayList<>(listeners)) {
            if (old == tab) {
                listener.a(tab);
            } else {
                if (old != null) {
                    listener.c(old);
                }
                listener.b(tab);
            }
        }
    }
}
