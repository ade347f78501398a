/*
 * Sends API requests over one shared asynchronous HTTP client and turns the replies into typed
 * responses. Reflection gathers each request object's fields up its class chain, and an md5 sign
 * is added; these become the query or form parameters. Gson parses the reply body into the
 * response class whose name matches the request's, and the result is routed to onApiSuccess or
 * onApiError.
 */
package com.garrelor.money.android.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garrelor.money.android.helper.SignHelper;
import com.garrelor.money.android.helper.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * API调用主方法
 *
 */
public class ApiHttpClient {

    /**
     * Shared by every call; each entry point resets its timeout before sending, so the value set
     * last applies to later requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void callApi(Context context, final BaseRequest request, final ApiCallback callback) {
        client.setTimeout(10 * 1000);
        String url = getAbsoluteUrl(request.getApiUrl());
        HashMap<String, String> params = objToHashMap(request);
        RequestParams rp = new RequestParams(params);
        client.get(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String reqPackageName = request.getClass().getPackage().getName();
                // The response class is found by name: the request's simple name with every
                // "Request" replaced by "Response", in the same package, so LmTaskRequest maps to
                // LmTaskResponse. Every request therefore needs a matching BaseResponse subclass.
                String respClassName = request.getClass().getSimpleName().replaceAll("Request", "Response");
                String fullRespClassName = reqPackageName + "." + respClassName;

                try {
                    Class<?> respClass = Class.forName(fullRespClassName);
                    Gson gson = new Gson();
                    String json = new String(response);

                    BaseResponse resp = (BaseResponse) gson.fromJson(json, respClass);
                    // An empty body gives null: it is answered like a failed request.
                    if (resp == null) {
                        onFailure(statusCode, headers, response, null);
                    } else if (resp.isError()) {
                        callback.onApiError(resp);
                    } else {
                        callback.onApiSuccess(resp);
                    }
                } catch (ClassNotFoundException e) {
                    // If no matching class exists, the trace is printed and neither callback runs.
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    // Unparseable JSON is handled like a network failure.
                    onFailure(statusCode, headers, response, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Only login requests get an error response passed to onApiError; for any other
                // request the user sees a toast and the callback is not called.
                if (request instanceof LoginRequest) {
                    BaseResponse resp = new BaseResponse();
                    resp.setMessage("网络可能出问题，请重试");
                    resp.setStatus("error");
                    callback.onApiError(resp);
                } else {
                    ToastHelper.showToast("网络可能出问题，请重试");
                }
            }
        });
    }

    /**
     * Posts the request fields plus the file as the image part, with a five-minute timeout, and
     * parses the reply the same way callApi does.
     */
    public static void upload(Context context, final BaseRequest request, File file, final ApiCallback callback) {
        client.setTimeout(5 * 60 * 1000);
        String url = getAbsoluteUrl(request.getApiUrl());
        HashMap<String, String> params = objToHashMap(request);
        RequestParams rp = new RequestParams(params);

        try {
            rp.put("image", file);
        } catch (FileNotFoundException e) {
            // Nothing is posted without the file; the caller's error path ends its wait.
            BaseResponse resp = new BaseResponse();
            resp.setMessage("文件未找到");
            resp.setStatus("error");
            callback.onApiError(resp);
            return;
        }

        client.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String reqPackageName = request.getClass().getPackage().getName();
                String respClassName = request.getClass().getSimpleName().replaceAll("Request", "Response");
                String fullRespClassName = reqPackageName + "." + respClassName;

                try {
                    Class<?> respClass = Class.forName(fullRespClassName);
                    Gson gson = new Gson();
                    String json = new String(response);

                    BaseResponse resp = (BaseResponse) gson.fromJson(json, respClass);
                    // An empty body gives null: it is answered like a failed request.
                    if (resp == null) {
                        onFailure(statusCode, headers, response, null);
                    } else if (resp.isError()) {
                        callback.onApiError(resp);
                    } else {
                        callback.onApiSuccess(resp);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    onFailure(statusCode, headers, response, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Every upload failure only shows a toast; the callback is never called here.
                ToastHelper.showToast("网络可能出问题，请重试");
            }
        });
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // The api.base.url system property can override the base address.
        String baseUrl = System.getProperty("api.base.url", "http://api.example/1.0/");

        // The trailing slash is removed because every relative URL begins with one, so a base
        // ending in /1.0/ plus /luck/history gives .../1.0/luck/history.
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        return baseUrl + relativeUrl;
    }

    /**
     * Builds parameters from every declared field, private or static, of the request's class and
     * each superclass below Object, then adds an md5 entry computed over all the others, so that
     * entry must stay the last one added.
     */
    private static HashMap<String, String> objToHashMap(BaseRequest object) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        List<Class> classes = new ArrayList<Class>();
        Class clazz = object.getClass();

        do {
            classes.add(clazz);
            clazz = clazz.getSuperclass();
        } while (!clazz.equals(Object.class));

        for (Class clz : classes) {
            Field[] fs = clz.getDeclaredFields();

            for (Field f : fs) {
                f.setAccessible(true);
                String value = null;

                try {
                    value = String.valueOf(f.get(object));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Null fields become the text "null" and are left out; a String field whose value
                // is literally "null" is dropped as well.
                if (!"null".equals(value)) {
                    hashMap.put(f.getName(), value);
                }
            }
        }

        // 添加md5参数
        hashMap.put("md5", SignHelper.getDefaultSign(hashMap));
        return hashMap;
    }

}
