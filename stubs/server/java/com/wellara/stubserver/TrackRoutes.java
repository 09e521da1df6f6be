package com.wellara.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * The log server's endpoint GAIA_LOG_UPLOAD: each request posts a batch of track records, a
 * gzip-compressed JSON array. It keeps the batches, oldest first.
 */
public final class TrackRoutes {

    private static final Map<StubServer, List<JsonArray>> BATCHES = Collections.synchronizedMap(new WeakHashMap<StubServer, List<JsonArray>>());

    static void install(StubServer server) {
        final List<JsonArray> batches = new CopyOnWriteArrayList<>();
        BATCHES.put(server, batches);
        server.route("GAIA_LOG_UPLOAD", (params, exchange) -> {
            batches.add(new JsonParser().parse(new InputStreamReader(
                    new GZIPInputStream(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonArray());
            return StubServer.ok();
        });
    }

    /** The batches the server's log endpoint has kept. */
    public static List<JsonArray> trackBatches(StubServer server) {
        return BATCHES.get(server);
    }
}
