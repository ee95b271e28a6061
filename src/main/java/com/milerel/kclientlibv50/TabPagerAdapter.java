package com.milerel.kclientlibv50;

import android.view.View;
import android.view.ViewGroup;

// Pager adapter whose pages are the visible sections of a TabbedSectionView
class TabPagerAdapter extends pelbero.m2.a {
    TabbedSectionView tabs;

    public TabPagerAdapter(TabbedSectionView view) {
        super();
        tabs = view;
    }

    @Override
    public int d() {
        return this.tabs == null ? 0 : this.tabs.visibleCount;
    }

    @Override
    public boolean i(View view, Object object) {
        return view == object;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Returns the section shown at the given position, or null past the visible count
    FormItemView getTab(int position) {
        // Assumes tabs is non-null; h() checks that, f() does not.
        if (position < this.tabs.visibleCount)
            return this.tabs.visibleSections[position];
        return null;
    }

    @Override
    public Object h(ViewGroup container, int position) {
        if (tabs == null)
            return null;
        FormItemView tab = getTab(position);
        container.addView(tab.view);
        return tab.view;
    }

    @Override
    public int e(Object object) {
        // -2 marks every item as moved, so the pager rebuilds all pages after tabs change.
        return -2;
    }

    @Override
    public CharSequence f(int position) {
        return getTab(position).text;
    }

    // Replaces the section view backing this adapter...
    void setTabs(TabbedSectionView view) {
        tabs = view;
    }
}
