/*
 * Wraps EncryptUtils. Each call builds a new EncryptUtils, passes it the application context along
 * with the inputs, and returns its string; instances hold no state and come only from create().
 */
package com.wellara.gaia.track;

import com.wellara.gaia.network.encrypt.EncryptUtils;
import com.quavatro.ingkee.base.utils.GlobalContext;

public class TrackEncryptor {

    public static TrackEncryptor create() {
        return new TrackEncryptor();
    }

    private TrackEncryptor() {

    }

    public String encryptString(String text) {
        return new EncryptUtils().stringFromJNI(GlobalContext.getContext(), text);
    }

    public String encryptTrackData(long when, long uid, String session) {
        return new EncryptUtils().stringTrackFromJNI(GlobalContext.getContext(), when, uid, session);
    }

}
