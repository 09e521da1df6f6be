/*
 * A single stateless object turns app events into tracking records and hands each one to
 * Trackers.sendTrackData: app start, login, sharing, profile clicks, feed views and plays, ads,
 * push and onboarding. Each method creates a fresh generated record, copies its arguments into
 * string fields and sends it. Integers and booleans are turned into strings along the way. Some
 * methods also add values taken at call time: a wall-clock timestamp, the time elapsed since a
 * caller-supplied start, or the current user id from UserManager. No call depends on an earlier
 * one. The one exception to sending is trackH5Zip, which only fills a record.
 */
package com.wellara.gaia.track

import android.os.SystemClock

import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.mainpage.model.play_info
import com.wellara.gaia.track.codegen.TrackFeedFeed2Author
import com.wellara.gaia.track.codegen.TrackFeedFeed2Collect
import com.wellara.gaia.track.codegen.TrackFeedFeed2Like
import com.wellara.gaia.track.codegen.TrackFeedFeed2Next
import com.wellara.gaia.track.codegen.TrackFeedFeed2Play
import com.wellara.gaia.track.codegen.TrackFeedFeedGather
import com.wellara.gaia.track.codegen.TrackFeedMakeClose
import com.wellara.gaia.track.codegen.TrackFeedShareAction
import com.wellara.gaia.track.codegen.TrackFeedShareResult
import com.wellara.gaia.track.codegen.TrackGaiaAdvShowReplace
import com.wellara.gaia.track.codegen.TrackGaiaFeed2AdvClickBanner
import com.wellara.gaia.track.codegen.TrackGaiaFeed2AdvClickRec
import com.wellara.gaia.track.codegen.TrackGaiaFeed2AdvShowBanner
import com.wellara.gaia.track.codegen.TrackGaiaFeed2AdvShowRec
import com.wellara.gaia.track.codegen.TrackGaiaFeed2Collect
import com.wellara.gaia.track.codegen.TrackGaiaFeed2Like
import com.wellara.gaia.track.codegen.TrackGaiaFeed2Play
import com.wellara.gaia.track.codegen.TrackGaiaFeed2Show
import com.wellara.gaia.track.codegen.TrackGaiaFeedAdvClick
import com.wellara.gaia.track.codegen.TrackGaiaFeedAdvShow
import com.wellara.gaia.track.codegen.TrackGaiaFeedBox
import com.wellara.gaia.track.codegen.TrackGaiaFeedDetail
import com.wellara.gaia.track.codegen.TrackGaiaFeedOpen
import com.wellara.gaia.track.codegen.TrackGaiaFeedPlay
import com.wellara.gaia.track.codegen.TrackGaiaFeedShow
import com.wellara.gaia.track.codegen.TrackGaiaFeedTab
import com.wellara.gaia.track.codegen.TrackGaiaFeedView
import com.wellara.gaia.track.codegen.TrackGaiaFeedViewQuit
import com.wellara.gaia.track.codegen.TrackGaiaLoginAuthPhone
import com.wellara.gaia.track.codegen.TrackGaiaLoginAuthWechat
import com.wellara.gaia.track.codegen.TrackGaiaLoginOpen
import com.wellara.gaia.track.codegen.TrackGaiaLoginStart
import com.wellara.gaia.track.codegen.TrackGaiaMeBanner
import com.wellara.gaia.track.codegen.TrackGaiaMeCoin
import com.wellara.gaia.track.codegen.TrackGaiaMeCollection
import com.wellara.gaia.track.codegen.TrackGaiaMeCopy
import com.wellara.gaia.track.codegen.TrackGaiaMeHead
import com.wellara.gaia.track.codegen.TrackGaiaMeHistory
import com.wellara.gaia.track.codegen.TrackGaiaMeInviteOpen
import com.wellara.gaia.track.codegen.TrackGaiaMeMoney
import com.wellara.gaia.track.codegen.TrackGaiaMeOpen
import com.wellara.gaia.track.codegen.TrackGaiaMeQa
import com.wellara.gaia.track.codegen.TrackGaiaMeSettingInfo
import com.wellara.gaia.track.codegen.TrackGaiaMeSettingOpen
import com.wellara.gaia.track.codegen.TrackGaiaMeView
import com.wellara.gaia.track.codegen.TrackGaiaRookieExperience
import com.wellara.gaia.track.codegen.TrackGaiaRookieShow
import com.wellara.gaia.track.codegen.TrackGaiaRookieSkip
import com.wellara.gaia.track.codegen.TrackGaiaTaskOpen
import com.wellara.gaia.track.codegen.TrackGaiaVideoStreamBuff
import com.wellara.gaia.track.codegen.TrackGaiaiFeedAuthor
import com.wellara.gaia.track.codegen.TrackGaialoginquit
import com.wellara.gaia.track.codegen.TrackH5Zip
import com.wellara.gaia.track.codegen.TrackPushArrive
import com.wellara.gaia.track.codegen.TrackPushClick
import com.wellara.gaia.user.UserManager
import com.wellara.gaia.util.Base64Util
import com.quavatro.ingkee.base.utils.log.Logger

