/*
 * Shows a full-screen popup that makes the user claim a reward before going on. The back key is
 * swallowed with a hint, so the confirm button is the only way out. Choosing has_master or
 * no_master sets the reward type, and shoutu sends that type with the typed inviter id to the
 * server. On success the popup swaps its unclaimed view for its claimed view, which shows the
 * amount. Confirm runs the caller's callback and then closes the popup; one shared instance holds
 * the views and state from the last startDialog call.
 */
package com.garrelor.money.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.ShoutuRequest;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;

import org.apache.commons.lang3.StringUtils;

public class RedPackageDialog implements OnClickListener {

    private static RedPackageDialog dialogHandler;

    /**
     * Part of the layout shown until the reward is claimed; it is hidden on success.
     */
    private View notGetView;

    /**
     * Part of the layout shown after a successful claim; it holds the amount and the confirm
     * button.
     */
    private View getView;

    private EditText masterEt;

    private TextView awardNumberTv;

    private PopupWindow window;

    private View view;

    /**
     * Reward code sent to the server and shown as the amount: 3 with an inviter, 2 without.
     */
    private int type;

    private Activity context;

    /**
     * Run by confirm; it is supplied by the caller of startDialog.
     */
    private DialogCallback callback;

    private RedPackageDialog() {
        super();
    }

    /**
     * Creates the shared instance on first use; synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized RedPackageDialog getInstance() {
        if (dialogHandler == null) {
            dialogHandler = new RedPackageDialog();
        }
        return dialogHandler;
    }

    /**
     * Must run before any click. It inflates a new layout on each call and rebinds every view
     * field, so the fields always point at the latest popup.
     */
    public void startDialog(Activity context, View popupView, DialogCallback callback) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_normal_layout, null);
        this.callback = callback;
        notGetView = view.findViewById(R.id.notGetViewLlId);
        getView = view.findViewById(R.id.getViewLlId);
        view.findViewById(R.id.has_master).setOnClickListener(this);
        view.findViewById(R.id.no_master).setOnClickListener(this);
        view.findViewById(R.id.confirmTvId).setOnClickListener(this);
        masterEt = (EditText) view.findViewById(R.id.masterEtId);
        awardNumberTv = (TextView) view.findViewById(R.id.awardNumberTvId);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed and answered with a hint, so the popup cannot be closed that
                // way; all other keys pass on.
                if (keyCode == event.KEYCODE_BACK) {
                    ToastHelper.showToast("请领取红包");
                    return true;
                }
                return false;
            }
        });

        window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        window.setAnimationStyle(R.style.menu_anim);
        window.setFocusable(true);
        window.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.has_master:
            type = 3;
            shoutu();
            break;
        case R.id.no_master:
            type = 2;
            shoutu();
            break;
        case R.id.confirmTvId:
            // The callback runs before the popup is dismissed and its field is set to null.
            callback.execute();
            window.dismiss();
            window = null;
            break;
        }
    }

    /**
     * With type 3, an empty inviter id stops the request with a hint. With type 2, the field's
     * text is sent as it is, empty or not.
     */
    private void shoutu() {
        String masterId = masterEt.getText().toString();

        if (type == 3 && StringUtils.isEmpty(masterId)) {
            ToastHelper.showCustomToast("请输入邀请ID");
        } else {
            ShoutuRequest req = new ShoutuRequest();
            req.setUser_id(MCacheHelper.getInstance().getMemberId());
            req.setMaster_id(masterId);
            req.setReward(type);

            ApiHttpClient.callApi(context, req, new ApiCallback() {

                @Override
                public void onApiSuccess(BaseResponse response) {
                    notGetView.setVisibility(View.GONE);
                    getView.setVisibility(View.VISIBLE);
                    // Shows the type as yuan, so 3 becomes "3元". The type is read when the answer
                    // arrives, so a click made in the meantime changes what is shown.
                    awardNumberTv.setText(type + "元");
                }

                @Override
                public void onApiError(BaseResponse response) {
                    ToastHelper.showToast(response.getMessage());
                }
            });

        }
    }

}
