/*
 * Callback interface delivering either a typed result or an integer error code with message.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.search;

public interface HtSearchCall<T>
{
    void onSucess(T obj);
    void onFailure(int code, String message);
}
