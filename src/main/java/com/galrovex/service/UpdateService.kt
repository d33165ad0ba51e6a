/*
 * Downloads an installer package from the url in the start intent with DownloadManager, then opens
 * the system installer once that download completes. initDownManager removes the previous
 * galrovex.apk, queues the new request into the app's external downloads directory and registers a
 * completion receiver. The receiver checks the completed id against downId, hands the file to
 * installAPK and stops the service. Each new url replaces both downId and the receiver.
 */
package com.galrovex.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.IBinder
import android.widget.Toast

import com.galrovex.R
import com.galrovex.utils.showToast

import java.io.File

class UpdateService : Service() {
    /**
     * Id of the most recently queued download; 0 before any.
     */
    internal var downId: Long = 0
    internal lateinit  var manager: DownloadManager
    internal lateinit  var receiver: DownloadCompleteReceiver

    private fun initDownManager(url: String) {
        manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A new download replaces the last one, so its receiver goes too.
        if (::receiver.isInitialized) unregisterReceiver(receiver)
        receiver = DownloadCompleteReceiver()
        // 删除旧的安装包
        if (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!=null){
            // This is the same path the request saves to and installAPK checks, so a stale copy
            // from an earlier update is removed first.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath+"/galrovex.apk")
            if (file.exists())
                file.delete()
        }
        val down = DownloadManager.Request(Uri.parse(url))
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setTitle(getString(R.string.app_name))
        down.setDescription(url)
        // The flags are combined with or, so either network type may carry the download.
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        // 下载时，通知栏显示途中
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // 显示下载界面
        down.setVisibleInDownloadsUi(true)

        // 设置下载后文件存放的位置
        down.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "galrovex.apk")
        // 将下载请求放入队列, return下载任务的ID
        downId = manager.enqueue(down)

        // 注册广播接收者，监听下载状态
        registerReceiver(receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        Toast.makeText(applicationContext, "开始下载最新版本……",
                Toast.LENGTH_SHORT).show()

    }

    /**
     * A start without a "url" extra does nothing beyond the default return.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getStringExtra("url") != null) {
            val url = intent.getStringExtra("url")
            initDownManager(url!!)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    internal inner class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val completedId = intent
                        .getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downId == completedId) {
                    // DownloadManager returns null here when the download did not finish
                    // successfully, which leads to the failure toast.
                    val downloadFileUri = manager.getUriForDownloadedFile(downId)
                    if (downloadFileUri != null) {
                        installAPK(downloadFileUri)
                    }else{
                        context.showToast("下载失败")
                    }
                }
                // This call sits outside the id check, so any completion broadcast stops the
                // service.
                stopSelf()
            }
        }

        private fun installAPK(apk: Uri) {
            //通过Uri的方式
            val file = File(StringBuilder().append(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath).append("/galrovex.apk").toString())
            if ( !file.exists()) {
                Toast.makeText(applicationContext, "下载失败", Toast.LENGTH_SHORT).show()
                return
            }

            val intents = Intent()
            intents.action = Intent.ACTION_VIEW
            intents.addCategory(Intent.CATEGORY_DEFAULT)
            // setType clears the data and setData clears the type, so only the setDataAndType call
            // below leaves both set.
            intents.type = "application/vnd.android.package-archive"
            intents.data = apk
            intents.setDataAndType(apk, "application/vnd.android.package-archive")
            // Needed because the activity is started from a service context, outside any task.
            intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intents)
        }
    }

    override fun onDestroy() {
        // Started with no url, the service never registered one.
        if (::receiver.isInitialized) unregisterReceiver(receiver)
        super.onDestroy()
    }
}
