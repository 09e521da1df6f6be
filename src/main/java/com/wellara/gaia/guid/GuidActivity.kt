/*
 * Hosts a paged guide whose five pages come from GuidPagerAdapter and whose title and description
 * text come from the GuidModel that GuidViewModel publishes. When the model arrives, its imgs list
 * is stored, the texts for the current page are shown, and each page fragment is told to start its
 * animation. selectPage moves the pager and tells every page the new position. The skip button
 * opens the login route, reports the skip and closes this screen. The texts read the index through
 * getCurrentPage, so they match whichever page the pager holds when they are set.
 */
package com.wellara.gaia.guid

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.wellara.gaia.R
import com.wellara.gaia.router.Router
import com.wellara.gaia.guid.adapter.GuidPagerAdapter
import com.wellara.gaia.guid.fragment.GuidPageFragment
import com.wellara.gaia.guid.model.GuidItemModel
import com.wellara.gaia.guid.model.GuidModel
import com.wellara.gaia.guid.viewmodel.GuidViewModel
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.repository.Repository
import com.wellara.gaia.track.TrackReporter
import com.quavatro.ingkee.base.utils.GlobalContext
import kotlinx.android.synthetic.main.activity_guid.*

class GuidActivity : BaseActivity(), ViewPager.OnPageChangeListener {


    private lateinit var viewModel: GuidViewModel
    // Set only from the model's imgs and indexed by pager position, so item i gives the title and
    // comment of page i.
    var guidItems: ArrayList<GuidItemModel>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guid)

        viewModel = obtainViewModel()

        val adapter = GuidPagerAdapter(supportFragmentManager)

        // A null value is skipped by the safe call, leaving guidItems and the pages unchanged.
        viewModel.model.observe(this, Observer<GuidModel> {
            it?.run {
                guidItems = it.imgs
                updateTitleAndDescription()
                // The pager makes its pages on its first layout, which the pages' data may come
                // before; posted to the pager, the pages start once they are there.
                view_pager.post {
                    val fragments = supportFragmentManager.fragments
                    for (fragment in fragments) {
                        // Every fragment held by the manager is assumed to be a GuidPageFragment;
                        // any other type makes this cast throw.
                        val page = fragment as GuidPageFragment
                        page.startPageAnimation()
                    }
                }
            }
        })

        //跳转
        guid_jump?.run {
            setOnClickListener {
                Router.LoginRouter.open(this@GuidActivity, 0)
                TrackReporter.trackRookieSkip()
                finish()
            }
        }

        // With five pages, a limit of four keeps every page alive from any position (page 0
        // reaches page 4), so the fragment manager holds all of them when the loops walk its
        // fragments.
        view_pager.offscreenPageLimit = 4
        view_pager.setSlide(false)
        view_pager.addOnPageChangeListener(this)
        view_pager.adapter = adapter

        indicator.setupWithViewPager(view_pager)
    }



    private fun updateTitleAndDescription() {
        if (guidItems?.size!! > 0) {
            guid_title.text = guidItems!![getCurrentPage()].title
            guid_content.text = guidItems!![getCurrentPage()].comment
        }
    }


    private fun obtainViewModel(): GuidViewModel {
        return ViewModelProviders.of(this, ViewModelFactory()).get(GuidViewModel::class.java)
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored: the factory always builds a GuidViewModel over the guide
            // repository and casts it unchecked, so it serves only requests for that class, which
            // is what obtainViewModel asks for.
            return GuidViewModel(Repository.getRepository(GlobalContext.getAppContext()).createGuidRepository()) as T
        }
    }

    fun selectPage(position: Int) {
        // The pager moves first so that updateTitleAndDescription, which reads getCurrentPage,
        // shows the texts of the new position.
        view_pager.currentItem = position

        updateTitleAndDescription()

        for (fragment in supportFragmentManager.fragments) {
            val page = fragment as GuidPageFragment
            page.onStepChanged(position)
        }
    }

    fun hideLoading() {
        loading.visibility = View.GONE
    }

    //page
    fun getCurrentPage(): Int {
        return view_pager.currentItem
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }
}
