/*
 * Fetches a list from the server with a ContactUsRequest that carries no parameters, and shows it
 * through a CategoryAdapter. The loading dialog covers the request, and Umeng page tracking runs
 * under one fixed page name.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.CategoryAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.ContactUsRequest;
import com.garrelor.money.android.api.ContactUsResponse;
import com.garrelor.money.android.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class ContactUsActivity extends BaseActivity{
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_activity);
        initTitle();
        // initView must run before loadData, so that the adapter exists when the success callback
        // fills it.
        initView();
        loadData();
    }

    private void initTitle(){
        setNavTitle("商务洽谈");
    }

    private void initView(){
        ListView contactUsLv = (ListView) findViewById(R.id.contactUsLvId);
        // Created with no data; the list arrives only in loadData's success callback.
        adapter = new CategoryAdapter(this,null);
        contactUsLv.setAdapter(adapter);
    }

    private void loadData(){
        dialog.show();
        ContactUsRequest req = new ContactUsRequest();
        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                ContactUsResponse resp = (ContactUsResponse)response;
                adapter.setList(resp.getResult());
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onApiError(BaseResponse response) {
                // On error the list stays empty and only the message is shown.
                ToastHelper.showToast(response.getMessage());
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name string appears in onResume, so the start and end events pair up.
        MobclickAgent.onPageEnd("ConactUsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ConactUsActivity");
        MobclickAgent.onResume(this);
    }
}
