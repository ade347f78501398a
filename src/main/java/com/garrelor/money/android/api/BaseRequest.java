/*
 * Abstract request; each subclass supplies its API path.
 */
package com.garrelor.money.android.api;

/**
 * API请求基类，子类的字段即请求参数
 *
 */
public abstract class BaseRequest {

    /**
     * Path relative to the API root, for example "/user/login".
     */
    public abstract String getApiUrl();

}
