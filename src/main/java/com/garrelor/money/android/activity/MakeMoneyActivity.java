/*
 * Screen listing four fixed earning categories. Tapping one opens its task screen, but only once
 * the cached member has a bound mobile; otherwise it sends the user to the mobile-binding screen
 * first.
 */
package com.garrelor.money.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrelor.money.android.R;
import com.garrelor.money.android.adapter.ExchangeAdapter;
import com.garrelor.money.android.helper.IntentHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;
import com.garrelor.money.android.model.CategoryModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 赚零花钱界面
 */
public class MakeMoneyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ExchangeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.make_money_activity);

		initTitle();
		initView();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		setTitle(R.string.title_makemoney);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The adapter is built once from the static list, and nothing reloads it later.
		ListView makemoneyLv = (ListView)findViewById(R.id.makeMoneyLvId);
		adapter = new ExchangeAdapter(this, loadData());
		makemoneyLv.setAdapter(adapter);
		makemoneyLv.setOnItemClickListener(this);
	}


	/**
	 * 加载数据
	 */
	private List<CategoryModel> loadData() {
		// List order matters: onItemClick maps positions 0 to 3 to the alliance, luck, fast and
		// screenshot tasks in this order, so reordering or inserting here changes which screen
		// opens.
		List<CategoryModel> categories = new ArrayList<CategoryModel>();
		categories.add(new CategoryModel("联盟任务", "每天都有更新", "makemoney_alliance"));
		categories.add(new CategoryModel("幸运数字", "o(╯□╰)o 运气这东西很难讲的啦", "luck_icon"));
		categories.add(new CategoryModel("快速任务", "100% 实时返现", "fast_task_icon"));
		categories.add(new CategoryModel("截图任务", "完成任务，截图证明，等待审核", "ss_task_icon"));

		return categories;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MakeMoneyActivity");
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MakeMoneyActivity");
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty or null cached mobile blocks every category and opens the binding screen with
		// argument 1.
		if (StringUtils.isEmpty(MCacheHelper.getInstance().getMemberMobile())) {
			ToastHelper.showToast("请先绑定手机");
			IntentHelper.entryMobile(this, 1);
		} else {
			// Positions past 3 match no branch and do nothing.
			if (position == 0) {
				IntentHelper.entryAllianceTask(this);
			}
			if (position == 1) {
				Intent i = new Intent(this, LuckActivity.class);
				startActivity(i);
			}
			if (position == 2) {
				Intent i = new Intent(this, FtActivity.class);
				startActivity(i);
			}
			if (position == 3) {
				IntentHelper.entryCTask(this);
			}
		}
	}
}
