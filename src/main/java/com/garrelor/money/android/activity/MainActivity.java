/*
 * Home screen that shows the cached member's avatar, ID, balance, today's income and apprentice
 * count, and routes taps to the other screens. onCreate renders from the member held in
 * MCacheHelper and requests configuration. On the first launch it then shows a three-page guide;
 * otherwise it shows the red-package dialog, and finishing the guide also leads to the red
 * package. Pull-to-refresh and later resumes refetch user details, store them back in the cache
 * and re-render through initView, so the cache is the state shared between the network callbacks
 * and the views. A second back press within two seconds ends the process.
 */
package com.garrelor.money.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.GuideAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.ConfigInfoRequest;
import com.garrelor.money.android.api.ConfigInfoResponse;
import com.garrelor.money.android.api.UserDetailRequest;
import com.garrelor.money.android.api.UserDetailResponse;
import com.garrelor.money.android.dialog.DialogCallback;
import com.garrelor.money.android.dialog.RedPackageDialog;
import com.garrelor.money.android.dialog.VersionDialog;
import com.garrelor.money.android.helper.ImageHelper;
import com.garrelor.money.android.helper.IntentHelper;
import com.garrelor.money.android.helper.LmTaskHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.SharedPrefsHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.android.model.VersionModel;
import com.garrelor.money.android.views.HackyViewPager;
import com.garrelor.money.android.views.NumberWheelTextView;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshBase;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds this activity so anonymous listeners and the delayed red-package runnable can pass it
	 * on.
	 */
	private Activity context;
	/**
	 * Assigned only inside initView when a cached member exists; the red-package dialog receives
	 * it to animate the balance.
	 */
	private NumberWheelTextView gold;
	private PullToRefreshScrollView refreshScrollView;

	/**
	 * 标志位，标志已经初始化完成
	 */
	private boolean isLoaded = false;

	/**
	 * 可弹出对话框
	 */
	private Dialog versionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 布局文件
		setContentView(R.layout.main_activity);
		context = this;
		// Marks the first resume, which follows the loads onCreate starts itself, so that resume
		// does not fetch the same data again.
		isLoaded = true;

		// Rendering comes before the red-package check below, which reads the same cached member.
		initView();
		loadConfigData();

		if (SharedPrefsHelper.isFirstEntry()) {
			showGuideDialog();
		}else{
			showRedPackage();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// When no member is cached, every view update down to the refresh listener is skipped and
		// gold stays unset.
		UserModel user = MCacheHelper.getInstance().getMember();
		if (user != null) {
			ImageView avatar = (ImageView)findViewById(R.id.avatar);
			ImageHelper.displayAvatarImage(user.getAvatar_img(), avatar);

			TextView userId = (TextView)findViewById(R.id.userId);
			userId.setText("ID: " + user.getUser_id());
			gold = (NumberWheelTextView)findViewById(R.id.gold);
			try {
				DecimalFormat df = new DecimalFormat("#.00");
				// The displayed text is compared with the balance formatted to two decimals, and
				// the wheel animates from 0 only when they differ; e.g. a balance of 12.5 formats
				// to "12.50", so a view already showing that text is left alone on re-render. Any
				// exception falls back to 0.00.
				if (!gold.getText().toString().equals(df.format(user.getGold()))) {
					gold.startWheel(0, user.getGold());
				}
			} catch (Exception e) {
				gold.setText("0.00");
			}

			TextView exchangeTips = (TextView)findViewById(R.id.exchangeTips);
			// With is_exchange 2 the tip reports two pending withdrawals and is shown; 0 or less
			// hides it.
			if (user.getIs_exchange() > 0) {
				exchangeTips.setText(String.format("您有 %d 笔收入正在提现中", user.getIs_exchange()));
				exchangeTips.setVisibility(View.VISIBLE);
			} else {
				exchangeTips.setVisibility(View.GONE);
			}

			TextView todayGold = (TextView)findViewById(R.id.todayGold);
			todayGold.setText(String.format("今日收入：%.2f 元", user.getToday_gold()));

			TextView prenticeNum = (TextView)findViewById(R.id.prenticeNum);
			prenticeNum.setText(String.format("累计徒弟：%d 个", user.getPrentice_num()));
		}

		// initView runs again after each refresh and each settings result, so this listener and
		// the click listeners below are registered again each time.
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshViewId);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadUserData();
					}
				});

		findViewById(R.id.gradeTvId).setOnClickListener(this);
		findViewById(R.id.historyIncomeTvId).setOnClickListener(this);
		findViewById(R.id.settingTvId).setOnClickListener(this);
		findViewById(R.id.makeMoneyTvId).setOnClickListener(this);
		findViewById(R.id.apprenticeTvId).setOnClickListener(this);
		findViewById(R.id.exchangeTvId).setOnClickListener(this);
	}

	/**
	 * 重新加载用户数据
	 */
	private void loadUserData() {
		UserDetailRequest req = new UserDetailRequest();
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		// Both callbacks end the pull-to-refresh indicator; on success the cached member is
		// replaced before initView re-renders from it.
		ApiHttpClient.callApi(this, req, new ApiCallback() {

			@Override
			public void onApiSuccess(BaseResponse response) {
				UserDetailResponse resp = (UserDetailResponse)response;
				MCacheHelper.getInstance().setMember(resp.getResult());
				initView();
				refreshScrollView.onRefreshComplete();
			}

			@Override
			public void onApiError(BaseResponse response) {
				ToastHelper.showToast(response.getMessage());
				refreshScrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * 重新加载配置表
	 */
	private void loadConfigData() {
		ConfigInfoRequest req = new ConfigInfoRequest();
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		ApiHttpClient.callApi(this, req, new ApiCallback() {

			@Override
			public void onApiSuccess(BaseResponse response) {
				ConfigInfoResponse resp = (ConfigInfoResponse )response;
				// The fetched config replaces the cached one before the version check reads the
				// same result.
				MCacheHelper.getInstance().setConfigInfo(resp.getResult());

				// 判断当前版本是否是最新版本
				final VersionModel version = resp.getResult().getVersion();
				// Only is_update == 1 shows the update dialog. The dialog is kept in
				// versionDialog.
				if (version.getIs_update() == 1) { // 需要更新
					versionDialog = VersionDialog.createDialog(MainActivity.this, version);
					versionDialog.show();
				}
			}

			@Override
			public void onApiError(BaseResponse response) {
				ToastHelper.showToast(response.getMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gradeTvId:
			IntentHelper.entryDegree(this);
			break;
		case R.id.historyIncomeTvId:
			IntentHelper.entryIncomeHistory(this);
			break;
		case R.id.settingTvId:
			// 30 is the request code that onActivityResult checks when the settings screen
			// returns.
			IntentHelper.entrySetting(this, 30);
			break;
		case R.id.makeMoneyTvId:
			IntentHelper.entryMakeMoney(this);
			break;
		case R.id.apprenticeTvId:
			IntentHelper.entryApprentice(this);
			break;
		case R.id.exchangeTvId:
			IntentHelper.entryExchange(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);

		// isLoaded is true only on the resume right after onCreate; e.g. returning from another
		// screen finds it false and refetches user and config data.
		if (!isLoaded) {
			loadUserData();
			loadConfigData();
		}

		isLoaded = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 30) {
			if (resultCode == RESULT_OK) {
				// When settings returns RESULT_OK, the push alias is set to the current member id
				// and the view re-rendered, since the cached member may have changed.
				JPushInterface.setAlias(getApplicationContext(), String.valueOf(MCacheHelper.getInstance().getMemberId()), null);
				initView();
			}
		}
	}

	/**
	 * 显示引导图对话框
	 */
	@SuppressLint("InflateParams")
	private void showGuideDialog() {
		// Full-screen dialog that pages through three guide images.
		final Dialog guideDialog = new Dialog(this, R.style.dialog_fullscreen);
		guideDialog.setContentView(R.layout.main_guide_actvity);

		HackyViewPager guidePage = (HackyViewPager)guideDialog.findViewById(R.id.guide);
		guideDialog.show();

		List<View> list = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.main_guide_item, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.guide_image);
			// Index i picks guide_1, guide_2 and guide_3 in order.
			imageView.setImageResource(new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3}[i]);

			// Only the last page shows the button that completes the guide.
			if (i == 2) {
				ImageView guideIv = (ImageView)view.findViewById(R.id.guide_btn);
				guideIv.setVisibility(View.VISIBLE);
				guideIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Marking the first entry done stops onCreate from showing the guide
						// again.
						SharedPrefsHelper.setFirstEntry();
						guideDialog.dismiss();
						
						showRedPackage();
					}
				});
			}

			list.add(view);
		}

		guidePage.setAdapter(new GuideAdapter(list));
		// Cancelling, e.g. with back, also marks the guide as seen, but it opens the main screen
		// through IntentHelper instead of showing the red package.
		guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				SharedPrefsHelper.setFirstEntry();
				IntentHelper.entryMainActivity(context);
				guideDialog.dismiss();
			}
		});
	}

	/**
	 * 显示红包领取效果
	 */
	private void showRedPackage(){
		UserModel user = MCacheHelper.getInstance().getMember();
		if (user != null) {
			// Only a cached member with is_reward 0 gets the dialog; it opens 500 ms later, and
			// its callback refetches user data so the new balance is shown.
			if (user.getIs_reward() == 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						DialogCallback callback = new DialogCallback() {

							@Override
							public void execute() {
								loadUserData();
							}
						};
						
						RedPackageDialog.getInstance().startDialog(context, gold, callback);
					}
					
				}, 500);
			}
		}
	}
	
	// 再按一次退出程序
	long waitTime = 2000;
	/**
	 * Time of the last back press that showed the hint; because it starts at 0, the first press
	 * always shows it.
	 */
	long touchTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				long currentTime = System.currentTimeMillis();
				// E.g. a press at t followed by one at t+1500 ms exits; a second press at t+2500
				// ms shows the hint again and restarts the window.
				if ((currentTime - touchTime) >= waitTime) {
					Toast.makeText(MainActivity.this, "再按一次退出",
							Toast.LENGTH_SHORT).show();
					touchTime = currentTime;
				} else {
					// Calls LmTaskHelper.exitAppWall, then kills this process outright rather than
					// finishing the activity.
					LmTaskHelper.exitAppWall(context);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				// Back is consumed in both branches, so the default handling never runs for it.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
