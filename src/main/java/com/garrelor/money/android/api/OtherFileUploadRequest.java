/*
 * Names the upload endpoint; ApiHttpClient.upload adds the file to these fields as the image part.
 */
package com.garrelor.money.android.api;

/**
 * 文件上传
 *
 */
public class OtherFileUploadRequest extends BaseRequest {

    @Override
    public String getApiUrl() {
        return "/other/file/upload";
    }

}
