package com.wellara.gaia.network.encrypt;

import android.content.Context;

import com.quavatro.ingkee.base.utils.hash.HashUtils;

/**
 * Stand-in for the app's EncryptUtils, whose methods are JNI calls into a native library that
 * can't be had here. The checksum is the MD5 hex of the inputs, joined with '|'.
 */
public class EncryptUtils {

    public String stringFromJNI(Context context, String text) {
        return HashUtils.hash(text);
    }

    public String stringTrackFromJNI(Context context, long when, long uid, String session) {
        return HashUtils.hash(when + "|" + uid + "|" + session);
    }
}
