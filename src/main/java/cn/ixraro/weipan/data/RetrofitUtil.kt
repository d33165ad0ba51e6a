/*
 * Holds one Retrofit instance and the ApiService proxy built from it. init must run before
 * getService, because reading an unset lateinit property throws; calling init again replaces both.
 */
package cn.ixraro.weipan.data

import cn.ixraro.weipan.data.service.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {

    private lateinit var retrofit: Retrofit
    private lateinit var apiService: ApiService

    fun init(baseUrl: String, client: OkHttpClient) {
        // Gson turns reply bodies into Response and Order objects, and the RxJava adapter lets
        // ApiService methods return Observable.
        retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
        apiService = retrofit.create(ApiService::class.java)
    }

    fun getService() = apiService
}
