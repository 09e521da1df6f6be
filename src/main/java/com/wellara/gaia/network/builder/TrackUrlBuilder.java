package com.wellara.gaia.network.builder;

/**
 * The log server's url keys (GAIA_LOG_UPLOAD). The log server is the gaia server here, so a key
 * maps as GaiaDefaultURLBuilder maps it: GAIA_LOG_UPLOAD becomes &lt;server&gt;/gaia/log/upload.
 */
public class TrackUrlBuilder extends GaiaDefaultURLBuilder {
}
