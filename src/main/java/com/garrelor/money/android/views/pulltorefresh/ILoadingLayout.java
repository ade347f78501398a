package com.garrelor.money.android.views.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines the behaviour of a Loading Layout.
 */
public interface ILoadingLayout {

	/**
	 *  Set Last Update Label
     */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 *  Set Loading Icon
     */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 *  Set  Pull Label
     */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set Refreshing Label
     */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 *  Set Release Label
     */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 *  Set TextViews Typeface
     */
	public void setTextTypeface(Typeface tf);
}
