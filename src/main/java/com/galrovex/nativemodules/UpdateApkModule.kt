/*
 * Lets JS start an APK update: updateApk passes the given url to UpdateService as the "url" extra
 * through startService and returns nothing to JS.
 */
package com.galrovex.nativemodules

import android.content.Intent

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.galrovex.service.UpdateService

class UpdateApkModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "UpdateApkModule"
    }

    @ReactMethod
    fun updateApk(url: String) {
        val intent = Intent(reactApplicationContext, UpdateService::class.java)
        intent.putExtra("url", url)
        reactApplicationContext.startService(intent)
    }
}
