/*
 * Shows a fixed two-row menu of exchange options, a phone top-up and an Alipay withdrawal, and
 * opens the matching form screen when a row is tapped. The rows are built locally in loadData and
 * are not fetched from anywhere.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.ExchangeAdapter;
import com.garrelor.money.android.helper.IntentHelper;
import com.garrelor.money.android.model.CategoryModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExchangeActivity extends BaseActivity implements
    AdapterView.OnItemClickListener {

  private ExchangeAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exchange_activity);
    initTitle();
    initView();
  }

  private void initTitle() {
    setTitle(R.string.title_exchange);
  }

  private void initView() {
    ListView exchangeLv = (ListView) findViewById(R.id.exchangeLvId);
    adapter = new ExchangeAdapter(this, loadData());
    exchangeLv.setAdapter(adapter);
    exchangeLv.setOnItemClickListener(this);
  }

  /**
   * Row order matters: onItemClick sends position 0 to the phone form and every other position to
   * the Alipay form. Reordering or adding rows here needs a matching change there.
   */
  private List<CategoryModel> loadData() {
    List<CategoryModel> categories = new ArrayList<CategoryModel>();
    categories.add(new CategoryModel("话费充值", "快速充值，充的多送的多",
        "exchange_mobile"));
    categories.add(new CategoryModel("支付宝提现", "直接提现，快速安全",
        "exchange_alipay"));
    return categories;
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("ExchangeActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("ExchangeActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Any position other than 0, including rows added later, opens the Alipay form.
    if (position == 0) {
      IntentHelper.entryExchangeMobile(this);
    } else {
      IntentHelper.entryExchangeAlipay(this);
    }
  }

}
