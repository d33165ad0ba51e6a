// Stand-in for NetEase QiYu's customer-service SDK, which no registry serves.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** The user's fields as a JSON array. */
    public String data;
}
