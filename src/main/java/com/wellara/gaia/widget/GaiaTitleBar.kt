/*
 * Title bar view that inflates its own layout into itself and gives itself a small shadow on newer
 * platforms. Each constructor runs the same setup, which finds the back button and title text and
 * makes this view their click listener. A tap on the back button finishes the hosting activity,
 * and a tap on the title does nothing. setTitleBarText relies on that setup having run first.
 */
package com.wellara.gaia.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView

import com.wellara.gaia.R
import com.quavatro.ingkee.base.utils.android.AndroidUnit

open class GaiaTitleBar : LinearLayout, View.OnClickListener {

    private var backButton: View? = null
    private var titleText: TextView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    fun init() {
        initViews()
    }

    fun initViews() {
        // Outline providers and elevation exist only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = ViewOutlineProvider.PADDED_BOUNDS
            elevation = AndroidUnit.DP.toPx(2F)
        }
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true)
        backButton = findViewById(R.id.img_title_bar_back)
        titleText = findViewById(R.id.tv_title_bar_name)

        // Both views must exist in layout_title_bar, or these dereferences throw during
        // construction.
        backButton!!.setOnClickListener(this)
        titleText!!.setOnClickListener (this)
    }

    override fun onClick(view: View?) {
        when (view) {
            // Assumes the view was created with an Activity context; any other context makes this
            // cast throw.
            backButton -> {
                (context as Activity).finish()
            }
            titleText -> {

            }
        }
    }

    fun setTitleBarText(text: String) {
        titleText!!.text = text
    }

}
