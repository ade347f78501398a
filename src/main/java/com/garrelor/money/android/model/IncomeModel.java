/*
 * Holds one income log row or a group header, with a text log, a gold amount kept as a string, and
 * an int type.
 */
package com.garrelor.money.android.model;

/**
 * 收入
 */
public class IncomeModel {
	
	private String log; // 日志
	private String gold; // 金币
	private int type; // 类型
	private boolean isSection; //是否分组
	
	public IncomeModel() {

	}
	
	/**
	 * Builds an entry from text alone: gold stays null and type stays 0, so entries made here
	 * carry no amount.
	 */
	public IncomeModel(String log,boolean isSection) {
		this.log = log;
		this.isSection = isSection;
	}
	
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public boolean isSection() {
		return isSection;
	}
	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	

}
