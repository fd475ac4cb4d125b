// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

import android.os.Bundle;

public interface OnLogoutListener {
    void onLogout(Bundle data);
}
