package com.wellara.gaia.util

import com.facebook.drawee.view.SimpleDraweeView

/**
 * Another name for util.image.ImageLoader2.
 */
object ImageLoader2 {

    fun loadImage(url: String?, view: SimpleDraweeView?, placeholderRes: Int, width: Int, height: Int) {
        com.wellara.gaia.util.image.ImageLoader2.loadImage(url, view, placeholderRes, width, height)
    }

    fun load(url: String?, view: SimpleDraweeView?, placeholderRes: Int, width: Int, height: Int) {
        com.wellara.gaia.util.image.ImageLoader2.loadImage(url, view, placeholderRes, width, height)
    }
}
