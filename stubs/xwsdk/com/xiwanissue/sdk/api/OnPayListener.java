// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.os.Bundle;

public interface OnPayListener {
    void onPaySuccess(Bundle data);
    void onPayFailed(String msg);
    void onPayCancel();
}
