package com.wellara.gaia.mine

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.annotations.SerializedName
import com.wellara.gaia.R
import com.wellara.gaia.login.LoginEvent
import com.wellara.gaia.mine.model.model.UserInfoProgress
import com.wellara.gaia.mine.view.UserInfoListeners
import com.wellara.gaia.network.BaseModel
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder
import com.wellara.gaia.network.response.ApiResponse
import com.wellara.gaia.router.Router
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.user.model.UserBindInfoModel
import com.wellara.gaia.user.model.UserEntity
import com.wellara.gaia.util.image.ImageLoader2
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.network.builder.annotation.RequestUrl
import com.quavatro.ingkee.network.http.HttpWorker
import com.quavatro.ingkee.network.http.param.ParamEntity
import de.greenrobot.event.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * 我的: the logged-in user's profile and earnings from GAIA_USER_INFO, and the 收徒 share row. A
 * logged-out user sees the login button instead of the profile.
 */
class MyFragment : Fragment(), UserInfoListeners.UserInfoListener {

    private val subscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.my_login).setOnClickListener {
            Router.openLogin(context, Router.LoginRouteTarget.defaultTarget())
        }
        view.findViewById<View>(R.id.my_avatar).setOnClickListener {
            TrackReporter.trackMeHead()
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        TrackReporter.trackMeOpen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        subscriptions.clear()
    }

    /**
     * 再次点击tab: reloads the user's info.
     */
    fun refresh() {
        loadUserInfo()
    }

    /**
     * The tab was shown again: reloads the user's info.
     */
    fun reload() {
        loadUserInfo()
    }

    fun onEventMainThread(event: LoginEvent) {
        loadUserInfo()
    }

    private fun loadUserInfo() {
        val root = view ?: return
        val loggedIn = UserManager.ins().isLogin()
        root.findViewById<View>(R.id.my_login).visibility = if (loggedIn) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.my_uid).visibility = if (loggedIn) View.VISIBLE else View.GONE
        if (!loggedIn) {
            onUserEntity(null)
            onProgress(null)
            return
        }
        subscriptions.add(HttpWorker.getInstace(GlobalContext.getAppContext())
                .fetch(ReqUserInfoParam(UserManager.ins().uid), ApiResponse(MineInfoModel::class.java), null, 0.toByte())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val info = it.data
                    if (it.isSuccess && info != null) {
                        onUserEntity(info.user)
                        onProgress(info.progress)
                        onBindInfo(info.bind)
                    } else {
                        ToastUtil.show(it.errorToastMessage ?: it.message ?: "")
                    }
                }, { ToastUtil.show(it.message ?: "") }))
    }

    override fun onUserEntity(entity: UserEntity?) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.my_nick).text = entity?.nick ?: getString(R.string.mine_not_login)
        root.findViewById<TextView>(R.id.my_uid).text = getString(R.string.mine_uid, entity?.uid ?: 0)
        ImageLoader2.loadImage(entity?.portrait, root.findViewById<SimpleDraweeView>(R.id.my_avatar), R.drawable.icon_oval_gray)
    }

    override fun onProgress(progress: UserInfoProgress?) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.my_coin).text = (progress?.coin ?: 0).toString()
        root.findViewById<TextView>(R.id.my_cash).text = progress?.cash ?: "0.00"
    }

    override fun onBindInfo(model: UserBindInfoModel?) {
        // The page shows no bound accounts.
    }

    /**
     * The answer of GAIA_USER_INFO.
     */
    class MineInfoModel(@SerializedName("user") var user: UserEntity?,
                        @SerializedName("progress") var progress: UserInfoProgress?,
                        @SerializedName("bind") var bind: UserBindInfoModel?) : BaseModel()

    @RequestUrl(urlKey = "GAIA_USER_INFO", builder = GaiaDefaultURLBuilder::class)
    class ReqUserInfoParam(@SerializedName("uid") val uid: Int) : ParamEntity()
}
