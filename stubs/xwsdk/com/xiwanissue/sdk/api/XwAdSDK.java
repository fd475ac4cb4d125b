// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class XwAdSDK {

    // 无真实广告：负的广告位加载失败，否则按顺序回调一次完整播放
    public static void showRewardAd(Activity activity, int position, OnRewardVideoAdListener listener) {
        Log.i("XwSDK", "showRewardAd position=" + position);
        if (position < 0) {
            listener.onAdLoadFailed(-1, "no ad at position " + position, new Bundle());
            return;
        }
        listener.onAdLoadSuccess(new Bundle());
        listener.onAdShown(new Bundle());
        listener.onAdComplete(new Bundle());
        listener.onAdReward(new Bundle());
        listener.onAdClosed(new Bundle());
    }
}
