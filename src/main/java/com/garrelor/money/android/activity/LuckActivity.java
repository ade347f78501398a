/*
 * Lucky-number screen: loads today's draw for the member, fills the labels and the number grid,
 * lets the user pick a grid cell, and submits that pick with the buy button. The selection lives
 * in the adapter's userNumberView. onItemClick moves the highlight and stores the tapped cell, and
 * onClick reads that cell's text as the number to send. After a successful buy, loadData runs
 * again. That builds a fresh adapter, which clears the selection and refreshes the ticket count.
 * The right header text opens LuckHistoryActivity.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.LuckGridAdapter;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.LuckBuyRequest;
import com.garrelor.money.android.api.LuckBuyResponse;
import com.garrelor.money.android.api.LuckTodayRequest;
import com.garrelor.money.android.api.LuckTodayResponse;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.LuckTodayModel;

public class LuckActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LuckGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_activity);
        setNavTitle("幸运数字");
        // The history link is wired before loading starts, so it works even if the request fails.
        setRightTxt();
        loadData();
    }

    private void setRightTxt() {
        TextView rightTxt = (TextView) findViewById(R.id.rightTxt);
        rightTxt.setText("往期");
        rightTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LuckActivity.this, LuckHistoryActivity.class);
                startActivity(i);
            }
        });
    }

    private void loadData() {
        LuckTodayRequest req = new LuckTodayRequest();
        req.setUser_id(MCacheHelper.getInstance().getMemberId());
        ApiHttpClient.callApi(this, req, new ApiCallback() {
            @Override
            public void onApiSuccess(BaseResponse response) {
                LuckTodayResponse resp = (LuckTodayResponse) response;
                refreshView(resp.getResult());
                dialog.dismiss();
            }

            @Override
            public void onApiError(BaseResponse response) {
                dialog.dismiss();
                ToastHelper.showToast(response.getMessage());
            }
        });
    }

    /**
     * Runs after every successful load. It looks the views up again and replaces the grid adapter
     * and listeners each time.
     */
    private void refreshView(LuckTodayModel luck) {
        TextView prevLuckNumber = (TextView) findViewById(R.id.prev_luck_number);
        prevLuckNumber.setText(String.format("%d", luck.getPrev_luck_number()));

        TextView getRewardDatetime = (TextView) findViewById(R.id.get_reward_datetime);
        getRewardDatetime.setText(luck.getGet_reward_datetime());

        TextView reward = (TextView) findViewById(R.id.reward);
        reward.setText(String.format("%d", luck.getReward()));

        TextView people = (TextView) findViewById(R.id.people);
        people.setText(String.format("%d", luck.getPeople()));

        // A new adapter starts with no stored selection, so any previously picked cell is
        // forgotten.
        adapter = new LuckGridAdapter(this, luck.getUser_luck_number());
        GridView grid = (GridView) findViewById(R.id.luck_number_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        TextView luckTicket = (TextView) findViewById(R.id.luck_ticket);
        // For example, 3 remaining tickets shows as "剩余 3 注".
        luckTicket.setText(String.format("剩余 %d 注", luck.getUser_luck_ticket()));

        Button buyBtn = (Button) findViewById(R.id.buy_button);
        buyBtn.setOnClickListener(this);

        TextView tips = (TextView) findViewById(R.id.tips);
        // The tip text changes only for a non-zero user number. A zero keeps the layout's tip.
        if (luck.getUser_luck_number() != 0) {
            tips.setText("选好了幸运数，等着喜从天降吧");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The previously stored cell is reset to gray before the tapped one turns red, so taps in
        // this method leave just one red cell.
        if (adapter.getUserNumberView() != null) {
            adapter.getUserNumberView().setBackgroundResource(R.drawable.bg_gray_circle);
        }
        TextView numberId = (TextView) view.findViewById(R.id.numberId);
        numberId.setBackgroundResource(R.drawable.bg_red_circle);
        adapter.setUserNumberView(numberId);
    }

    @Override
    public void onClick(View view) {
        TextView userNumberView = adapter.getUserNumberView();
        // Without a tapped cell there is no number to send, so the user gets a toast and no
        // request is made.
        if (userNumberView == null) {
            ToastHelper.showToast("请先选择幸运数字");
        } else {
            LuckBuyRequest req = new LuckBuyRequest();
            req.setUser_id(MCacheHelper.getInstance().getMemberId());
            // The number sent is the cell's displayed text parsed as an int, so the grid cells
            // must show plain digits.
            req.setLuck_number(Integer.parseInt(userNumberView.getText().toString()));
            ApiHttpClient.callApi(this, req, new ApiCallback() {
                @Override
                public void onApiSuccess(BaseResponse response) {
                    LuckBuyResponse resp = (LuckBuyResponse) response;
                    // The server's message is read from the "msg" key of the result map and cast
                    // to String.
                    ToastHelper.showToast((String) resp.getResult().get("msg"));
                    loadData();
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
}
