/*
 * Configuration reply; Gson fills result with the ConfigInfoModel found in the body's result
 * field.
 */
package com.garrelor.money.android.api;

import com.garrelor.money.android.model.ConfigInfoModel;

/**
 * 配置信息返回
 *
 */
public class ConfigInfoResponse extends BaseResponse {

    private ConfigInfoModel result;

    public ConfigInfoModel getResult() {
        return result;
    }

    public void setResult(ConfigInfoModel result) {
        this.result = result;
    }

}
