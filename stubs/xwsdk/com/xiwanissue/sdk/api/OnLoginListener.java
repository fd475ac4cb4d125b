// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.os.Bundle;

public interface OnLoginListener {
    void onLoginFailed(String msg);
    void onLoginSuccess(Bundle data);
}
