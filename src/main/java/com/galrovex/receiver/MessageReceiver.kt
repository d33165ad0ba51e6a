/*
 * Turns each push-service text message into a local notification that, when tapped, opens
 * MainActivity with the message's custom content passed as the "customContent" extra. The
 * registration, tag, shown and clicked callbacks do nothing. A counter kept in the companion
 * object supplies both the PendingIntent request code and the notification id, so new messages
 * stack instead of replacing earlier ones.
 */
package com.galrovex.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v7.app.NotificationCompat

import com.galrovex.MainActivity
import com.galrovex.R
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage

import org.json.JSONException
import org.json.JSONObject

class MessageReceiver : XGPushBaseReceiver() {
    companion object {
        /**
         * Shared across the process and starting at 1; it goes back to 1 whenever the process is
         * recreated, so ids can repeat across restarts.
         */
        var counter = 1;
    }

    override fun onUnregisterResult(context: Context, errorCode: Int) {

    }

    override fun onSetTagResult(context: Context, errorCode: Int, tagName: String) {

    }

    override fun onDeleteTagResult(context: Context, errorCode: Int, tagName: String) {

    }

    override fun onNotifactionClickedResult(context: Context, message: XGPushClickedResult) {
    }

    override fun onNotifactionShowedResult(context: Context, notifiShowedRlt: XGPushShowedResult) {
    }

    override fun onRegisterResult(context: Context, errorCode: Int, message: XGPushRegisterResult) {
    }

    override fun onTextMessage(context: Context, message: XGPushTextMessage) {
        val customContent = message.customContent
        if (customContent != null && customContent.isNotEmpty()) {
            try {
                val json = JSONObject(customContent)
                if (!json.isNull("key")) {
                    val content = json.getString("key")
                }
            } catch (e: JSONException) {
                // Malformed JSON is only logged; the notification below is still posted.
                e.printStackTrace()
            }
        }

        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("customContent", message.customContent)
        // The request code is the counter before the increment below. FLAG_UPDATE_CURRENT only
        // rewrites a PendingIntent with the same request code, so each notification keeps its own
        // customContent.
        val pendingIntent = PendingIntent.getActivity(context,
                MessageReceiver.counter, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder = NotificationCompat.Builder(context)
        mBuilder.setContentTitle(message.title)

                .setContentText(message.content)
                .setContentIntent(pendingIntent).setTicker(message.title)
                .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)

        // The increment comes before notify. With the counter at 1, the intent uses request code 1
        // and the notification gets id 2; the next message uses 2 and 3.
        MessageReceiver.counter = MessageReceiver.counter + 1
        mNotificationManager.notify(MessageReceiver.counter, mBuilder.build())
    }
}
