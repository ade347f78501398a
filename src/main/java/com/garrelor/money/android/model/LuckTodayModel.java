/*
 * Holds the state of one lucky-number period: its id and period number, how many people took part
 * and won, the reward gold, the current and previous lucky numbers, the announcement time as text,
 * and the user's own number and ticket balance. Every number is an int that defaults to 0 when the
 * data leaves it out, so a 0 cannot be told apart from a missing value.
 */
package com.garrelor.money.android.model;

/**
 * 今日幸运数字信息
 */
public class LuckTodayModel {
    private int id; // id
    private int period; // 幸运数字期数
    private int people; // 参与人数
    /**
     * Reward gold is a whole int here, unlike the float gold fields in UserModel.
     */
    private int reward; // 幸运奖励金币		
    private int luck_number; // 幸运数字
    private int reward_people;// 获奖用户
    private int prev_luck_number;// 上一期幸运数字
    /**
     * Kept as raw text; no date parsing happens here, so any format check falls to whoever reads
     * it.
     */
    private String get_reward_datetime; //幸运数字公布时间
    /**
     * Defaults to 0, the same value as a lucky number of 0, so an unset user number can look like
     * a real pick.
     */
    private int user_luck_number;//用户幸运数字
    /**
     * An int count, so the balance holds whole tickets only.
     */
    private int user_luck_ticket;//用户幸运券余额

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getLuck_number() {
        return luck_number;
    }

    public void setLuck_number(int luck_number) {
        this.luck_number = luck_number;
    }

    public int getReward_people() {
        return reward_people;
    }

    public void setReward_people(int reward_people) {
        this.reward_people = reward_people;
    }

    public int getPrev_luck_number() {
        return prev_luck_number;
    }

    public void setPrev_luck_number(int prev_luck_number) {
        this.prev_luck_number = prev_luck_number;
    }

    public String getGet_reward_datetime() {
        return get_reward_datetime;
    }

    public void setGet_reward_datetime(String get_reward_datetime) {
        this.get_reward_datetime = get_reward_datetime;
    }

    public int getUser_luck_number() {
        return user_luck_number;
    }

    public void setUser_luck_number(int user_luck_number) {
        this.user_luck_number = user_luck_number;
    }

    public int getUser_luck_ticket() {
        return user_luck_ticket;
    }

    public void setUser_luck_ticket(int user_luck_ticket) {
        this.user_luck_ticket = user_luck_ticket;
    }
}
