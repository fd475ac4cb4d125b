// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.os.Bundle;

public interface OnRewardVideoAdListener {
    void onAdReward(Bundle data);
    void onAdLoadFailed(int errCode, String msg, Bundle data);
    void onAdClicked(Bundle data);
    void onAdError(int errCode, String msg, Bundle data);
    void onAdShown(Bundle data);
    void onAdComplete(Bundle data);
    void onAdLoadSuccess(Bundle data);
    void onAdClosed(Bundle data);
}
