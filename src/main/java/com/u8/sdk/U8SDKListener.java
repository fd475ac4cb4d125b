/*
 * Game-side receiver for SDK results: typed events with a code and a message, plus the login uid
 * and token.
 */
package com.u8.sdk;

// 游戏在 U8SDK.init 时传入，接收SDK的回调
public interface U8SDKListener {

    void onCallback(int type, int code, String msg);

    void onLoginResult(String uid, String token);
}
