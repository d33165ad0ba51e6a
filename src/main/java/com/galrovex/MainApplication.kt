package com.galrovex

import android.app.Application
import cn.ixraro.weipan.data.repository.DataRepository
import cn.ixraro.weipan.data.repository.RemoteRepositoryImpl
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.shell.MainReactPackage
import com.galrovex.utils.QiYuUtil

class MainApplication : Application(), ReactApplication {

    val dataRepository: DataRepository = RemoteRepositoryImpl()

    private val mReactNativeHost = object : ReactNativeHost(this) {
        // Release configuration: the JS bundle comes from the APK, not from a packager server.
        override fun getUseDeveloperSupport(): Boolean {
            return false
        }

        override fun getPackages(): List<ReactPackage> {
            return listOf(MainReactPackage(), MainPackage())
        }
    }

    override fun getReactNativeHost(): ReactNativeHost {
        return mReactNativeHost
    }

    override fun onCreate() {
        super.onCreate()
        // Sets the unread listener that userLogin and userLogout read. React Native needs nothing
        // here: its ReactInstanceManager initialises SoLoader itself.
        QiYuUtil.init(this)
    }

    /**
     * Emits the event to JS; with no React context running yet, nothing is sent.
     */
    fun sendEvent(eventName: String, data: Any?) {
        if (!mReactNativeHost.hasInstance()) return
        mReactNativeHost.reactInstanceManager.currentReactContext
                ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit(eventName, data)
    }
}
