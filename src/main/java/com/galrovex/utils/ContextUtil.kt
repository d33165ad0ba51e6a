/*
 * Adds Context extensions for debug checks, toasts, colours, channel lookup, rounded bitmaps,
 * process detection and signature checking. The MainApplication helpers cast applicationContext to
 * MainApplication. checkSign hashes the result of getSign with MD5 and compares it with
 * Config.SIGN_MD5, and inMainProcess relies on getProcessName.
 */
package com.galrovex.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Process
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.Toast

import com.galrovex.MainApplication

import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.zip.ZipFile

/**
 * Infix and binds tighter than !=, so the debuggable flag is masked before it is compared with
 * zero.
 */
fun Context.isDebug() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

fun Context.getDataRepository() = this.getMainApplication().dataRepository

/**
 * With debugOnly set, the toast appears only in debuggable builds.
 */
fun Context.showToast(text: String, duration: Int = Toast.LENGTH_SHORT, debugOnly: Boolean = false) {
  if (!debugOnly || isDebug()) {
    Toast.makeText(this, text, duration).show()
  }
}

fun Context.getCompatColor(id: Int) = ContextCompat.getColor(this, id)

fun Context.getMainApplication() = applicationContext as MainApplication

// The channel id is the second "_"-separated part of a META-INF/mtchannel* entry in the APK
fun Context.getChannelId(): String {
  val zipfile = applicationInfo.sourceDir
  var ret = ""
  try {
    ZipFile(zipfile).use { zipFile ->
      val entries = zipFile.entries()
      while (entries.hasMoreElements()) {
        val entry = entries.nextElement()
        val entryName = entry.name
        if (entryName.startsWith("META-INF/mtchannel")) {
          ret = entryName
          break
        }
      }
    }
  } catch (e: IOException) {
    e.printStackTrace()
  }
  // Only the first matching entry is used, so META-INF/mtchannel_abc gives abc. With no match, or
  // after an IOException, ret stays empty and the fallback is returned.
  val parts = ret.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
  return if (parts.size >= 2) {
    parts[1]
  } else {
    "521"
  }
}

/**
 * Draws a rounded rectangle, then draws the bitmap with SRC_IN so only pixels inside that shape
 * remain. Radius is in the decoded bitmap's pixels.
 */
fun Context.getRoundBitmap(id: Int, radius: Float): Bitmap {
  val bitmap = BitmapFactory.decodeResource(resources, id)
  val paint = Paint()
  paint.isAntiAlias = true
  val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(output)
  val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
  canvas.drawRoundRect(rectF, radius, radius, paint)
  paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
  canvas.drawBitmap(bitmap, 0f, 0f, paint)
  return output
}


/**
 * True only when the process name equals the package name.
 */
fun Context.inMainProcess(): Boolean {
  val packageName = this.packageName
  val processName = this.getProcessName()
  return packageName == processName
}

fun Context.getProcessName(): String? {
  var processName: String? = null
  val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
  // Polls every 100 ms until the process list holds this pid with a non-empty name, so it never
  // returns null.
  while (true) {
    for (info in am.runningAppProcesses) {
      if (info.pid == Process.myPid()) {
        processName = info.processName
        break
      }
    }
    if (!TextUtils.isEmpty(processName)) {
      return processName
    }
    //take a rest and again
    try {
      Thread.sleep(100L)
    } catch (ex: InterruptedException) {
      ex.printStackTrace()
    }

  }
}

fun Context.getSign(): String? {
  val pm = this.packageManager // 获得PackageManager对象
  // 通过GET_SIGNATURES获取对应包名的所有签名信息
  val list = pm.getInstalledPackages(PackageManager.GET_SIGNATURES)
  for (pak in list) {
    // Only the signatures of the "com.galrovex" package are read, whatever this context's package
    // is.
    if (pak.packageName == "com.galrovex") {
      // Returns the first signature as a string; null if the package isn't installed.
      if (pak.signatures!!.isNotEmpty()) {
        return pak.signatures!![0].toCharsString()
      }
    }
  }
  return null
}

fun Context.checkSign() {
  // On a mismatch, shows a long toast and exits the process 3000 ms later on a Timer thread.
  if (MD5.getMD5(this.getSign()) != Config.SIGN_MD5) {
    Toast.makeText(this, "签名有误，请到应用市场下载正版app", Toast.LENGTH_LONG).show()
    val t = Timer()
    t.schedule(object : TimerTask() {
      override fun run() {
        System.exit(0)
      }
    }, 3000)
  }
}
