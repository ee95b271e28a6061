package com.milerel.kclientlibv50;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The row list of a list view (type 9). With frozen columns there are two of them side by side;
 * linkWith keeps the other list at the same vertical position.
 */
public class DetailListView extends ListView {

	ListViewControl owner;
	DetailListView linked = null;
	boolean syncing = false;

	public DetailListView(ListViewControl owner, CMyFormDlg form) {
		super(form);
		this.owner = owner;
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				follow();
			}
		});
	}

	/**
	 * Links both ways, so scrolling either list moves the other.
	 */
	void linkWith(DetailListView other) {
		linked = other;
		if (other != null)
			other.linked = this;
	}

	/** Moves the linked list to this list's first visible row and offset. */
	void follow() {
		if (linked == null || syncing || getChildCount() == 0)
			return;
		// syncing stops the linked list's own onScroll from moving this list back, which would
		// bounce the position between the two lists.
		linked.syncing = true;
		linked.setSelectionFromTop(getFirstVisiblePosition(), getChildAt(0).getTop());
		linked.syncing = false;
	}
}
