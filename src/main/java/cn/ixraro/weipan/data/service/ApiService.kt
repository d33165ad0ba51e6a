/*
 * Retrofit interface: getOrderList sends GET v1/order/buying with the token header and emits the
 * parsed Response.
 */
package cn.ixraro.weipan.data.service

import cn.ixraro.weipan.data.bean.response.Order
import cn.ixraro.weipan.data.bean.response.Response
import retrofit2.http.GET
import retrofit2.http.Header
import rx.Observable

interface ApiService {
    @GET("v1/order/buying")
    fun getOrderList(@Header("token") token:String): Observable<Response<List<Order>>>
}
