package com.wellara.gaia.network.builder;

import android.net.Uri;

import com.quavatro.ingkee.network.builder.IURLBuilder;
import com.wellara.gaia.network.atom.AtomManager;
import com.wellara.gaia.web.H5ZipManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a url key to a URL on the gaia server: GAIA_UPLOAD_TOKEN becomes
 * &lt;server&gt;/gaia/upload/token. The server is the system property "gaia.server", by default
 * http://127.0.0.1:18360. Every request carries the atom's common params (uid, session, device id,
 * version).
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

    /**
     * Whether a page is the app's own, on the gaia server (same scheme, host and port) or served
     * from the offline H5 package: only such a page is given the user's session or may route in
     * the app.
     */
    public static boolean isGaiaPage(String url) {
        Uri page = Uri.parse(url == null ? "" : url);
        if ("file".equals(page.getScheme())) {
            return H5ZipManager.Companion.getInstance().isLocalPage(page);
        }
        Uri server = Uri.parse(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
        return server.getHost() != null && server.getHost().equalsIgnoreCase(page.getHost())
                && server.getPort() == page.getPort() && server.getScheme().equalsIgnoreCase(page.getScheme());
    }

    @Override
    public Map<String, String> getCommonParams() {
        Uri atom = Uri.parse("?" + AtomManager.getInstance().queryString());
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : atom.getQueryParameterNames()) {
            params.put(name, atom.getQueryParameter(name));
        }
        return params;
    }
}
