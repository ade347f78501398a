/*
 * A form for a phone top-up: a phone number and an amount picked from a dialog. As on the Alipay
 * form, the amount options come from the cached config's price-to-gold map sorted by amount, and
 * the amount row opens ExchangeDialog with those options and moneyTv. Confirm checks the fields
 * and sends an ExchangeRequest with object type 1 and an empty nick name. Success shows the
 * server's message and closes the screen; an error shows the message and keeps the form open.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.ExchangeRequest;
import com.garrelor.money.android.api.ExchangeResponse;
import com.garrelor.money.android.dialog.ExchangeDialog;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.CategoryModel;
import com.garrelor.money.android.model.ConfigInfoModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExchangeMobileActivity extends BaseActivity implements
    View.OnClickListener {

  private EditText mobileEt;
  private TextView moneyTv;
  /**
   * Null when no config is cached at creation time; it is not rebuilt later.
   */
  private List<CategoryModel> categories;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exchange_mobile_activity);
    initTitle();
    initView();
  }

  private void initTitle() {
    setTitle(R.string.title_exchange_mobile);
  }

  private void initView() {
    ConfigInfoModel configInfo = MCacheHelper.getInstance().getConfigInfo();
    if (configInfo != null) {
      HashMap<Integer, Integer> prices = configInfo.getPrice_to_gold();
      categories = mapToList(prices);
    }
    View mobileView = findViewById(R.id.mobileIcId);
    TextView mobileTv = (TextView) mobileView.findViewById(R.id.nameTvId);
    mobileTv.setText("手机号:");
    mobileEt = (EditText) mobileView.findViewById(R.id.valueEtId);
    // The phone input type brings up a dial pad but does not restrict which characters can be
    // entered.
    mobileEt.setInputType(InputType.TYPE_CLASS_PHONE);
    mobileEt.setHint(R.string.input_mobile);

    View moneyView = findViewById(R.id.moneyIcId);
    TextView moneyTitleTv = (TextView) moneyView.findViewById(R.id.nameTvId);
    moneyTitleTv.setText("充值金额:");
    moneyTv = (TextView) moneyView.findViewById(R.id.valueTvId);
    moneyTv.setTextSize(20);

    TextPaint tp = moneyTv.getPaint();
    tp.setFakeBoldText(true);

    moneyView.setOnClickListener(this);
    TextView confirmTv = (TextView) findViewById(R.id.confirmIcId);
    confirmTv.setOnClickListener(this);
    confirmTv.setText(R.string.ensure);
  }

  private void submitForm() {
    String mobileStr = mobileEt.getText().toString();
    String priceStr = moneyTv.getText().toString();
    // Only the length is checked: the number must be exactly 11 characters, of any kind. A
    // 10-digit entry is rejected, while an 11-character entry containing spaces or dashes passes.
    if (StringUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
      ToastHelper.showToast(R.string.input_correct_mobile);
    } else if (StringUtils.isEmpty(priceStr)) {
      ToastHelper.showToast(R.string.input_exchange_money);
    } else {
      dialog.show();
      ExchangeRequest req = new ExchangeRequest();
      req.setUser_id(MCacheHelper.getInstance().getMemberId());
      // A phone top-up has no name, so an empty string is sent in its place.
      req.setNick_name("");
      req.setObject_type(1);
      req.setObject_number(mobileStr);
      req.setPrice(priceStr);
      ApiHttpClient.callApi(this, req, new ApiCallback() {

        @Override
        public void onApiSuccess(BaseResponse response) {
          ExchangeResponse resp = (ExchangeResponse) response;
          ToastHelper.showToast(resp.getResult().getMsg());
          dialog.dismiss();
          // The screen closes only on success, after the dialog is dismissed.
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

  /**
   * Works like the Alipay form's mapToList, but the label reads as phone credit: 50 -> 5000 gives
   * "50元话费 = 5000金币". Sorting by id fixes the order that HashMap leaves undefined.
   */
  private List<CategoryModel> mapToList(HashMap<Integer, Integer> data) {
    List<CategoryModel> categories = new ArrayList<CategoryModel>();
    for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
      String str = String.valueOf(entry.getKey()) + "元话费 = "
          + String.valueOf(entry.getValue()) + "金币";
      categories.add(new CategoryModel(entry.getKey(), str));
    }
    Collections.sort(categories, new Comparator<CategoryModel>() {

      @Override
      public int compare(CategoryModel s1, CategoryModel s2) {
        return (s1.getId() > s2.getId() ? 1 : (s1.getId() < s2.getId() ? -1
            : 0));
      }
    });
    return categories;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.moneyIcId:
        ExchangeDialog.createDialog(this, categories, moneyTv);
        break;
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
    MobclickAgent.onPageEnd("ExchangeMobileActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("ExchangeMobileActivity");
    MobclickAgent.onResume(this);
  }

}
