package com.wellara.gaia.recorder.util

import com.wellara.gaia.update.util.FileMd5
import java.io.File

/**
 * The file's MD5 as lower-case hex; "" when the file can't be read.
 */
fun File.FILE_MD5(): String {
    return FileMd5.computeMd5(this) ?: ""
}
