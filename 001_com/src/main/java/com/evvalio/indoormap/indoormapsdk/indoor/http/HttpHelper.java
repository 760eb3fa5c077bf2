/*
 * Sends asynchronous HTTP GET and JSON POST requests through one shared OkHttp client with
 * 30-second connect, write and read timeouts. GET takes an optional pre-built query string, and
 * POST serializes any object to JSON with Gson; both enqueue the call, so results arrive later on
 * the caller's Callback.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {
    /**
     * Static and shared by every request, so all calls reuse its connection pool and timeouts.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();

    /**
     * get, params appended as query string when not empty
     */
    public static void getWithParams(String urlPath, String params, Callback callback) {
        // Params are appended unencoded; for example, "a=1&b=2" turns "/x" into "/x?a=1&b=2".
        if (TextUtils.isEmpty(params)) {
            get(urlPath, callback);
        } else {
            get(urlPath + "?" + params, callback);
        }
    }

    public static void get(String urlPath, Callback callback) {
        Logger.log("get", "url=" + urlPath);
        Request request = new Request.Builder()
                .url(urlPath)
                .get()
                .build();

        // Returns immediately; the response or the failure is delivered to the callback.
        client.newCall(request).enqueue(callback);
    }


    //post
    private static void postBody(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }


    public static void postJson(String url, Object par, Callback callback) {
        String json = new Gson().toJson(par);
        Logger.log("post", "par:" + json, "url:" + url);
        // This is RequestBody's static create reached through FormBody, so the body is the raw
        // JSON text rather than form fields.
        postBody(url, FormBody.create(MediaType.parse("application/json;charset=UTF-8"), json), callback);
    }
}
