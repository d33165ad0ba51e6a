/*
 * Registers the app with XGPushManager and relays the results to JavaScript through
 * MainApplication.sendEvent. The token and the pending push content live in the companion object,
 * so all module instances share them, and they can be set before JavaScript asks for them. getPush
 * sends the stored content as a pushObj event once and then clears it.
 */
package com.galrovex.nativemodules

import android.widget.Toast
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.galrovex.MainApplication
import com.galrovex.utils.ThreadUtil
import com.galrovex.utils.showToast
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager

class PushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "PushModule"
    }

    @ReactMethod
    fun getPushToken(callback: Callback) {
        // Returns an empty string if registration has not succeeded yet.
        callback.invoke(token)
    }

    @ReactMethod
    fun getPush() {
        if (customContent != "") {
            val applicationContext = getReactApplicationContext().applicationContext as MainApplication
            applicationContext.sendEvent("pushObj", customContent)
            // Clearing the content keeps a repeated getPush from delivering the same push twice.
            customContent = ""
        }
    }

    companion object {
        var token = ""
        /**
         * The push content that opened the app, handed on by MainActivity for getPush.
         */
        var customContent = ""
        fun registerPush(mainApplication: MainApplication) {
            val iOperateCallback: XGIOperateCallback = object : XGIOperateCallback {
                override fun onSuccess(`object`: Any, i: Int) {
                    // Only a String result is taken as the token; other result types leave the
                    // token unchanged.
                    if (`object` is String) {
                        token = `object`.toString()
                        // 将 token 发送给 js
                        ThreadUtil.execute(
                            Runnable { mainApplication.sendEvent("pushToken", token) },
                            2000L
                        )
                        mainApplication.showToast(token, Toast.LENGTH_SHORT, true)
                    }
                }

                override fun onFail(`object`: Any, i: Int, s: String) {
                    if (`object` is String) {
                        mainApplication.showToast(token, Toast.LENGTH_SHORT, true)
                    }
                    // The failure toast is shown whatever the result type.
                    mainApplication.showToast("推送注册失败", Toast.LENGTH_SHORT, true)
                }
            }
            XGPushManager.registerPush(mainApplication, iOperateCallback)
        }
    }
}
