/*
 * Fetches past lucky-number draws with a LuckHistoryRequest that carries no user id. On success
 * the results are bound to the list through a new LuckHistoryAdapter; on error the message is
 * shown as a toast. Both outcomes dismiss the progress dialog inherited from BaseActivity.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.LuckHistoryAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.LuckHistoryRequest;
import com.garrelor.money.android.api.LuckHistoryResponse;
import com.garrelor.money.android.helper.ToastHelper;

public class LuckHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_history_activity);
        setNavTitle("幸运数字 - 往期");

        loadData();
    }

    private void loadData() {
        LuckHistoryRequest req = new LuckHistoryRequest();
        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                LuckHistoryResponse resp = (LuckHistoryResponse) response;
                // The adapter is built inside the callback from the response list, so the list
                // view has no adapter until the request succeeds.
                LuckHistoryAdapter adapter = new LuckHistoryAdapter(LuckHistoryActivity.this,  resp.getResult());
                ListView listView = (ListView) findViewById(R.id.luck_history_list);
                listView.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

}
