/*
 * Lists entries fetched with an LmTaskRequest under a header taken from the cached config. Tapping
 * an entry opens one of LmTaskHelper's app walls, chosen by the entry's title. onResume and
 * onPause report the page start and end to MobclickAgent under the same page name.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.LmTaskAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.LmTaskRequest;
import com.garrelor.money.android.api.LmTaskResponse;
import com.garrelor.money.android.helper.LmTaskHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class LmTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LmTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lm_task_layout);
        setNavTitle("联盟任务");
        initView();
        loadData();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        // The config may not be cached yet. In that case the header keeps the text from the
        // layout.
        if (MCacheHelper.getInstance().getConfigInfo() != null) {
            title.setText(MCacheHelper.getInstance().getConfigInfo().getLianmeng_msg());
        }

        ListView lmList = (ListView) findViewById(R.id.lm_list);
        lmList.setOnItemClickListener(this);
        // The adapter starts with a null list until the response supplies one.
        adapter = new LmTaskAdapter(this, null);
        lmList.setAdapter(adapter);
    }

    private void loadData() {
        dialog.show();
        // This request carries no user id, unlike the requests on the other screens.
        LmTaskRequest req = new LmTaskRequest();
        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                LmTaskResponse resp = (LmTaskResponse) response;
                adapter.setList(resp.getResult());
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onApiError(BaseResponse response) {
                ToastHelper.showToast(response.getMessage());
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd uses the same page name as onPageStart in onResume; the two strings must match
        // for the page to be paired.
        MobclickAgent.onPageEnd("LmTaskActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LmTaskActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so position indexes the adapter directly. The title is
        // compared with five fixed labels, each mapped to one AppWallPlat constant. A title that
        // matches none of them does nothing.
        String title = adapter.getItem(position).getTitle();
        if ("多盟".equals(title)) {
            LmTaskHelper.showAppWall(LmTaskHelper.AppWallPlat.DOMOB, this);
        } else if ("万普".equals(title)) {
            LmTaskHelper.showAppWall(LmTaskHelper.AppWallPlat.WAPS, this);
        } else if ("有米".equals(title)) {
            LmTaskHelper.showAppWall(LmTaskHelper.AppWallPlat.YOUMI, this);
        } else if ("点入".equals(title)) {
            LmTaskHelper.showAppWall(LmTaskHelper.AppWallPlat.CYREVAN, this);
        } else if ("贝多".equals(title)) {
            LmTaskHelper.showAppWall(LmTaskHelper.AppWallPlat.BEIDUO, this);
        }
    }
}
