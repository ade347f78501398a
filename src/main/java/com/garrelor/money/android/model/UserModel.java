/*
 * Holds a user's profile and gold figures as plain fields, with getters and setters that do no
 * checks. Gold totals are floats, while flags such as is_reward, is_register and is_exchange are
 * ints. user_verify_status is meant to hold one of the four STATUS_ codes, and
 * getUserVerifyStatusMap turns such a code into display text.
 */
package com.garrelor.money.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class UserModel{
	
	/**
	 * The four codes run from 0 to 3 with no gaps, and 0 is also what user_verify_status holds
	 * when it is never set, so an unset status reads as STATUS_NONE.
	 */
	public static final int STATUS_NONE = 0;//未认证
	public static final int STATUS_APPLY = 1;//认证审核中
	public static final int STATUS_VERIFIED = 2;//已通过认证
	public static final int STATUS_REJECT = 3;//未通过认证
	
	private String avatar; // 头像
	private String avatar_img;//用户头像
	private String nickname; // 昵称
	private String mobile; // 手机号
	/**
	 * Float gold values keep about seven significant digits, so large totals lose precision: for
	 * example, 16777217 is stored as 16777216.
	 */
	private float gold; // 金币
	private String degree_lvup; //用户等级升级信息
	private String master_degree_lvup; // 徒弟等级升级信息
	private float prentice_gold; // 徒弟贡献金币
	private int prentice_num; // 徒弟数量
	private float income_gold; //收徒收益
	private float today_gold; //今日收益
	/**
	 * Like the other is_ fields, this is an int flag, and nothing here limits it to 0 or 1.
	 */
	private int is_reward; //前两项任务是否奖励
	private int user_id; //用户id
	/**
	 * degree and master_degree are plain ints; the matching _lvup strings hold the upgrade text
	 * and are not derived from them here.
	 */
	private int degree; // 用户等级
	private int is_register; //手机号是否注册成账号
	private String master_reward_percent; // 收徒提成描述
	private float expend_gold; //用户总支出
	private int master_degree; // 徒弟等级
	private String qrcode_url; // 用于生成二维码URL
	private String qrcode_img;// 二维码地址
	private int is_exchange; // 0为可以兑换，1为被风控无法兑换
	/**
	 * The setter does not restrict this to the STATUS_ codes; it keeps any int as given.
	 */
	private int user_verify_status; // 用户认证状态
	public int getUser_verify_status() {
		return user_verify_status;
	}
	public void setUser_verify_status(int user_verify_status) {
		this.user_verify_status = user_verify_status;
	}
	public String getQrcode_img() {
		return qrcode_img;
	}
	public void setQrcode_img(String qrcode_img) {
		this.qrcode_img = qrcode_img;
	}
	public String getQrcode_url() {
		return qrcode_url;
	}
	public void setQrcode_url(String qrcode_url) {
		this.qrcode_url = qrcode_url;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar_img() {
		return avatar_img;
	}
	public void setAvatar_img(String avatar_img) {
		this.avatar_img = avatar_img;
	}
	public String getMaster_reward_percent() {
		return master_reward_percent;
	}
	public void setMaster_reward_percent(String master_reward_percent) {
		this.master_reward_percent = master_reward_percent;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public float getGold() {
		return gold;
	}
	public void setGold(float gold) {
		this.gold = gold;
	}
	public float getToday_gold() {
		return today_gold;
	}
	public void setToday_gold(float today_gold) {
		this.today_gold = today_gold;
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public String getDegree_lvup() {
		return degree_lvup;
	}
	public void setDegree_lvup(String degree_lvup) {
		this.degree_lvup = degree_lvup;
	}
	public int getMaster_degree() {
		return master_degree;
	}
	public void setMaster_degree(int master_degree) {
		this.master_degree = master_degree;
	}
	public String getMaster_degree_lvup() {
		return master_degree_lvup;
	}
	public void setMaster_degree_lvup(String master_degree_lvup) {
		this.master_degree_lvup = master_degree_lvup;
	}
	public float getIncome_gold() {
		return income_gold;
	}
	public void setIncome_gold(float income_gold) {
		this.income_gold = income_gold;
	}
	public float getExpend_gold() {
		return expend_gold;
	}
	public void setExpend_gold(float expend_gold) {
		this.expend_gold = expend_gold;
	}
	public int getIs_exchange() {
		return is_exchange;
	}
	public void setIs_exchange(int is_exchange) {
		this.is_exchange = is_exchange;
	}
	public int getIs_reward() {
		return is_reward;
	}

	public void setIs_reward(int is_reward) {
		this.is_reward = is_reward;
	}

	public float getPrentice_gold() {
		return prentice_gold;
	}

	public void setPrentice_gold(float prentice_gold) {
		this.prentice_gold = prentice_gold;
	}

	public int getPrentice_num() {
		return prentice_num;
	}

	public void setPrentice_num(int prentice_num) {
		this.prentice_num = prentice_num;
	}

	public int getIs_register() {
		return is_register;
	}

	public void setIs_register(int is_register) {
		this.is_register = is_register;
	}

	/**
	 * 用户认证状态描述
	 */
	public static Map<Integer, String> getUserVerifyStatusMap() {
		// Builds a new map on every call, so a caller that edits the result does not change what
		// later calls return.
		HashMap<Integer, String> statusMap = new HashMap<>();
		statusMap.put(STATUS_NONE, "未提交");
		statusMap.put(STATUS_APPLY, "审核中");
		statusMap.put(STATUS_VERIFIED, "已认证");
		// Any code outside 0 to 3 gets null from this map.
		statusMap.put(STATUS_REJECT, "未重新提交");
		// Callers look a code up with get: for example, STATUS_VERIFIED, code 2, yields the third
		// text put above.
		return statusMap;
	}
}
