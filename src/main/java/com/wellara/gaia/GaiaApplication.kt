/*
 * Application entry point: when the base context is attached it installs MultiDex, initializes Rx,
 * and passes the context to GlobalContext and AppInitializer. onCreate then registers the
 * application and runs AppInitializer.onCreate.
 */
package com.wellara.gaia

import android.content.Context
import android.support.multidex.MultiDex
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.rx.RxExecutors
import com.quavatro.ingkee.base.utils.rx.RxInitializer

public class GaiaApplication : GaiaReactApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        try {
            RxInitializer.init()
        } catch (e: Exception) {
        }
        GlobalContext.setContext(base)
        AppInitializer.onAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        GlobalContext.setApplication(this);
        AppInitializer.onCreate(this);
        // Share content setup runs on the computation executor, off the main thread.
        RxExecutors.Computation.execute(ShareInitTask)
    }
}
