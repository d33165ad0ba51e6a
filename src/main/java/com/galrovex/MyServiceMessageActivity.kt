/*
 * Extends the customer service message screen with a closing animation and a start helper that
 * passes the title and source as extras.
 */
package com.galrovex

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.qiyukf.unicorn.activity.ServiceMessageActivity
import com.qiyukf.unicorn.api.ConsultSource

class MyServiceMessageActivity : ServiceMessageActivity() {

    /**
     * 在finish后增加退出动画
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.not_moving, R.anim.out_from_right)
    }

    companion object {
        fun start(context: Context, title: String, source: ConsultSource) {
            val intent = Intent()
            intent.putExtra("source", source)
            intent.putExtra("title", title)
            intent.setClass(context, MyServiceMessageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Starting from a non-Activity context needs a new task. CLEAR_TOP together with
            // SINGLE_TOP reuses an existing instance instead of stacking another.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


}
