/*
 * Reads the channel id once when the module is built and hands that cached value to JavaScript
 * through a callback; the "0" initial value is replaced in init before any call.
 */
package com.galrovex.nativemodules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.galrovex.utils.getChannelId

class ChannelModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var channelId = "0"

    init {
        channelId = reactContext.getChannelId()
    }

    override fun getName(): String {
        return "ChannelModule"
    }

    @ReactMethod
    fun getChannelId(callback: Callback) {
        callback.invoke(channelId)
    }

}
