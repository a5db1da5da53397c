/*
 * Thin wrappers over Glide. Each with overload wraps the RequestManager for that context,
 * activity, fragment or view in Requests, so requests follow that owner's lifecycle. Requests'
 * methods pass straight through to the manager. loadRounded is the only helper that builds and
 * starts a full request itself.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File

/** The app's entry to Glide: requests bound to a context, activity, fragment or view. */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): Requests = Requests(Glide.with(context))

    @JvmStatic
    fun with(activity: Activity): Requests = Requests(Glide.with(activity))

    /**
     * Kotlin picks this more specific overload for a FragmentActivity, so Glide's FragmentActivity
     * variant is used.
     */
    @JvmStatic
    fun with(activity: FragmentActivity): Requests = Requests(Glide.with(activity))

    @JvmStatic
    fun with(fragment: Fragment): Requests = Requests(Glide.with(fragment))

    @JvmStatic
    fun with(view: View): Requests = Requests(Glide.with(view))

    /**
     * Gives the same manager as with(activity: Activity), under a distinct name.
     */
    @JvmStatic
    fun withActivity(activity: Activity): Requests = Requests(Glide.with(activity))

    /**
     * Returns Glide's manager itself, without the Requests wrapper.
     */
    @JvmStatic
    fun requestManager(context: Context): RequestManager = Glide.with(context)

    /** Loads [url] into [imageView] with corners rounded by [radiusPx]. */
    @JvmStatic
    fun loadRounded(imageView: ImageView, url: String?, radiusPx: Int) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already filled
        // frame. A radius below 1 is raised to 1 because RoundedCorners rejects a radius of zero
        // or less.
        Glide.with(imageView)
            .load(url)
            .transform(CenterCrop(), RoundedCorners(radiusPx.coerceAtLeast(1)))
            .into(imageView)
    }

    /**
     * Same request as loadRounded.
     */
    @JvmStatic
    fun load(imageView: ImageView, url: String?, radiusPx: Int) = loadRounded(imageView, url, radiusPx)

    /** Requests of one [RequestManager], with the app's short forms for resources, files and uris. */
    class Requests(val manager: RequestManager) {
        // Each typed overload reaches Glide's matching load overload, so the model is read by its
        // type (URL string, uri, file, resource id, bitmap or drawable); the Any overload is the
        // general case.
        fun load(model: Any?): RequestBuilder<Drawable> = manager.load(model)
        fun load(url: String?): RequestBuilder<Drawable> = manager.load(url)
        fun load(uri: Uri?): RequestBuilder<Drawable> = manager.load(uri)
        fun load(file: File?): RequestBuilder<Drawable> = manager.load(file)
        fun load(@DrawableRes resId: Int?): RequestBuilder<Drawable> = manager.load(resId)
        fun load(bitmap: Bitmap?): RequestBuilder<Drawable> = manager.load(bitmap)
        fun load(drawable: Drawable?): RequestBuilder<Drawable> = manager.load(drawable)
        fun loadUri(uri: Uri?): RequestBuilder<Drawable> = manager.load(uri)
        fun loadFile(file: File?): RequestBuilder<Drawable> = manager.load(file)
        fun loadRes(@DrawableRes resId: Int): RequestBuilder<Drawable> = manager.load(resId)
        fun loadResource(@DrawableRes resId: Int): RequestBuilder<Drawable> = manager.load(resId)
        /** Shows the drawable [resId] (the default picture) in the target. */
        fun placeholder(@DrawableRes resId: Int): RequestBuilder<Drawable> = manager.load(resId)
        // Starts a request that decodes to that resource class; call load on the returned builder.
        fun asBitmap(): RequestBuilder<Bitmap> = manager.asBitmap()
        fun asDrawable(): RequestBuilder<Drawable> = manager.asDrawable()
        // Pausing holds this manager's requests that are in progress, and resuming restarts them.
        fun pauseRequests() = manager.pauseRequests()
        fun resumeRequests() = manager.resumeRequests()
    }
}
