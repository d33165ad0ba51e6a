// The start: the app with Robolectric as its Android host (see README). With -Dstart=launch it runs
// MainApplication, then MainActivity from the launcher intent; otherwise MainApplication alone, and
// a short example plays the part of the app's JavaScript against the order server at -DorderServer.
package start

import android.app.NotificationManager
import android.content.pm.Signature
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.soloader.SoLoader
import com.galrovex.MainActivity
import com.galrovex.MainApplication
import com.galrovex.nativemodules.UtilModule
import com.galrovex.service.NotificationProfitService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Start {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun run() {
        // This host has no native libraries: React Native's loads become no-ops.
        SoLoader.setInTestMode()
        println("started ${app.javaClass.name}")
        if (System.getProperty("start") == "launch") {
            // Android installs the package signed; here not with the genuine key.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("308201dd"))
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            println("launching $launcher")
            Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        } else {
            example()
        }
        watch(10)
    }

    /** The app's JavaScript, in short: it takes UtilModule from the host's packages, as the bridge does. */
    private fun example() {
        app.reactNativeHost.reactInstanceManager
        @Suppress("UNCHECKED_CAST")
        val packages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
                .invoke(app.reactNativeHost) as List<ReactPackage>
        val context = ReactApplicationContext(app)
        val util = packages.flatMap { it.createNativeModules(context) }.single { it.name == "UtilModule" } as UtilModule
        util.setBaseUrl(System.getProperty("orderServer"))
        util.setToken("demo-token")
        // The host's part: Android runs the service that setToken started.
        Robolectric.buildService(NotificationProfitService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    /** Prints what a person would see, as it changes: toasts, dialogs and notifications. */
    private fun watch(seconds: Int) {
        val seen = mutableSetOf<String>()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = listOf("toast ${ShadowToast.shownToastCount()}: ${ShadowToast.getTextOfLatestToast()}").filter { ShadowToast.shownToastCount() > 0 } +
                    ShadowDialog.getShownDialogs().map { "dialog ${if (it.isShowing) "showing" else "hidden"}: ${it.window!!.attributes.title}" } +
                    notifications.allNotifications.map { n ->
                        "notification: " + (n.contentView?.let { texts(it.apply(app, FrameLayout(app))) }
                                ?: "${n.extras.get("android.title")} | ${n.extras.get("android.text")}")
                    }
            now.filter { seen.add(it) }.forEach { println(it) }
            Thread.sleep(100)
        }
    }

    private fun texts(view: android.view.View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" | ")
        else -> ""
    }
}
