package com.wellara.gaia.network.builder;

import com.quavatro.ingkee.network.builder.IURLBuilder;

import java.util.Locale;

/**
 * Maps a url key to a URL on the gaia server: GAIA_UPLOAD_TOKEN becomes
 * &lt;server&gt;/gaia/upload/token. The server is the system property "gaia.server", by default
 * http://127.0.0.1:18360.
 */
public class GaiaDefaultURLBuilder implements IURLBuilder {

    private static final String SERVER_PROPERTY = "gaia.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:18360";

    @Override
    public String getUrl(String urlKey) {
        if (urlKey == null || urlKey.length() == 0) {
            return null;
        }
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + urlKey.toLowerCase(Locale.US).replace('_', '/');
    }
}
