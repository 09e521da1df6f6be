/*
 * Groups a stream's main address with its list of backup addresses.
 */
package com.wellara.gaia.mainpage.model

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Both parts are nullable, so either may be absent.
 */
data class play_url(var main_url: main_url?, var backup_urls: List<backup_url>?) : ProguardKeep
