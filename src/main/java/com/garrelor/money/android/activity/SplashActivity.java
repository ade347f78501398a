/*
 * Launch screen that logs the device in by its Android ID, caches the returned member and sets the
 * push alias to the member id. It then opens the main screen and finishes, so Back does not return
 * here. If login fails, only a toast is shown and the splash stays on screen with no retry.
 */
package com.garrelor.money.android.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.LoginRequest;
import com.garrelor.money.android.api.LoginResponse;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.IntentHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页：用设备号登录，缓存会员后进入首页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		login();
	}

	/**
	 * 设备登录
	 */
	private void login() {
		LoginRequest req = new LoginRequest();
		// GlobalHelper.init must have run before this, otherwise androidId is still null.
		req.setDevice_id(GlobalHelper.androidId);
		ApiHttpClient.callApi(this, req, new ApiCallback() {

			@Override
			public void onApiSuccess(BaseResponse response) {
				LoginResponse resp = (LoginResponse) response;
				// The member is cached first, because setAlias reads getMemberId from that cache.
				MCacheHelper.getInstance().setMember(resp.getResult());
				JPushInterface.setAlias(getApplicationContext(), String.valueOf(MCacheHelper.getInstance().getMemberId()), null);
				IntentHelper.entryMainActivity(SplashActivity.this);
				// finish drops the splash from the back stack once the main screen is started.
				finish();
			}

			@Override
			public void onApiError(BaseResponse response) {
				// No retry and no exit; the user stays on the splash layout.
				ToastHelper.showToast(response.getMessage());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}
}
