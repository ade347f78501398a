/*
 * Displays the member's income summary and income records. onCreate sets the layout and title,
 * binds the views with an empty adapter, then calls loadData. loadData sends an
 * IncomeHistoryRequest for the cached member id. On success, the three summary TextViews each get
 * a caption-plus-amount span, and the adapter receives the log list. On error the screen only
 * shows a toast and dismisses the dialog, so the views keep their layout defaults.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.IncomeHistoryAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.IncomeHistoryRequest;
import com.garrelor.money.android.api.IncomeHistoryResponse;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.SpannableStringHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.UserModel;
import com.garrelor.money.android.views.PinnedSectionListView;

public class IncomeHistoryActivity extends BaseActivity {

    private TextView totalIncomeTv;
    private TextView expandTv;
    private TextView balanceTv;
    private PinnedSectionListView incomeLv;
    private IncomeHistoryAdapter incomeHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_history_activity);
        initTitle();
        initView();
        loadData();
    }

    private void initTitle() {
        setTitle(R.string.title_income_history);
    }

    private void initView() {
        totalIncomeTv = (TextView) findViewById(R.id.totalIncomeTvId);
        expandTv = (TextView) findViewById(R.id.expandTvId);
        balanceTv = (TextView) findViewById(R.id.balanceTvId);
        incomeLv = (PinnedSectionListView) findViewById(R.id.incomeLvId);
        // The adapter starts with a null list so that the list view is attached before any data
        // arrives; setList fills it once the response comes back.
        incomeHistoryAdapter = new IncomeHistoryAdapter(this, null);
        incomeLv.setAdapter(incomeHistoryAdapter);
    }

    private void loadData() {
        dialog.show();
        IncomeHistoryRequest req = new IncomeHistoryRequest();
        req.setUser_id(MCacheHelper.getInstance().getMemberId());
        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                IncomeHistoryResponse resp = (IncomeHistoryResponse) response;
                UserModel user = resp.getResult().getUser_info();
                //设置收支情况
                totalIncomeTv.setText(incomeSpannableString("总收入(元)\n", String.format("%.2f", user.getGold())));
                expandTv.setText(incomeSpannableString("支出(元)\n", String.format("%.2f", user.getExpend_gold())));
                balanceTv.setText(incomeSpannableString("账户余额(元)\n", String.format("%.2f", user.getIncome_gold())));
                //设置收入记录
                incomeHistoryAdapter.setList(resp.getResult().getUser_log_infos());
                incomeHistoryAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onApiError(BaseResponse response) {
                ToastHelper.showToast(response.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Joins two styled pieces into one span: the caption in gray with factor 1, then the value in
     * black with factor 1.7f. Every caption passed in ends with "\n", so the amount is shown on
     * its own line below the caption.
     */
    public SpannableStringBuilder incomeSpannableString(String caption, String value){
        SpannableStringHelper.SpanText oneText = new SpannableStringHelper.SpanText(caption, GlobalHelper.getColorById(R.color.font_gray), 1);
        SpannableStringHelper.SpanText twoText = new SpannableStringHelper.SpanText(value, GlobalHelper.getColorById(R.color.font_black), 1.7f);
        return SpannableStringHelper.makeSpannableString(oneText, twoText);
    }

}
