/*
 * Keeps an ongoing notification that shows the user's order count and total profit-and-loss,
 * refreshed by polling the order list. onCreate builds the RemoteViews layout and starts an Rx
 * loop: wait three seconds, fetch orders with the current token, sum each order's plAmount, show
 * the result, then repeat. Any error cancels the notification and restarts the loop.
 * onStartCommand supplies the token, hideNotification clears it on HTTP 401, and onDestroy
 * unsubscribes to end the loop.
 */
package com.galrovex.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews

import cn.ixraro.weipan.data.repository.DataRepository

import com.galrovex.BuildConfig
import com.galrovex.MainActivity
import com.galrovex.R
import com.galrovex.utils.NotificationUtil
import com.galrovex.utils.getCompatColor
import com.galrovex.utils.getDataRepository
import com.galrovex.utils.getRoundBitmap

import java.util.concurrent.TimeUnit

import retrofit2.adapter.rxjava.HttpException

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NotificationProfitService : Service() {
    lateinit var dataRepository: DataRepository
    lateinit var contentView: RemoteViews
    lateinit var pendingIntent: PendingIntent
    lateinit var subscription: Subscription
    /**
     * The id depends on the build flavor and is used both to post and to cancel the notification.
     */
    internal val NOTIFICATION_ID = if (BuildConfig.FLAVOR == "galrovex") 88666 else 98666
    /**
     * Empty means there is no session; while it stays empty, each cycle fails at once and cancels
     * the notification.
     */
    var token = ""

    override fun onCreate() {
        super.onCreate()
        dataRepository = getDataRepository()
        contentView = RemoteViews(applicationInfo.packageName,
                R.layout.remote_views)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("notificationAction", "ORDER_DETAIL")

        // 点击跳转
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        contentView.setBitmap(R.id.icon, "setImageBitmap", getRoundBitmap(R.mipmap.ic_launcher, 16f))
        // Both text colors follow the notification background: white on dark, black on light.
        contentView.setTextColor(R.id.title, if (NotificationUtil.notificationIsDark(this)) Color.WHITE else Color.BLACK)
        contentView.setTextColor(R.id.orderNum, if (!NotificationUtil.notificationIsDark(this)) Color.BLACK else Color.WHITE)
        // timer emits once and then completes, so repeat resubscribes for another three-second
        // wait after each successful sum. A null data list throws in doOnNext, and an empty list
        // makes reduce fail with no elements; both cases end up in the retry branch.
        subscription = Observable.timer(3, TimeUnit.SECONDS)
                .flatMap { if (token == "") Observable.error(Exception()) else dataRepository.getOrderList(token) }
                .doOnNext { contentView.setTextViewText(R.id.orderNum, "当前您有" + it.data!!.size + "个订单") }
                .flatMap { Observable.from(it.data) }
                .map { it.plAmount }
                .reduce { count, next -> count + next }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .repeat()
                .retry { _, e ->
                    hideNotification(e)
                    // Because every error is retried, the loop ends only when onDestroy
                    // unsubscribes.
                    true
                }
                .subscribe({ s ->
                    showNotification(s)
                },
                        { throwable ->
                            hideNotification(throwable)
                        },
                        {
                            hideNotification()
                        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.hasExtra("token")) {
            // Only a start intent carrying "token" changes it; later starts without that extra
            // keep the current value.
            token = intent.getStringExtra("token")!!
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Ends the polling that onCreate started.
        subscription.unsubscribe()
        super.onDestroy()
    }

    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    fun showNotification(allPlAmount: Double) {
        val allPlAmount1 = String.format("%.2f", allPlAmount)
        // Only strictly positive totals get a plus sign: 12.3 shows "+12.30", 0 shows "0.00" and
        // -5 shows "-5.00". Zero still gets the red color and the win background.
        contentView.setTextViewText(R.id.profit, if (allPlAmount > 0) "+" + allPlAmount1 else allPlAmount1)
        contentView.setTextColor(R.id.profit, if (allPlAmount >= 0) getCompatColor(R.color.red) else getCompatColor(R.color.green))
        contentView.setInt(R.id.background, "setBackgroundResource", if (allPlAmount >= 0) R.drawable.win else R.drawable.lose)
        val mNotificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val mBuilder = NotificationCompat.Builder(this)
        // setDefaults calls apply in order, so the later setDefaults(0) clears the vibrate
        // default. Ongoing with no auto-cancel keeps the notification in place, and reusing
        // NOTIFICATION_ID updates it instead of adding a new one.
        mBuilder.setCustomContentView(contentView)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setDefaults(0)
                .setSmallIcon(R.mipmap.ic_launcher)
        val mNotification = mBuilder
                .setContentIntent(pendingIntent)
                .build()
        // 发送通知
        mNotificationManager.notify(NOTIFICATION_ID, mNotification)
    }

    fun hideNotification(e: Throwable? = null) {
        // A 401 drops the token, so polling stops calling the server until onStartCommand supplies
        // a new one.
        if (e is HttpException && e.code() == 401) {
            token = ""
        }
        val mNotificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(NOTIFICATION_ID)
    }
}
