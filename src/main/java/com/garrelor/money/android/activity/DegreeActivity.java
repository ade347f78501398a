/*
 * Shows the member's two levels, each as a star rating, an "Lv" label and a line saying how much
 * more is needed to level up, and opens a detail screen for either one when its row is tapped.
 * onCreate first draws the views from the cached member, then asks the server for fresh member
 * details. On success the result replaces the cached member and initView runs again, so the screen
 * shows cached values first and server values after. A failed request leaves the cached values on
 * screen.
 */
package com.garrelor.money.android.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.api.ApiCallback;
import com.garrelor.money.android.api.ApiHttpClient;
import com.garrelor.money.android.api.BaseResponse;
import com.garrelor.money.android.api.UserDetailRequest;
import com.garrelor.money.android.api.UserDetailResponse;
import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.IntentHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.SpannableStringHelper;
import com.garrelor.money.android.model.UserModel;
import com.umeng.analytics.MobclickAgent;

public class DegreeActivity extends BaseActivity implements View.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.degree_activity);
    initTitle();
    initView();
    loadData();
  }

  private void initTitle() {
    setTitle(R.string.title_degreed);
  }

  private void initView() {
    // The member is read from the shared cache on each call, so calling this again after the cache
    // is updated redraws with the new values.
    UserModel user = MCacheHelper.getInstance().getMember();
    RatingBar userRating = (RatingBar) findViewById(R.id.userDegreeRatingId);
    TextView userDegree = (TextView) findViewById(R.id.userDegreeTvId);
    TextView userUpgrade = (TextView) findViewById(R.id.userDegreeUpgradeTvId);
    RatingBar masterRating = (RatingBar) findViewById(R.id.masterDegreeRatingId);
    TextView masterDegree = (TextView) findViewById(R.id.masterDegreeTvId);
    TextView masterUpgrade = (TextView) findViewById(R.id.masterDegreeUpgradeTvId);
    // Listeners are set before the null check, so both rows open their detail screens even when no
    // member is cached.
    findViewById(R.id.userDegreeLlId).setOnClickListener(this);
    findViewById(R.id.masterDegreeLlId).setOnClickListener(this);

    // With no cached member, the rating bars and labels keep whatever the layout gives them.
    if (user != null) {
      // One level number feeds both the rating bar and the label: for example, level 3 gives a
      // rating of 3 and the text "Lv3".
      userRating.setRating(user.getDegree());
      userDegree.setText("Lv" + user.getDegree());
      // The third argument is the amount still needed, and it is placed between the two fixed
      // pieces of text.
      userUpgrade.setText(degreeSpannableString("再赚 ", " 元升级",
          user.getDegree_lvup()));
      masterRating.setRating(user.getMaster_degree());
      masterDegree.setText("Lv" + user.getMaster_degree());
      masterUpgrade.setText(degreeSpannableString("再收 ", " 名徒弟升级",
          user.getMaster_degree_lvup()));
    }
  }

  private void loadData() {
    UserDetailRequest req = new UserDetailRequest();
    UserModel user = MCacheHelper.getInstance().getMember();
    // Without a cached member there is no one to fetch; the labels keep their layout defaults.
    if (user == null) {
      return;
    }
    req.setUser_id(user.getUser_id());
    ApiHttpClient.callApi(this, req, new ApiCallback() {

      @Override
      public void onApiSuccess(BaseResponse response) {
        // The fetched member is cached first, then the views are redrawn from the cache.
        MCacheHelper.getInstance().setMember(((UserDetailResponse) response).getResult());
        initView();
      }

      @Override
      public void onApiError(BaseResponse response) {
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Page tracking uses a fixed string, so renaming the class does not change the page name that
    // is reported.
    MobclickAgent.onPageEnd("DegreeActivity");
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("DegreeActivity");
    MobclickAgent.onResume(this);
  }

  @Override
  public void onClick(View v) {
    // IntentHelper gets 1 for the member's own level row and 2 for the master row.
    // DegreeDetailActivity shows its user list for 1 and its master list for any other value.
    switch (v.getId()) {
      case R.id.userDegreeLlId:
        IntentHelper.entryDegreeDetail(this, 1);
        break;
      case R.id.masterDegreeLlId:
        IntentHelper.entryDegreeDetail(this, 2);
        break;
      default:
        break;
    }
  }

  /**
   * Builds prefix + degree + suffix, with degree in red and the rest in gray. For example, ("再赚 ",
   * " 元升级", "5") gives "再赚 5 元升级" with only "5" red.
   */
  public SpannableStringBuilder degreeSpannableString(String prefix,
      String suffix, String degree) {
    // The three parts appear in the result in the order they are passed: gray prefix, red value,
    // gray suffix.
    SpannableStringHelper.SpanText oneText = new SpannableStringHelper.SpanText(prefix,
        GlobalHelper.getColorById(R.color.font_gray), 1.0F);
    SpannableStringHelper.SpanText twoText = new SpannableStringHelper.SpanText(degree,
        GlobalHelper.getColorById(R.color.xm_red), 1.0F);
    SpannableStringHelper.SpanText threeText = new SpannableStringHelper.SpanText(suffix,
        GlobalHelper.getColorById(R.color.font_gray), 1.0F);
    return SpannableStringHelper.makeSpannableString(oneText, twoText,
        threeText);
  }

}
