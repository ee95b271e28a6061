package com.milerel.kclientlibv50;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

// Pager adapter whose pages are the visible sections of a TabbedSectionView
class TabPagerAdapter extends PagerAdapter {
    TabbedSectionView tabs;

    public TabPagerAdapter(TabbedSectionView view) {
        super();
        tabs = view;
    }

    @Override
    public int getCount() {
        return this.tabs == null ? 0 : this.tabs.visibleCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Returns the section shown at the given position, or null past the visible count
    FormItemView getTab(int position) {
        // Assumes tabs is non-null; instantiateItem checks that, getPageTitle does not.
        if (position < this.tabs.visibleCount)
            return this.tabs.visibleSections[position];
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (tabs == null)
            return null;
        FormItemView tab = getTab(position);
        container.addView(tab.view);
        return tab.view;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 marks every item as moved, so the pager rebuilds all pages after tabs change.
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTab(position).text;
    }

    // Replaces the section view backing this adapter...
    void setTabs(TabbedSectionView view) {
        tabs = view;
    }
}
