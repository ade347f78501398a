/*
 * Common response fields: a status string and a message shown to the user on error.
 */
package com.garrelor.money.android.api;

/**
 * API返回基类
 *
 */
public class BaseResponse {

    private String status; // success 或 error
    private String message;

    /**
     * Only the exact string "error" counts as an error; null or any other status is treated as
     * success.
     */
    public boolean isError() {
        return "error".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
