/*
 * Groups two lists of DegreeModel levels, one under user and one under master; both stay null
 * until set.
 */
package com.garrelor.money.android.model;

import java.util.List;

/**
 * 用户&徒弟等级
 */
public class DegreeListModel{
	
	private List<DegreeModel> user; // 用户等级
	private List<DegreeModel> master; // 徒弟等级
	public List<DegreeModel> getUser() {
		return user;
	}
	public void setUser(List<DegreeModel> user) {
		this.user = user;
	}
	public List<DegreeModel> getMaster() {
		return master;
	}
	public void setMaster(List<DegreeModel> master) {
		this.master = master;
	}
	
}
