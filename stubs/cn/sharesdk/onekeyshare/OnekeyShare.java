// Stand-in for ShareSDK, which no registry serves; social networks cannot be reached here: the share
// sheet is a plain list of the platforms not hidden; picking one shares to it, dismissing cancels.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    /** What each platform was last given: the networks can't be reached, so a run reads it here. */
    public static final Map<String, Platform.ShareParams> shared = new HashMap<>();

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final List<String> hidden = new ArrayList<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /**
     * This body is empty here. In ShareSDK's OnekeyShare it turns off single sign-on through
     * installed client apps, so that authorization goes through a web page.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
    public void setText(String text) { params.setText(text); }
    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setUrl(String url) { params.setUrl(url); }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void show(Context context) {
        final List<Platform> platforms = new ArrayList<>();
        // Only these four platforms are offered here, always in this order. ShareSDK's sheet
        // offers every platform the app has configured.
        for (Platform platform : new Platform[]{new SinaWeibo(), new QQ(), new Wechat(), new WechatMoments()}) {
            if (!hidden.contains(platform.getName())) {
                platforms.add(platform);
            }
        }
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel(null, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }

    private void share(Platform platform) {
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        shared.put(platform.getName(), params);
        if (callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
