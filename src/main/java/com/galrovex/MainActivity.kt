/*
 * Hosts the React Native component GalroVex and passes push notification data into it. A
 * customContent extra from the launching intent or a new intent is held until onResume. onResume
 * hands it to PushModule, sends it as a pushObj event and clears it, so each payload is delivered
 * once. notificationAction extras are forwarded as soon as a new intent arrives. Resume and pause
 * are reported to the analytics and push SDKs.
 */
package com.galrovex

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.facebook.react.ReactActivity
import com.galrovex.nativemodules.PushModule
import com.galrovex.utils.QiYuUtil
import com.galrovex.utils.SplashScreen
import com.galrovex.utils.checkSign
import com.galrovex.utils.getMainApplication
import com.tencent.android.tpush.XGPushManager
import com.umeng.analytics.MobclickAgent

class MainActivity : ReactActivity() {

    internal var customContent: String? = null
        private set


    override fun getMainComponentName(): String {
        return "GalroVex"
    }

    /**
     * 在 super.onCreate 之前显示
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        checkSign()
        SplashScreen.show(this, false)
        // The cast throws if the application object is not MainApplication.
        PushModule.registerPush(applicationContext as MainApplication)
        super.onCreate(savedInstanceState)
        customContent = intent.getStringExtra("customContent")
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        //app 运行的时候收到通知消息
        if (intent.getStringExtra("customContent") != null) {
            // Set only when the extra is present, so an undelivered payload survives intents
            // without one; Android calls onResume after onNewIntent, and onResume sends it.
            customContent = intent.getStringExtra("customContent")
        }
        //离线消息影响页面
        if (intent.getStringExtra("notificationAction") != null) {
            getMainApplication().sendEvent("notificationAction", intent.getStringExtra("notificationAction"))
        }

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            QiYuUtil.openServiceActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()

        if (customContent != null) {
            PushModule.customContent = customContent!!
            getMainApplication().sendEvent("pushObj", customContent)
            customContent = null
        }
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()

        XGPushManager.onActivityStoped(this)

        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
