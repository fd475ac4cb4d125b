// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.os.Bundle;

public interface OnAccountSwitchListener {
    void onFailed(Bundle data);
    void onSuccess(Bundle data);
}
