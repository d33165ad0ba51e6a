/*
 * Holds an integer xVal and an isSealed flag as one immutable value.
 */
package com.galrovex.bean

data class HighlightItem(val xVal: Int, val isSealed: Boolean)
