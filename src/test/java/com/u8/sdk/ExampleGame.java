/*
 * Robolectric harness that plays the game's part. GameActivity starts U8SDK in onCreate with a
 * listener that records every callback into the shared CALLBACKS list, and it forwards each
 * lifecycle event to U8SDK. play() drives one full session through the channel SDK: login, three
 * role events, a reward ad, payment, account switch, login again, account deletion, logout and
 * exit, then it ends the Activity. The static helpers role, order and logged are reused by
 * XYDouYouWanSDKTest.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The game's part: its Activity starts the SDK and forwards its lifecycle; play() runs each job once.
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Iteration works on a snapshot, so a callback appended during a loop over the list does not
     * throw ConcurrentModificationException.
     */
    static final List<String> CALLBACKS = new CopyOnWriteArrayList<>();

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Clearing here makes every new GameActivity start with an empty record. For example,
            // startCallsBackInit sees only the init callback.
            CALLBACKS.clear();
            // init comes before U8SDK.onCreate, because forwarding the create event depends on the
            // state that init sets up.
            U8SDK.getInstance().init(this, new U8SDKListener() {
                @Override
                public void onCallback(int type, int code, String msg) {
                    // Recorded as "type,code,msg", for example "0,1,{}" for init. The tests split
                    // on commas or match on the prefix.
                    record(type + "," + code + "," + msg);
                }

                @Override
                public void onLoginResult(String uid, String token) {
                    record("login," + uid + "," + token);
                }
            });
            U8SDK.getInstance().onCreate();
        }

        @Override protected void onStart() { super.onStart(); U8SDK.getInstance().onStart(); }
        @Override protected void onRestart() { super.onRestart(); U8SDK.getInstance().onRestart(); }
        @Override protected void onPause() { super.onPause(); U8SDK.getInstance().onPause(); }
        @Override protected void onResume() { super.onResume(); U8SDK.getInstance().onResume(); }
        @Override protected void onStop() { super.onStop(); U8SDK.getInstance().onStop(); }
        @Override protected void onDestroy() { super.onDestroy(); U8SDK.getInstance().onDestroy(); }
        @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); U8SDK.getInstance().onNewIntent(intent); }
        /**
         * The event is forwarded before super, because the default onBackPressed may finish the
         * Activity.
         */
        @Override public void onBackPressed() { U8SDK.getInstance().onBackPressed(); super.onBackPressed(); }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            U8SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Printed so the run can be read, and stored for the assertions.
     */
    static void record(String callback) {
        System.out.println("[game] callback " + callback);
        CALLBACKS.add(callback);
    }

    /**
     * The level is dataType times ten, so a log line shows which event carried it. For example,
     * role(4) gives "40". serverName and roleName stay null.
     */
    static UserExtraData role(int dataType) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setServerID("s1");
        data.setRoleID("r1");
        data.setRoleLevel(String.valueOf(dataType * 10));
        return data;
    }

    static PayParams order() {
        PayParams order = new PayParams();
        order.setOrderID("order-1");
        // 600 fen, which the tests expect to reach billing as money=6.
        order.setPrice(600);
        order.setRoleId("r1");
        order.setRoleLevel(40);
        order.setProductName("60 gems");
        order.setTdProductId("gems_60");
        return order;
    }

    /**
     * Scans every message that Robolectric's ShadowLog captured for a substring. It matches
     * message text only, not tags.
     */
    static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void play() throws Exception {
        // Also echoes each log line to stdout, so the run can be followed.
        ShadowLog.stream = System.out;
        // setup() takes the Activity through create, start and resume, so init and the first
        // forwarded events run here.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = game.get();
        XYDouYouWanSDK sdk = XYDouYouWanSDK.getInstance();
        sdk.login(activity);
        // Types 2, 3 and 4, which the tests map to role create, enter game and level change.
        for (int type = 2; type <= 4; type++) {
            sdk.submitExtendData(activity, role(type));
        }
        // Function 309 asks for a reward ad. The tests expect the ad position to come from the
        // trailing number of placement_id.
        sdk.callFunction(activity, 309, "{\"placement_id\":\"reward_video_1\"}");
        // Waits up to about 10 seconds, in 100 ms steps, for a log line containing
        // "[SendAdvertisingAward] on". The loop stops early once that line appears and does not
        // fail if it never does.
        for (int i = 0; i < 100 && !logged("[SendAdvertisingAward] on"); i++) {
            Thread.sleep(100);
        }
        sdk.pay(activity, order());
        // Switching and then logging in again starts a second session, so function 310 (account
        // deletion) runs with a user signed in.
        sdk.switchLogin(activity);
        sdk.login(activity);
        sdk.callFunction(activity, 310, "{}");
        sdk.logout(activity);
        // The remaining calls drive each forwarded lifecycle event once more. The result callbacks
        // are called directly because no real request was made.
        game.newIntent(new Intent());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        game.pause().stop().restart();
        sdk.exit(activity);
        activity.onBackPressed();
        // Pause and stop run again before destroy, because restart left the Activity started.
        game.pause().stop().destroy();
    }
}
