package com.wellara.gaia.util

import java.util.Locale

object SizeFormatter {

    /**
     * A size in bytes as text: 512B, 12.3K, 45.6M; none is 0B.
     */
    fun formatSize(size: Int?): String {
        val bytes = (size ?: 0).toDouble()
        return when {
            bytes < 1024 -> String.format(Locale.US, "%dB", size ?: 0)
            bytes < 1024 * 1024 -> String.format(Locale.US, "%.1fK", bytes / 1024)
            else -> String.format(Locale.US, "%.1fM", bytes / (1024 * 1024))
        }
    }
}
