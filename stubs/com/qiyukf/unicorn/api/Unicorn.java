// Stand-in for NetEase QiYu's customer-service SDK, which no registry serves. There is no service
// here: it keeps the user and the unread count, and messages reach it through receiveMessages.
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static boolean initialized;
    private static YSFUserInfo userInfo;
    private static int unreadCount;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        initialized = context != null && appKey != null && !appKey.isEmpty();
        return initialized;
    }

    public static boolean isServiceAvailable() {
        return initialized;
    }

    /** Keeps the user, or logs out for null; refused before a successful init. */
    public static boolean setUserInfo(YSFUserInfo info) {
        if (!initialized) {
            return false;
        }
        userInfo = info;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        listeners.remove(listener);
        if (add) {
            listeners.add(listener);
        }
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    /** What the service would push: new messages for the logged-in user. */
    public static void receiveMessages(int count) {
        if (userInfo != null && count > 0) {
            setUnreadCount(unreadCount + count);
        }
    }

    /** The chat screen shows every message, so none stays unread. */
    public static void readAll() {
        setUnreadCount(0);
    }

    private static void setUnreadCount(int count) {
        if (count != unreadCount) {
            unreadCount = count;
            for (UnreadCountChangeListener listener : new ArrayList<>(listeners)) {
                listener.onUnreadCountChange(count);
            }
        }
    }
}
