// Stand-in for the SDK's ckey library (native signing that no registry serves): the ckey a getvinfo
// request carries is computed here as the hex HMAC-SHA256, keyed with the init param (the app key),
// of the fields it signs joined by '|'. Not the SDK's algorithm; a server can't check it.
package com.tencent.qqlive.ck;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CKeyFacade {

    private static final CKeyFacade INSTANCE = new CKeyFacade();
    private static volatile String signKey = "";

    public static CKeyFacade instance() {
        return INSTANCE;
    }

    public void init(Context context, String initParam) {
        signKey = initParam == null ? "" : initParam;
    }

    public static String getCKey(int productId, long serverTime, String vid, int deviceType, String deviceId,
            String extra, String guid) {
        return sign(productId, serverTime, vid, deviceType, deviceId, extra, guid);
    }

    public static String getCKey(int productId, long serverTime, String vid, int deviceType, String deviceId,
            String rand, String cacheKey, String extra, String guid, String vdata) {
        return sign(productId, serverTime, vid, deviceType, deviceId, rand, cacheKey, extra, guid, vdata);
    }

    private static String sign(Object... fields) {
        StringBuilder text = new StringBuilder();
        for (Object field : fields) {
            text.append(field).append('|');
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("ckey" + signKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
