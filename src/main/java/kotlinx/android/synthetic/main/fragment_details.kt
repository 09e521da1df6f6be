// Stand-in for Kotlin Android Extensions (removed in Kotlin 1.8): the package that
// `import kotlinx.android.synthetic.main.fragment_details.*` (VideoDetailsFragment) names, with one
// plain extension property per view id the code uses, looked up in the fragment's view.
@file:Suppress("ObjectPropertyName", "PackageDirectoryMismatch")
package kotlinx.android.synthetic.main.fragment_details

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wellara.gaia.R
import com.wellara.gaia.video_tiny.TinyVideoPlayerDelegate

val Fragment.sr_video_refresh: SmartRefreshLayout get() = view!!.findViewById(R.id.sr_video_refresh)
val Fragment.details_back_iv: View get() = view!!.findViewById(R.id.details_back_iv)
val Fragment.video_watch_close_iv: View get() = view!!.findViewById(R.id.video_watch_close_iv)
val Fragment.shortvideo_delegate: TinyVideoPlayerDelegate get() = view!!.findViewById(R.id.shortvideo_delegate)
val Fragment.ad_container: ViewGroup get() = view!!.findViewById(R.id.ad_container)
val Fragment.rv_video_detail: RecyclerView get() = view!!.findViewById(R.id.rv_video_detail)
val Fragment.video_ad_icon: View get() = view!!.findViewById(R.id.video_ad_icon)
val Fragment.layout_video_watch_view: View get() = view!!.findViewById(R.id.layout_video_watch_view)
