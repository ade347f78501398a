/*
 * Shows the current member's task list in a pull-to-refresh list and fetches it from the server
 * both on creation and on every pull gesture. loadData sends an FtListRequest keyed by the cached
 * member id. On success, refreshView hands the three groups of the result to the adapter. On
 * success or error the progress dialog is dismissed and the pull indicator is reset. Tapping a row
 * opens FtDialog, but only when the row's item is an FtModel whose click flag is set.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.FtListAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.FtListRequest;
import com.garrelor.money.android.api.FtListResponse;
import com.garrelor.money.android.dialog.FtDialog;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.FtListModel;
import com.garrelor.money.android.model.FtModel;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshBase;
import com.garrelor.money.android.views.pulltorefresh.PullToRefreshListView;

public class FtActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView ftList;
    private FtListAdapter ftListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity);
        setNavTitle("快速任务");

        ftList = (PullToRefreshListView) findViewById(R.id.ft_list);
        // A pull re-runs the same request as the initial load, so the adapter's data is replaced
        // rather than appended to.
        ftList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listView) {
                loadData();
            }
        });
        // The click listener and adapter are attached to the inner ListView returned by
        // getRefreshableView, not to the pull wrapper, so onItemClick positions are resolved
        // against that inner list.
        ListView listView = ftList.getRefreshableView();
        listView.setOnItemClickListener(this);
        ftListAdapter = new FtListAdapter(this);
        listView.setAdapter(ftListAdapter);

        loadData();
    }

    private void loadData() {
        // dialog is inherited from BaseActivity and is dismissed in both callbacks below.
        dialog.show();
        FtListRequest req = new FtListRequest();
        req.setUser_id(MCacheHelper.getInstance().getMemberId());

        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                FtListResponse resp = (FtListResponse) response;
                refreshView(resp.getResult());
                dialog.dismiss();
                // onRefreshComplete is called on both success and error so that the pull header
                // never stays in its refreshing state.
                ftList.onRefreshComplete();
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ftList.onRefreshComplete();
                ToastHelper.showToast(response.getMessage());
                Toast.makeText(FtActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void refreshView(FtListModel tasks) {
        // The adapter receives the doing, soon and done groups in that order.
        ftListAdapter.setData(tasks.getDoing(), tasks.getSoon(), tasks.getDone());
        ftListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Object obj = adapterView.getItemAtPosition(i);
        // The instanceof check skips any row whose item is not an FtModel. Only task rows can open
        // the dialog.
        if (obj instanceof FtModel) {
            FtModel task = (FtModel) obj;
            if (task.getHasClick()) {
                openDialog(task);
            }
        }
    }

    private void openDialog(final FtModel task) {
        // The Handler is created on the main thread, so posting defers startDialog until the
        // current click dispatch has returned. The activity and the list view are passed along
        // with the tapped task.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FtDialog.getInstance().startDialog(FtActivity.this, ftList, task);
            }
        });
    }

}
