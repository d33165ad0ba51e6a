/*
 * Robolectric tests of the update download and the orders notification services. Each test starts
 * its own OrderServer. In @Before, Rx's computation and IO schedulers are sent to a TestScheduler,
 * so the service polls only when the test moves the clock; @After undoes both. A service is built
 * from the intent that a module call queued, so that call must come first.
 */
package com.galrovex

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galrovex.nativemodules.UpdateApkModule
import com.galrovex.nativemodules.UtilModule
import com.galrovex.service.NotificationProfitService
import com.galrovex.service.UpdateService
import orderserver.OrderServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    private val js = Js()
    private val server = OrderServer.start(0)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The service polls every 3 s on Rx's schedulers: here on a clock that the test moves. */
    private val clock = TestScheduler()

    @Before
    fun useClock() {
        RxJavaHooks.setOnComputationScheduler { clock }
        RxJavaHooks.setOnIOScheduler { clock }
    }

    @After
    fun stop() {
        RxJavaHooks.reset()
        server.stop()
    }

    /** Polls until the condition holds. */
    private fun poll(condition: () -> Boolean) = waitFor {
        // Each step moves the clock one 3-second interval, then runs what that posted to the main
        // looper.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        idle()
        condition()
    }

    private fun update(): UpdateService {
        js.module<UpdateApkModule>("UpdateApkModule").updateApk("https://galrovex.com/galrovex.apk")
        // nextStartedService is the intent updateApk queued; startCommand(0, 1) passes no flags
        // and start id 1.
        return Robolectric.buildService(UpdateService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    }

    private fun apk() = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "galrovex.apk")

    private fun complete(service: UpdateService) {
        // The broadcast carries the id of the download this service enqueued.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.downId))
        idle()
    }

    @Test
    fun updateDownloadsTheApkAndOpensTheInstaller() {
        apk().writeText("old version")
        val service = update()
        // Starting the update removed the file left from before.
        assertFalse(apk().exists())
        assertEquals("开始下载最新版本……", ShadowToast.getTextOfLatestToast())
        val request = shadowOf(shadowOf(service.manager).getRequest(service.downId))
        assertEquals("https://galrovex.com/galrovex.apk", request.uri.toString())
        apk().writeText("new version")
        // The new file and a successful status are set before the completion broadcast, and the
        // installer is then expected.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        complete(service)
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
    }

    @Test
    fun failedDownloadToasts() {
        // The request keeps its initial status, so completion is reported as a failed download.
        complete(update())
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        // Started with no url, the service registers nothing and so has nothing to unregister.
        Robolectric.buildService(UpdateService::class.java).create().startCommand(0, 1).destroy()
    }

    private fun startOrders(token: String): NotificationProfitService {
        val util = js.module<UtilModule>("UtilModule")
        // The service then polls the local server; the tests below expect different answers for
        // each token.
        util.setBaseUrl("http://localhost:${server.port}")
        util.setToken(token)
        return Robolectric.buildService(NotificationProfitService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    }

    /** What the orders notification shows: the count, the profit, its colour and the background. */
    private fun shown(): List<Any>? = notifications.getNotification(88666)?.contentView?.apply(app, FrameLayout(app))?.let {
        // Runs on the views inflated from the RemoteViews into a FrameLayout; with no notification
        // of id 88666, the whole call gives null.
        val profit = it.findViewById<TextView>(R.id.profit)!!
        listOf(it.findViewById<TextView>(R.id.orderNum)!!.text.toString(), profit.text.toString(), profit.currentTextColor,
                shadowOf(it.findViewById<View>(R.id.background)!!.background).createdFromResId)
    }

    @Test
    fun ordersNotificationShowsTheCountAndProfit() {
        startOrders("demo-token")
        poll { shown() != null }
        // Two orders with a profit of 12.30: red text, win background and a plus sign.
        assertEquals(listOf("当前您有2个订单", "+12.30", app.getColor(R.color.red), R.drawable.win), shown())
        val view = notifications.getNotification(88666).contentView.apply(app, FrameLayout(app))
        assertEquals(listOf(Color.BLACK, Color.BLACK), listOf(R.id.title, R.id.orderNum).map { view.findViewById<TextView>(it)!!.currentTextColor })
        val opens = shadowOf(notifications.getNotification(88666).contentIntent).savedIntent
        assertEquals("ORDER_DETAIL", opens.getStringExtra("notificationAction"))
    }

    @Test
    fun lossesShowGreenAndNoOrdersOrA401HideTheNotification() {
        val service = startOrders("loss-token")
        poll { shown() != null }
        assertEquals(listOf("当前您有1个订单", "-4.00", app.getColor(R.color.green), R.drawable.lose), shown())
        for (token in listOf("empty-token", "")) {
            // A new start command swaps the token: empty-token and an empty string both hide the
            // notification, and demo-token brings it back.
            service.onStartCommand(Intent().putExtra("token", token), 0, 2)
            poll { shown() == null }
            service.onStartCommand(Intent().putExtra("token", "demo-token"), 0, 3)
            poll { shown() != null }
        }
        service.onStartCommand(Intent().putExtra("token", "expired-token"), 0, 4)
        // A 401 for expired-token clears the service's token and hides the notification.
        poll { service.token == "" }
        assertEquals(null, shown())
    }
}
