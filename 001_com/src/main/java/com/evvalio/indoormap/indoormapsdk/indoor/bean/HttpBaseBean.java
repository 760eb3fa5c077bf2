/*
 * Subclasses fix T to a concrete type, which lets Gson read data as that type; check code before
 * using data.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of a server answer. code "0" means success; otherwise message says why.
 */
public class HttpBaseBean<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
