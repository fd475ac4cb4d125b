// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

public interface OnExitListener {
    void onSdkExit();
}
