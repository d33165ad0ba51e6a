/*
 * Robolectric tests that drive the app's native modules, each fetched from js by its module name,
 * and read back what they leave behind. ShadowMobclickAgent.calls holds the analytics calls as
 * strings, OnekeyShare.shared holds what each platform was last given, and Answer collects what
 * the modules answer JavaScript with, in order. The share tests open the sheet with a module call
 * and then pick or cancel through the latest AlertDialog, so each pick needs its own show call
 * before it.
 */
package com.galrovex

import android.app.AlertDialog
import cn.sharesdk.onekeyshare.OnekeyShare
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.galrovex.nativemodules.AnalyticsModule
import com.galrovex.nativemodules.ChannelModule
import com.galrovex.nativemodules.ShareModule
import com.galrovex.utils.AnalyticsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ShareAnalyticsTest {
    private val js = Js()
    private val share = js.module<ShareModule>("ShareSDKManager")
    private val answer = Answer()
    /**
     * The url already carries a query, so each tag is joined with &. The empty imgUrl makes the
     * module share a local file at share.path instead of a remote image, as the red-packet test
     * checks.
     */
    private val params = JavaOnlyMap.of("text", "看行情 ", "title", "GalroVex", "url", "https://galrovex.com/s?id=7", "imgUrl", "")

    private fun sheet(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun analyticsReachMobclickAgent() {
        val analytics = js.module<AnalyticsModule>("AnalyticsModule")
        analytics.startPage("Home")
        // Starting the page that is already open adds no call, and starting Trade first records
        // the end of Home, as the expected list shows.
        analytics.startPage("Home")
        analytics.startPage("Trade")
        analytics.endPage("Trade")
        analytics.onEvent("E1", null)
        analytics.onEvent("E2", JavaOnlyMap.of("k", "v"))
        analytics.onEventValue("E3", JavaOnlyMap.of("k", "v"), 5)
        analytics.onStructureEvent(JavaOnlyArray.of("trade", "buy"), 2, "silver")
        analytics.onProfileSignIn("13700000007")
        // A second sign-in with the same number adds no call, and the number is recorded as a
        // 32-hex-digit string, not as given.
        analytics.onProfileSignIn("13700000007")
        analytics.onProfileSignOff()
        Robolectric.buildActivity(MainActivity::class.java).resume().pause()
        assertEquals(listOf("onPageStart Home", "onPageEnd Home", "onPageStart Trade", "onPageEnd Trade",
                "onEvent E1", "onEvent E2 {k=v}", "onEventValue E3 {k=v} 5", "onEvent [trade, buy] 2 label:silver",
                "onProfileSignIn CC32828273F7107F77FC62A68DB11A72", "onProfileSignOff", "onResume", "onPause"),
                ShadowMobclickAgent.calls)
    }

    @Test
    fun channelIdComesFromTheApksEntryElse521() {
        val answer = Answer()
        // The APK has no channel entry yet, so this first answer is the fallback 521.
        js.module<ChannelModule>("ChannelModule").getChannelId(answer)
        val apk = File.createTempFile("galrovex", ".apk")
        // One empty entry is enough: the expected huawei is the part of the entry name after
        // mtchannel_, without the trailing _20.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("META-INF/mtchannel_huawei_20")) }
        app.applicationInfo.sourceDir = apk.path
        ChannelModule(js.context).getChannelId(answer)
        assertEquals(listOf<Any?>("521", "huawei"), answer.values)
    }

    @Test
    fun shareTagsTheLinkPerPlatformAndAnswersJs() {
        // Resets AnalyticsUtil's private lastPhone through reflection before any share, since
        // nothing else in this test can reach it.
        AnalyticsUtil::class.java.getDeclaredField("lastPhone").apply { isAccessible = true }.set(AnalyticsUtil, "")
        val tagged = listOf("SinaWeibo" to "看行情 https://galrovex.com/s?id=7&ch=343", "QQ" to "https://galrovex.com/s?id=7&ch=342",
                "Wechat" to "https://galrovex.com/s?id=7&ch=341", "WechatMoments" to "https://galrovex.com/s?id=7&ch=340")
        for ((index, platform) in tagged.withIndex()) {
            share.showShareWithShareParams(params, answer)
            assertEquals(tagged.map { it.first }, shadowOf(sheet()).items.map { it.toString() })
            shadowOf(sheet()).clickOnItem(index)
            val sent = OnekeyShare.shared[platform.first]!!
            // Each platform carries the link in a different field (text for SinaWeibo, titleUrl
            // for QQ, url for both WeChat entries), so the index picks the field to check; for
            // SinaWeibo the text is the given text followed by the url with &ch=343.
            assertEquals(platform.second, listOf(sent.text, sent.titleUrl, sent.url, sent.url)[index])
        }
        assertTrue(File(share.path).exists())
        AnalyticsUtil.login("13700000008")
        share.showShareWithShareParams(params, answer)
        // Dismissing the sheet answers JavaScript with 取消分享 (share cancelled) instead of 分享成功
        // (share succeeded), the fifth value below.
        sheet().cancel()
        idle()
        share.showShareWithShareParams(params, answer)
        shadowOf(sheet()).clickOnItem(2)
        assertEquals(listOf<Any?>("分享成功", "分享成功", "分享成功", "分享成功", "取消分享", "分享成功"), answer.values)
        assertEquals(listOf("EVENT_S_FRI_WB", "EVENT_S_FRI_QQ", "EVENT_S_FRI_WX", "EVENT_S_FRI_WXC", "[wxsesion]", "EVENT_S_FRI_WX"),
                ShadowMobclickAgent.calls.filter { !it.contains("OPEN") && !it.startsWith("onProfile") }.map { it.substringAfter(" ") })
        // Six shows in all (four picks, one cancel, one last pick), and each records one
        // EVENT_S_FRI_OPEN, the cancelled one included.
        assertEquals(6, ShadowMobclickAgent.calls.count { it == "onEvent EVENT_S_FRI_OPEN" })
    }

    @Test
    fun redPacketShareOffersOnlyWechatAndMoments() {
        share.showShareWithRedPacketShareParams(params, answer)
        assertEquals(listOf("Wechat", "WechatMoments"), shadowOf(sheet()).items.map { it.toString() })
        shadowOf(sheet()).clickOnItem(0)
        share.showShareWithRedPacketShareParams(params, answer)
        shadowOf(sheet()).clickOnItem(1)
        // Red-packet shares use their own ch codes, 404 for Wechat and 403 for Moments, not the
        // plain share's 341 and 340.
        assertEquals("https://galrovex.com/s?id=7&ch=404", OnekeyShare.shared["Wechat"]!!.url)
        assertEquals("https://galrovex.com/s?id=7&ch=403", OnekeyShare.shared["WechatMoments"]!!.url)
        assertEquals(listOf("EVENT_S_RP_OPEN", "EVENT_S_RP_WX", "EVENT_S_RP_OPEN", "EVENT_S_RP_WXC"),
                ShadowMobclickAgent.calls.filter { it.startsWith("onEvent") }.map { it.substringAfter(" ") })
        assertEquals(listOf<Any?>("分享成功", "分享成功"), answer.values)
        // With an empty imgUrl the image is the file at share.path and imageUrl stays null; giving
        // an imgUrl swaps the two, as the next share checks.
        assertEquals(listOf(null, share.path), OnekeyShare.shared["Wechat"]!!.let { listOf(it.imageUrl, it.imagePath) })
        share.showShareWithRedPacketShareParams(JavaOnlyMap.of("url", "https://galrovex.com/s?id=7", "imgUrl", "https://galrovex.com/rp.png"), answer)
        shadowOf(sheet()).clickOnItem(0)
        assertEquals(listOf("https://galrovex.com/rp.png", null), OnekeyShare.shared["Wechat"]!!.let { listOf(it.imageUrl, it.imagePath) })
    }
}