/**
 * As a Kotlin object this has exactly one instance and holds no fields, so its methods can be
 * called from anywhere in any order.
 */
object TrackReporter {

    /**
     * 埋点 打开程序
     */
    fun trackLoginStart(startType: Int) {
        val trackData = TrackGaiaLoginStart()
        // The Int is written as its decimal text, so a startType of 2 is sent as "2".
        trackData.start_type = "$startType";
        Trackers.sendTrackData(trackData)
    }

    /**
     * 埋点 打开登录页
     */
    fun trackLoginOpen(enter_from: String) {
        val trackData = TrackGaiaLoginOpen()
        trackData.from = enter_from
        Trackers.sendTrackData(trackData)
    }

    /**
     * 退出登录
     */
    fun trackLogout() {
        Trackers.sendTrackData(TrackGaialoginquit())
    }

    /**
     * 微信授权
     * @param errcode String 状态码
     * @param platform String 授权平台
     * @param errmsg String 错误信息
     */
    fun trackWechatAuthResult(platform: String, errcode: String, errmsg: String) {
        val trackData = TrackGaiaLoginAuthWechat()
        trackData.platform = platform
        trackData.errcode = errcode
        trackData.errmsg = errmsg
        Trackers.sendTrackData(trackData)
    }

    /**
     * 手机号登录
     * @param errcode String 状态码
     * @param errmsg String 错误信息
     */
    fun trackPhoneAuthResult(errcode: String, errmsg: String) {
        val trackData = TrackGaiaLoginAuthPhone()
        trackData.errcode = errcode
        trackData.errmsg = errmsg
        Trackers.sendTrackData(trackData)
    }

    /**
     *  分享行为
     */
    fun trackShareAction(enterFrom: String, platform: String, type: String, errcode: String, errmsg: String) {
        // The errcode argument lands in the record's status field, not in a field named errcode.
        val trackData = TrackFeedShareAction()
        trackData.from = enterFrom
        trackData.platform = platform
        trackData.type = type
        trackData.status = errcode
        trackData.errmsg = errmsg
        // This timestamp is epoch milliseconds read when the method runs, not when the share
        // itself happened.
        trackData.timestamp = "${System.currentTimeMillis()}"
        Trackers.sendTrackData(trackData)
    }

    /**
     *  分享结果
     */
    fun trackShareResult(enterFrom: String, platform: String, type: String, errcode: String, errmsg: String, feed_id: String?) {
        val trackData = TrackFeedShareResult()
        trackData.from = enterFrom
        trackData.platform = platform
        trackData.type = type
        trackData.status = errcode
        trackData.errmsg = errmsg
        trackData.timestamp = "${System.currentTimeMillis()}"
        // feed_id is nullable and is copied as given, so a share without a feed still sends a
        // record.
        trackData.feed_id = feed_id
        Trackers.sendTrackData(trackData)
    }

    /**
     * 任务中心页面
     */
    fun trackTaskOpen() {
        val trackData = TrackGaiaTaskOpen()
        Trackers.sendTrackData(trackData)
    }

    /**
     * 埋点 打开个人首页
     */
    fun trackMeOpen() {
        Trackers.sendTrackData(TrackGaiaMeOpen())
    }

    /**
     * 埋点 打开设置
     */
    fun trackMeSettingOpen() {
        Trackers.sendTrackData(TrackGaiaMeSettingOpen())
    }

    /**
     * 埋点，个人设置
     */
    fun trackMeSettingInfo() {
       Trackers.sendTrackData(TrackGaiaMeSettingInfo())
    }

    /**
     * 埋点 个人中心头部点击
     */
    fun trackMeHead() {
        Trackers.sendTrackData(TrackGaiaMeHead())
    }

    /**
     * 埋点 个人中心金币点击
     */
    fun trackMeCoin() {
        Trackers.sendTrackData(TrackGaiaMeCoin())
    }

