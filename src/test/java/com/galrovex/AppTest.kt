/*
 * Robolectric tests that drive the app the way JS and the system would. They build MainActivity,
 * call native modules by their JS names through Js, and send broadcasts and intents. Then they
 * read the recorded JS events and Robolectric's shadows of dialogs, notifications and started
 * activities. JUnit makes a new instance, and so a new Js, for each test, so each test's event
 * record starts empty.
 */
package com.galrovex

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import com.galrovex.nativemodules.CustomerServiceModule
import com.galrovex.nativemodules.PushModule
import com.galrovex.nativemodules.UtilModule
import com.galrovex.utils.QiYuUtil
import com.galrovex.utils.SplashScreen
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.android.tpush.XGPushBaseReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val js = Js()

    private fun util() = js.module<UtilModule>("UtilModule")

    @Test
    fun launchShowsTheSplashRegistersPushAndHostsTheAppsPackages() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        // Behind the signature check: what MainActivity.onCreate does after it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).get()
        // The flag is false here; splashHidesItselfAfterFiveSeconds passes true and expects the
        // dialog to close on its own.
        SplashScreen.show(activity, false)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        PushModule.registerPush(activity.applicationContext as MainApplication)
        // idle runs what registration posted to the main looper, so the token is set before it is
        // checked.
        idle()
        assertTrue(PushModule.token.isNotEmpty())
        // Managers come from every package of the host, so RCTView from MainReactPackage shows up
        // beside the two charts.
        val views = app.reactNativeHost.reactInstanceManager.getOrCreateViewManagers(js.context).map { it.name }
        assertTrue(views.containsAll(listOf("LineChart", "CandleStickChart", "RCTView")))
        // Networking comes from MainReactPackage as well, so this checks that the app's and React
        // Native's modules are merged.
        assertTrue(js.modules.keys.containsAll(listOf("AnalyticsModule", "ChannelModule", "CustomerServiceModule",
                "PushModule", "ShareSDKManager", "UpdateApkModule", "UtilModule", "Networking")))
    }

    @Test
    fun hideSplashDismissesItAndTurnsTheWindowWhite() {
        // get() without create() leaves onCreate unrun, so the only splash is the one this test
        // shows.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        SplashScreen.show(activity, false)
        // onHostResume makes this activity the context's current one, which lets the module reach
        // its window.
        js.context.onHostResume(activity)
        util().hideSplash()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // 0xFFFFFFFF is opaque white; toInt() wraps it to -1, the Int that ColorDrawable.color
        // gives for it.
        assertEquals(0xFFFFFFFF.toInt(), (shadowOf(activity.window).backgroundDrawable as ColorDrawable).color)
    }

    @Test
    fun splashHidesItselfAfterFiveSeconds() {
        SplashScreen.show(Robolectric.buildActivity(MainActivity::class.java).get(), true)
        // waitFor idles the main looper between checks, and its 8-second default outlasts the
        // five-second timer.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun pushTokenIsKeptAndSentToJs() {
        PushModule.registerPush(app)
        idle()
        val token = PushModule.token
        // The event is awaited rather than asserted right after idle, as it may reach JS later.
        // Then exactly one pushToken event must carry the token.
        waitFor { js.events("pushToken").isNotEmpty() }
        assertEquals(listOf(token), js.events("pushToken"))
        val answer = Answer()
        js.module<PushModule>("PushModule").getPushToken(answer)
        assertEquals(listOf(token), answer.values)
    }

    @Test
    fun passThroughMessagePostsANotificationThatOpensTheApp() {
        // setPackage makes the broadcast explicit; title and content become the notification's
        // texts, and customContent rides on the intent it opens.
        app.sendBroadcast(Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.packageName)
                .putExtra("title", "行情提醒").putExtra("content", "白银上涨").putExtra("customContent", "{\"key\":\"silver\"}"))
        idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("行情提醒", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("白银上涨", notification.extras.getString(Notification.EXTRA_TEXT))
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("{\"key\":\"silver\"}", opens.getStringExtra("customContent"))
    }

    @Test
    fun pushContentReachesJsOnceOnResumeAndOnceThroughGetPush() {
        val activity = Robolectric.buildActivity(MainActivity::class.java)
        // The activity resumes twice after the new intent, yet the payload reaches JS once.
        activity.newIntent(Intent().putExtra("customContent", "{\"key\":\"gold\"}")).resume().pause().resume()
        assertEquals(listOf("{\"key\":\"gold\"}"), js.events("pushObj"))
        val push = js.module<PushModule>("PushModule")
        // Each getPush emits the stored payload again, so two calls add two events to the one from
        // resume.
        push.getPush()
        push.getPush()
        assertEquals(listOf("{\"key\":\"gold\"}", "{\"key\":\"gold\"}"), js.events("pushObj"))
    }

    @Test
    fun notificationIntentsReachJsAndOpenTheServiceChat() {
        val activity = Robolectric.buildActivity(MainActivity::class.java)
        // newIntent on an uncreated controller delivers the intent straight to onNewIntent.
        activity.newIntent(Intent().putExtra("notificationAction", "ORDER_DETAIL"))
        assertEquals(listOf("ORDER_DETAIL"), js.events("notificationAction"))
        activity.newIntent(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "chat"))
        assertEquals(MyServiceMessageActivity::class.java.name, shadowOf(activity.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun customerServiceOpensTheChatAndSendsUnreadCounts() {
        // setMobile logs a user in to customer service before any unread count is taken.
        util().setMobile("13900000001")
        Unicorn.receiveMessages(2)
        val answer = Answer()
        js.module<CustomerServiceModule>("CustomerServiceModule").getCallUnreadCount(answer)
        assertEquals(listOf<Any?>(2), answer.values)
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // The chat is started from the context's current activity, so one must be resumed first.
        js.context.onHostResume(activity)
        js.module<CustomerServiceModule>("CustomerServiceModule").startCustomerService()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("投资小助手", started.getStringExtra("title"))
        assertEquals("galrovex", (started.getSerializableExtra("source") as ConsultSource).title)
        assertEquals(R.anim.in_from_right, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        // setup() creates and resumes the chat from the very intent that was started, extras
        // included.
        val chat = Robolectric.buildActivity(MyServiceMessageActivity::class.java, started).setup().get()
        chat.finish()
        assertEquals(R.anim.out_from_right, shadowOf(chat).pendingTransitionExitAnimationResourceId)
        assertEquals(listOf<Any?>(2, 0), js.events("unreadCount"))
    }

    @Test
    fun setMobileLogsTheUserInToCustomerService() {
        util().setMobile("13800000000")
        val user = Unicorn.getUserInfo()
        // The expected value is 32 upper-case hex digits, the form MD5.getMD5 returns.
        assertEquals("9E24E80BEF08B4E4B4C38022AA49FD34", user.userId)
        assertTrue(user.data.contains("{\"key\":\"real_name\",\"value\":\"GalroVex:13800000000\""))
        assertTrue(user.data.contains("{\"key\":\"mobile_phone\",\"value\":\"13800000000\""))
        assertTrue(user.data.contains("{\"key\":\"appName\",\"value\":\"GalroVex\",\"isHidden\":false,\"index\":0,\"label\":\"应用名\"}"))
        QiYuUtil.userLogout()
        // After logout, setMobile(null) must leave no user info behind.
        util().setMobile(null)
        assertNull(Unicorn.getUserInfo())
    }

    @Test
    fun buildInfoAnswersTheFlavour() {
        val answer = Answer()
        util().getBuildType(answer)
        assertEquals(listOf<Any?>("galrovex"), answer.values)
        val constants = util().constants!!
        // The key set is compared whole, so any added or removed constant fails this test.
        assertEquals(setOf("buildType", "debug", "channelId", "uniqueId", "userAgent"), constants.keys)
        assertEquals(listOf("galrovex", false, "521"), listOf(constants["buildType"], constants["debug"], constants["channelId"]))
    }
}
