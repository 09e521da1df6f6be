/*
 * Shows one author's profile header and a paged list of their videos. onCreate inflates the layout
 * and builds AutorDetailViewModel through the nested factory. It then registers observers and
 * pushes the author id from the intent into the view model. autorInfo fills the profile views, and
 * videoPages feeds a HeaderRecyclerAdapter through PagedListObserver. createViewModel must run
 * before initView, because initView observes the view model's LiveData, and tapping a row opens
 * video detail.
 */
package com.wellara.gaia.autor.view.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.PagedList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.gaia.R
import com.wellara.gaia.autor.view.adapter.VideoFeedItemDelegate
import com.wellara.gaia.autor.view.model.AutorInfoModel
import com.wellara.gaia.autor.view.viewmodel.AutorDetailViewModel
import com.wellara.gaia.base.SwipeBackActivity
import com.wellara.gaia.router.Router
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.repository.Repository
import com.wellara.gaia.update.util.UpdateFormatter
import com.wellara.gaia.util.image.ImageLoader2
import com.wellara.gaia.widget.GaiaTitleBar
import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter
import com.wellara.gaia.widget.recycler.base.RecyclerViewHolder
import com.wellara.gaia.widget.recycler.adapter.HeaderRecyclerAdapter
import com.wellara.gaia.widget.empty_recyclerview.EmptyRecyclerView
import com.quavatro.ingkee.base.utils.GlobalContext

class AutorDetailActivity : SwipeBackActivity(), BaseRecyclerAdapter.OnItemClickListener<VideoEntity> {

    private lateinit var viewModel: AutorDetailViewModel
    /**
     * Set only by createHeaderView, which initList calls; renderAutorInfo reads the header
     * TextViews, so reading them before initList throws UninitializedPropertyAccessException.
     */
    private lateinit var vHeader: View
    // 播放总次数
    private lateinit var totalAmountOfPlayText: TextView
    // 获赞总数
    private lateinit var totalCollectionText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_autordetail)

        viewModel = createViewModel()

        initView()
        // A missing extra falls back to id 0, which is still sent to the view model.
        loadAutor(intent.getIntExtra("EXTRA_AUTOR_ID", 0))
    }

    /**
     * Each call sets a new id, which restarts both the author info and video list loads.
     */
    fun loadAutor(id: Int) {
        viewModel.loadAutor(id)
    }


    /**
     * ViewModelProviders returns the existing instance after a configuration change, so the
     * factory runs only when none is stored for this activity.
     */
    private fun createViewModel(): AutorDetailViewModel =
            ViewModelProviders.of(this@AutorDetailActivity, ViewModelFactory())[AutorDetailViewModel::class.java]

    private fun initView() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 去掉TitleBar下面的阴影
            findViewById<GaiaTitleBar>(R.id.tb_autordetail).elevation = 0f
        }
        findViewById<GaiaTitleBar>(R.id.tb_autordetail).apply {
            setTitleBarText(getString(R.string.autor_centor))
        }

        // 观察网络请求结果
        viewModel.autorInfo.observe(this@AutorDetailActivity, Observer {
            // Null values from the info chain are ignored, leaving the previous profile on screen.
            it?.let {
                renderAutorInfo(it)
                // 保证每次获取到数据的时候, RecyclerView的滑动到数据开头
                findViewById<EmptyRecyclerView>(R.id.rv_autordetail).smoothScrollToPosition(0)
            }
        })

        initList()
    }

    private fun createHeaderView(): View {
        // Inflated with a null parent, so the XML root's layout params are not applied by the
        // inflater.
        vHeader = LayoutInflater.from(this).inflate(R.layout.layout_autordetail_list_header, null)
        totalAmountOfPlayText = vHeader.findViewById(R.id.tv_autordetail_total_amount_of_play)
        totalCollectionText = vHeader.findViewById(R.id.tv_total_collection)
        return vHeader
    }

    private fun initList() {
        val layoutManager = LinearLayoutManager(this@AutorDetailActivity)
        findViewById<EmptyRecyclerView>(R.id.rv_autordetail).apply {
            this.layoutManager = layoutManager
            this.setHasFixedSize(true)
            this.adapter = HeaderRecyclerAdapter<VideoEntity>(this@AutorDetailActivity, VideoEntity.VIDEO_DIFF).apply {
                    addType(VideoFeedItemDelegate())
                    // The header is attached before any data arrives, so it stays at the top while
                    // pages are submitted below it.
                    addHeaderView(createHeaderView())
                    setOnItemClickListener(this@AutorDetailActivity)

            }
        }

        // The cast holds because the adapter was just assigned above as a HeaderRecyclerAdapter.
        viewModel.videoPages.observe(this@AutorDetailActivity,
                PagedListObserver(findViewById<EmptyRecyclerView>(R.id.rv_autordetail).adapter as HeaderRecyclerAdapter<VideoEntity>))
    }

    private fun renderAutorInfo(model: AutorInfoModel) {
        findViewById<TextView>(R.id.tv_autordetail_nickname).text = model.user?.nick
        // Requests a 58 by 58 image with a gray oval placeholder; a null user passes a null
        // portrait.
        ImageLoader2.loadImage(model.user?.portrait,findViewById<SimpleDraweeView>(R.id.sdm_autordetail_autorhead),R.drawable.icon_oval_gray,58,58)

        findViewById<TextView>(R.id.tv_autordetail_autor_sign).text = model.user?.signature
        findViewById<TextView>(R.id.tv_autordetail_number_video).text = getString(R.string.video_count, model.video_count)

        // Null counts are shown as 0 after UpdateFormatter formats them.
        totalAmountOfPlayText.text = String.format(getString(R.string.total_amount_of_play),
                UpdateFormatter.format(model.viewd_count ?: 0))
        totalCollectionText.text = String.format(getString(R.string.total_collection),
                UpdateFormatter.format(model.collected_count ?: 0))
    }

    /**
     * Builds the author repository from the application context and returns AutorDetailViewModel
     * whatever modelClass was asked for.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {

            val repository = Repository.getRepository(GlobalContext.getAppContext())
                    .createAuthorRepository()
            return com.wellara.gaia.autor.view.viewmodel.AutorDetailViewModel(repository) as T
        }
    }

    /**
     * Forwards every emitted PagedList, including null, to adapter.submitList.
     */
    private class PagedListObserver(private val adapter: HeaderRecyclerAdapter<VideoEntity>)
        : Observer<PagedList<VideoEntity>> {
        override fun onChanged(t: PagedList<VideoEntity>?) {
            submitPagedList(t)
        }

        fun submitPagedList(pagedList: PagedList<VideoEntity>?) {
            adapter.submitList(pagedList)
        }

    }

    companion object {
        private const val TAG = "AutorDetailActivity"
    }

    override fun onItemClick(view: View, holder: RecyclerViewHolder, list: List<VideoEntity?>?, entity: VideoEntity?, i: Int) {
        // A null list makes the click do nothing; otherwise the entity's video id, possibly null,
        // is passed with the source tag "author".
        list?.apply {
            Router.openVideoDetail(this@AutorDetailActivity,entity?.videoInfo?.video_id,"author")
        }
    }

    override fun onItemLongClick(view: View, holder: RecyclerViewHolder, list: List<VideoEntity?>?, entity: VideoEntity?, i: Int): Boolean {
        // Returning true consumes the long press without any action.
        return true
    }

}