    /**
     * 埋点 个人中心现金点击
     */
    fun trackMeMoney() {
        Trackers.sendTrackData(TrackGaiaMeMoney())
    }

    /**
     * 个人中心浏览视频区域点击
     */
    fun trackMeView() {
        Trackers.sendTrackData(TrackGaiaMeView())
    }

    /**
     * 个人中心邀请页点击
     */
    fun trackMeInviteOpen() {
        Trackers.sendTrackData(TrackGaiaMeInviteOpen())
    }

    /**
     * 个人中心banner 展示埋点
     */
    fun trackMeBanner(position: String) {
        val trackData = TrackGaiaMeBanner()
        // The position string goes into the record's pos field unchanged.
        trackData.pos = position
        Trackers.sendTrackData(trackData)
    }

    /**
     * 个人中心复制uid
     */
    fun trackMeCopy() {
        Trackers.sendTrackData(TrackGaiaMeCopy())
    }

    /**
     * 个人中心帮助与客服
     */
    fun trackMeQa() {
        Trackers.sendTrackData(TrackGaiaMeQa())
    }

    /**
     * 个人中心我的收藏
     */
    fun trackMeCollection() {
        Trackers.sendTrackData(TrackGaiaMeCollection())
    }

    /**
     * 个人中心历史记录
     */
    fun trackMeHistory() {
        Trackers.sendTrackData(TrackGaiaMeHistory())
    }

    /**
     * 首页feed矩阵
     */
    fun trackFeedOpen() {
        Trackers.sendTrackData(TrackGaiaFeedOpen())
    }

    /**
     * 首页qq群点击
     */
    fun trackFeedGather() {
        Trackers.sendTrackData(TrackFeedFeedGather())
    }

    /**
     * 首页分享点击
     */
    fun trackFeedDetail(video_id: String?) {
        // When video_id is null nothing is built or sent, so callers never get a detail record
        // without an id.
        video_id?.let {
            val trackData = TrackGaiaFeedDetail()
            trackData.video_id = it
            Trackers.sendTrackData(trackData)
        }
    }

    /**
     * 首页tab 切换
     */
    fun trackFeedTab(tab: String) {
        val trackData = TrackGaiaFeedTab()
        trackData.tab_key = tab
        Trackers.sendTrackData(trackData)
    }

    /**
     * 首页点击开始制作
     */
    fun trackFeedPlay(videoId: String, token: String?, expr_str: String?, tab_key: String?, pos: Int, refreshNum: Int) {
        val trackData = TrackGaiaFeedPlay()
        trackData.feed_id = videoId
        trackData.token = token
        trackData.expr_str = expr_str
        trackData.tab_key = tab_key
        // Both pos and refreshNum are sent as decimal text, for example pos 5 and refreshNum 2
        // become "5" and "2".
        trackData.pos = "$pos"
        trackData.refresh_num = "$refreshNum"
        Trackers.sendTrackData(trackData)
    }

    /**
     * 关闭点击
     */
    fun trackFeedMakeClose() {
        Trackers.sendTrackData(TrackFeedMakeClose())
    }

    /**
     * 作者点击
     */
    fun trackFeedAuthor() {
        Trackers.sendTrackData(TrackGaiaiFeedAuthor())
    }

    /**
     * 点击收藏
     */
    fun trackFeed2Collect(feed_id: String?, feedUid: Int?, action: Int?) {
        val trackData = TrackFeedFeed2Collect()
        trackData.feed_id = feed_id
        // Safe calls keep these fields null when the input is null, rather than writing the text
        // "null".
        trackData.feed_uid = feedUid?.toString()
        trackData.action = action?.toString()
        Trackers.sendTrackData(trackData)
    }

    /**
     * 点击点赞
     */
    fun trackFeed2Like(feed_id: String?, feedUid: Int?, action: Int?) {
        val trackData = TrackFeedFeed2Like()
        trackData.feed_id = feed_id
        trackData.feed_uid = feedUid?.toString()
        trackData.action = action?.toString()
        Trackers.sendTrackData(trackData)
    }

    /**
     * 点击作者头像
     */
    fun trackFeed2Author(feed_id: String?, feedUid: Int?) {
        val trackData = TrackFeedFeed2Author()
        trackData.feed_id = feed_id
        trackData.feed_uid = feedUid?.toString()
        Trackers.sendTrackData(trackData)
    }

