/*
 * Abstracts fetching the order list for a token as an Observable Response.
 */
package cn.ixraro.weipan.data.repository

import cn.ixraro.weipan.data.bean.response.Order
import cn.ixraro.weipan.data.bean.response.Response
import rx.Observable

interface DataRepository {
    fun getOrderList(token: String): Observable<Response<List<Order>>>
}
