// Stand-in for NetEase QiYu's customer-service SDK, which no registry serves.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
