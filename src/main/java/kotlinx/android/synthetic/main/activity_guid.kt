// Stand-in for Kotlin Android Extensions (removed in Kotlin 1.8): the package that
// `import kotlinx.android.synthetic.main.activity_guid.*` (GuidActivity) names, with one plain
// extension property per view id the code uses.
@file:Suppress("ObjectPropertyName", "PackageDirectoryMismatch")
package kotlinx.android.synthetic.main.activity_guid

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.wellara.gaia.R
import com.wellara.gaia.guid.ViewPagerIndicator
import com.wellara.gaia.guid.view.GuidViewPager

val Activity.guid_jump: View get() = findViewById(R.id.guid_jump)
val Activity.view_pager: GuidViewPager get() = findViewById(R.id.view_pager)
val Activity.indicator: ViewPagerIndicator get() = findViewById(R.id.indicator)
val Activity.guid_title: TextView get() = findViewById(R.id.guid_title)
val Activity.guid_content: TextView get() = findViewById(R.id.guid_content)
val Activity.loading: View get() = findViewById(R.id.loading)
