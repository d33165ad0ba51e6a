/*
 * Collects user fields as a list of key/value items and serializes that list to JSON with Gson in
 * toString. Indices 0–3 are reserved for name, mobile, email and avatar. add routes those four
 * keys to their setters, which overwrite the reserved slot. Any other key is appended as a new
 * item, duplicates included.
 */
package com.galrovex.bean

import com.google.gson.Gson

class QiYuUserInfo {

    var data = ArrayList<QiYuUserInfoItem>()

    /**
     * The setters write fixed indices 0–3, so this insertion order must match them; reordering or
     * removing these items would make a setter overwrite the wrong field.
     */
    init {
        this.data.add(0, QiYuUserInfoItem(NAME_KEY))
        this.data.add(1, QiYuUserInfoItem(MOBILE_KEY))
        this.data.add(2, QiYuUserInfoItem(EMAIL_KEY))
        this.data.add(3, QiYuUserInfoItem(AVATAR_KEY))
    }

    fun setName(name: String) {
        this.data[0].value = name
    }

    fun setMobile(mobile: String, isHidden: Boolean = false) {
        this.data[1].value = mobile
        this.data[1].isHidden = isHidden
    }

    fun setEmail(email: String) {
        this.data[2].value = email;
    }

    fun setAvatar(avatar: String) {
        this.data[3].value = avatar;
    }

    fun add(key: String, value: String, isHidden: Boolean = false, index: Int = 0, label: String? = null, href: String? = null) {
        if (key == NAME_KEY) {
            this.setName(value);
        } else if (key == MOBILE_KEY) {
            this.setMobile(value, isHidden)
        } else if (key == EMAIL_KEY) {
            this.setEmail(value);
        } else if (key == AVATAR_KEY) {
            this.setAvatar(value);
        } else {
            // For the four known keys, index, label and href are ignored, and isHidden is kept
            // only for mobile.
            this.data.add(QiYuUserInfoItem(key, value, isHidden, index, label, href))
        }
    }

    companion object {
        val NAME_KEY = "real_name"
        val MOBILE_KEY = "mobile_phone"
        val EMAIL_KEY = "email"
        val AVATAR_KEY = "avatar"
    }

    override fun toString(): String {
        return Gson().toJson(this.data)
    }


    data class QiYuUserInfoItem(
            var key: String,
            var value: String = "",
            var isHidden: Boolean = false,
            var index: Int = 0,
            var label: String? = null,
            var href: String? = null)
}
