/*
 * Loads one screenshot task, chosen by the "tid" intent extra, and fills in its icon, title, end
 * time, reward and list of steps. The start button opens the task's app_url in a viewer, or shows
 * a hint when there is no URL. The submit button passes the whole loaded model to
 * CTaskSubmitActivity. If loading fails, the screen closes.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.CTaskStepAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.CTaskDetailRequest;
import com.garrelor.money.android.api.CTaskDetailResponse;
import com.garrelor.money.android.helper.ImageHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.CTaskDetailModel;

import org.apache.commons.lang3.StringUtils;

public class CTaskDetailActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Read from the "tid" extra and sent unchanged; it is 0 when the extra is missing.
   */
  private int tid;
  /**
   * Set only on a successful load. The button listeners are attached in refreshView after this
   * assignment, so onClick always finds it set.
   */
  private CTaskDetailModel row;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ctask_detail_activity);
    tid = getIntent().getIntExtra("tid",0);
    setNavTitle("截图任务 - 明细");

    loadData();
  }

  /**
   * 拉取数据
   */
  private void loadData(){
    dialog.show();
    CTaskDetailRequest req = new CTaskDetailRequest();
    req.setUser_id(MCacheHelper.getInstance().getMemberId());
    req.setTid(tid);
    ApiHttpClient.callApi(this, req, new ApiCallback() {
      @Override
      public void onApiSuccess(BaseResponse response) {
        CTaskDetailResponse resp = (CTaskDetailResponse)response;
        // Must be assigned before refreshView attaches the click listeners that read it.
        row = resp.getResult();
        refreshView(resp.getResult());
        dialog.dismiss();
      }

      @Override
      public void onApiError(BaseResponse response) {
        dialog.dismiss();
        ToastHelper.showToast(response.getMessage());
        // There is nothing to show without the detail, so the screen closes after the error toast.
        finish();
      }
    });
  }

  /**
   * 更新界面数据
   * @param row
   */
  private void refreshView(CTaskDetailModel row){
    ImageView icon = (ImageView) findViewById(R.id.icon);
    ImageHelper.displayImage(row.getApp_icon(),icon);

    TextView title = (TextView) findViewById(R.id.title);
    title.setText(row.getTitle());

    TextView surplus = (TextView) findViewById(R.id.surplus);
    surplus.setText(row.getEnd_time());

    TextView gold = (TextView) findViewById(R.id.gold);
    // The gold value is inserted with %s, so a gold of 2.5 shows as "奖励 2.5 元".
    gold.setText(String.format("奖励 %s 元", row.getGold()));

    // Each refresh builds a new adapter from the detail's step list.
    CTaskStepAdapter adapter = new CTaskStepAdapter(this,row.getStep());
    ListView listView = (ListView) findViewById(R.id.step_list);
    listView.setAdapter(adapter);

    Button startBtn = (Button) findViewById(R.id.start_btn);
    startBtn.setOnClickListener(this);

    Button submitBtn = (Button) findViewById(R.id.submit_btn);
    submitBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if(view.getId() == R.id.start_btn){
      // isEmpty is true for both null and "", and either case shows the hint instead of opening a
      // URL.
      if(StringUtils.isEmpty(row.getApp_url())){
        ToastHelper.showToast("请根据步骤自行操作，最终提交即可");
      }else{
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(row.getApp_url()));
        startActivity(browserIntent);
      }
    }

    if(view.getId() == R.id.submit_btn){
      Intent i = new Intent(this,CTaskSubmitActivity.class);
      Bundle bundle=new Bundle();
      // The model travels as a Serializable under the key "task", which CTaskSubmitActivity reads
      // back with a cast.
      bundle.putSerializable("task",row);
      i.putExtras(bundle);
      startActivity(i);
    }
  }
}
