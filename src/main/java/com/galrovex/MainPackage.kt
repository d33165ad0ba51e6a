/*
 * Hands React Native this app's own natives: seven modules, each built on the application context
 * it is given, and two chart view managers, which the host lists next to MainReactPackage's.
 */
package com.galrovex

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.galrovex.nativemodules.AnalyticsModule
import com.galrovex.nativemodules.ChannelModule
import com.galrovex.nativemodules.CustomerServiceModule
import com.galrovex.nativemodules.PushModule
import com.galrovex.nativemodules.ShareModule
import com.galrovex.nativemodules.UpdateApkModule
import com.galrovex.nativemodules.UtilModule
import com.galrovex.viewmanager.CandleStickChartViewManager
import com.galrovex.viewmanager.LineChartViewManager

/**
 * The app's native modules and chart views, as JS finds them by their names.
 */
class MainPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(AnalyticsModule(reactContext), ChannelModule(reactContext),
                CustomerServiceModule(reactContext), PushModule(reactContext), ShareModule(reactContext),
                UpdateApkModule(reactContext), UtilModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // ChartTest picks each manager out by its name, LineChart or CandleStickChart, so those
        // names matter there and this order does not.
        return listOf(LineChartViewManager(), CandleStickChartViewManager())
    }
}
