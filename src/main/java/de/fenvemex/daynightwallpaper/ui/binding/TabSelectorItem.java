/*
 * Selects a TabLayout tab by index each time it is bound, and keeps the given tab listener
 * attached except while that selection happens.
 */
package de.fenvemex.daynightwallpaper.ui.binding;

import android.view.View;

import app.list.Binding;

import com.google.android.material.tabs.TabLayout;

public class TabSelectorItem extends Binding {

    private TabLayout.OnTabSelectedListener tabListener;

    private int selectedIndex;

    public TabSelectorItem(final TabLayout.OnTabSelectedListener listener) {
        this.tabListener = listener;
        this.selectedIndex = 0;
    }

    @Override
    protected void bindView(View view) {
        // The bound view must be a TabLayout with a tab at selectedIndex, because getTabAt returns
        // null for an index out of range.
        TabLayout tabLayout = (TabLayout) view;
        // Detach listener while selecting the tab
        tabLayout.setOnTabSelectedListener(null);
        // Select tab via index
        tabLayout.getTabAt(selectedIndex).select();
        // Restore listener
        tabLayout.setOnTabSelectedListener(tabListener);
    }

    /**
     * Only stores the index, with no notifyChanged call, so the TabLayout shows it at the next
     * bindView.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
