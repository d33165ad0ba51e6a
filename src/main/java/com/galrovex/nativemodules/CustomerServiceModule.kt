/*
 * Lets JavaScript open the customer service screen through QiYuUtil and read its unread count.
 * Opening needs a foreground activity: when none is current, the call returns silently. The count
 * is read at call time and passed back through the callback.
 */
package com.galrovex.nativemodules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.galrovex.utils.QiYuUtil

class CustomerServiceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "CustomerServiceModule"
    }

    @ReactMethod
    fun startCustomerService() {
        if (reactApplicationContext == null || reactApplicationContext.currentActivity == null) {
            return
        }
        val currentActivity = reactApplicationContext.currentActivity
        QiYuUtil.openServiceActivity(currentActivity!!)
    }

    @ReactMethod
    fun getCallUnreadCount(callback: Callback) {
        callback.invoke(QiYuUtil.unreadCount)
    }
}
