/*
 * Robolectric tests of the channel layer, driven through XYDouYouWanSDK. Each test starts a fresh
 * GameActivity and checks two things: the game callbacks recorded in CALLBACKS and the log lines
 * found with logged. Tests that need a user signed in or out set that up first with login or
 * switchLogin rather than relying on test order. The reward-ad test also runs a local HTTP server
 * to catch the award request and recompute its signature.
 */
package com.u8.sdk;

import static com.u8.sdk.ExampleGame.CALLBACKS;
import static com.u8.sdk.ExampleGame.logged;
import static com.u8.sdk.ExampleGame.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.utils.EncryptUtils;
import com.u8.sdk.utils.U8HttpCallback;
import com.u8.sdk.utils.U8HttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XYDouYouWanSDKTest {

    private final XYDouYouWanSDK sdk = XYDouYouWanSDK.getInstance();
    private ActivityController<ExampleGame.GameActivity> game;
    private ExampleGame.GameActivity activity;

    @Before
    public void startGame() {
        // A new Activity per test reruns init and clears CALLBACKS, so each test sees only its own
        // callbacks.
        game = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup();
        activity = game.get();
    }

    private String lastCallback() {
        // Throws IndexOutOfBoundsException if nothing was recorded.
        return CALLBACKS.get(CALLBACKS.size() - 1);
    }

    /**
     * Collects the ad_status of every ad callback (type 6, code 34) in order, and asserts that
     * each one belongs to the given placement.
     */
    private List<String> adStatuses(String placementId) throws Exception {
        List<String> statuses = new ArrayList<>();
        for (String callback : CALLBACKS) {
            if (callback.startsWith("6,34,")) {
                // substring(5) drops the five characters of "6,34," and leaves the JSON message.
                JSONObject json = new JSONObject(callback.substring(5));
                assertEquals(placementId, json.getString("placement_id"));
                statuses.add(json.getString("ad_status"));
            }
        }
        return statuses;
    }

    @Test
    public void startCallsBackInit() {
        // Start must report only type 0, code 1, with an empty JSON message.
        assertEquals(List.of("0,1,{}"), CALLBACKS);
        // init is expected to log the channel's privacy flag as agreed.
        assertTrue(logged("isAgreePrivacy:true"));
    }

    @Test
    public void lifecycleReachesChannel() {
        // Drives each forwarded event that setup did not cover. Create, Start and Resume were
        // already logged by setup in startGame.
        game.newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        game.pause().stop().restart();
        activity.onBackPressed();
        game.pause().stop().destroy();
        for (String event : new String[] {"Create", "Start", "Restart", "Pause", "Resume", "Stop", "Destroy",
                "ActivityResult", "RequestPermissionsResult", "NewIntent", "BackPressed"}) {
            // Each event must appear as a log line "lifecycle on<Event>". The event name becomes
            // the assertion message on failure.
            assertTrue(event, logged("lifecycle on" + event));
        }
    }

    @Test
    public void loginHandsUidAndTokenToGame() {
        sdk.login(activity);
        // Expected as "login,uid,token": the uid must equal what U8SDK stored, and the token must
        // not be empty.
        String[] login = lastCallback().split(",");
        assertEquals(login[1], U8SDK.getInstance().getSDKUserID());
        assertTrue(login[2].length() > 0);
    }

    @Test
    public void roleDataReachesChannelForTypes2To4Only() {
        // Type 5 is outside the mapped range, so no line with level 50 may appear.
        for (int type = 2; type <= 5; type++) {
            sdk.submitExtendData(activity, role(type));
        }
        // role(2) gives level 20, so the create event's role line must carry it along with server
        // s1.
        assertTrue(logged("onRoleCreate role_id=r1, role_level=20, server_id=s1"));
        assertTrue(logged("onEnterGame role_id=r1, role_level=30"));
        assertTrue(logged("onRoleInfoChange role_id=r1, role_level=40"));
        assertFalse(logged("role_level=50"));
    }

    @Test
    public void payHandsYuanToBillingAndIsUnpaid() {
        sdk.pay(activity, ExampleGame.order());
        // A price of 600 fen must arrive as money=6, with tdProductId as product_id and the int
        // level as text.
        assertTrue(logged("pay order_id=order-1, money=6, product_id=gems_60, role_level=40"));
        // The test channel never completes a payment, so the failure path must be logged.
        assertTrue(logged("pay failed: unpaid"));
    }

    @Test
    public void rewardAdCallsBackInOrderAndSendsSignedAward() throws Exception {
        LinkedBlockingQueue<Uri> awards = new LinkedBlockingQueue<>();
        // Port 18021 must match where award requests are sent. If the port is already taken,
        // create throws and the test fails.
        HttpServer server = HttpServer.create(new InetSocketAddress(18021), 0);
        server.createContext("/", exchange -> {
            awards.add(Uri.parse(exchange.getRequestURI().toString()));
            // A length of -1 sends status 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
        });
        server.start();
        try {
            // Login and an enter-game role come first, because the award request carries the uid,
            // server and role.
            sdk.login(activity);
            String uid = U8SDK.getInstance().getSDKUserID();
            sdk.submitExtendData(activity, role(3));
            sdk.callFunction(activity, 309, "{\"placement_id\":\"reward_2\"}");
            // Exactly these four statuses, in this order, and all for reward_2.
            assertEquals(List.of("ad_play_expose", "ad_play_end", "ad_play_success", "ad_play_closed"),
                    adStatuses("reward_2"));
            Uri award;
            // Skips requests left over from other placements and waits up to 10 seconds for each
            // one. A timeout returns null, and the loop condition then throws
            // NullPointerException.
            do {
                award = awards.poll(10, TimeUnit.SECONDS);
            } while (!"reward_2".equals(award.getQueryParameter("placement_id")));
            assertEquals("/10021/SendAdvertisingAward", award.getPath());
            // Joins four query fields so one assertion checks them all: 1001, then the uid, then
            // s1, then r1.
            assertEquals("1001" + uid + "s1r1", award.getQueryParameter("app_id") + award.getQueryParameter("user_name")
                    + award.getQueryParameter("server_id") + award.getQueryParameter("role_id"));
            // The signature uses two MD5 passes. The inner pass covers app_id, uid, server_id,
            // role_id and placement_id joined without separators. The outer pass covers the inner
            // hash, the request's time and the app key.
            String inner = EncryptUtils.md5("1001" + uid + "s1r1reward_2");
            assertEquals(EncryptUtils.md5(inner + award.getQueryParameter("time") + "sample_app_key"),
                    award.getQueryParameter("sign"));
        } finally {
            // Frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void adPositionIsTheEndingNumberLessOne() throws Exception {
        // reward_12 must give position 11, and a name with no trailing number must give position
        // 0.
        sdk.callFunction(activity, 309, "{\"placement_id\":\"reward_12\"}");
        sdk.callFunction(activity, 309, "{\"placement_id\":\"reward\"}");
        assertTrue(logged("showRewardAd position=11"));
        assertTrue(logged("showRewardAd position=0"));
        // Cleared so that adStatuses sees only the next ad.
        CALLBACKS.clear();
        sdk.callFunction(activity, 309, "{\"placement_id\":\"reward_0\"}");
        // reward_0 gives position -1, which the test channel fails to load, so ad_load_failed must
        // be the only status.
        assertEquals(List.of("ad_load_failed"), adStatuses("reward_0"));
    }

    @Test
    public void deleteAccountAfterLogin() {
        // Login comes first because deletion needs a signed-in user.
        sdk.login(activity);
        sdk.callFunction(activity, 310, "{}");
        assertTrue(logged("delete account success"));
    }

    @Test
    public void deleteAccountRefusedBeforeLogin() {
        // switchLogin leaves no user signed in, whatever earlier tests did.
        sdk.switchLogin(activity);
        sdk.callFunction(activity, 310, "{}");
        assertTrue(logged("delete account failed, user not logged in"));
    }

    @Test
    public void logoutCallsBackGame() {
        sdk.logout(activity);
        // Logout must report type 3, code 8, with an empty JSON message.
        assertEquals("3,8,{}", lastCallback());
    }

    @Test
    public void switchAccountCallsBackGame() {
        sdk.login(activity);
        sdk.switchLogin(activity);
        // Switching accounts must report the same 3,8 callback as logout.
        assertEquals("3,8,{}", lastCallback());
    }

    @Test
    public void exitHandsLastRoleToChannel() {
        // Exit is expected to reuse the last submitted role, here at level 40.
        sdk.submitExtendData(activity, role(4));
        sdk.exit(activity);
        assertTrue(logged("exitSdk role_id=r1, role_level=40"));
    }

    @Test
    public void httpGetWithNothingListeningCallsOnError() throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        // Nothing normally listens on port 1, so the connection is refused before any status
        // exists, and the code stays -1.
        U8HttpUtils.get("http://localhost:1/", Map.of("a", "b"), new U8HttpCallback() {
            @Override
            public void onResponse(String result, int status) {
                answer.complete("response " + status);
            }

            @Override
            public void onError(Exception e, int status) {
                answer.complete("error " + status);
            }
        });
        // Waits up to 10 seconds for the worker thread, and throws TimeoutException if no answer
        // arrives.
        assertEquals("error -1", answer.get(10, TimeUnit.SECONDS));
    }
}
