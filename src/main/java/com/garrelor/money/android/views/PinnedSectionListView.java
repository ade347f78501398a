/*
 * After the list draws its rows, dispatchDraw finds the header of the section that holds the first
 * visible row. It builds that header through the adapter, lays it out off-screen and draws it over
 * the top of the list, shifted up when the next header reaches it. The built view is cached
 * together with its position, and setAdapter and the data set observer reset that position to -1
 * so the next draw rebuilds the view.
 */
package com.garrelor.money.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时把当前第一行所在分组的标题行固定画在列表顶部，
 * 下一个标题行顶上来时把它推上去。
 */
public class PinnedSectionListView extends ListView {

	/**
	 * 适配器实现它，说明哪种 viewType 是要固定的标题行
	 */
	public interface PinnedSectionListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/** 当前固定的标题行及其位置 */
	private View mPinnedView;
	/**
	 * -1 means nothing is cached.
	 */
	private int mPinnedPosition = -1;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mPinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			mPinnedPosition = -1;
		}
	};

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(mDataSetObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataSetObserver);
		}
		mPinnedPosition = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;

		// 往前找第一行所在分组的标题行
		int first = getFirstVisiblePosition();
		int section = first;
		// With a header at 0, items at 1 to 4 and row 3 first visible, the walk stops at section
		// 0.
		while (section >= 0 && !isPinned(pinnedAdapter, adapter, section)) {
			section--;
		}
		if (section < 0) {
			return;
		}

		if (section != mPinnedPosition) {
			// Passing the old view as convertView lets the adapter reuse it.
			mPinnedView = adapter.getView(section, mPinnedView, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
			// MATCH_PARENT (-1) and WRAP_CONTENT (-2) both fail lp.height > 0, so only a fixed
			// height is measured exactly; in every other case the header takes its natural height.
			int heightSpec = (lp != null && lp.height > 0)
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
			mPinnedPosition = section;
		}

		// 下一个标题行到了顶部时把固定的标题推上去
		int offset = 0;
		int height = mPinnedView.getHeight();
		// Child 0 is the first visible row itself, so the search for an incoming header starts at
		// 1.
		for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
			int top = getChildAt(i).getTop() - getPaddingTop();
			if (top >= height) {
				break;
			}
			if (isPinned(pinnedAdapter, adapter, first + i)) {
				// A header height of 40 with the next header's top at 25 gives an offset of -15,
				// so the pinned header's bottom meets the incoming header's top.
				offset = top - height;
				break;
			}
		}

		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mPinnedView.draw(canvas);
		canvas.restore();
	}

	private boolean isPinned(PinnedSectionListAdapter pinnedAdapter, ListAdapter adapter, int position) {
		return pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}
}
