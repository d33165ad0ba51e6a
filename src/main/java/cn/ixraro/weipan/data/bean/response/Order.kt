/*
 * Models one order from the order list reply; Gson fills it through the Retrofit converter. Its
 * properties have private setters, so other code can only read them, while Gson writes the backing
 * fields directly. equals and hashCode cover the same eighteen properties, so a change to one must
 * be mirrored in the other. toString prints them all.
 */
package cn.ixraro.weipan.data.bean.response

class Order {

    /**
     * Gson builds the object with the no-arg constructor, so a key missing from the JSON leaves a
     * string null and a number at the 0 or 0.0 set here.
     */
    var addTime: String? = null
        private set
    var buyDirection: Int = 0
        private set
    var orderId: Int = 0
        private set
    var orderType: Int = 0
        private set
    var plAmount: Double = 0.0
        private set
    var fee: Double = 0.0
        private set
    var proDesc: String? = null
        private set
    var remark: String? = null
        private set
    var spec: String? = null
        private set
    var weight: Double = 0.0
        private set
    var contractType: Int = 0
        private set
    var buyPrice: Double = 0.0
        private set
    var buyMoney: Int = 0
        private set
    var payType: Int = 0
        private set
    var count: Int = 0
        private set
    var bottomLimit: Double = 0.0
        private set
    var topLimit: Double = 0.0
        private set
    var redPacket: String? = null
        private set

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Order) return false

        if (buyDirection != o.buyDirection) return false
        if (orderId != o.orderId) return false
        if (orderType != o.orderType) return false
        // Doubles use Double.compare, which treats NaN as equal to NaN and 0.0 as different from
        // -0.0. This matches the doubleToLongBits hashing, so equal orders always hash alike.
        if (java.lang.Double.compare(o.plAmount, plAmount) != 0) return false
        if (java.lang.Double.compare(o.fee, fee) != 0) return false
        if (java.lang.Double.compare(o.weight, weight) != 0) return false
        if (contractType != o.contractType) return false
        if (java.lang.Double.compare(o.buyPrice, buyPrice) != 0) return false
        if (buyMoney != o.buyMoney) return false
        if (payType != o.payType) return false
        if (count != o.count) return false
        if (java.lang.Double.compare(o.bottomLimit, bottomLimit) != 0) return false
        if (java.lang.Double.compare(o.topLimit, topLimit) != 0) return false
        // If both strings are null they count as equal; if only one is null they do not.
        if (if (addTime != null) addTime != o.addTime else o.addTime != null) return false
        if (if (proDesc != null) proDesc != o.proDesc else o.proDesc != null) return false
        if (if (remark != null) remark != o.remark else o.remark != null) return false
        if (if (spec != null) spec != o.spec else o.spec != null) return false
        return if (redPacket != null) redPacket == o.redPacket else o.redPacket == null
    }

    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        // Starts from addTime's hash, or 0 if it is null, then folds in each field as 31 * result
        // + fieldHash. Int fields add their own value.
        result = if (addTime != null) addTime!!.hashCode() else 0
        result = 31 * result + buyDirection
        result = 31 * result + orderId
        result = 31 * result + orderType
        temp = java.lang.Double.doubleToLongBits(plAmount)
        // Folds a double's 64 bits into an Int. For 1.0 the bits are 0x3FF0000000000000, the xor
        // with the upper half gives 0x3FF000003FF00000, and toInt keeps 0x3FF00000.
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        temp = java.lang.Double.doubleToLongBits(fee)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + if (proDesc != null) proDesc!!.hashCode() else 0
        result = 31 * result + if (remark != null) remark!!.hashCode() else 0
        result = 31 * result + if (spec != null) spec!!.hashCode() else 0
        temp = java.lang.Double.doubleToLongBits(weight)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + contractType
        temp = java.lang.Double.doubleToLongBits(buyPrice)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + buyMoney
        result = 31 * result + payType
        result = 31 * result + count
        temp = java.lang.Double.doubleToLongBits(bottomLimit)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        temp = java.lang.Double.doubleToLongBits(topLimit)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + if (redPacket != null) redPacket!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Order(addTime=$addTime, buyDirection=$buyDirection, orderId=$orderId, orderType=$orderType, plAmount=$plAmount, fee=$fee, proDesc=$proDesc, remark=$remark, spec=$spec, weight=$weight, contractType=$contractType, buyPrice=$buyPrice, buyMoney=$buyMoney, payType=$payType, count=$count, bottomLimit=$bottomLimit, topLimit=$topLimit, redPacket=$redPacket)"
    }


}
