/*
 * A single-field feedback form. Confirm checks that the text is not empty, then sends it with the
 * cached member id while the dialog shows. Success shows a fixed message and closes the screen; an
 * error shows the server's message and leaves the text in place so it can be sent again.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.FeedbackRequest;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

  private EditText feedbackEt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedback_activity);
    initTitle();
    initView();
  }

  private void initTitle() {
    setTitle(R.string.title_feedback);
  }

  private void initView() {
    feedbackEt = (EditText) findViewById(R.id.feedbackEtId);
    TextView confirmTv = (TextView) findViewById(R.id.confirmIcId);
    confirmTv.setOnClickListener(this);
    confirmTv.setText(R.string.ensure);
  }

  private void submitForm() {
    String feedbackStr = feedbackEt.getText().toString();
    // Only a completely empty field is rejected; text made only of spaces is sent as written.
    if (StringUtils.isEmpty(feedbackStr)) {
      ToastHelper.showToast("请输入反馈意见");
    } else {
      dialog.show();
      FeedbackRequest req = new FeedbackRequest();
      // The id is read from the shared member cache at the moment of sending.
      req.setUser_id(MCacheHelper.getInstance().getMemberId());
      req.setContent(feedbackStr);
      ApiHttpClient.callApi(this, req, new ApiCallback() {

        @Override
        public void onApiSuccess(BaseResponse response) {
          // The response body is not read; the same fixed message shows whatever the server
          // returns.
          ToastHelper.showToast("反馈发送成功。");
          dialog.dismiss();
          finish();
        }

        @Override
        public void onApiError(BaseResponse response) {
          ToastHelper.showToast(response.getMessage());
          dialog.dismiss();
        }
      });
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirmIcId:
        submitForm();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("FeedbackActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("FeedbackActivity");
    MobclickAgent.onResume(this);
  }

}
