/*
 * Inherits all behaviour from WXCallbackActivity and adds no members.
 */
package com.example.zhong.yin.hui.jin;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
