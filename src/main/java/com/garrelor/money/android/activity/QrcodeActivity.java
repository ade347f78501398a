/*
 * Business-card screen that fetches the current member's details from the server by the cached
 * member id. It then fills in the nickname, ID, QR image and promotion URL, and tapping the URL
 * copies it to the clipboard.
 */
package com.garrelor.money.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.UserDetailRequest;
import com.garrelor.money.android.api.UserDetailResponse;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.UserModel;

public class QrcodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qrcode_activity);
		setNavTitle("我的名片");

		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Only the cached member's id is used, so the screen shows the server's data rather than
		// the cached copy.
		UserDetailRequest req = new UserDetailRequest();
		req.setUser_id(MCacheHelper.getInstance().getMemberId());
		ApiHttpClient.callApi(this, req, new ApiCallback() {
			
			@Override
			public void onApiSuccess(BaseResponse response) {
				UserDetailResponse resp = (UserDetailResponse)response;
				refreshView(resp.getResult());
				
				dialog.dismiss();
			}
			
			@Override
			public void onApiError(BaseResponse response) {
				dialog.dismiss();
				ToastHelper.showToast(response.getMessage());
				Toast.makeText(QrcodeActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 刷新界面
	 * @param user
	 */
	private void refreshView(final UserModel user) {
		// Fills the views from the fetched model; user is final because the copy listener below
		// reads its URL when tapped.
		TextView nickname = (TextView)findViewById(R.id.nickname);
		nickname.setText(user.getNickname());
		TextView userId = (TextView)findViewById(R.id.user_id);
		// %d requires getUser_id to return an integral type, otherwise String.format throws.
		userId.setText(String.format("ID: %d", user.getUser_id()));
		ImageView qrcodeImg = (ImageView)findViewById(R.id.qrcode_img);
		// ImageLoader's shared instance loads the QR image from its URL into the view.
		ImageLoader.getInstance().displayImage(user.getQrcode_img(), qrcodeImg);
		TextView qrcodeUrl = (TextView)findViewById(R.id.qrcode_url);
		qrcodeUrl.setText(user.getQrcode_url());
		
		qrcodeUrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Uses the text-only android.text.ClipboardManager, whose setText replaces the
				// clipboard contents.
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(user.getQrcode_url());
				ToastHelper.showToast("推广网址已复制");   
			}
		});
	}
}
