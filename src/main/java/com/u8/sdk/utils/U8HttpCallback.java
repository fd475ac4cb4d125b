/*
 * Receives a GET result on the worker thread. code is the HTTP status, or -1 when no status was
 * read.
 */
package com.u8.sdk.utils;

public interface U8HttpCallback {

    void onResponse(String result, int code);

    void onError(Exception e, int code);
}
