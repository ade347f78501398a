/*
 * Lists the cached member's screenshot tasks, fetched from the server and grouped into doing, soon
 * and done lists by the adapter. The first load and every pull-to-refresh both go through
 * loadData. Tapping a task marked as clickable opens the detail screen with that task's id.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.CTaskListAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.CTaskListRequest;
import com.garrelor.money.android.api.CTaskListResponse;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.CTaskListModel;
import com.garrelor.money.android.model.CTaskModel;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshBase;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshListView;

/**
 * 截图任务
 */
public class CTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener{
  /**
   * Pull-to-refresh wrapper; its inner ListView holds the adapter and the item click listener.
   */
  private PullToRefreshListView cTaskList;
  private CTaskListAdapter cTaskListAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ctask_activity);

    setNavTitle("截图任务");
    cTaskList= (PullToRefreshListView) findViewById(R.id.cTaskList);

    // A pull runs the same request as the first load; both callbacks call onRefreshComplete so the
    // indicator never stays up.
    cTaskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> listView) {
        loadData();
      }
    });

    ListView listView = cTaskList.getRefreshableView();
    listView.setOnItemClickListener(this);
    cTaskListAdapter = new CTaskListAdapter(this);
    listView.setAdapter(cTaskListAdapter);

    loadData();
  }

  /**
   * 拉取数据
   */
  private void loadData(){
    // Shown on every load, including refreshes; both callbacks dismiss it.
    dialog.show();
    CTaskListRequest req = new CTaskListRequest();
    req.setUser_id(MCacheHelper.getInstance().getMemberId());
    ApiHttpClient.callApi(this, req, new ApiCallback() {
      @Override
      public void onApiSuccess(BaseResponse response) {
        // The cast relies on ApiHttpClient producing a CTaskListResponse for a CTaskListRequest.
        CTaskListResponse resp = (CTaskListResponse)response;
        refreshView(resp.getResult());
        dialog.dismiss();
        cTaskList.onRefreshComplete();
      }

      @Override
      public void onApiError(BaseResponse response) {
        dialog.dismiss();
        cTaskList.onRefreshComplete();
        ToastHelper.showToast(response.getMessage());
      }
    });
  }

  /**
   * 更新界面数据
   * @param tasks
   */
  private void refreshView(CTaskListModel tasks){
    // The adapter receives the three groups in the order doing, soon, done, and the view is
    // redrawn right after.
    cTaskListAdapter.setData(tasks.getDoing(),tasks.getSoon(),tasks.getDone());
    cTaskListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // getItemAtPosition is used rather than the adapter directly, because it accounts for any
    // header views the ListView adds ahead of the adapter's rows.
    Object obj = adapterView.getItemAtPosition(position);

    // Items that are not CTaskModel are ignored.
    if(obj instanceof CTaskModel){
      CTaskModel task = (CTaskModel)obj;
      // Tasks whose hasClick is false do nothing when tapped.
      if(task.getHasClick()){
        //打开详情页面
        Intent intent = new Intent(CTaskActivity.this,CTaskDetailActivity.class);
        intent.putExtra("tid",task.getTask_id());
        startActivity(intent);
      }
    }
  }
}
