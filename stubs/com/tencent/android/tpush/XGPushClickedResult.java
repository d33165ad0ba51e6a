// Stand-in for Tencent's XG push SDK, which no registry serves: a result that MessageReceiver only receives.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
