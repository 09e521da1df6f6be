package com.wellara.gaia.util

import com.quavatro.ingkee.base.utils.GlobalContext
import java.io.File

object StorageConfig {

    /**
     * The folder the React Native bundles are downloaded to, one folder per bundle; made on the
     * first download.
     */
    fun getRNCacheDir(): File {
        return File(GlobalContext.getAppContext().filesDir, "react_bundles")
    }
}
