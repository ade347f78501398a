/*
 * Lists level entries of one of two kinds, chosen by the DEGREE_TYPE extra: 1 (also the default
 * when the extra is missing) shows the user list, and any other value shows the master list. The
 * list view starts with an adapter holding no data. Both lists are then fetched in one request
 * while the dialog shows, and only the chosen list is handed to the adapter.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.DegreeDetailAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.DegreeListRequest;
import com.garrelor.money.android.api.DegreeListResponse;
import com.garrelor.money.android.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class DegreeDetailActivity extends BaseActivity {

  /**
   * Set in onCreate before loadData runs, then read later inside the success callback.
   */
  private int type;
  private DegreeDetailAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.degree_detail_actvity);
    type = getIntent().getIntExtra("DEGREE_TYPE", 1);
    initTitle();
    initView();
    loadData();
  }

  private void initTitle() {
    setTitle(R.string.title_degreed_detail);
  }

  private void initView() {
    ListView degreeList = (ListView) findViewById(R.id.degreedLvId);
    // The adapter starts with a null list and gets its data only after the server responds.
    adapter = new DegreeDetailAdapter(this, null);
    degreeList.setAdapter(adapter);
  }

  private void loadData() {
    dialog.show();
    // The request carries no user id or kind; both lists come back together and the choice between
    // them is made here.
    DegreeListRequest req = new DegreeListRequest();
    ApiHttpClient.callApi(this, req, new ApiCallback() {

      @Override
      public void onApiSuccess(BaseResponse response) {
        DegreeListResponse resp = (DegreeListResponse) response;
        if (type == 1) {
          adapter.setList(resp.getResult().getUser());
        } else {
          adapter.setList(resp.getResult().getMaster());
        }
        // The list view is told to redraw after the new list is set.
        adapter.notifyDataSetChanged();
        dialog.dismiss();
      }

      @Override
      public void onApiError(BaseResponse response) {
        ToastHelper.showToast(response.getMessage());
        // The dialog is dismissed on both the success path and the error path.
        dialog.dismiss();
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("DegreeDetailActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("DegreeDetailActivity");
    MobclickAgent.onResume(this);
  }
}
