/*
 * Result is an untyped map, so callers read values by key and cast.
 */
package com.garrelor.money.android.api;

import java.util.HashMap;

/**
 * 购买幸运数字返回
 *
 */
public class LuckBuyResponse extends BaseResponse {

    private HashMap<String, Object> result;

    public HashMap<String, Object> getResult() {
        return result;
    }

}
