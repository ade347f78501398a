/*
 * Pairs a UserModel with income records grouped by string key, each key mapping to a list of
 * IncomeModel entries.
 */
package com.garrelor.money.android.model;

import java.util.HashMap;
import java.util.List;

/**
 * 收入列表
 */
public class IncomeListModel{
	
	private UserModel user_info;
	
	/**
	 * This field is public as well as having a getter and setter, so code can change it directly
	 * without going through the accessors.
	 */
	public HashMap<String, List<IncomeModel>> user_log_infos;
	
	public UserModel getUser_info() {
		return user_info;
	}

	public void setUser_info(UserModel user_info) {
		this.user_info = user_info;
	}

	public HashMap<String, List<IncomeModel>> getUser_log_infos() {
		return user_log_infos;
	}

	public void setUser_log_infos(HashMap<String, List<IncomeModel>> user_log_infos) {
		this.user_log_infos = user_log_infos;
	}

}
