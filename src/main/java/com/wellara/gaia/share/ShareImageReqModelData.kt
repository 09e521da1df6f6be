/*
 * Payload carrying the image URL for a share image.
 */
package com.wellara.gaia.share

data class ShareImageReqModelData(var img_url: String)
