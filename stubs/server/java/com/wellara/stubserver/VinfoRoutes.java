package com.wellara.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player SDK's video-info server, at the fixed path /getvinfo (the SDK hands its request to
 * the host's network listener, which picks the address). A request is a TVK_GetInfoRequest as
 * JSON ({"userInfo":{...},"appInfo":{...},"videoInfo":{...}}, the fields of
 * com.tencent.qqlive.ona.protocol.jce); the answer is a TVK_GetInfoResponse as JSON, under the
 * protocol's short names: b the result (a code, b sub code, c seconds it may be reused, d the
 * server's time in s, e its random, f the client's ip), c the video (a vid), d the formats (a.b
 * kbps, b 1 for the one answered, c id, d name), e the URL nodes of that format (a bytes, b
 * seconds, e its URLs: a url, b CDN number). Videos come from stubserver/vinfo.json; the URLs are
 * this server's /files/vod/{vid}.{format}.mp4 (a clip is there once uploaded).
 * A request must be signed with a random this server issued (userInfo.randNum): one that is not
 * gets 85/-3 with the server's time and a new random, to sign the next request with. A vid the
 * file gives an "error" [code, sub] always gets that error; an unknown vid gets 62/0.
 */
final class VinfoRoutes {

    private final StubServer server;
    private final JsonObject data;
    private final Set<Long> issued = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private VinfoRoutes(StubServer server) {
        this.server = server;
        data = new JsonParser().parse(new InputStreamReader(
                VinfoRoutes.class.getResourceAsStream("/stubserver/vinfo.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void install(StubServer server) {
        server.path("/getvinfo", new VinfoRoutes(server)::getVinfo);
    }

    private Object getVinfo(Map<String, String> params, HttpExchange exchange) {
        JsonObject user = new JsonParser().parse(params.get("userInfo")).getAsJsonObject();
        JsonObject video = new JsonParser().parse(params.get("videoInfo")).getAsJsonObject();
        String vid = video.get("vid").getAsString();
        JsonObject answer = new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("d", System.currentTimeMillis() / 1000);
        result.addProperty("f", exchange.getRemoteAddress().getAddress().getHostAddress());
        answer.add("b", result);
        if (!issued.contains(user.get("randNum").getAsLong())) {
            return error(answer, 85, -3);
        }
        JsonObject known = data.getAsJsonObject("vids").getAsJsonObject(vid);
        if (known == null) {
            return error(answer, 62, 0);
        }
        if (known.has("error")) {
            JsonArray code = known.getAsJsonArray("error");
            return error(answer, code.get(0).getAsInt(), code.get(1).getAsInt());
        }
        result.addProperty("c", data.get("validSeconds").getAsInt());
        JsonObject item = new JsonObject();
        item.addProperty("a", vid);
        answer.add("c", item);

        // the format asked for (videoInfo.referer), else the first
        String asked = video.get("referer").getAsString();
        JsonArray offered = known.getAsJsonArray("formats");
        JsonObject chosen = offered.get(0).getAsJsonObject();
        for (JsonElement format : offered) {
            if (format.getAsJsonObject().get("name").getAsString().equals(asked)) {
                chosen = format.getAsJsonObject();
            }
        }
        JsonArray formats = new JsonArray();
        for (JsonElement element : offered) {
            JsonObject format = element.getAsJsonObject();
            JsonObject bitrate = new JsonObject();
            bitrate.addProperty("b", format.get("bitrate").getAsInt());
            JsonObject entry = new JsonObject();
            entry.add("a", bitrate);
            entry.addProperty("b", format == chosen ? 1 : 0);
            entry.addProperty("c", format.get("id").getAsInt());
            entry.addProperty("d", format.get("name").getAsString());
            formats.add(entry);
        }
        answer.add("d", formats);

        String file = server.url() + "/files/vod/" + vid + "." + chosen.get("name").getAsString() + ".mp4";
        JsonArray urls = new JsonArray();
        for (int cdn = 1; cdn <= 2; cdn++) {
            JsonObject url = new JsonObject();
            url.addProperty("a", file + "?cdn=" + cdn);
            url.addProperty("b", cdn);
            urls.add(url);
        }
        JsonObject node = new JsonObject();
        node.addProperty("a", chosen.get("size").getAsLong());
        node.addProperty("b", known.get("duration").getAsDouble());
        node.add("e", urls);
        JsonArray nodes = new JsonArray();
        nodes.add(node);
        answer.add("e", nodes);
        return answer;
    }

    /** 85/-3 comes with a new random to sign with. */
    private JsonObject error(JsonObject answer, int code, int subCode) {
        JsonObject result = answer.getAsJsonObject("b");
        result.addProperty("a", code);
        result.addProperty("b", subCode);
        if (code == 85 && subCode == -3) {
            long rand = 1 + random.nextInt(Integer.MAX_VALUE);
            issued.add(rand);
            result.addProperty("e", Long.toString(rand));
        }
        return answer;
    }
}
