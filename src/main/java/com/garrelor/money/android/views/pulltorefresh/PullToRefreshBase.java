/*
 * Vertical container with a hidden header TextView above a view made by the subclass, which fills
 * the rest. onInterceptTouchEvent and onTouchEvent both run handlePull. A DOWN while the child is
 * at its top records the start Y, a MOVE past the touch slop starts the drag and shows the header,
 * and an UP past the threshold sets mRefreshing and calls the listener. mRefreshing blocks new
 * pulls until onRefreshComplete.
 */
package com.garrelor.money.android.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：上面一行提示文字，下面是可刷新的控件。
 * 控件在顶部时向下拉过阈值再松手，进入刷新状态并回调 onRefresh，onRefreshComplete 结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与下拉距离之比 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private TextView mHeaderTv;
	private OnRefreshListener<T> mOnRefreshListener;

	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	private float mInitialY = -1;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels. At density 2 that is 120 px, and with FRICTION 2 the finger must move
		// 240 px to arm the refresh. The header padding is a quarter of that threshold, 30 px.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);

		mHeaderTv = new TextView(context);
		mHeaderTv.setGravity(Gravity.CENTER);
		int padding = mThreshold / 4;
		mHeaderTv.setPadding(0, padding, 0, padding);
		mHeaderTv.setVisibility(View.GONE);
		addView(mHeaderTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// mRefreshableView 赋值前 addView 还加在容器自己身上
		T view = createRefreshableView(context, attrs);
		// If the field were assigned before this call, addView would try to put the view inside
		// itself.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		mRefreshableView = view;
	}

	/**
	 * 创建可刷新的控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 控件是否已在顶部，可以开始下拉
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 刷新结束，收起提示
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderTv.setVisibility(View.GONE);
	}

	/**
	 * 布局文件里写在容器中的子控件放进可刷新的控件里（ScrollView 的内容）
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup's other addView overloads end in this one, so XML children inflated after
		// construction go into the refreshable view. A ListView does not accept such children.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return handlePull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claiming the event while a start Y is recorded keeps MOVE events coming here after a
		// DOWN that no child took.
		return handlePull(event) || mInitialY >= 0;
	}

	/**
	 * 处理下拉手势，返回是否已经开始下拉
	 */
	private boolean handlePull(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mBeingDragged = false;
			mInitialY = (!mRefreshing && isReadyForPull()) ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mInitialY < 0) {
				break;
			}
			float dy = event.getY() - mInitialY;
			// Only a downward move counts, and the top is checked again in case the child scrolled
			// in the meantime.
			if (!mBeingDragged && dy > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
				mHeaderTv.setVisibility(View.VISIBLE);
			}
			if (mBeingDragged) {
				mHeaderTv.setText(dy / FRICTION >= mThreshold ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean dragged = mBeingDragged;
			// CANCEL never refreshes, and an UP below the threshold only hides the header.
			boolean release = dragged && event.getAction() == MotionEvent.ACTION_UP
					&& (event.getY() - mInitialY) / FRICTION >= mThreshold;
			mBeingDragged = false;
			mInitialY = -1;
			if (release) {
				mRefreshing = true;
				mHeaderTv.setText("正在刷新...");
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else if (dragged) {
				mHeaderTv.setVisibility(View.GONE);
			}
			// The UP is consumed only if a drag happened, so a plain tap still reaches the child.
			return dragged;
		}
		// Once a drag starts, returning true from onInterceptTouchEvent takes the rest of the
		// gesture away from the child.
		return mBeingDragged;
	}
}
