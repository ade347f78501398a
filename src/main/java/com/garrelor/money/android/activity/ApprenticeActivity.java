/*
 * Shows the cached member's ID, apprentice count, apprentice earnings and reward percentages as
 * coloured spans, and offers a share dialog built from cached configuration. Both the member and
 * the share content come from MCacheHelper, so the screen makes no network call. Umeng page
 * tracking starts in onResume and ends in onPause under the same page name.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garrelor.money.android.R;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.SpannableStringHelper;
import com.garrelor.money.android.helper.SpannableStringHelper.SpanText;
import com.garrelor.money.android.model.ConfigInfoModel;
import com.garrelor.money.android.model.ShareModel;
import com.garrelor.money.android.model.UserModel;
import com.umeng.analytics.MobclickAgent;

public class ApprenticeActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because BaseActivity creates the loading dialog there.
        super.onCreate(savedInstanceState);
        // The layout has to be set before initTitle, because setTitle looks up the back button and
        // the title view in it.
        setContentView(R.layout.apprentice_activity);
        initTitle();
        initView();
    }

    private void initTitle(){
        setTitle(R.string.title_apprentice);
    }

    private void initView(){
        UserModel user = MCacheHelper.getInstance().getMember();

        TextView userIdTv = (TextView) findViewById(R.id.userIdTvId);
        TextView prenticeNum = (TextView) findViewById(R.id.prentice_num);
        TextView prenticeGold = (TextView) findViewById(R.id.prentice_gold);
        TextView prenticePercent = (TextView) findViewById(R.id.prentice_percent);
		TextView pPrenticePercent = (TextView) findViewById(R.id.p_prentice_percent);

		// The share button is wired even when no member is cached, so sharing works without member
		// data.
		findViewById(R.id.shareBtnId).setOnClickListener(this);
        // With no cached member the text views keep whatever the layout gives them.
        if(user != null) {
            userIdTv.setText("ID: " + user.getUser_id());
            // The value is passed as a float and rendered by String.valueOf(float), so a count of
            // 3 shows as "3.0" in red, followed by " 个" in black.
            prenticeNum.setText(apprenticeSpannableString(user.getPrentice_num(),
                    " 个"));
            prenticeGold.setText(apprenticeSpannableString(user.getPrentice_gold(),
                    " 元"));
            // Goes through the single-argument overload, so the percentage text is shown in red
            // with no suffix.
            prenticePercent.setText(apprenticeSpannableString(user.getMaster_reward_percent()));
			// A fixed "5%" is shown here rather than a value from the member.
			pPrenticePercent.setText(apprenticeSpannableString("5%"));
        }
    }

    /**
     * Builds two spans, with the number in the red colour and the suffix in the black colour, and
     * joins them in that order.
     */
    public SpannableStringBuilder apprenticeSpannableString(float price,
                                                            String content){
        SpanText oneText = new SpanText(String.valueOf(price),
                GlobalHelper.getColorById(R.color.xm_red),1);
        SpanText twoText = new SpanText(content,
                GlobalHelper.getColorById(R.color.font_black),1);
        return SpannableStringHelper.makeSpannableString(oneText,twoText);
    }

	public SpannableStringBuilder apprenticeSpannableString(String content){
		SpanText  twoText = new SpanText(content,GlobalHelper.getColorById(R.color.xm_red),1);
		return SpannableStringHelper.makeSpannableString(twoText);
	}

	@Override
	public void onClick(View v) {
		// Only the share button is handled; clicks from any other view are ignored.
		switch (v.getId()){
			case R.id.shareBtnId:
				showShare();
				break;
		}
	}

	/**
	 * 分享功能
	 */
	private void showShare(){
		ConfigInfoModel configInfo = MCacheHelper.getInstance().getConfigInfo();
		// If the config is not cached or has no shoutu_share entry, nothing happens and the user
		// gets no message.
		if(configInfo != null && configInfo.getShoutu_share() != null) {
			ShareModel share = configInfo.getShoutu_share();
			final OnekeyShare oks = new OnekeyShare();
			oks.setTitle(share.getTitle());
			// The same link serves as title URL, content URL and site URL.
			oks.setTitleUrl(share.getLink());
			oks.setText(share.getDesc());
			oks.setImageUrl(share.getImg());
			oks.setUrl(share.getLink());
			oks.setSilent(false);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(share.getLink());
			oks.disableSSOWhenAuthorize();
			oks.setShareFromQQAuthSupport(false);
			oks.setDialogMode();
			oks.show(this);
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume, so that the start
        // and end pair up.
        MobclickAgent.onPageEnd("ApprenticeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ApprenticeActivity");
        MobclickAgent.onResume(this);
    }
}
