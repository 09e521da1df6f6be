package com.wellara.gaia.mainpage.home.presenter.box

import com.google.gson.annotations.SerializedName
import com.wellara.gaia.mainpage.home.view.widget.BoxLayout
import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.RequestUrl
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * 首页宝箱: asks the server when the logged-in user's box can next be opened (GAIA_BOX_INFO) and
 * opens it on a tap (GAIA_BOX_OPEN), then shows the reward and counts down to the next box. A
 * logged-out user sees the box ready; BoxLayout sends a tap on it to login.
 */
class HomeBoxPresenter(private val view: BoxLayout) {

    private val subscriptions = CompositeSubscription()

    /**
     * Shows the box's state for the current user.
     */
    fun start() {
        if (!UserManager.ins().isLogin()) {
            view.cancelCountdown()
            view.showShimmer()
            return
        }
        subscriptions.add(HttpWorker.getInstace(GlobalContext.getAppContext())
                .fetch(ReqBoxInfoParam(UserManager.ins().uid), ApiResponse(BoxModel::class.java), null, 0.toByte())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val box = it.data
                    if (it.isSuccess && box != null) {
                        showState(box)
                    }
                }, {}))
    }

    fun onBoxClick() {
        subscriptions.add(HttpWorker.getInstace(GlobalContext.getAppContext())
                .request(ReqBoxOpenParam(UserManager.ins().uid), ApiResponse(BoxModel::class.java), null, 0.toByte())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val box = it.data
                    if (it.isSuccess && box != null) {
                        view.showTakenDialog(view.context, box.reward)
                        showState(box)
                    } else {
                        ToastUtil.show(it.errorToastMessage ?: it.message ?: "")
                    }
                }, { ToastUtil.show(it.message ?: "") }))
    }

    /**
     * Drops the requests in flight and stops the countdown.
     */
    fun stop() {
        subscriptions.clear()
        view.cancelCountdown()
    }

    private fun showState(box: BoxModel) {
        if (box.left_time > 0) {
            view.startCountdown(box.left_time * 1000)
        } else {
            view.showShimmer()
        }
    }

    /**
     * reward: the coins the box just gave (opening only); left_time: seconds until the next box,
     * 0 when it can be opened now.
     */
    class BoxModel(@SerializedName("reward") var reward: Int,
                   @SerializedName("left_time") var left_time: Long) : BaseModel()

    @RequestUrl(urlKey = "GAIA_BOX_INFO", builder = GaiaDefaultURLBuilder::class)
    class ReqBoxInfoParam(@SerializedName("uid") val uid: Int) : ParamEntity()

    @RequestUrl(urlKey = "GAIA_BOX_OPEN", builder = GaiaDefaultURLBuilder::class)
    class ReqBoxOpenParam(@SerializedName("uid") val uid: Int) : ParamEntity()
}
