/*
 * Empty subclass that takes all of its WeChat callback handling from AbsWXCallbackActivity.
 */
package uni.UNIC63ACF0.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