    /**
     *  播放
     */
    fun trackFeed2Play(entity: VideoEntity?, pos: Int) {
        val trackData = TrackGaiaFeed2Play()
        trackData.feed_id = entity?.videoInfo?.video_id
        // This differs from the toString calls above: string templates turn a missing entity or
        // user into the literal text "null". An author uid of 1001 is sent as "1001".
        trackData.feed_uid = "${entity?.user?.uid}"
        trackData.pos = "$pos"
        trackData.token = entity?.videoInfo?.token
        trackData.expr_str = entity?.videoInfo?.expr_str
        Trackers.sendTrackData(trackData)
    }

    /**
     * 视频加载行为
     * @param openedAt when the stream began to load, as SystemClock.elapsedRealtime()
     */
    fun trackVideoStreamBuff(entity: VideoEntity?, openedAt: Long) {
        val trackData = TrackGaiaVideoStreamBuff()

        // These defaults are what gets sent when there is no play_info or no play list item
        // matches: an empty url and server_ip, and zero bitrate and size.
        var url = ""
        var bit_rate = 0
        var server_ip = ""
        var fsize = 0

        trackData.feed_id = entity?.videoInfo?.video_id
        trackData.feed_uid = "${entity?.user?.uid}"
        // How long the stream took to load, in milliseconds.
        trackData.duration_ms = "${SystemClock.elapsedRealtime() - openedAt}"
        // source_type goes through a template, so a missing entity or videoInfo is sent as "null".
        trackData.source = "${entity?.videoInfo?.source_type}"

        var info: play_info? = entity?.videoInfo?.play_info
        if (info != null) {
            // vduration is copied into feed_duration_ms unchanged, with no scaling.
            trackData.feed_duration_ms = "${info.vduration}";
            var playList = info.play_list
            // 未指定默认清晰度时取第一项，否则取与默认清晰度相同的一项
            for (item in playList) {
                // The first matching item wins because of the break below. For example, with
                // default_definition "720p" and items ["480p", "720p"], the second item is chosen.
                // With an empty default, the first item is chosen whatever its definition. When no
                // item matches, the defaults above are kept.
                if ((info.default_definition.isNullOrEmpty() ||
                               item?.definition.equals(info.default_definition))) {
                    // The reported url is whatever Base64Util.decode returns for the main url of
                    // the chosen item.
                    url = Base64Util.decode(item?.play_url?.main_url?.url)
                    // The chosen item must have a non-null bitrate, because the assertion throws
                    // on null. The value is multiplied by 1000 in Int arithmetic, so 800 becomes
                    // 800000.
                    bit_rate = item?.bitrate!! * 1000
                    fsize = item.size
                    // server_ip is filled from the url_type of the main url, not from an address.
                    // A null url_type throws here.
                    server_ip = item?.play_url?.main_url?.url_type!!
                    break;
                }
            }
        }

        trackData.url = url
        trackData.bit_rate = "${bit_rate}"
        trackData.fsize = "${fsize}"
        // load_type is always the fixed code "3" for this event, whatever the input.
        trackData.load_type = "3"
        trackData.server_ip = server_ip

        Trackers.sendTrackData(trackData)
    }

    /**
     * 播放行为
     */
    fun trackFeed2PlayAction(action: Int) {
        val trackData = TrackFeedFeed2Play()
        // The action code is sent as decimal text, for example 1 becomes "1".
        trackData.action = "${action}"
        Trackers.sendTrackData(trackData)
    }

    /**
     * 切换下一个视频
     */
    fun trackFeed2Next(video: VideoEntity) {
        val trackData = TrackFeedFeed2Next()
        trackData.feed_id = video?.videoInfo?.video_id
        // A missing user is sent as the text "null" because of the string template.
        trackData.feed_uid = "${video?.user?.uid}"
        Trackers.sendTrackData(trackData)
    }

    /**
     * 视频列表播放埋点
     */
    fun trackFeedView(video: VideoEntity, enter: String?, pos: Int, refreshNum: Int) {
        val trackData = TrackGaiaFeedView()
        trackData.feed_id = video?.videoInfo?.video_id
        trackData.feed_uid = "${video?.user?.uid}"
        // Epoch milliseconds taken when this method runs.
        trackData.timestamp = "${System.currentTimeMillis()}"
        // token and expr_str are read straight from videoInfo. expr_str is sent under the field
        // name expr.
        trackData.token = video.videoInfo.token
        // A null enter source is reported as "other", so this field is never null.
        trackData.enter = enter?: "other"
        trackData.expr = video.videoInfo.expr_str
        trackData.pos = "${pos}"
        // refresh_num carries the caller's refresh count as text, matching the same field in
        // trackFeedPlay.
        trackData.refresh_num = "${refreshNum}"
        Trackers.sendTrackData(trackData)

    }

