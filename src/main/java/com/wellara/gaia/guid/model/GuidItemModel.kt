package com.wellara.gaia.guid.model

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * One guide page: its image and the title and text shown under the pager.
 */
class GuidItemModel : ProguardKeep {
    var url: String? = null
    var title: String? = null
    var comment: String? = null
}
