package com.wellara.gaia.util

/**
 * Another name for SizeFormatter.
 */
object SizeFormatUtil {

    fun formatSize(size: Int?): String {
        return SizeFormatter.formatSize(size)
    }
}
