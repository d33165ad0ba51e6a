/*
 * Wraps Umeng MobclickAgent analytics and keeps two pieces of shared state: the page now being
 * tracked and the last signed-in phone. onStartPage ends any open page before it starts a new one,
 * so page start and end calls stay paired. onSocialEvent does nothing until login has recorded a
 * phone, and phones are only ever sent as MD5 hashes.
 */
package com.galrovex.utils

import android.content.Context

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.umeng.analytics.MobclickAgent
import com.umeng.analytics.social.UMPlatformData

object AnalyticsUtil {
  var lastPage = ""
    private set
  var lastPhone = ""
    private set

  fun onStartPage(pageName: String) {
    // Starting the page that is already open is ignored, so repeated calls don't open a second
    // page session.
    if (pageName != lastPage) {
      if (lastPage != "") {
        onEndPage(lastPage)
      }
      MobclickAgent.onPageStart(pageName)
      lastPage = pageName
    }
  }

  fun onEndPage(pageName: String) {
    MobclickAgent.onPageEnd(pageName)
    lastPage = ""
  }

  fun onEvent(context: Context, eventId: String, map: HashMap<String, String>?) {
    // An empty map is treated like null, and the event is sent without attributes.
    if (map == null || map.size == 0) {
      MobclickAgent.onEvent(context, eventId)
    } else {
      MobclickAgent.onEvent(context, eventId, map)
    }
  }

  fun onEventValue(context: Context, eventId: String, map: HashMap<String, String>?, value: Int) {
    MobclickAgent.onEventValue(context, eventId, map, value)
  }

  fun onStructureEvent(context: Context, keyPath: List<String>, value: Int, label: String) {
    MobclickAgent.onEvent(context, ArrayList<String>(keyPath), value, "label:" + label)
  }

  fun onSocialEvent(context: Context, type: String) {
    if (lastPhone == "") {
      return
    }
    // A type that matches none of the four platforms leaves platform null, and null is still
    // passed on.
    var platform: UMPlatformData? = null
    if (type == SinaWeibo.NAME) {
      platform = UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, MD5.getMD5(lastPhone))
    } else if (type == QQ.NAME) {
      platform = UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, MD5.getMD5(lastPhone))
    } else if (type == WechatMoments.NAME) {
      platform = UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, MD5.getMD5(lastPhone))
    } else if (type == Wechat.NAME) {
      platform = UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, MD5.getMD5(lastPhone))
    }
    MobclickAgent.onSocialEvent(context, platform)
  }

  fun login(phone: String) {
    // Signing in again with the same phone sends nothing.
    if (phone != lastPhone) {
      MobclickAgent.onProfileSignIn(MD5.getMD5(phone))
      lastPhone = phone
    }
  }
}
