/*
 * Covers an activity with a non-cancelable dialog that shows the launch layout until hide runs or
 * five seconds pass; the timeout is scheduled through ThreadUtil. The dialog and a weak reference
 * to the activity are kept between calls, so hide(null) can reach the activity passed to show
 * without keeping it alive.
 */
package com.galrovex.utils

import android.app.Activity
import android.app.Dialog
import com.galrovex.R
import java.lang.ref.WeakReference

/**
 * 启动页管理工具
 *
 */
object SplashScreen {

    private var mSplashDialog: Dialog? = null
    private var mActivity: WeakReference<Activity>? = null

    /**
     * 显示启动白屏
     *
     * @param activity
     * @param fullScreen
     */
    fun show(activity: Activity?, fullScreen: Boolean) {
        if (activity == null) {
            return
        }
        mActivity = WeakReference<Activity>(activity)

        activity.runOnUiThread {
            if (!activity.isFinishing) {
                mSplashDialog = Dialog(activity, if (fullScreen) R.style.SplashScreen_Fullscreen else R.style.SplashScreen_SplashTheme)
                mSplashDialog!!.setContentView(R.layout.launch_screen)
                mSplashDialog!!.setCancelable(false)

                if (!mSplashDialog!!.isShowing) {
                    mSplashDialog!!.show()
                    ThreadUtil.execute(Runnable { hide(mActivity!!.get()) }, 5000)
                }
            }
        }
    }

    /**
     * 隐藏启动白屏
     */
    fun hide(activity: Activity?) {
        var activity = activity
        if (activity == null) {
            // A null argument falls back to the activity stored by show.
            activity = mActivity!!.get()
        }
        if (activity == null) {
            return
        }
        activity.runOnUiThread {
            if (mSplashDialog != null) {
                if (mSplashDialog!!.isShowing) {
                    mSplashDialog!!.dismiss()
                    // After the dialog is dismissed, the window background is set to a white color
                    // resource.
                    activity.getWindow().setBackgroundDrawableResource(R.color.ysf_white)
                }
            }
        }
    }
}
