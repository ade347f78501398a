/*
 * A ViewPager that swallows the IllegalArgumentException its intercept step can throw. Only the
 * constructor used by layout inflation exists.
 */
package com.garrelor.money.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 在多点触控时 onInterceptTouchEvent 可能抛出 IllegalArgumentException，这里忽略掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
