/*
 * Shows one of two remote images depending on a selected (ACTIVE) or unselected (PASSIVE) state.
 * load stores both URLs and requests both images through Coil's singleton loader. Each request's
 * listener caches the result as a bitmap, or as an Empty marker on error, behind a soft reference,
 * then calls showImage, which draws only if that state is still current. changeState switches the
 * state and shows the cached image, requesting it again if its reference was cleared. Caches are
 * dropped on detach, and loading restarts on attach from the stored URLs.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.target.ImageViewTarget
import coil3.toBitmap
import java.lang.ref.SoftReference
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize

/**
 * Кастомный ImageView, который при установке картинки может сохранить ее в виде Soft Reference.
 * Дополнительно, есть возможность задать два состояния View: [ImgState.ACTIVE] и [ImgState.PASSIVE].
 * В зависимости от заданного состояния будет показываться соответствующая картинка
 */
class DoubleStateCachedImageView : AppCompatImageView {

    /**
     * Starts as PASSIVE, so only the passive image is drawn until changeState(true) is called.
     */
    private var state: ImgState = ImgState.PASSIVE
    private var activeSateImgUrl: String = ""
    private var passiveStateImgUrl: String = ""
    /**
     * When true and the active URL is blank, the passive URL is also used for the active state.
     */
    private var passiveIsActivePlaceholder: Boolean = true

    /**
     * Written from request listeners and read in showImage. Null means not loaded or cleared. The
     * garbage collector may also empty a soft reference under memory pressure, and showImage
     * treats that the same as not loaded.
     */
    @Volatile
    private var activeStateCache: SoftReference<ImgCache>? = null

    @Volatile
    private var passiveStateCache: SoftReference<ImgCache>? = null

    /**
     * Наружный класс для работы с кешом
     *
     * @see DrawableCache
     * @see Empty
     */
    sealed class ImgCache {
        /**
         * Empty yields null, but it is still a non-null cache entry, so showImage does not request
         * that state again.
         */
        val value: Bitmap?
            get() = when (this) {
                is DrawableCache -> this.bitmap
                is Empty -> null
            }

        /**
         * Кеш является картинкой
         *
         * @param bitmap объект [Bitmap]
         */
        data class DrawableCache(val bitmap: Bitmap) : ImgCache()

        /**
         * используется, если картинку не удалось загрузить
         *
         * @see ImgCache
         */
        object Empty : ImgCache()
    }

    /**
     * IMG показывает одно из двух состояний
     *
     * ACTIVE соответствует "выделенному состоянию", а PASSIVE "не выделенному"
     */
    enum class ImgState {
        ACTIVE, PASSIVE;

        fun isActive() = this == ACTIVE

        companion object {
            fun getState(isActiveState: Boolean) = when (isActiveState) {
                true -> ACTIVE
                false -> PASSIVE
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, attr: Int) : super(context, attrs, attr)

    private fun getImage(imgState: ImgState) {
        val url = when {
            imgState.isActive() -> {
                // Example: with passiveIsActivePlaceholder true and a blank active URL, this picks
                // the passive URL. In every other case the when yields null and the elvis operator
                // falls back to the active URL, even if it is blank.
                when (passiveIsActivePlaceholder && activeSateImgUrl.isBlank()) {
                    true -> passiveStateImgUrl
                    else -> null
                } ?: activeSateImgUrl
            }

            else -> passiveStateImgUrl
        }

        // A blank URL, as before load is first called, starts no request and leaves that state's
        // cache unchanged.
        if (url.isBlank()) return

        val imageRequest = ImageRequest
            .Builder( context)
            .data(url)
            .listener(object :ImageRequest.Listener{
                override fun onStart(request: ImageRequest) = Unit

                // A cancelled request clears both caches, so the next showImage for either state
                // starts a new request.
                override fun onCancel( request: ImageRequest) {
                    this@DoubleStateCachedImageView.activeStateCache = null
                    this@DoubleStateCachedImageView.passiveStateCache = null
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    when(imgState.isActive()) {
                        // Caching Empty instead of leaving null stops showImage from re-requesting
                        // a failing URL in a loop through getImage.
                        true -> this@DoubleStateCachedImageView.activeStateCache = SoftReference(ImgCache.Empty)
                        false -> this@DoubleStateCachedImageView.passiveStateCache = SoftReference(ImgCache.Empty)
                    }
                    showImage(imgState)
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    // The result is stored as a bitmap so that showImage can pass it back to the
                    // loader as request data.
                    val bitmap = result.image.toBitmap()
                    val copy = ImgCache.DrawableCache(bitmap)
                    when(imgState.isActive()) {
                        true -> this@DoubleStateCachedImageView.activeStateCache = SoftReference(copy)
                        false -> this@DoubleStateCachedImageView.passiveStateCache = SoftReference(copy)
                    }

                    showImage(imgState)

                }
            })
            .build()
        SingletonImageLoader.get(context).enqueue(imageRequest)
    }

    private fun showImage(imgState: ImgState) {
        // проверяем что состояние не изменилось,
        // иначе запрос, завершенный не вовремя, может показать картинку другого состояния
        if (imgState != state) return

        val imgCache = when (imgState.isActive()) {
            true -> activeStateCache?.get()
            false -> passiveStateCache?.get()
        }

        if (imgCache == null) {
            // The cache is missing or was collected, so the image is requested again; the listener
            // calls back into showImage when the request finishes.
            return getImage(imgState)
        }
        scaleType = ImageView.ScaleType.CENTER_CROP
        // This is null for an Empty entry, and the display request then carries null data.
        val imageBeforeSize = imgCache.value

        val urlConfigured = RenritecImageSize.M
        val imageLoader = SingletonImageLoader.get(context)
        val imageRequest = ImageRequest.Builder(context)
            .data(imageBeforeSize)
            .target(ImageViewTarget(this))
            .build()
        // The cached bitmap reaches the view through a loader request that targets this view, not
        // by setting it directly.
        imageLoader.enqueue(imageRequest)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Reloads both states from the stored URLs because the caches were dropped on detach. On a
        // first attach before load, the URLs are blank and nothing is requested.
        load(activeSateImgUrl, passiveStateImgUrl, passiveIsActivePlaceholder)
    }

    override fun onDetachedFromWindow() {
        activeStateCache = null
        passiveStateCache = null

        super.onDetachedFromWindow()
    }

    // загружает картинки для обоих состояний
    private fun getImages() {
        getImage(ImgState.PASSIVE)
        getImage(ImgState.ACTIVE)
    }

    fun load(activeSateImgUrl: String, passiveStateImgUrl: String, passiveIsActivePlaceholder: Boolean = true) {
        this.activeSateImgUrl = activeSateImgUrl
        this.passiveStateImgUrl = passiveStateImgUrl
        this.passiveIsActivePlaceholder = passiveIsActivePlaceholder
        // Both states are fetched at once so that a later changeState can usually draw the other
        // image from cache.
        getImages()
    }

    fun changeState(isActiveState: Boolean) {
        val newState = ImgState.getState(isActiveState)
        // Repeating the current state does nothing, so no extra display request is made.
        if (newState != this.state) {
            this.state = newState
            showImage(newState)
        }
    }
}
