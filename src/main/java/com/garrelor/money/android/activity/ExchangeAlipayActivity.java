/*
 * A form for withdrawing to an Alipay account: an account, a name and an amount picked from a
 * dialog. The amount options are built once in initView from the cached config's price-to-gold map
 * and sorted by amount. Tapping the amount row opens ExchangeDialog with those options and
 * moneyTv, whose text submitForm later sends as the price. Confirm checks the three fields and
 * sends an ExchangeRequest; on success the server's message is shown and the screen closes, and on
 * error the message is shown and the form stays open.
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

public class ExchangeAlipayActivity extends BaseActivity implements
    View.OnClickListener {

  private EditText acountEt;
  private EditText usernameEt;
  private TextView moneyTv;
  /**
   * Stays null when no config is cached at creation time, and is passed to ExchangeDialog as it
   * is.
   */
  private List<CategoryModel> categories;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exchange_alipay_activity);
    initTitle();
    initView();
  }

  private void initTitle() {
    setTitle(R.string.title_exchange_alipay);
  }

  private void initView() {
    ConfigInfoModel configInfo = MCacheHelper.getInstance().getConfigInfo();
    if (configInfo != null) {
      // mapToList labels each key as an amount in yuan and each value as a count of gold coins.
      HashMap<Integer, Integer> prices = configInfo.getPrice_to_gold();
      categories = mapToList(prices);
    }
    // All three rows share the same inner ids, so each label and field is looked up inside its own
    // row view rather than on the activity.
    View acountView = findViewById(R.id.acountIcId);
    TextView acountTv = (TextView) acountView.findViewById(R.id.nameTvId);
    acountTv.setText("账号:");
    acountEt = (EditText) acountView.findViewById(R.id.valueEtId);
    acountEt.setInputType(InputType.TYPE_CLASS_TEXT);
    acountEt.setHint(R.string.input_acount);

    View nameView = findViewById(R.id.nameIcId);
    TextView usernameTv = (TextView) nameView.findViewById(R.id.nameTvId);
    usernameTv.setText("姓名:");
    usernameEt = (EditText) nameView.findViewById(R.id.valueEtId);
    usernameEt.setInputType(InputType.TYPE_CLASS_TEXT);
    usernameEt.setHint(R.string.input_name);

    View moneyView = findViewById(R.id.moneyIcId);
    TextView moneyTitleTv = (TextView) moneyView.findViewById(R.id.nameTvId);
    moneyTitleTv.setText("提现金额:");
    moneyTv = (TextView) moneyView.findViewById(R.id.valueTvId);
    // The amount is a TextView, not an EditText, so the user cannot type an amount directly.
    moneyTv.setTextSize(20);

    TextPaint tp = moneyTv.getPaint();
    tp.setFakeBoldText(true);

    moneyView.setOnClickListener(this);
    TextView confirmTv = (TextView) findViewById(R.id.confirmIcId);
    confirmTv.setOnClickListener(this);
    confirmTv.setText(R.string.ensure);
  }

  private void submitForm() {
    String acountStr = acountEt.getText().toString();
    String usernameStr = usernameEt.getText().toString();
    // The price sent is exactly the amount text on screen, so its format is whatever fills
    // moneyTv.
    String priceStr = moneyTv.getText().toString();
    // The checks run in order (account, then name, then amount) and stop at the first failure, so
    // only one toast shows. Values are not trimmed, so a field holding only spaces passes.
    if (StringUtils.isEmpty(acountStr)) {
      ToastHelper.showToast(R.string.input_acount);
    } else if (StringUtils.isEmpty(usernameStr)) {
      ToastHelper.showToast(R.string.input_name);
    } else if (StringUtils.isEmpty(priceStr)) {
      ToastHelper.showToast(R.string.input_exchange_money);
    } else {
      dialog.show();
      ExchangeRequest req = new ExchangeRequest();
      req.setUser_id(MCacheHelper.getInstance().getMemberId());
      req.setNick_name(usernameStr);
      // This form sends type 2; ExchangeMobileActivity sends type 1, with a phone number in the
      // same object_number field.
      req.setObject_type(2);
      req.setObject_number(acountStr);
      req.setPrice(priceStr);
      ApiHttpClient.callApi(this, req, new ApiCallback() {

        @Override
        public void onApiSuccess(BaseResponse response) {
          ExchangeResponse resp = (ExchangeResponse) response;
          ToastHelper.showToast(resp.getResult().getMsg());
          dialog.dismiss();
          // The form closes only on success; on error the entered values stay so the user can try
          // again.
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

  public List<CategoryModel> mapToList(HashMap<Integer, Integer> data) {
    List<CategoryModel> categories = new ArrayList<CategoryModel>();
    // HashMap gives no fixed entry order, which is why the list is sorted below.
    for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
      // For example, the entry 10 -> 1000 becomes id 10 with the label "10元 = 1000金币".
      String str = String.valueOf(entry.getKey()) + "元 = "
          + String.valueOf(entry.getValue()) + "金币";
      categories.add(new CategoryModel(entry.getKey(), str));
    }
    Collections.sort(categories, new Comparator<CategoryModel>() {

      @Override
      public int compare(CategoryModel s1, CategoryModel s2) {
        // Sorts in ascending order by id, which is the yuan amount. Comparing with > and < avoids
        // the overflow that subtracting two ids could cause.
        return (s1.getId() > s2.getId() ? 1 : (s1.getId() < s2.getId() ? -1
            : 0));
      }
    });
    return categories;
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("ExchangeAlipayActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("ExchangeAlipayActivity");
    MobclickAgent.onResume(this);
  }

}
