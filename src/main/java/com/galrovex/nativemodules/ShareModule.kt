/*
 * Exposes two React Native methods, under the name ShareSDKManager, that open a ShareSDK one-key
 * share panel: a general share and a red-packet share. Both first make sure the launcher icon
 * exists as a PNG at the shared path, then build an OnekeyShare from the JS params. Each reports
 * the outcome to the optional JS callback as a fixed message. Each also tags the link per target
 * platform in a customize callback just before sending. Analytics events are logged when the panel
 * opens and again when a platform is picked.
 */
package com.galrovex.nativemodules

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.support.v4.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.galrovex.R
import com.galrovex.utils.AnalyticsUtil
import com.galrovex.utils.EventId

import java.io.File
import java.io.FileOutputStream

class ShareModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "ShareSDKManager"
    }

    /**
     * Computed once per module instance as the external storage root, a slash, the package name
     * and "_icon.png", e.g. <storage>/<package>_icon.png; both share methods and saveIcon use this
     * same file.
     */
    val path = Environment.getExternalStorageDirectory().toString() + "/" + reactApplicationContext.applicationInfo.packageName + "_icon.png"

    @ReactMethod
    fun showShareWithShareParams(params: ReadableMap, callBack: Callback?) {
        val text = params.getString("text")
        val title = params.getString("title")
        val url = params.getString("url")
        val context = reactApplicationContext
        // Called before setImagePath so the icon file exists by the time the panel shares it; when
        // the file is already there it does nothing.
        saveIcon(context)
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        oks.setTitle(title)
        oks.setTitleUrl(url)
        oks.setText(text)
        oks.setImagePath(path)
        oks.setUrl(url)
        // Each outcome sends one fixed message string to JS (success, failure or cancel); with a
        // null callBack the outcome is dropped silently.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                if (callBack != null) {
                    callBack.invoke("分享成功")
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                if (callBack != null) {
                    callBack.invoke("分享失败")
                }
            }

            override fun onCancel(platform: Platform?, i: Int) {
                if (callBack != null) {
                    callBack.invoke("取消分享")
                }
            }
        })
        oks.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
            override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {
                AnalyticsUtil.onSocialEvent(reactApplicationContext, platform.name)
                if (platform.name == SinaWeibo.NAME) {
                    // For Weibo the tagged link is put into the text itself, appended directly
                    // after the message with no separator.
                    paramsToShare.text = text + url + "&ch=343"
                    AnalyticsUtil.onEvent(reactApplicationContext, EventId.EVENT_SHARE_FRIEND_WEIBO, null)
                } else if (platform.name == QQ.NAME) {
                    paramsToShare.titleUrl = url + "&ch=342"
                    AnalyticsUtil.onEvent(reactApplicationContext, EventId.EVENT_SHARE_FRIEND_QQ, null)
                } else if (platform.name == Wechat.NAME) {
                    paramsToShare.url = url + "&ch=341"
                    AnalyticsUtil.onEvent(reactApplicationContext, EventId.EVENT_SHARE_FRIEND_WEIXIN, null)
                } else if (platform.name == WechatMoments.NAME) {
                    paramsToShare.url = url + "&ch=340"
                    AnalyticsUtil.onEvent(reactApplicationContext, EventId.EVENT_SHARE_FRIEND_WEIXIN_CIRCLE, null)
                }
            }
        })
        oks.show(context)
        AnalyticsUtil.onEvent(context, EventId.EVENT_SHARE_FRIEND_OPEN, null)

    }

    @ReactMethod
    fun showShareWithRedPacketShareParams(params: ReadableMap, callBack: Callback?) {
        val text = params.getString("text")
        val title = params.getString("title")
        val url = params.getString("url")
        val imgUrl = params.getString("imgUrl")
        val context = reactApplicationContext
        saveIcon(context)
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        // Weibo and QQ are removed from the panel, and the callback below tags only WeChat and
        // Moments; any other visible platform gets the untagged url.
        oks.addHiddenPlatform(SinaWeibo.NAME)
        oks.addHiddenPlatform(QQ.NAME)
        oks.setTitle(title)
        oks.setTitleUrl(url)
        oks.setText(text)
        // A non-empty imgUrl is shared as a remote image; null or empty falls back to the local
        // icon, which saveIcon has written either way.
        if (imgUrl != null && imgUrl.isNotEmpty()) {
            oks.setImageUrl(imgUrl)
        } else {
            oks.setImagePath(path)
        }
        oks.setUrl(url)
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                if (callBack != null) {
                    callBack.invoke("分享成功")
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                if (callBack != null) {
                    callBack.invoke("分享失败")
                }
            }

            override fun onCancel(platform: Platform?, i: Int) {
                if (callBack != null) {
                    callBack.invoke("取消分享")
                }
            }
        })
        oks.setShareContentCustomizeCallback(object : ShareContentCustomizeCallback {
            override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {
                AnalyticsUtil.onSocialEvent(reactApplicationContext, platform.name)
                if (platform.name == Wechat.NAME) {
                    paramsToShare.url = url + "&ch=404"
                    AnalyticsUtil.onEvent(reactApplicationContext, EventId.EVENT_SHARE_RED_PACKET_WEIXIN, null)
                } else if (platform.name == WechatMoments.NAME) {
                    paramsToShare.url = url + "&ch=403"
                    AnalyticsUtil.onEvent(reactApplicationContext, EventId.EVENT_SHARE_RED_PACKET_WEIXIN_CIRCLE, null)
                }
            }
        })
        oks.show(context)
        AnalyticsUtil.onEvent(context, EventId.EVENT_SHARE_RED_PACKET_OPEN, null)

    }


    // Writes the launcher icon to the shared image path once, so it can be attached to shares
    fun saveIcon(context: Context) {
        // The exists check means the icon is written only the first time; a later change to the
        // launcher icon is not picked up while the file remains.
        val f = File(path)
        if (!f.exists()) {
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            // Requires the launcher mipmap to resolve to a BitmapDrawable; any other drawable type
            // makes this cast throw ClassCastException.
            var mBitmap = (drawable as BitmapDrawable).bitmap
            // createNewFile returns false if the file appeared since the exists check, and then
            // nothing is written; PNG is lossless, so quality 100 has no effect.
            if (f.createNewFile()) {
                var fOut: FileOutputStream = FileOutputStream(f);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush()
                fOut.close()
            }
        }
    }

}
