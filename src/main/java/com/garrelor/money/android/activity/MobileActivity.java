/*
 * Binds or changes the member's mobile, or recovers an account by mobile, as chosen by the
 * MOBILE_TYPE intent extra. The user first requests an SMS code, which starts a sixty-second
 * countdown on the code button, and then confirms with the mobile and the code. Confirming either
 * recovers the account, replacing the cached member with the server's result, or binds the number,
 * updating only the cached member's mobile. Both successes return RESULT_OK to the caller and
 * finish.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.BindMobileRequest;
import com.garrelor.money.android.api.FindAccountRequest;
import com.garrelor.money.android.api.FindAccountResponse;
import com.garrelor.money.android.api.VerifyCodeRequest;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.android.views.custorm.SMSCodeTimer;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class MobileActivity extends BaseActivity implements View.OnClickListener {
	private EditText mobileEt, codeEt;
	private Button codeBtn;
	private SMSCodeTimer codeTimeCount;
	/**
	 * 3 means account recovery; any other value, including the default 1 when the extra is absent,
	 * means bind or rebind. The value is also sent with the verify-code request.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mobile_activity);
		
		type = getIntent().getIntExtra("MOBILE_TYPE", 1);
		
		initTitle();
		initView();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		if (type == 3) {
			setTitleName("找回账号");
		}else{
			// The title follows the cached mobile: empty means a first binding, otherwise a
			// rebinding.
			if (StringUtils.isEmpty(MCacheHelper.getInstance().getMemberMobile())) {
				setTitleName("手机绑定");
			}else{
				setTitleName("手机换绑");
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mobileEt = (EditText)findViewById(R.id.mobileEtId);
		codeEt = (EditText)findViewById(R.id.codeEtId);
		codeBtn = (Button)findViewById(R.id.codeBtnId);

		// 60000 ms gives the sixty-second countdown shown on codeBtn.
		codeTimeCount = new SMSCodeTimer(60000L, 1, codeBtn);

		codeBtn.setOnClickListener(this);

		TextView confirmTv = (TextView)findViewById(R.id.confirmIcId);
		confirmTv.setOnClickListener(this);
		confirmTv.setText(R.string.ensure);
	}

	@Override
	public void onClick(View v) {
		// The mobile is read once for both buttons, and each branch checks only that its fields
		// are non-empty.
		String mobile = mobileEt.getText().toString();
		if (v.getId() == R.id.codeBtnId) {
			if (StringUtils.isEmpty(mobile)) {
				ToastHelper.showToast("请输入手机号");
				return;
			} 
			
			getVerifyCode(mobile);
		} 

		if (v.getId() == R.id.confirmIcId) {
			String code = codeEt.getText().toString();
			if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(code)) {
				ToastHelper.showToast("请输入手机号码或者验证码");
				return;
			}
			
			if (type == 3) {
				findAccount(mobile, code);
			}else{
				bindMobile(mobile, code);
			}
		} 

	}

	/**
	 * 找回账号
	 * @param mobile
	 */
	private void findAccount(final String mobile, String code) {
		// dialog comes from BaseActivity, and both callbacks below dismiss it.
		dialog.show();
		FindAccountRequest req = new FindAccountRequest();
		// The request carries the current member id along with the mobile and code; on success the
		// returned member replaces the cached one entirely.
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		req.setMobile(mobile);
		req.setVerify_code(code);
		ApiHttpClient.callApi(this, req, new ApiCallback() {
			
			@Override
			public void onApiSuccess(BaseResponse response) {
				FindAccountResponse resp = (FindAccountResponse)response;
				MCacheHelper.getInstance().setMember(resp.getResult());
				
				dialog.dismiss();
				ToastHelper.showToast("账号找回成功！");
				setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void onApiError(BaseResponse response) {
				dialog.dismiss();
				ToastHelper.showToast(response.getMessage());
			}
		});
	}

	/**
	 * 绑定手机
	 * @param mobile
	 */
	private void bindMobile(final String mobile, String code) {
		dialog.show();
		BindMobileRequest req = new BindMobileRequest();
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		req.setMobile(mobile);
		req.setVerify_code(code);
		ApiHttpClient.callApi(this, req, new ApiCallback() {
			
			@Override
			public void onApiSuccess(BaseResponse response) {
				// Success only sets the mobile on the cached member object and stores it back; the
				// rest of the member is not refetched.
				UserModel user = MCacheHelper.getInstance().getMember();
				user.setMobile(mobile);
				MCacheHelper.getInstance().setMember(user);
				
				dialog.dismiss();
				ToastHelper.showToast("绑定手机成功！");
				setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void onApiError(BaseResponse response) {
				dialog.dismiss();
				ToastHelper.showToast(response.getMessage());
			}
		});
	}

	private void getVerifyCode(String mobile) {
		dialog.show();
		VerifyCodeRequest req = new VerifyCodeRequest();
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		req.setMobile(mobile);
		req.setType(type);
		ApiHttpClient.callApi(this, req, new ApiCallback() {
			
			@Override
			public void onApiSuccess(BaseResponse response) {
				dialog.dismiss();
				// The countdown starts and the button is disabled only after the server accepts
				// the request; on failure setFinishView is called on the timer instead.
				codeTimeCount.start();
				codeBtn.setEnabled(false);
				ToastHelper.showToast("请等待接收短信验证码");
			}
			
			@Override
			public void onApiError(BaseResponse response) {
				dialog.dismiss();
				ToastHelper.showToast(response.getMessage());
				codeTimeCount.setFinishView();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MobileActivity");
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MobileActivity");
	    MobclickAgent.onPause(this);
	}
}
