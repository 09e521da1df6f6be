package com.wellara.gaia.base

/**
 * The app's settings and flags of the running process.
 */
object AppBaseConfig {

    val instance get() = this

    /**
     * An ad's APK download is running; one at a time.
     */
    var isDownloading: Boolean = false

    /**
     * The DownloadManager id of the ad's APK download.
     */
    var downloadId: Long = 0

    /**
     * The user has agreed to play videos on a mobile network.
     */
    private var nonWifiPlayAllowed = false

    private var forceShare = false

    private var videoDetailShowing = false

    /**
     * The colours of the ad label and of the ad's background: the app gets none from the server,
     * so the layouts' own colours stay.
     */
    private val adLabelColor: String? = null

    private val adBackgroundColor: String? = null

    /**
     * Play-status reports are on.
     */
    private val reportDisabled = false

    val isEnabled get() = nonWifiPlayAllowed

    fun setNonWifiPlayAllowed(allowed: Boolean) {
        nonWifiPlayAllowed = allowed
    }

    fun isNonWifiPlayAllowed() = nonWifiPlayAllowed

    /**
     * The non-Wi-Fi view's "continue" gives the same agreement.
     */
    fun setIsVideoMobileNetwork(allowed: Boolean) {
        setNonWifiPlayAllowed(allowed)
    }

    fun setForceShare(force: Boolean) {
        forceShare = force
    }

    fun isForceShare() = forceShare

    fun setVideoDetailShowing(showing: Boolean) {
        videoDetailShowing = showing
    }

    fun getAdLabelColor() = adLabelColor

    fun adColor() = adBackgroundColor

    fun isReportDisabled() = reportDisabled
}
