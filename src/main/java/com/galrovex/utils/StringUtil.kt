/*
 * Formats numeric strings to two decimals by padding or truncating, never rounding: "5" → "5.00",
 * "5.1" → "5.10", "5.126" → "5.12". Strings that isNumber rejects come back unchanged.
 */
package com.galrovex.utils

/**
 * 数字字符串保留两位小数
 *
 */
fun String.toTwoDecimals(): String {
    var str = this
    if (isNumber()) {
        if (str.indexOf(".") > 0) {
            if (str.lastIndex - str.indexOf(".") == 0) {
                str += "00"
            } else if (str.lastIndex - str.indexOf(".") == 1) {
                str += "0"
            } else {
                str = str.substring(0, str.indexOf(".") + 3)
            }
        } else {
            str += ".00"
        }
    }
    return str
}

/**
 * True when Double.parseDouble accepts the string.
 */
fun String.isNumber(): Boolean {
    try {
        java.lang.Double.parseDouble(this)
    } catch (e: Exception) {
        return false
    }

    return true
}
