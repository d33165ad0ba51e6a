/*
 * Generic reply envelope with a code, a message and a payload of type T, filled by Gson. Equality
 * compares data with its own equals, so a Response<List<Order>> relies on Order.equals; type
 * arguments are erased, so only values are compared.
 */
package cn.ixraro.weipan.data.bean.response

class Response<T> {
    var code: Int = 0
        private set
    var msg: String? = null
        private set
    var data: T? = null
        private set

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Response<*>) return false

        if (code != o.code) return false
        if (if (msg != null) msg != o.msg else o.msg != null) return false
        return if (data != null) data == o.data else o.data == null
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + if (msg != null) msg!!.hashCode() else 0
        result = 31 * result + if (data != null) data!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Response(code=$code, msg=$msg, data=$data)"
    }


}
