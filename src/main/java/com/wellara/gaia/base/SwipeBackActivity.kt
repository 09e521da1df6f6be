package com.wellara.gaia.base

import android.os.Bundle
import com.wellara.gaia.mainpage.BaseActivity
import com.quavatro.ingkee.h5container.ui.widget.SwipeBackActivityHelper

/**
 * A screen the user closes by swiping it away to the right (the H5 container's SwipeBackLayout).
 */
open class SwipeBackActivity : BaseActivity() {

    private lateinit var swipeBackHelper: SwipeBackActivityHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeBackHelper = SwipeBackActivityHelper(this)
        swipeBackHelper.onActivityCreate()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeBackHelper.onPostCreate()
    }
}
