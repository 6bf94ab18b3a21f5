/*
 * An empty subclass that inherits all of its WeChat callback handling from the Umeng
 * WXCallbackActivity.
 */
package com.quarovik.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
