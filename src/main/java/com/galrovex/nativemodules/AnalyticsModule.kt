/*
 * Exposes analytics calls to React Native JavaScript under the name AnalyticsModule. Page starts
 * and ends, events, structured events and profile sign-in go to AnalyticsUtil, while sign-off goes
 * directly to MobclickAgent. Event parameter maps arrive as ReadableMap and are copied into a
 * string-to-string HashMap before being passed on.
 */
package com.galrovex.nativemodules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.galrovex.utils.AnalyticsUtil
import com.umeng.analytics.MobclickAgent
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

class AnalyticsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "AnalyticsModule"
    }

    @ReactMethod
    fun startPage(pageName: String?) {
        // startPage skips only null, while endPage also skips an empty name, so an empty page name
        // can be started but never ended here.
        if (pageName == null) return
        AnalyticsUtil.onStartPage(pageName)
    }

    @ReactMethod
    fun endPage(pageName: String?) {
        if (pageName == null || pageName == "") return
        AnalyticsUtil.onEndPage(pageName)
    }

    @ReactMethod
    fun onEvent(eventId: String, map: ReadableMap?) {
        val hashMap = HashMap<String, String>()
        if (map != null) {
            val iterator = map.keySetIterator()
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                // Each value is read with getString, so the map is expected to hold only string
                // values.
                val value = map.getString(key)
                hashMap[key] = value

            }
            AnalyticsUtil.onEvent(getReactApplicationContext(), eventId, hashMap)
        } else {
            // Without a map the event is still sent, with null parameters.
            AnalyticsUtil.onEvent(getReactApplicationContext(), eventId, null)
        }


    }

    @ReactMethod
    fun onEventValue(eventId: String, map: ReadableMap?, value: Int) {
        val hashMap = HashMap<String, String>()
        // Unlike onEvent, a null map sends nothing at all, so the numeric value is dropped.
        if (map != null) {
            val iterator = map.keySetIterator()
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                // This value shadows the Int parameter only inside the loop; the call below still
                // passes the parameter.
                val value = map.getString(key)
                hashMap[key] = value
            }
            AnalyticsUtil.onEventValue(getReactApplicationContext(), eventId, hashMap, value)
        }

    }

    @ReactMethod
    fun onStructureEvent(array: ReadableArray, value: Int, label: String) {
        val list = (0 until array.size()).map { array.getString(it) }
        AnalyticsUtil.onStructureEvent(reactApplicationContext, list, value, label)
    }

    @ReactMethod
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun onProfileSignIn(phone: String) {
        AnalyticsUtil.login(phone)
    }

    @ReactMethod
    fun onProfileSignOff() {
        MobclickAgent.onProfileSignOff()
    }
}
