/*
 * Shares one Volley request queue and one image loader across the app, creating each lazily on
 * first use. getInstance hands out a single instance, and the image loader sends its fetches
 * through that same queue.
 */
package pl.velbedor.niuconxi.Singletons

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.Volley

class RequestSingleton constructor(context: Context) {
    val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }
    val imageLoader: ImageLoader by lazy {
        ImageLoader(requestQueue,
                object : ImageLoader.ImageCache {
                    // With the default size this LruCache counts entries, so it keeps at most 20
                    // bitmaps and evicts the least recently used one.
                    private val cache = LruCache<String, Bitmap>(20)
                    // Null on a cache miss lets Volley fetch the image
                    override fun getBitmap(url: String): Bitmap? {
                        return cache.get(url)
                    }

                    override fun putBitmap(url: String, bitmap: Bitmap) {
                        cache.put(url, bitmap)
                    }
                })
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    companion object {
        @Volatile
        private var INSTANCE: RequestSingleton? = null
        /**
         * The volatile read skips the lock once the instance exists, and the second check inside
         * synchronized stops two threads from both constructing one. Only the first caller's
         * context is used.
         */
        fun getInstance(context: Context) =
                INSTANCE ?: synchronized(this) {
                    INSTANCE
                            ?: RequestSingleton(context).also { INSTANCE = it }
                }
    }
}
