/*
 * Shows a bottom-anchored list of report reasons. Tapping one marks it as the only checked row and
 * enables the confirm button. Confirming sends the chosen reason, the author id and the video id,
 * then closes the dialog. The options are built when the dialog is constructed, and the views are
 * wired in onCreate. Item clicks come back to this dialog, which updates list in place and redraws
 * it.
 */
package com.wellara.gaia.share.report

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.wellara.gaia.R
import com.wellara.gaia.share.ShareNetManager
import com.wellara.gaia.share.adapter.ReportItemDelegate
import com.wellara.gaia.widget.adapter.MultiItemAdapter
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import rx.subscriptions.CompositeSubscription
import java.util.ArrayList

/**
 * 举报dialog
 */
class ReportBottomDialog(context: Context, private var authorId: Int, private var videoId: String?) :
        Dialog(context, R.style.BottomDialogStyle), MultiItemAdapter.OnItemClickListener<ReportBottomDialog.ReportType> {


    /**
     * Set in initAdapter, which runs from onCreate; reading it before then throws.
     */
    private lateinit var adapter: MultiItemAdapter<ReportType>

    /**
     * The last tapped option, null until a row is tapped; a null value sends a null key and null
     * content.
     */
    private var reportType: ReportType? = null
    /**
     * Cleared before each request, so only the newest report stays subscribed.
     */
    private val mSubscription = CompositeSubscription()


    /**
     * Handed to the adapter; onItemClick flips the isCheck flags here and then notifies the
     * adapter.
     */
    var list = ArrayList<ReportType>()

    /**
     * Seven options in display order, each with a localized label and a numeric key that is sent
     * with the report.
     */
    init {
        list.add(ReportType(GlobalContext.getString(R.string.video_content_vulgar_porn), 1001))
        list.add(ReportType(GlobalContext.getString(R.string.poor_video_content_quality), 1002))
        list.add(ReportType(GlobalContext.getString(R.string.headline_and_content_do_not_match), 1003))
        list.add(ReportType(GlobalContext.getString(R.string.contains_ads), 1004))
        list.add(ReportType(GlobalContext.getString(R.string.repeated_recommendation), 1005))
        list.add(ReportType(GlobalContext.getString(R.string.video_playback_issues), 1006))
        list.add(ReportType(GlobalContext.getString(R.string.Infringement), 1007))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_dialog_layout)

        setCancelable(false)
        setCanceledOnTouchOutside(true)
        val win = window!!
        win.setGravity(Gravity.BOTTOM)

        // Full width and content height, so the window sits at the bottom like a sheet.
        val lp = win.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = lp
        // This must run after setContentView because initView looks up views in the inflated
        // layout.
        initView()
    }


    fun initView() {
        initAdapter()
        // The dialog closes right away without waiting for the response, so any toast appears
        // later.
        findViewById<Button>(R.id.report_dialog_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                videoOperReport()
                dismiss()
            }
        })
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.report_dialog_rv).layoutManager = layoutManager
        adapter = MultiItemAdapter(context, list)
        adapter.addItemDelegate(ReportItemDelegate())
        adapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.report_dialog_rv).adapter = adapter
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, items: MutableList<ReportType>?, item: ReportType?, position: Int) {
        // For example, tapping position 2 sets isCheck true only at index 2, so exactly one row is
        // checked.
        for (i in 0 until list.size) {
            list[i].isCheck = i == position
        }
        reportType = list[position]
        findViewById<Button>(R.id.report_dialog_btn).isEnabled = true
        // A full refresh also repaints the previously checked row in the unchecked color.
        adapter.notifyDataSetChanged()
    }


    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, items: MutableList<ReportType>?, item: ReportType?, position: Int): Boolean {
        return true
    }

    /**
     * content is shown and sent as text, key is sent as the reason code, and isCheck drives the
     * row color.
     */
    data class ReportType(val content: String, val key: Int, var isCheck: Boolean = false)


    private fun videoOperReport() {
        mSubscription.clear()
        mSubscription.add(ShareNetManager.ins()
                .reqVideoOperReport(authorId, videoId, reportType?.key, reportType?.content)
                .doOnNext {
                    // A failed response shows the server message, and filter then drops it, so
                    // only successful responses reach subscribe and show the success toast.
                    if (!it.isSuccess) {
                        ToastUtil.show(it.msg)
                    }
                }
                .filter { it.isSuccess }
                .subscribe({ ToastUtil.show(context.getString(R.string.share_report_success)) }, { }))
    }


}
