/*
 * Adapts the XwSDK channel SDK to the U8SDK framework through one lazily created shared instance.
 * initSDK must run first: it forwards Activity lifecycle events, registers logout, account-switch
 * and deletion listeners, reports init to U8SDK and resolves an ad placement ID. Game calls for
 * login, payment, role reporting, logout, account switch and exit are passed to XwSDK, and results
 * return through U8SDK.getInstance().onCallback or onLoginResult. Instance state links the calls:
 * isLogin gates account deletion, roleId and serverId captured on entering the game feed the
 * ad-reward request, and roleInfo from the latest role report is passed to exit.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.u8.sdk.utils.EncryptUtils;
import com.u8.sdk.utils.LogUtil;
import com.u8.sdk.utils.U8HttpCallback;
import com.u8.sdk.utils.U8HttpUtils;
import com.xiwanissue.sdk.api.OnAccountDeleteListener;
import com.xiwanissue.sdk.api.OnAccountSwitchListener;
import com.xiwanissue.sdk.api.OnExitListener;
import com.xiwanissue.sdk.api.OnLoginListener;
import com.xiwanissue.sdk.api.OnLogoutListener;
import com.xiwanissue.sdk.api.OnPayListener;
import com.xiwanissue.sdk.api.OnRewardVideoAdListener;
import com.xiwanissue.sdk.api.PayInfo;
import com.xiwanissue.sdk.api.RoleInfo;
import com.xiwanissue.sdk.api.XwAdSDK;
import com.xiwanissue.sdk.api.XwSDK;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class XYDouYouWanSDK {

    /**
     * Raw placement_id from the most recent function 309 request; reused in every ad status
     * callback and in the reward report, so a newer request replaces it for any ad still playing.
     */
    private String placement_id;
    /**
     * Set only when a role enters the game (data type 3) and used in the reward request's
     * signature and parameters; null until then.
     */
    private String roleId;
    private String serverId;
    private static XYDouYouWanSDK instance = null;
    /**
     * True from a login success until the next logout, account switch result or login failure;
     * only account deletion checks it.
     */
    private boolean isLogin = false;
    /**
     * Resolved by getAdPlacementIdConfig during init; ends as an empty string when no source
     * yields a value.
     */
    private String myOneAndOnlyPlacementId;
    /**
     * Latest role built by submitExtendData for any data type; handed to XwSDK.exitSdk, and null
     * if no role was ever submitted.
     */
    private RoleInfo roleInfo;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static XYDouYouWanSDK getInstance(){
        if(instance == null){
            instance = new XYDouYouWanSDK();
        }
        return instance;
    }

    // 初始化SDK
    public void initSDK(Activity context, SDKParams sdkParams) {
        // parseSDKParams has an empty body, so this overload behaves exactly like
        // initSDK(context).
        parseSDKParams(sdkParams);
        initSDK(context);
    }

    public void initSDK(final Activity context) {
        // 设置Activity生命周期回调，转发给渠道SDK
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                XwSDK.onCreate(context);
            }

            @Override
            public void onStart() {
                super.onStart();
                XwSDK.onStart(context);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                XwSDK.onRestart(context);
            }

            @Override
            public void onPause() {
                super.onPause();
                XwSDK.onPause(context);
            }

            @Override
            public void onResume() {
                super.onResume();
                XwSDK.onResume(context);
            }

            @Override
            public void onStop() {
                super.onStop();
                XwSDK.onStop(context);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                XwSDK.onDestroy(context);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                XwSDK.onActivityResult(context, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                XwSDK.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                XwSDK.onNewIntent(context, intent);
            }

            // 返回键回调
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                XwSDK.onBackPressed(context);
            }
        });

        // Privacy consent is granted unconditionally before any listener is set; the log line
        // records the resulting flag.
        XwSDK.agreePrivacy();
        LogUtil.i("[xy][DouYouWan] initSDK isAgreePrivacy:" + XwSDK.isAgreePrivacy());
        // 设置监听登出
        XwSDK.setOnSdkLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout(Bundle data) {
                LogUtil.d("[xy][DouYouWan] logout success");
                // Clears the login flag and sends the same callback as a successful account
                // switch, so the game sees both events alike.
                isLogin = false;
                U8SDK.getInstance().onCallback(3, 8, "{}");
            }
        });

        // 设置账号切换监听回调，调用切换账号时，在监听回调处理结果
        XwSDK.setOnAccountSwitchListener(new OnAccountSwitchListener() {
            @Override
            public void onFailed(Bundle data) {
                LogUtil.e("[xy][DouYouWan] switch account failed");
                // A failed switch also clears the login flag but sends no callback to the game.
                isLogin = false;
            }

            @Override
            public void onSuccess(Bundle data) {
                LogUtil.d("[xy][DouYouWan] switch account success");
                // No uid or token is read from data here, so the new account reaches U8SDK only
                // through a later login call.
                isLogin = false;
                U8SDK.getInstance().onCallback(3, 8, "{}");
            }
        });

        // 设置账号注销监听，调用账号注销，在监听回调处理结果
        XwSDK.setOnAccountDeleteListener(new OnAccountDeleteListener() {

            @Override
            public void onFailed(Bundle bundle) {
                // Deletion results are only logged; isLogin is left unchanged and no callback
                // reaches the game.
                LogUtil.e("[xy][DouYouWan] delete account failed");
            }

            @Override
            public void onSuccess(Bundle bundle) {
                LogUtil.d("[xy][DouYouWan] delete account success");
            }
        });

        // Init completion is reported only after every listener is set; the placement ID is
        // resolved afterwards.
        U8SDK.getInstance().onCallback(0, 1, "{}");

        getAdPlacementIdConfig(context);
    }

    // 登录
    public void login(Activity context) {
        XwSDK.login(context, new OnLoginListener() {
            @Override
            public void onLoginFailed(String msg) {
                // 登录失败
                U8SDK.getInstance().onCallback(1, 5, msg);
                LogUtil.e("[xy][DouYouWan] login failed: " + msg);
                // The failure message is sent to the game unchanged as the callback payload, and
                // the login flag is cleared.
                isLogin = false;
            }

            @Override
            public void onLoginSuccess(Bundle data) {
                // 登录成功
                isLogin = true;
                // The uid and token come from the Bundle keys key_user_id and key_token; a missing
                // key yields null, which is passed on to onLoginResult.
                String uid = data.getString("key_user_id");
                String token = data.getString("key_token");
                U8SDK.getInstance().onLoginResult(uid, token);
                LogUtil.d("[xy][DouYouWan] login success: userId=" + uid);
            }
        });
    }

    /**
     * Dispatches extension function IDs from the game: 309 shows a rewarded ad and 310 requests
     * account deletion; any other ID is only logged.
     */
    public void callFunction(final Activity activity, int functionId, String jsonParams){
        LogUtil.i("[xy][DouYouWan][callFunction] funcType " + functionId);
        switch (functionId){
            case 309: //Calling Advertisements
                try {
                    JSONObject paramsJson = new JSONObject(jsonParams);
                    // An absent key gives an empty string, which has no trailing digits and so
                    // selects position 0.
                    placement_id = paramsJson.optString("placement_id", "");
                    // 提取 placement_id 最后的数字
                    Pattern pattern = Pattern.compile("\\d+$"); // 正则表达式提取字符串末尾的数字
                    Matcher matcher = pattern.matcher(placement_id);
                    // Position defaults to 0 and is overwritten only when trailing digits parse;
                    // e.g. placement_id reward_3 matches 3 and gives position 2, while reward with
                    // no digits keeps 0.
                    int pos = 0;
                    try {
                        if (matcher.find()) {
                            String lastNumberStr = matcher.group(); // 获取匹配的数字部分
                            // A digit run too long for int throws NumberFormatException, caught
                            // below with pos still 0. A trailing 0 gives position -1, which is
                            // passed on unchanged.
                            int lastNumber = Integer.parseInt(lastNumberStr); // 转换为整数
                            pos = lastNumber - 1;
                            LogUtil.i("[xy][ad] Extracted position: " + pos);
                        } else {
                            LogUtil.e("[xy][ad] No number found at the end of placement_id: " + placement_id);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Being in finally, the ad is shown whatever happened during extraction;
                        // only unparsable jsonParams, caught by the outer handler, skips it.
                        showRewardAd(activity, pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 310: //delete account
                try {
                    // Deletion needs both channel support and an active login; the outcome comes
                    // back through the account delete listener set in initSDK.
                    if (XwSDK.isDeleteAccountSupport(activity)){
                        if (isLogin) {
                            LogUtil.d("[xy][DouYouWan][account] delete account start");
                            XwSDK.deleteAccount(activity);
                        } else {
                            LogUtil.e("[xy][DouYouWan][account] delete account failed, user not logged in");
                        }
                    }else {
                        LogUtil.e("[xy][DouYouWan][account] delete account is not supported ...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Every ad event except load success is reported to the game through adCallBack, tagged with
     * the current placement_id; load success is only logged.
     */
    private void showRewardAd(Activity activity, int position) {
        XwAdSDK.showRewardAd(activity, position, new OnRewardVideoAdListener() {
            @Override
            public void onAdReward(Bundle data) {
                // 激励视频广告奖励回调
                adCallBack("ad_play_success");
                // A reward triggers a server report in addition to the game callback, using
                // whatever placement_id is stored at that moment.
                SendAdvertisingAward(placement_id);
            }

            @Override
            public void onAdLoadFailed(int errCode, String msg, Bundle data) {
                // 激励视频广告加载失败回调
                LogUtil.i("[DouYouWan] onRewardVideoAutoLoadFail message: " + msg + ", code: " + errCode);
                adCallBack("ad_load_failed");
            }

            @Override
            public void onAdClicked(Bundle data) {
                // 激励视频广告点击回调，通常表示逻辑上 onRewardedVideoAdPlayClicked
                adCallBack("ad_play_click");
                LogUtil.i("[DouYouWan] onRewardedVideoAdPlayClicked 点击视频广告。");
            }

            @Override
            public void onAdError(int errCode, String msg, Bundle data) {
                // 激励视频广告播放错误回调，通常表示逻辑上 onRewardedVideoAdPlayFailed
                LogUtil.i("[DouYouWan] onRewardVideoAdError: " + msg + ", code: " + errCode);
                adCallBack("ad_play_failed");
            }

            @Override
            public void onAdShown(Bundle data) {
                // 激励视频广告曝光回调，通常表示逻辑上 onRewardedVideoAdPlayStart
                adCallBack("ad_play_expose");
                LogUtil.i("[DouYouWan] onRewardedVideoAdPlayStart 激励视频播放展示。");
            }

            @Override
            public void onAdComplete(Bundle data) {
                // 激励视频广告完成回调，通常表示逻辑上 onRewardedVideoAdPlayEnd
                adCallBack("ad_play_end");
                LogUtil.i("[DouYouWan] onRewardedVideoAdPlayEnd 激励视频播放结束。");
            }

            @Override
            public void onAdLoadSuccess(Bundle data) {
                // 激励视频广告加载成功回调
                LogUtil.i("[DouYouWan] onRewardVideoAutoLoaded 激励视频已加载。 ");
            }

            @Override
            public void onAdClosed(Bundle data) {
                // 激励视频广告关闭回调，通常表示逻辑上 onRewardedVideoAdClosed
                adCallBack("ad_play_closed");
                LogUtil.i("[DouYouWan] onRewardedVideoAdClosed 关闭广告视频播放。");
            }

        });
    }

    // 角色信息提交
    public void submitExtendData(final Activity activity, final UserExtraData data){
        // roleInfo is rebuilt for every data type, including ones the switch ignores, so exit
        // always receives the latest submitted role.
        roleInfo = createRoleInfo(data);
        switch(data.getDataType()) {
            case 2: // 创建角色
                XwSDK.onRoleCreate(roleInfo);
                break;
            case 3: // 进入游戏
                // Only entering the game stores roleId and serverId for the reward request; role
                // creation and level-up leave them as they were.
                roleId = data.getRoleID();
                serverId = data.getServerID();
                XwSDK.onEnterGame(roleInfo);
                break;
            case 4: // 角色升级
                XwSDK.onRoleInfoChange(roleInfo);
                break;
        }
    }

    private RoleInfo createRoleInfo(UserExtraData data) {
        String serverID = data.getServerID();
        String serverName = data.getServerName();
        String roleName = data.getRoleName();
        String roleId = data.getRoleID();
        String roleLevel = data.getRoleLevel();
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setServerId(serverID);
        roleInfo.setServerName(serverName);
        // Power and extended level always take the fixed values 0 and 1 rather than anything from
        // UserExtraData.
        roleInfo.setRolePower("0");
        roleInfo.setRoleLevelExt("1");
        return roleInfo;
    }

    // 平台内支付接口
    public void pay(Activity context, PayParams data) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(data.getOrderID());//透传，订单号
        // The price is divided by 100 to give money in yuan, e.g. 600 becomes 6.
        payInfo.setMoney(data.getPrice() / 100);  //单位：元. (必填)
        payInfo.setServerId(data.getServerId());
        payInfo.setServerName(data.getServerName());
        payInfo.setRoleId(data.getRoleId());
        payInfo.setRoleName(data.getRoleName());
        payInfo.setRoleLevel(data.getRoleLevel() + "");
        // The order ID is sent both as orderId and as the custom ext value.
        payInfo.setExt(data.getOrderID());//自定义参数
        payInfo.setProductName(data.getProductName());
        payInfo.setProductId(data.getTdProductId());
        payInfo.setBuyNum(1);
        payInfo.setRoleLevelExt("1");
        payInfo.setRolePower("0");

        // Pay results are only logged; nothing from this listener reaches the game.
        XwSDK.pay(context, payInfo, new OnPayListener() {
            @Override
            public void onPaySuccess(Bundle data) {
                String orderId = data.getString("key_order_id");
                LogUtil.d("[xy][DouYouWan] pay success orderId: " + orderId);
            }

            @Override
            public void onPayFailed(String msg) {
                LogUtil.e("[xy][DouYouWan] pay failed: " + msg);
            }

            @Override
            public void onPayCancel() {
                LogUtil.e("[xy][DouYouWan] pay cancel");
            }

        });
    }

    //登出
    public void logout(Activity context) {
        XwSDK.logout(context);
    }

    // 调用切换账号接口
    public void switchLogin(Activity context) {
        XwSDK.switchAccount(context);
    }

    // 退出
    public void exit(Activity context) {
        // Passes the last submitted role, which is null if submitExtendData never ran; the exit
        // listener only logs.
        XwSDK.exitSdk(context, roleInfo, new OnExitListener() {
            @Override
            public void onSdkExit() {
                LogUtil.i("[xy][DouYouWan] exit sdk");
            }
        });
    }

    private void parseSDKParams(SDKParams sdkParams) {
    }

    /**
     * Builds a payload such as {"ad_status":"ad_play_end","placement_id":"reward_3"}; a
     * JSONException is rethrown as an unchecked RuntimeException.
     */
    private void adCallBack(String ad_status) {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("ad_status", ad_status);
            responseJson.put("placement_id", placement_id);
            U8SDK.getInstance().onCallback(6, 34, responseJson.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void SendAdvertisingAward(String placement_id) {
        LogUtil.i("[xy][DouYouWan][SendAdvertisingAward] placement_id " + placement_id);
        String sdkURL = U8SDK.getInstance().getSdkURL();
        // No separator is inserted, so the configured SDK URL itself supplies any trailing slash
        // before 10021/SendAdvertisingAward.
        String url =  sdkURL+ "10021/SendAdvertisingAward";
        HashMap<String,String> params = new HashMap<String,String>();
        String time = SDKTools.getTime();

        String app_key = U8SDK.getInstance().getAppKey();
        String uid = U8SDK.getInstance().getSDKUserID();

        // The signature is two rounds of lowercase MD5: first over app ID, uid, serverId, roleId
        // and placement_id joined with no separator, then over that digest plus time and the app
        // key. A null roleId or serverId concatenates as the text null.
        String sign_str = U8SDK.getInstance().getAppID() + uid + serverId + roleId + placement_id;
        sign_str = EncryptUtils.md5(sign_str).toLowerCase();


        String md5Sign = EncryptUtils.md5(sign_str + time + app_key).toLowerCase();
        // The parameters carry the same values used in the signature, except app_key, which only
        // enters the hash.
        params.put("app_id", String.valueOf(U8SDK.getInstance().getAppID()));
        params.put("placement_id", placement_id);
        params.put("user_name", uid);
        params.put("time", time);
        params.put("role_id", roleId);
        params.put("server_id", String.valueOf(serverId));
        params.put("sign", md5Sign);
        // The server reply is only logged; neither success nor failure reaches the game.
        U8HttpUtils.get(url, params, new U8HttpCallback() {
            @Override
            public void onError(Exception e, int code) {
                LogUtil.e("[xy][DouYouWan][SendAdvertisingAward] onError:" + code);
            }

            @Override
            public void onResponse(String result, int code) {
                LogUtil.e("[xy][DouYouWan][SendAdvertisingAward] onSuccess:" + result);
            }
        });
    }

    /**
     * 获取广告位id
     */

    private void getAdPlacementIdConfig(Activity activity){
        // Sources are tried in order: the first entry of the Base64 placement_list value, then the
        // ChannelPlacementID value from U8SDK, then the ChannelPlacementID manifest meta-data;
        // each hit returns early.
        String pListStr = U8SDK.getInstance().getValue("placement_list");
        myOneAndOnlyPlacementId = "";
        try {
            if (!TextUtils.isEmpty(pListStr)) {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // outer catch logs, leaving the ID empty.
                String decoded = base64Decode(pListStr, "");
                if (!TextUtils.isEmpty(decoded)) {
                    // For abc|def the first entry is abc; for |abc the first entry is empty, so
                    // the next source is tried.
                    String[] pIds = decoded.split("\\|");
                    if (pIds.length > 0 && !TextUtils.isEmpty(pIds[0])) {
                        myOneAndOnlyPlacementId = pIds[0];
                        LogUtil.i("[DouYouWan] 使用 placement_list 中的 placementId: " + myOneAndOnlyPlacementId);
                        return;
                    }
                }
            }

            // 检查是否已经获取到广告位ID 如果没有则使用服务器下发的ChannelPlacementID
            if (TextUtils.isEmpty(myOneAndOnlyPlacementId)) {
                String channelPlacementID = U8SDK.getInstance().getValue("ChannelPlacementID");
                if (!TextUtils.isEmpty(channelPlacementID)) {
                    myOneAndOnlyPlacementId = channelPlacementID;
                    LogUtil.i("[DouYouWan] 使用服务器下发的 ChannelPlacementID: " + myOneAndOnlyPlacementId);
                    return;
                }
            }

            // 检查是否已经获取到广告位ID 如果没有则使用本地ChannelPlacementID
            if (TextUtils.isEmpty(myOneAndOnlyPlacementId)) {
                myOneAndOnlyPlacementId = "";
                String channelPlacementID = SDKTools.getMetaData(activity, "ChannelPlacementID");
                if (!TextUtils.isEmpty(channelPlacementID)) {
                    myOneAndOnlyPlacementId = channelPlacementID;
                    LogUtil.i("[DouYouWan] 使用本地 MetaData ChannelPlacementID: " + myOneAndOnlyPlacementId);
                    return;
                }
            }

            // 若仍然未获取到广告位ID，停止加载广告
            if (TextUtils.isEmpty(myOneAndOnlyPlacementId)) {
                // Reaching here means every source was empty; the ID stays an empty string.
                LogUtil.e("[DouYouWan] 未能获取有效的 PlacementID，停止加载广告");
            }

            LogUtil.d("[DouYouWan] final pid: " + myOneAndOnlyPlacementId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("[DouYouWan] 获取 PlacementID 过程中发生异常: " + e.getMessage());
        }
    }

    private String base64Decode(String str, String charSet) {
        // An empty or null charset falls back to UTF-8; this class always passes the empty string.
        if (TextUtils.isEmpty(charSet)) {
            charSet = "UTF-8";
        }
        byte[] by = Base64.decode(str, Base64.DEFAULT);
        try {
            return new String(by, charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the charset is unsupported, returning an empty string that the caller
        // treats as no value.
        return "";
    }
}
