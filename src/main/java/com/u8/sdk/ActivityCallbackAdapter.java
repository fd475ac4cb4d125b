/*
 * No-op lifecycle hooks that U8SDK forwards each Activity event to. A channel subclass overrides
 * only the events it needs, and every other event does nothing.
 */
package com.u8.sdk;

import android.content.Intent;

// Activity生命周期回调，渠道按需重写
public class ActivityCallbackAdapter {

    public void onCreate() {}
    public void onStart() {}
    public void onRestart() {}
    public void onPause() {}
    public void onResume() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onNewIntent(Intent intent) {}
    public void onBackPressed() {}
}
