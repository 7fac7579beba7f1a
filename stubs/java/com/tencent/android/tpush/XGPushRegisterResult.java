// Stand-in for the push SDK's XGPushRegisterResult (a type only).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
