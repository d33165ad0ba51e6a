/*
 * Shared support for the Robolectric tests. Js builds a ReactApplicationContext on a
 * CatalystInstance that is a dynamic proxy. It forces that context into MainApplication's
 * ReactInstanceManager as the current one and records every call made on a JavaScript module.
 * Native modules are then built lazily from the host's packages. The two shadows replace
 * Arguments.createMap and the analytics agent, while waitFor and idle drive the main looper from
 * the test thread.
 */
package com.galrovex

import android.os.Looper
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.soloader.SoLoader
import com.umeng.analytics.MobclickAgent
import com.umeng.analytics.social.UMPlatformData
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

// What the JVM host lacks beside Robolectric: the JS bridge's native half, and an analytics server.

val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A JS callback: what the module answers. */
class Answer : Callback {
    val values = mutableListOf<Any?>()

    override fun invoke(vararg args: Any?) {
        // Each invoke appends all its arguments, so answers of 2 and then 0 read as [2, 0].
        values.addAll(args)
    }
}

/** Lets other threads work, idling the main looper, until the condition holds. */
fun waitFor(seconds: Int = 8, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idle lets main-thread posts run, and the sleep gives other threads time before the next
        // check.
        idle()
        Thread.sleep(50)
    }
}

/**
 * The bridge's part: a React context, made the current one of MainApplication's
 * ReactInstanceManager, whose JS modules record each call that reaches JS.
 */
class Js {
    val calls = mutableListOf<List<Any?>>()
    val context: ReactApplicationContext

    init {
        // SoLoader's test mode turns native library loads into no-ops.
        SoLoader.setInTestMode()
        // calls lives in a companion object, so without this it would keep the previous test's
        // analytics.
        ShadowMobclickAgent.calls.clear()
        context = ReactApplicationContext(app)
        context.initializeWithInstance(proxy(CatalystInstance::class.java))
        // mCurrentReactContext is private; setting it makes currentReactContext, read by
        // MainApplication.sendEvent, return this context.
        ReactInstanceManager::class.java.getDeclaredField("mCurrentReactContext")
                .apply { isAccessible = true }.set(app.reactNativeHost.reactInstanceManager, context)
    }

    /** The native modules by name, created from the host's packages as the bridge does. */
    val modules: Map<String, NativeModule> by lazy {
        @Suppress("UNCHECKED_CAST")
        val packages = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
                .apply { isAccessible = true }.invoke(app.reactNativeHost) as List<ReactPackage>
        // associateBy keeps the last module for a name, so a later package can hide an earlier
        // module of the same name.
        packages.flatMap { it.createNativeModules(context) }.associateBy { it.name }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> module(name: String) = modules[name] as T

    /**
     * Picks out the emit calls for one event name and keeps their data in order.
     */
    fun events(name: String) = calls.filter { it[0] == "emit" && it[1] == name }.map { it[2] }

    private fun <T> proxy(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when {
            // Checked first: each JS module type is answered with a proxy of its own, whose calls
            // land in calls.
            method.name == "getJSModule" -> proxy(args[0] as Class<*>)
            // Recorded as the method name followed by its arguments, e.g. emit, pushToken, token;
            // the call returns null.
            JavaScriptModule::class.java.isAssignableFrom(method.declaringClass) -> calls.add(listOf(method.name) + args).let { null }
            method.name == "equals" -> proxy === args[0]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            // Boolean methods answer false, interface-typed ones another proxy, and everything
            // else null.
            method.returnType == java.lang.Boolean.TYPE -> false
            method.returnType.isInterface -> proxy(method.returnType)
            else -> null
        }
    })
}

/** The JVM has no native maps: JS-bound maps are Java ones. */
@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        /**
         * Modules build maps through createMap, and a JavaOnlyMap can be read back in tests, as
         * ChartTest does with highlightValue.
         */
        @JvmStatic
        @Implementation
        fun createMap(): WritableMap = JavaOnlyMap()
    }
}

/** Analytics reach no server here: each call is recorded as "method args". */
@Implements(MobclickAgent::class)
class ShadowMobclickAgent {
    companion object {
        val calls = mutableListOf<String>()

        /**
         * Joins with spaces, e.g. onEvent and then the id; maps and lists appear by their
         * toString.
         */
        private fun record(vararg call: Any?) = calls.add(call.joinToString(" ")).let { }

        @JvmStatic @Implementation fun onPageStart(page: String) = record("onPageStart", page)
        @JvmStatic @Implementation fun onPageEnd(page: String) = record("onPageEnd", page)
        @JvmStatic @Implementation fun onResume(context: android.content.Context) = record("onResume")
        @JvmStatic @Implementation fun onPause(context: android.content.Context) = record("onPause")
        @JvmStatic @Implementation fun onEvent(context: android.content.Context, id: String) = record("onEvent", id)
        @JvmStatic @Implementation fun onEvent(context: android.content.Context, id: String, map: Map<String, String>) = record("onEvent", id, map)
        @JvmStatic @Implementation fun onEvent(context: android.content.Context, keyPath: List<String>, value: Int, label: String) = record("onEvent", keyPath, value, label)
        @JvmStatic @Implementation fun onEventValue(context: android.content.Context, id: String, map: Map<String, String>?, value: Int) = record("onEventValue", id, map, value)
        @JvmStatic @Implementation fun onProfileSignIn(id: String) = record("onProfileSignIn", id)
        @JvmStatic @Implementation fun onProfileSignOff() = record("onProfileSignOff")
        @JvmStatic @Implementation fun onSocialEvent(context: android.content.Context, vararg data: UMPlatformData?) = record("onSocialEvent", data.map { it?.meida })
    }
}
