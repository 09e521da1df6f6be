/*
 * An RxJava error callback that discards every Throwable passed to it; the companion holds one
 * shared instance.
 */
package com.wellara.gaia.mainpage.api

import rx.functions.Action1

class ErrorIgnorer:Action1<Throwable>{

    companion object {
        val instance = ErrorIgnorer()
    }

    override fun call(t: Throwable?) {
        ignoreError(t)
    }

    fun ignoreError(t: Throwable?) {
        // do nothing
    }
}
