package com.wellara.gaia.util

import android.content.Context
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.pickle.Pickle
import com.quavatro.ingkee.base.utils.pickle.PickleBuilder
import com.quavatro.ingkee.base.utils.pickle.Writer

/**
 * The app's default Pickle: objects kept as Gson text in the SharedPreferences "pickle", the same
 * preferences that the maker's DefaultReader reads back.
 */
object Pickles {

    private const val PREFERENCES = "pickle"

    private val pickle: Pickle by lazy {
        PickleBuilder().setWriter(PreferencesWriter()).build()
    }

    @JvmStatic
    fun getDefaultPickle(): Pickle = pickle

    private class PreferencesWriter : Writer {
        override fun write(key: String, value: String) {
            GlobalContext.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString(key, value).apply()
        }
    }
}
