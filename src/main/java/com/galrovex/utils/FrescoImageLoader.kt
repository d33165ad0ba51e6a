/*
 * Both load paths build one request and fetch through a pipeline getter that starts Fresco on
 * first use if nothing has done so yet. The sync path reads the bitmap-cache data source once and
 * releases the reference and the source before returning. The async path subscribes for a decoded
 * image and calls the listener on the UI thread.
 */
package com.galrovex.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

/**
 * The customer-service SDK's image loader; it loads through Fresco, which React Native brings.
 * Bitmaps are handed on as copies, since Fresco may recycle its own once they leave the cache.
 */
class FrescoImageLoader(context: Context) : UnicornImageLoader {

    /**
     * Only the application context is kept, so a loader held by the SDK does not keep an activity
     * alive.
     */
    private val context = context.applicationContext

    /**
     * Only a bitmap already in Fresco's memory cache can be given at once; otherwise null.
     */
    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? {
        val dataSource = pipeline().fetchImageFromBitmapCache(request(uri, width, height), context)
        // result is read at once, without waiting, so a cache miss, or a source that has not
        // finished, gives null.
        val reference = dataSource.result
        try {
            // An image that is not a CloseableBitmap, or that has no underlying bitmap, also
            // yields null.
            return (reference?.get() as? CloseableBitmap)?.underlyingBitmap?.copy(Bitmap.Config.ARGB_8888, false)
        } finally {
            // This runs in finally, so the reference and source are released even if copy throws;
            // closeSafely also takes the null reference of a miss.
            CloseableReference.closeSafely(reference)
            dataSource.close()
        }
    }

    override fun loadImage(uri: String, width: Int, height: Int, listener: ImageLoaderListener?) {
        pipeline().fetchDecodedImage(request(uri, width, height), context).subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                if (bitmap != null) {
                    // Fresco's bitmap is only valid during this callback, hence the copy before it
                    // is handed on.
                    listener?.onLoadComplete(bitmap.copy(Bitmap.Config.ARGB_8888, false))
                } else {
                    listener?.onLoadFailed(null)
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                listener?.onLoadFailed(dataSource.failureCause)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    private fun pipeline(): ImagePipeline {
        // The check keeps Fresco from being initialised a second time when something has already
        // set it up.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context)
        }
        return Fresco.getImagePipeline()
    }

    private fun request(uri: String, width: Int, height: Int): ImageRequest {
        val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
        // Both sides must be positive: for 200 by 0, no ResizeOptions is set and the request keeps
        // the image's own size.
        if (width > 0 && height > 0) {
            builder.resizeOptions = ResizeOptions(width, height)
        }
        return builder.build()
    }
}
