// Stand-in for the WeChat sign-in callback base of the uni-app host: a plain Activity, so the
// app's WXEntryActivity starts; no WeChat handling.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
