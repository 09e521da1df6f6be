package com.wellara.gaia.util.image

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Loads images into Fresco views: the placeholder (a drawable id, 0 for none) shows until the
 * image arrives; with a width and height the image is decoded at that size.
 */
object ImageLoader2 {

    fun loadImage(url: String?, view: SimpleDraweeView?, placeholderRes: Int, width: Int = 0, height: Int = 0) {
        if (view == null) {
            return
        }
        if (placeholderRes != 0) {
            view.hierarchy.setPlaceholderImage(placeholderRes)
        }
        if (url.isNullOrEmpty()) {
            view.setImageURI(null as Uri?)
            return
        }
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        if (width > 0 && height > 0) {
            request.resizeOptions = ResizeOptions(width, height)
        }
        view.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.controller)
                .setImageRequest(request.build())
                .build()
    }

    fun loadResizedImage(url: String?, view: SimpleDraweeView?, placeholderRes: Int, width: Int, height: Int) {
        loadImage(url, view, placeholderRes, width, height)
    }

    fun load(url: String?, view: SimpleDraweeView?, placeholderRes: Int, width: Int = 0, height: Int = 0) {
        loadImage(url, view, placeholderRes, width, height)
    }
}
