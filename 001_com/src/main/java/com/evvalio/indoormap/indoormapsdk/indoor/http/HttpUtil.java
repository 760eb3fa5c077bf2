/*
 * Sends asynchronous HTTP requests through one shared OkHttp client with 30-second timeouts.
 * postJson turns any object into JSON with Gson and posts it, and getWithParams appends a query
 * string before a plain GET. Each call enqueues its request and returns at once. The callback runs
 * later on an OkHttp worker thread, not on the calling thread.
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

public class HttpUtil {

    /**
     * One static client, so every request shares its connection pool and timeout settings.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
            .writeTimeout(30, TimeUnit.SECONDS)//设置写入超时时间
            .readTimeout(30, TimeUnit.SECONDS)//设置读取数据超时时间
            .build();

    public static void postJson(String url, Object obj, Callback callback) {

        String par = new Gson().toJson(obj);
        Logger.log("post","par:"+par,"url:"+url);

        // The body is JSON despite the FormBody name; the static create call resolves to the one
        // FormBody inherits from RequestBody.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json;charset=UTF-8"), par);
        postBody(url, formBody, callback);
    }

    public  static void getWithParams(String url, String params, Callback callback) {

        // params must already be encoded key=value text without a leading "?"; for example "/a"
        // with "x=1" becomes "/a?x=1", and null or empty params leave the URL unchanged.
        if(!TextUtils.isEmpty(params)){
            url += "?"+params;
        }

        get(url, callback);
    }
    public static void get(String url,Callback callback){
        Logger.log("get","url="+url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(callback);
    }

    private static void postBody(String url, RequestBody formBody, Callback callback) {


        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(callback);
    }

}