    /**
     * 视频播放页播放时长埋点
     */
    fun trackFeedViewQuit(video: VideoEntity, durationS: Int, loop: Boolean, enter: String?, pos: Int?) {
        val trackData = TrackGaiaFeedViewQuit()
        trackData.feed_id = video?.videoInfo?.video_id
        trackData.feed_uid = "${video?.user?.uid}"
        // Epoch milliseconds taken when this method runs.
        trackData.timestamp = "${System.currentTimeMillis()}"
        trackData.duration_s = "${durationS}"
        // The boolean is reduced to "1" for true and "0" for false. durationS above is passed on
        // as seconds without conversion.
        trackData.loop = if (loop) "1" else "0"
        trackData.token = video.videoInfo.token
        trackData.expr = video.videoInfo.expr_str
        trackData.enter = enter?:"other"
        // pos is a nullable Int here, so a null position is sent as the text "null" rather than
        // left empty.
        trackData.pos = "${pos}"
        Trackers.sendTrackData(trackData)
    }

    /**
     * 视频列表曝光埋点
     */
    fun trackFeedShow(tabKey: String, infos: List<TrackGaiaFeedShow.Info>) {
        val trackData = TrackGaiaFeedShow()
        // The whole batch of exposure entries travels in one record with its tab key, so one send
        // covers many items.
        trackData.infos = infos
        trackData.tab_key = tabKey
        Trackers.sendTrackData(trackData)
    }

    /**
     * 视频列表曝光埋点
     */
    fun trackFeed2Show(infos: List<TrackGaiaFeed2Show.Info>) {
        val trackData = TrackGaiaFeed2Show()
        // Same batching as trackFeedShow, except no tab key is attached.
        trackData.infos = infos
        Trackers.sendTrackData(trackData)
    }

    /**
     * Unlike the share methods, the timestamp here comes from the caller. source is always fixed
     * to "1".
     */
    fun trackPushArrive(timestamp: String, task_id: String?, action: String?, type: String?) {
        val trackData = TrackPushArrive()
        trackData.timestamp = timestamp
        trackData.action = action
        trackData.source = "1"
        trackData.task_id = task_id
        trackData.type = type
        Trackers.sendTrackData(trackData)
    }

    /**
     * All four push-click values are nullable and are copied unchanged, including the field
     * spelled vedioid.
     */
    fun trackPushClick(task_id: String?, action: String?, target: String?, vedioid: String?) {
        val trackData = TrackPushClick()
        trackData.action = action
        trackData.task_id = task_id
        trackData.target = target
        trackData.vedioid = vedioid
        Trackers.sendTrackData(trackData)
    }

    /**
     * 只组装数据，不上报
     */
    fun trackH5Zip(url: String,
                   vcode: String? = "",
                   message: String,
                   replacedUrl: String = "") {
        // The record is filled from the arguments, with vcode and replacedUrl taking their
        // defaults when omitted.
        val trackData = TrackH5Zip()
        trackData.url = url;
        trackData.vcode = vcode;
        trackData.message = message;
        trackData.replacedUrl = replacedUrl;
    }

    /**
     * 魔盒算法
     */
    fun trackFeedBox() {
        Trackers.sendTrackData(TrackGaiaFeedBox())
    }

    /**
     * 广告位上报
     */
    /**
     * feed 流顶部banner曝光
     */
    fun trackAdBannerShow(adid: String?, expr_str: String?, token: String?, adfrom: String?) {
        // Each ad method first logs a short tag together with adfrom, then builds its record.
        Logger.log(true, "ad track detail banner show", adfrom)
        val trackData = TrackGaiaFeed2AdvShowBanner()
        val player = UserManager.ins()
        // uid is the current user's id from UserManager at the moment of the call, written through
        // a template.
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.expr_str = expr_str
        trackData.token = token
        trackData.adfrom = adfrom
        Trackers.sendTrackData(trackData)
    }

    /**
     * feed 流顶部banner点击
     */
    fun trackAdBannerClick(adid: String?, expr_str: String?, token: String?, adfrom: String?) {
        Logger.log(true, "ad track detail banner click", adfrom)
        val trackData = TrackGaiaFeed2AdvClickBanner()
        val player = UserManager.ins()
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.expr_str = expr_str
        trackData.token = token
        trackData.adfrom = adfrom
        Trackers.sendTrackData(trackData)
    }

