/*
 * Shows the frequently asked questions as a list. On creation it binds an empty CategoryAdapter to
 * the list view, then asks the server once for the entries and puts them into the adapter when the
 * reply arrives. The inherited dialog stays up during the request and is dismissed on both success
 * and error. Page analytics start in onResume and end in onPause.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.CategoryAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.QuestionRequest;
import com.garrelor.money.android.api.QuestionResponse;
import com.garrelor.money.android.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 常见问题列表
 */
public class QuestionActivity extends BaseActivity {
    /**
     * Created in initView with a null list, so it exists before loadData's callback calls setList
     * on it.
     */
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_activity);
        initTitle();
        // initView must run before loadData, because the callback writes into the adapter that
        // initView creates.
        initView();
        loadData();
    }

    private void initTitle() {
        setTitle(R.string.title_question);
    }

    private void initView() {
        ListView questionLv = (ListView) findViewById(R.id.questionLvId);
        adapter = new CategoryAdapter(this, null);
        questionLv.setAdapter(adapter);
    }

    private void loadData() {
        dialog.show();
        QuestionRequest req = new QuestionRequest();
        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                // The cast relies on the client answering a QuestionRequest with a
                // QuestionResponse.
                QuestionResponse resp = (QuestionResponse) response;
                adapter.setList(resp.getResult());
                // setList only swaps the data; the list view redraws after this notify.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onApiError(BaseResponse response) {
                // On error the list keeps its empty adapter and nothing retries.
                ToastHelper.showToast(response.getMessage());
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuestionActivity");
        MobclickAgent.onResume(this);
    }
}
