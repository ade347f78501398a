/*
 * One past draw, filled by reflection. All four values are ints, so a missing value stays 0 and
 * can be used in arithmetic without parsing.
 */
package com.garrelor.money.android.model;

/**
 * 往期幸运数字
 */
public class LuckHistoryModel {
    private int period; // 期数
    private int luck_number; // 幸运数字
    private int reward; // 奖励金币
    private int reward_people; // 获奖人数

    public int getPeriod() {
        return period;
    }

    public int getLuck_number() {
        return luck_number;
    }

    public int getReward() {
        return reward;
    }

    public int getReward_people() {
        return reward_people;
    }
}
