/*
 * Settings screen made of rows that share one layout. refreshView fills each row's label and value
 * from the cached member, the cached mobile and the package version name. Binding the mobile,
 * real-name verification and finding an account are started for a result. Any RESULT_OK return
 * calls loadUserData, which fetches the member again, caches it and redraws the rows. A successful
 * account recovery is also passed back to this screen's caller as RESULT_OK.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.UserDetailRequest;
import com.garrelor.money.android.api.UserDetailResponse;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.UserModel;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置：用户ID、手机绑定、实名认证、我的名片、常见问题、联系我们、意见反馈、找回账号、版本。
 * 找回账号成功时返回 RESULT_OK，首页据此重设推送别名并刷新。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes tell onActivityResult which child page returned; only
	 * REQUEST_CODE_FIND_ACCOUNT changes this screen's own result.
	 */
	private static final int REQUEST_CODE_MOBILE = 1;
	private static final int REQUEST_CODE_VERIFY = 2;
	private static final int REQUEST_CODE_FIND_ACCOUNT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		setTitle(R.string.title_setting);

		initView();
		// refreshView needs setContentView first, because setRow looks up rows in the inflated
		// layout.
		refreshView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.mobileIcId).setOnClickListener(this);
		findViewById(R.id.user_verify).setOnClickListener(this);
		findViewById(R.id.report_card).setOnClickListener(this);
		findViewById(R.id.questionIcId).setOnClickListener(this);
		findViewById(R.id.contactUsIcId).setOnClickListener(this);
		findViewById(R.id.feedbackIcId).setOnClickListener(this);
		findViewById(R.id.findAcountIcId).setOnClickListener(this);
	}

	/**
	 * 按缓存的会员刷新各行文字
	 */
	private void refreshView() {
		UserModel user = MCacheHelper.getInstance().getMember();
		// With no cached member the ID row shows empty text instead of failing; a member with user
		// id 1024 shows "1024".
		setRow(R.id.userIdIcId, "用户ID", user == null ? "" : String.valueOf(user.getUser_id()));

		String mobile = MCacheHelper.getInstance().getMemberMobile();
		// isEmpty treats both null and "" as not bound, so the row invites the user to bind.
		setRow(R.id.mobileIcId, "手机绑定", StringUtils.isEmpty(mobile) ? "未绑定，点击绑定" : mobile);

		// The status code is looked up in the map from UserModel; a code missing from the map
		// yields null.
		String status = user == null ? "" : UserModel.getUserVerifyStatusMap().get(user.getUser_verify_status());
		setRow(R.id.user_verify, "实名认证", status);

		setRow(R.id.report_card, "我的名片", "");
		setRow(R.id.questionIcId, "常见问题", "");
		setRow(R.id.contactUsIcId, "联系我们", "");
		setRow(R.id.feedbackIcId, "意见反馈", "");
		setRow(R.id.findAcountIcId, "找回账号", "");
		// versionIcId gets no click listener in initView, so this row only displays the version.
		setRow(R.id.versionIcId, "当前版本", getVersionName());
	}

	/**
	 * 每行是同一个布局，子控件 id 相同，所以在行内查找
	 */
	private void setRow(int rowId, String left, String right) {
		// Each row includes the same item layout, so the two TextViews are found inside the row,
		// not through the activity.
		View row = findViewById(rowId);
		((TextView) row.findViewById(R.id.LeftItemTvId)).setText(left);
		((TextView) row.findViewById(R.id.rightItemTvId)).setText(right);
	}

	private String getVersionName() {
		try {
			// Flag 0 requests no extra package details; only versionName is read. If the lookup
			// throws, the row shows empty text.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		// Rows without a case here, such as user ID and version, have no listener; default only
		// guards unexpected ids.
		switch (v.getId()) {
		case R.id.mobileIcId:
			Intent mobile = new Intent(this, MobileActivity.class);
			// MOBILE_TYPE 1 opens MobileActivity for binding; the find-account case opens the same
			// page with 3.
			mobile.putExtra("MOBILE_TYPE", 1);
			startActivityForResult(mobile, REQUEST_CODE_MOBILE);
			break;
		case R.id.user_verify:
			startActivityForResult(new Intent(this, UserVerifyActivity.class), REQUEST_CODE_VERIFY);
			break;
		case R.id.report_card:
			startActivity(new Intent(this, QrcodeActivity.class));
			break;
		case R.id.questionIcId:
			startActivity(new Intent(this, QuestionActivity.class));
			break;
		case R.id.contactUsIcId:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		case R.id.feedbackIcId:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.findAcountIcId:
			Intent find = new Intent(this, MobileActivity.class);
			find.putExtra("MOBILE_TYPE", 3);
			startActivityForResult(find, REQUEST_CODE_FIND_ACCOUNT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child page changes nothing. Any RESULT_OK, whether from binding,
		// verification or recovery, reloads the member.
		if (resultCode == RESULT_OK) {
			// 找回账号后会员已替换，首页需要重设推送别名
			if (requestCode == REQUEST_CODE_FIND_ACCOUNT) {
				setResult(RESULT_OK);
			}
			// setResult has already run, so the caller is told about recovery even if this reload
			// fails.
			loadUserData();
		}
	}

	/**
	 * 重新拉取会员（认证状态等），缓存后刷新
	 */
	private void loadUserData() {
		dialog.show();
		UserDetailRequest req = new UserDetailRequest();
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		ApiHttpClient.callApi(this, req, new ApiCallback() {

			@Override
			public void onApiSuccess(BaseResponse response) {
				UserDetailResponse resp = (UserDetailResponse) response;
				// The member is cached before refreshView, which reads the rows from the cache.
				MCacheHelper.getInstance().setMember(resp.getResult());
				refreshView();
				dialog.dismiss();
			}

			@Override
			public void onApiError(BaseResponse response) {
				dialog.dismiss();
				ToastHelper.showToast(response.getMessage());
				// On error the rows are redrawn from what is still cached, so a change made in the
				// child page may not show.
				refreshView();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}
}
