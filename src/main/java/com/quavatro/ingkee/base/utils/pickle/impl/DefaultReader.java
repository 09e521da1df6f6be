package com.quavatro.ingkee.base.utils.pickle.impl;

import android.content.Context;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.pickle.Reader;

/**
 * Reads from the SharedPreferences file "pickle" of the app context.
 */
public class DefaultReader implements Reader {

    @Override
    public String read(String key) {
        return GlobalContext.getAppContext().getSharedPreferences("pickle", Context.MODE_PRIVATE).getString(key, null);
    }
}
