package com.wellara.gaia.util.image

import com.facebook.drawee.view.SimpleDraweeView

/**
 * Another name for ImageLoader2.
 */
object ImageLoader {

    fun loadImage(url: String?, view: SimpleDraweeView?, placeholderRes: Int, width: Int, height: Int) {
        ImageLoader2.loadImage(url, view, placeholderRes, width, height)
    }
}
