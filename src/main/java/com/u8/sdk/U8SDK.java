/*
 * Process-wide singleton that sits between the game and the channel layer. init must run first: it
 * stores the game's listener, loads sdk_config.properties from assets into sdkParams and passes
 * them to the channel SDK's init. Before init, getValue and its wrappers throw
 * NullPointerException. Channel code reports back through onCallback and onLoginResult, which pass
 * straight to the game's listener. The lifecycle methods forward to the adapter given via
 * setActivityCallback, which must be set before the first forwarded event or the call throws
 * NullPointerException.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;

import com.u8.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class U8SDK {

    private static U8SDK instance;
    private U8SDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private SDKParams sdkParams;
    private String sdkUserID;

    /**
     * Created on the first call and kept for the life of the process, so the listener, config and
     * uid outlive any single Activity instance.
     */
    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context, U8SDKListener listener) {
        this.listener = listener;
        Properties props = new Properties();
        // try-with-resources closes the asset stream. A missing or unreadable file is only logged,
        // which leaves props empty so that every getValue returns null.
        try (InputStream in = context.getAssets().open("sdk_config.properties")) {
            props.load(in);
        } catch (IOException e) {
            LogUtil.e("load sdk_config.properties failed: " + e.getMessage());
        }
        sdkParams = new SDKParams(props);
        // sdkParams is assigned before this call, so getValue already works if the channel init
        // reads config through U8SDK.
        XYDouYouWanSDK.getInstance().initSDK(context, sdkParams);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onCallback(int type, int code, String msg) {
        listener.onCallback(type, code, msg);
    }

    public void onLoginResult(String uid, String token) {
        // The uid is stored before the game is notified, so the listener can already read
        // getSDKUserID. The login test compares the two.
        sdkUserID = uid;
        listener.onLoginResult(uid, token);
    }

    public String getSDKUserID() { return sdkUserID; }
    /**
     * Integer.parseInt throws NumberFormatException if AppID is missing (null) or not a whole
     * number.
     */
    public int getAppID() { return Integer.parseInt(getValue("AppID")); }
    public String getAppKey() { return getValue("AppKey"); }
    public String getSdkURL() { return getValue("SdkURL"); }
    public String getValue(String key) { return sdkParams.getString(key); }

    public void onCreate() { activityCallback.onCreate(); }
    public void onStart() { activityCallback.onStart(); }
    public void onRestart() { activityCallback.onRestart(); }
    public void onPause() { activityCallback.onPause(); }
    public void onResume() { activityCallback.onResume(); }
    public void onStop() { activityCallback.onStop(); }
    public void onDestroy() { activityCallback.onDestroy(); }
    public void onNewIntent(Intent intent) { activityCallback.onNewIntent(intent); }
    public void onBackPressed() { activityCallback.onBackPressed(); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
