/*
 * Wraps the Unicorn customer-service SDK. init starts the SDK with the app key, options() and an
 * image loader, and builds the listener that forwards unread counts to the main application as an
 * "unreadCount" event. init must run before userLogin or userLogout, because both read that
 * listener. userLogin clears any previous user, sets the new identity and registers the listener
 * once the SDK accepts it, and userLogout unsets the user and unregisters it.
 */
package com.galrovex.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.qiyukf.unicorn.api.SavePowerConfig
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.galrovex.MyServiceMessageActivity
import com.galrovex.R
import com.galrovex.bean.QiYuUserInfo
import com.qiyukf.unicorn.api.ConsultSource
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

/**
 * 七鱼客服工具类
 *
 */
object QiYuUtil {

    /**
     * Set only by init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: UnreadCountChangeListener
        private set

    fun init(context: Context) {
        // 初始化 SDK
        if (!Unicorn.init(context, Config.QIYU_APP_KEY, options(), FrescoImageLoader(context))) {
            Log.e("QiYu", "Init error")
        }
        listener = UnreadCountChangeListener { context.getMainApplication().sendEvent("unreadCount", it) }
    }

    fun openServiceActivity(activity: Activity) {
        activity.runOnUiThread {
            // When the service is unavailable, nothing opens.
            if (Unicorn.isServiceAvailable()) {
                // 咨询服务入口
                val title = "投资小助手"
                val source = ConsultSource("", "galrovex", "")
                MyServiceMessageActivity.start(activity, title, source)
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.not_moving)
            }
        }
    }

    private fun options(): YSFOptions {
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        options.savePowerConfig = SavePowerConfig()
        val ui = UICustomization()
        // 顶部栏背景色以及文字颜色
        ui.topTipBarTextColor = R.color.red
        ui.titleBackgroundResId = R.color.red
        // 标题栏样式
        ui.titleBarStyle = 1
        options.uiCustomization = ui
        return options
    }


    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun userLogin(mobile: String, appName: String) {
        try {
            // Logging out first unregisters the listener tied to the previous user before the new
            // identity is set.
            userLogout()
            val userInfoData = QiYuUserInfo()
            userInfoData.setName("$appName:$mobile")
            userInfoData.setMobile(mobile)
            userInfoData.add("appName", appName, label = "应用名")
            val userInfo = YSFUserInfo()
            // Hashing the mobile with a fixed suffix gives the same user id for the same mobile on
            // every login.
            userInfo.userId = MD5.getMD5(mobile + "galrovex")
            userInfo.data = userInfoData.toString()
            if (Unicorn.setUserInfo(userInfo)) {
                // The listener is only registered once the SDK has accepted the user info.
                Unicorn.addUnreadCountChangeListener(listener, true)
            }
        } catch (e: NullPointerException) {
        }

    }

    fun userLogout() {
        if (Unicorn.setUserInfo(null)) {
            Unicorn.addUnreadCountChangeListener(listener, false)
        }
    }

    val unreadCount: Int
        get() {
            try {
                // A NullPointerException from the SDK falls through to a count of 0.
                return Unicorn.getUnreadCount()
            } catch (e: NullPointerException) {
            }

            return 0
        }
}
