/*
 * Bridges app utilities to React Native as UtilModule: hiding the splash screen, handing the login
 * token to a notification service, registering the mobile number with QiYuUtil, repointing
 * RetrofitUtil at a new base URL, and exposing fixed build and device constants.
 */
package com.galrovex.nativemodules

import android.content.Intent
import android.provider.Settings

import cn.ixraro.weipan.data.RetrofitUtil

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.network.OkHttpClientProvider
import com.galrovex.R
import com.galrovex.service.NotificationProfitService
import com.galrovex.utils.QiYuUtil
import com.galrovex.utils.SplashScreen
import com.galrovex.utils.getChannelId

class UtilModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "UtilModule"
    }

    @ReactMethod
    fun hideSplash() {
        // currentActivity can be null when no activity is attached, and it is passed to
        // SplashScreen.hide as is.
        SplashScreen.hide(currentActivity)
    }

    @ReactMethod
    fun setToken(token: String) {
        val intent = Intent(reactApplicationContext, NotificationProfitService::class.java)
        intent.putExtra("token", token)
        reactApplicationContext.startService(intent)
    }

    @ReactMethod
    fun setMobile(mobile: String?) {
        // A null mobile from JS is ignored, so no login is registered.
        if (mobile != null) {
            QiYuUtil.userLogin(mobile, reactApplicationContext.getString(R.string.app_name))
        }
    }

    @ReactMethod
    fun setBaseUrl(url: String) {
        RetrofitUtil.init(url + "/", OkHttpClientProvider.getOkHttpClient())
    }

    @ReactMethod
    fun getBuildType(callback: Callback) {
        callback.invoke("galrovex")
    }

    override fun getConstants(): HashMap<String, Any?>? {
        // React Native reads these when the module is set up, so JS sees fixed values; userAgent
        // is null if http.agent is unset.
        val constants: HashMap<String, Any?> = HashMap()
        constants.put("buildType", "galrovex")
        constants.put("debug", false)
        constants.put("channelId", reactApplicationContext.getChannelId())
        constants.put("uniqueId", Settings.Secure.getString(reactApplicationContext.contentResolver, Settings.Secure.ANDROID_ID))
        constants.put("userAgent", System.getProperty("http.agent"))
        return constants
    }
}