    /**
     * 推荐页中部banner曝光
     */
    fun trackAdRecoBannerShow(adid: String?, expr_str: String?, token: String?, adfrom: String?) {
        Logger.log(true, "ad track reco banner show", adfrom)
        val trackData = TrackGaiaFeed2AdvShowRec()
        val player = UserManager.ins()
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.expr_str = expr_str
        trackData.token = token
        trackData.adfrom = adfrom
        Trackers.sendTrackData(trackData)
    }

    /**
     * 推荐页中部banner点击
     */
    fun trackAdRecoBannerClick(adid: String?, expr_str: String?, token: String?, adfrom: String?) {
        Logger.log(true, "ad track reco banner click", adfrom)
        val trackData = TrackGaiaFeed2AdvClickRec()
        val player = UserManager.ins()
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.expr_str = expr_str
        trackData.token = token
        trackData.adfrom = adfrom
        Trackers.sendTrackData(trackData)
    }

    /**
     * feed流视频广告曝光
     */
    fun trackAdFeedShow(adid: String?, adType: String, expr_str: String?, token: String?, adfrom: String?) {
        Logger.log(true, "ad track feed show", adfrom)
        val trackData = TrackGaiaFeedAdvShow()
        val player = UserManager.ins()
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.adType = adType
        trackData.adfrom = adfrom
        // Feed video ads always report adPlacd "3". The banner methods set no placement field.
        trackData.adPlacd = "3"
        trackData.expr_str = expr_str
        trackData.token = token
        Trackers.sendTrackData(trackData)
    }

    /**
     * feed流视频广告点击
     */
    fun trackAdFeedClick(adid: String?, adType: String, expr_str: String?, token: String?, adfrom: String?) {
        Logger.log(true, "ad track feed click", adfrom)
        val trackData = TrackGaiaFeedAdvClick()
        val player = UserManager.ins()
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.adType = adType
        trackData.adfrom = adfrom
        // Same fixed placement code as trackAdFeedShow, so show and click records for feed ads
        // line up.
        trackData.adPlacd = "3"
        trackData.expr_str = expr_str
        trackData.token = token
        Trackers.sendTrackData(trackData)
    }

    /**
     * 广告位置替换
     */
    fun trackAdReplace(adPlace: String, adid: String?, adType: String, showWant: String, showResult: String) {
        // The log line pairs the wanted and the actual show values. Both are also copied into
        // show_want and show_result below.
        Logger.log(true, "ad track replace", showWant, showResult)
        val trackData = TrackGaiaAdvShowReplace()
        // ad_place comes from the caller here, unlike the fixed adPlacd of the feed ad methods.
        trackData.ad_place = adPlace
        val player = UserManager.ins()
        trackData.uid = "${player.getUid()}"
        trackData.adid = adid
        trackData.adType = adType
        trackData.show_want = showWant
        trackData.show_result = showResult
        Trackers.sendTrackData(trackData)
    }

    /**
     * 新手引导曝光
     */
    fun trackRookieShow() {
        Trackers.sendTrackData(TrackGaiaRookieShow())
    }

    /**
     * 新手体验卡点击
     */
    fun trackRookieExperience() {
        Trackers.sendTrackData(TrackGaiaRookieExperience())
    }

    /**
     * 新人引导跳过
     */
    fun trackRookieSkip() {
        Trackers.sendTrackData(TrackGaiaRookieSkip())
    }

    /**
     * feed流点赞点
     */
    fun trackFeedLike(videoId: String, action: String) {
        val trackData = TrackGaiaFeed2Like()
        trackData.feed_id = videoId
        val player = UserManager.ins()
        // feed_uid here holds the current user's id from UserManager, while trackFeed2Like takes
        // it as the video author's id from its caller.
        trackData.feed_uid = "${player.getUid()}"
        trackData.action = action
        Trackers.sendTrackData(trackData)
    }

    /**
     * feed流收藏点
     */
    fun trackFeedCollect(videoId: String, action: String) {
        val trackData = TrackGaiaFeed2Collect()
        trackData.feed_id = videoId
        val player = UserManager.ins()
        trackData.feed_uid = "${player.getUid()}"
        // As in trackFeedLike, action is passed through as a string and feed_uid is the current
        // user's id.
        trackData.action = action
        Trackers.sendTrackData(trackData)
    }

}
