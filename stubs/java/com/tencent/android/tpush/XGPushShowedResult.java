// Stand-in for the push SDK's XGPushShowedResult (a type only).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
