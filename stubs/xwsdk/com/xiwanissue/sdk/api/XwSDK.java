// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class XwSDK {

    private static final String TAG = "XwSDK";
    private static boolean agreePrivacy;
    private static String userId;
    private static OnLogoutListener logoutListener;
    private static OnAccountSwitchListener switchListener;
    private static OnAccountDeleteListener deleteListener;

    public static void onCreate(Activity activity) { lifecycle("onCreate"); }
    public static void onStart(Activity activity) { lifecycle("onStart"); }
    public static void onRestart(Activity activity) { lifecycle("onRestart"); }
    public static void onPause(Activity activity) { lifecycle("onPause"); }
    public static void onResume(Activity activity) { lifecycle("onResume"); }
    public static void onStop(Activity activity) { lifecycle("onStop"); }
    public static void onDestroy(Activity activity) { lifecycle("onDestroy"); }
    public static void onNewIntent(Activity activity, Intent intent) { lifecycle("onNewIntent"); }
    public static void onBackPressed(Activity activity) { lifecycle("onBackPressed"); }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle("onActivityResult");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        lifecycle("onRequestPermissionsResult");
    }

    private static void lifecycle(String event) { Log.d(TAG, "lifecycle " + event); }

    public static void agreePrivacy() { agreePrivacy = true; }
    public static boolean isAgreePrivacy() { return agreePrivacy; }
    public static void setOnSdkLogoutListener(OnLogoutListener listener) { logoutListener = listener; }
    public static void setOnAccountSwitchListener(OnAccountSwitchListener listener) { switchListener = listener; }
    public static void setOnAccountDeleteListener(OnAccountDeleteListener listener) { deleteListener = listener; }

    public static void login(Activity activity, OnLoginListener listener) {
        if (!agreePrivacy) {
            listener.onLoginFailed("privacy not agreed");
            return;
        }
        userId = UUID.randomUUID().toString();
        Bundle data = new Bundle();
        data.putString("key_user_id", userId);
        data.putString("key_token", UUID.randomUUID().toString());
        listener.onLoginSuccess(data);
    }

    public static void logout(Activity activity) {
        userId = null;
        logoutListener.onLogout(new Bundle());
    }

    public static void switchAccount(Activity activity) {
        if (userId == null) {
            switchListener.onFailed(new Bundle());
            return;
        }
        userId = null;
        switchListener.onSuccess(new Bundle());
    }

    public static boolean isDeleteAccountSupport(Activity activity) { return true; }

    public static void deleteAccount(Activity activity) {
        if (userId == null) {
            deleteListener.onFailed(new Bundle());
            return;
        }
        userId = null;
        deleteListener.onSuccess(new Bundle());
    }

    public static void onRoleCreate(RoleInfo roleInfo) { Log.d(TAG, "onRoleCreate " + roleInfo); }
    public static void onEnterGame(RoleInfo roleInfo) { Log.d(TAG, "onEnterGame " + roleInfo); }
    public static void onRoleInfoChange(RoleInfo roleInfo) { Log.d(TAG, "onRoleInfoChange " + roleInfo); }

    // 无计费服务：记录订单，回答未支付
    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        Log.d(TAG, "pay " + payInfo);
        listener.onPayFailed("unpaid");
    }

    public static void exitSdk(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        Log.d(TAG, "exitSdk " + roleInfo);
        listener.onSdkExit();
    }
}
