/*
 * Plain JUnit checks of the string helpers.
 */
package com.galrovex

import com.galrovex.utils.Config
import com.galrovex.utils.MD5
import com.galrovex.utils.toTwoDecimals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class RulesTest {
    @Test
    fun toTwoDecimalsTruncatesAndPadsNumbersOnly() {
        // -0.999 becomes -0.99: digits past two are cut, not rounded, and a non-number comes back
        // unchanged.
        assertEquals(listOf("3.14", "3.00", "3.10", "5.00", "-0.99", "n/a"),
                listOf("3.14159", "3.", "3.1", "5", "-0.999", "n/a").map { it.toTwoDecimals() })
    }

    @Test
    fun md5IsUpperHexAndNoSignatureMatchesNone() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.getMD5("abc"))
        // Null must not hash to the stored signature.
        assertNotEquals(Config.SIGN_MD5, MD5.getMD5(null))
    }
}
