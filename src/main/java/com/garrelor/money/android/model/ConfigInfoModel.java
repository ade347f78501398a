/*
 * Carries configuration values as one Serializable object: version info, a lianmeng_msg string, a
 * map from int to gold amount, and two ShareModel entries. It has no logic, and each getter
 * returns its field as it was set, or null if it was never set.
 */
package com.garrelor.money.android.model;

import java.io.Serializable;
import java.util.HashMap;

public class ConfigInfoModel implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable across builds only while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private VersionModel version;
    private String lianmeng_msg;
    /**
     * The getter returns this same HashMap instance, so changes a caller makes to it show up in
     * this object.
     */
    private HashMap<Integer, Integer> price_to_gold;
    private ShareModel report_card_share;
    private ShareModel shoutu_share; // 收徒分享口令

    public ShareModel getReport_card_share() {
        return report_card_share;
    }

    public void setReport_card_share(ShareModel report_card_share) {
        this.report_card_share = report_card_share;
    }

    public HashMap<Integer, Integer> getPrice_to_gold() {
        return price_to_gold;
    }

    public void setPrice_to_gold(HashMap<Integer, Integer> price_to_gold) {
        this.price_to_gold = price_to_gold;
    }

    public String getLianmeng_msg() {
        return lianmeng_msg;
    }

    public void setLianmeng_msg(String lianmeng_msg) {
        this.lianmeng_msg = lianmeng_msg;
    }

    public VersionModel getVersion() {
        return version;
    }

    public void setVersion(VersionModel version) {
        this.version = version;
    }

    public ShareModel getShoutu_share() {
        return shoutu_share;
    }

    public void setShoutu_share(ShareModel shoutu_share) {
        this.shoutu_share = shoutu_share;
    }
}
