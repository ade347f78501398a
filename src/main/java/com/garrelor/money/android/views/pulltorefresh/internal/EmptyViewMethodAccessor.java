package com.garrelor.money.android.views.pulltorefresh.internal;

import android.view.View;

/**
 * Simple interface to serve the call to
 * AdapterView.setEmptyView(View emptyView) properly.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * It should just call
	 * AdapterView.super.setEmptyView(View emptyView)
	 * 
	 * @param emptyView Empty View
     */
	void setEmptyViewInternal(View emptyView);

	/**
	 * Sets up the EmptyView and hooks it up correctly.
	 * 
	 * @param emptyView Empty View
     */
	void setEmptyView(View emptyView);

}
