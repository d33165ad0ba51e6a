/*
 * Serves the repository's order list from the network: the token goes straight to the shared
 * Retrofit service, whose Observable is returned as it is.
 */
package cn.ixraro.weipan.data.repository

import cn.ixraro.weipan.data.RetrofitUtil
import cn.ixraro.weipan.data.bean.response.Order
import cn.ixraro.weipan.data.bean.response.Response
import rx.Observable

class RemoteRepositoryImpl : DataRepository {

    override fun getOrderList(token: String): Observable<Response<List<Order>>> {
        // RetrofitUtil.init must have run first, otherwise getService throws.
        return RetrofitUtil.getService().getOrderList(token)
    }
}
