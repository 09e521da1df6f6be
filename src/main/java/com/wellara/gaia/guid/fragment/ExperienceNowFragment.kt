/*
 * Final guide page: when its page animation starts it shows the guide image at index 4, and its
 * button opens the login flow and closes the hosting activity. It does nothing on step changes.
 */
package com.wellara.gaia.guid.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.LoginRouter
import com.wellara.gaia.R
import com.wellara.gaia.track.TrackReporter

class ExperienceNowFragment : GuidPageFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // contentView stays null for this page, so findCachedView looks views up through the
        // fragment's root view instead.
        return inflater.inflate(R.layout.layout_experience_now, container, false) as ViewGroup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val experienceNowView = findCachedView(R.id.experience_now) as ImageView
        experienceNowView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = activity
                if (activity != null) {
                    // Login is opened from this activity before the activity is finished; if no
                    // activity is attached, the click does nothing.
                    LoginRouter.openLogin(activity, 0)

                    TrackReporter.trackRookieExperience()

                    activity.finish()
                }
            }
        })
    }

    override fun startPageAnimation() {
        val experienceView = findCachedView(R.id.experience) as SimpleDraweeView
        loadImage(experienceView, 4)
    }

    override fun onStepChanged(step: Int) {
    }
}
