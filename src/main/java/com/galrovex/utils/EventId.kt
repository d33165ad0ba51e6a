package com.galrovex.utils

/**
 * Event ID constants for the friend-share and red-packet-share flows, each with an open event plus
 * one event per share platform.
 */
object EventId {
  val EVENT_SHARE_FRIEND_OPEN = "EVENT_S_FRI_OPEN"
  val EVENT_SHARE_FRIEND_WEIXIN = "EVENT_S_FRI_WX"
  val EVENT_SHARE_FRIEND_WEIBO = "EVENT_S_FRI_WB"
  val EVENT_SHARE_FRIEND_QQ = "EVENT_S_FRI_QQ"
  val EVENT_SHARE_FRIEND_WEIXIN_CIRCLE = "EVENT_S_FRI_WXC"
  val EVENT_SHARE_RED_PACKET_OPEN = "EVENT_S_RP_OPEN"
  val EVENT_SHARE_RED_PACKET_WEIXIN = "EVENT_S_RP_WX"
  val EVENT_SHARE_RED_PACKET_WEIXIN_CIRCLE = "EVENT_S_RP_WXC"
}
