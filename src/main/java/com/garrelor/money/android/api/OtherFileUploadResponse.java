/*
 * Result of a file upload as an untyped key-value map.
 */
package com.garrelor.money.android.api;

import java.util.HashMap;

/**
 * 文件上传返回
 *
 */
public class OtherFileUploadResponse extends BaseResponse {

    private HashMap<String, Object> result;

    public HashMap<String, Object> getResult() {
        return result;
    }

}
