// Stand-in for the push SDK's XGPushTextMessage (a type only).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
