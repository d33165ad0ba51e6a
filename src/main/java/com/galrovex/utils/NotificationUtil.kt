package com.galrovex.utils

import android.content.Context
import android.graphics.Color
import android.os.Build

object NotificationUtil {

    /**
     * The system writes notification titles light on a dark background and dark on a light one.
     */
    fun notificationIsDark(context: Context): Boolean {
        val style = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) android.R.style.TextAppearance_Material_Notification_Title
                else android.R.style.TextAppearance_StatusBar_EventContent_Title
        val array = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.textColor))
        val titleColor = array.getColor(0, Color.BLACK)
        array.recycle()
        return Color.red(titleColor) * 299 + Color.green(titleColor) * 587 + Color.blue(titleColor) * 114 > 128000
    }
}
