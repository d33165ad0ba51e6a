package com.galrovex.utils

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5 {

    /**
     * Upper-case hex MD5 of the UTF-8 bytes. Null (no signature found) gives "", which matches no
     * signature.
     */
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun getMD5(text: String?): String {
        if (text == null) return ""
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(charset("UTF-8")))
        return digest.joinToString("") { String.format("%02X", it) }
    }
}
