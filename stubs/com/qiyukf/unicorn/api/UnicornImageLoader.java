// Stand-in for NetEase QiYu's customer-service SDK, which no registry serves: the image loader that
// the app hands to Unicorn.init.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** The bitmap at once, or null when it is not at hand. */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
