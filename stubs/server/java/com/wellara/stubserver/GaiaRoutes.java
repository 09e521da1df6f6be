package com.wellara.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The gaia API's endpoints for the app's screens: sign-in (codes it sends and checks, sessions),
 * the guide, the feeds and author pages, likes, the treasure box and the user's coins, sharing and
 * reports, the H5 package, the app and React bundle updates, push clicks. Users, videos and the
 * rest come from stubserver/data.json; the state lives as long as the server.
 */
public final class GaiaRoutes {

    private static final Map<StubServer, GaiaRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<StubServer, GaiaRoutes>());

    private final StubServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> openIds = new ConcurrentHashMap<>();
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();
    private final Set<String> likes = ConcurrentHashMap.newKeySet();
    private final Set<String> favorites = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> watched = new ConcurrentHashMap<>();
    private final Map<String, Long> playing = new ConcurrentHashMap<>();
    private final Set<Integer> shareDue = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Long> boxes = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> coins = new ConcurrentHashMap<>();
    private final List<Map<String, String>> kept = new CopyOnWriteArrayList<>();

    private GaiaRoutes(StubServer server) {
        this.server = server;
        data = new JsonParser().parse(new InputStreamReader(
                GaiaRoutes.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("uid").getAsInt(), user.getAsJsonObject());
            if (user.getAsJsonObject().has("coins")) {
                coins.put(user.getAsJsonObject().get("uid").getAsInt(), user.getAsJsonObject().remove("coins").getAsInt());
            }
        }
        for (JsonElement video : data.getAsJsonArray("videos")) {
            String id = video.getAsJsonObject().get("id").getAsString();
            server.putFile("video/" + id + ".mp4", mp4(video.getAsJsonObject().get("duration").getAsInt()));
            server.putFile("cover/" + id + ".png", png(0x3377cc));
        }
        for (Integer uid : users.keySet()) {
            server.putFile("cover/u" + uid + ".png", png(0xcc7733));
        }
        server.putFile("cover/a2001.png", png(0x33aa55));
    }

    static void install(StubServer server) {
        GaiaRoutes routes = new GaiaRoutes(server);
        ALL.put(server, routes);
        server.route("GAIA_VERIFICATION_CODE", routes::sendCode);
        server.route("GAIA_LOGIN", routes::login);
        server.route("GAIA_BIND", routes::bind);
        server.route("GAIA_GUIDE_PAGE_SHOW", routes::guide);
        server.route("GAIA_FEED_SHOW", routes::feed);
        server.route("GAIA_FEED_VIDEO_PAGE_SHOW", routes::detailFeed);
        server.route("GAIA_FEED_VIDEOS_AGGREGATE", routes::videosById);
        server.route("GAIA_FEED_PROFILE_SHOW", routes::authorVideos);
        server.route("GAIA_LIKES_UPDATE", (p, e) -> routes.like(p, true));
        server.route("GAIA_LIKES_DELETE", (p, e) -> routes.like(p, false));
        server.route("GAIA_FAVORITES_UPDATE", (p, e) -> routes.favorite(p, true));
        server.route("GAIA_FAVORITES_DELETE", (p, e) -> routes.favorite(p, false));
        server.route("GAIA_USER_AUTHERPROFILE_SHOW", routes::authorProfile);
        server.route("GAIA_TASK_DURATION_ADD", routes::taskDuration);
        server.route("GAIA_PLAY_STATUS_REPORT", routes::playStatus);
        server.route("GAIA_BOX_INFO", routes::boxInfo);
        server.route("GAIA_BOX_OPEN", routes::boxOpen);
        server.route("GAIA_USER_INFO", routes::userInfo);
        server.route("GAIA_OPER_SHARE_INFO_GET", routes::shareInfo);
        server.route("GAIA_OPER_SHARE_IMAGE_SHOW", routes::shareImage);
        server.route("GAIA_OPER_SHARE_LOG_ADD", routes::keep);
        server.route("GAIA_OPER_REPORT", routes::report);
        server.route("GAIA_OPER_PUSH_CLICK_ADD", routes::keep);
        server.route("GAIA_H5_ZIP_INFO", routes::h5Zip);
        server.route("GAIA_TASK_NEW_PAGE", (p, e) -> page("任务中心"));
        server.route("GAIA_USER_AGREEMENT", (p, e) -> page("用户协议"));
        server.route("GAIA_UPDATE_CHECK", routes::updateCheck);
        server.route("GAIA_REACT_UPDATE_CHECK", routes::reactCheck);
    }

    /** The gaia endpoints of a server. */
    public static GaiaRoutes of(StubServer server) {
        return ALL.get(server);
    }

    /** The last code sent to a phone, as the SMS would bring it. */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    /** What the keeping endpoints (share logs, reports, push clicks) were sent, oldest first. */
    public List<Map<String, String>> kept() {
        return kept;
    }

    public int coins(int uid) {
        return coins.getOrDefault(uid, 0);
    }

    /** Sets what the server's operators configure for an ad place: its ad items (position, source). */
    public void adList(int place, String items) {
        for (JsonElement c : data.getAsJsonObject("ads").getAsJsonArray("config")) {
            if (c.getAsJsonObject().get("ad_place").getAsInt() == place) {
                c.getAsJsonObject().add("ad_list", new JsonParser().parse(items));
            }
        }
    }

    private Object sendCode(Map<String, String> p, Object exchange) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("86\\d{11}")) {
            return StubServer.error(1001, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String requestId = UUID.randomUUID().toString();
        codes.put(phone, code);
        requests.put(requestId, phone);
        JsonObject answer = StubServer.ok();
        answer.addProperty("request_id", requestId);
        return answer;
    }

    private Object login(Map<String, String> p, Object exchange) {
        int uid;
        if ("weixin".equals(p.get("platform"))) {
            if (p.get("open_id") == null || p.get("access_token") == null) {
                return StubServer.error(1004, "微信授权失败");
            }
            Integer bound = openIds.get(p.get("open_id"));
            uid = bound != null ? bound : newUser("微信用户", null);
            openIds.put(p.get("open_id"), uid);
        } else {
            String phone = p.get("phone");
            if (!String.valueOf(phone).equals(requests.get(String.valueOf(p.get("request_id"))))
                    || !String.valueOf(p.get("code")).equals(codes.get(phone))) {
                return StubServer.error(1002, "验证码错误");
            }
            JsonElement blocked = data.getAsJsonObject("blocked_phones").get(phone);
            if (blocked != null) {
                JsonObject answer = StubServer.error(904, "登录受限");
                answer.add("extra_list", blocked);
                return answer;
            }
            codes.remove(phone);
            uid = userByPhone(phone);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, uid);
        JsonObject answer = StubServer.ok();
        answer.addProperty("uid", uid);
        answer.addProperty("session", session);
        answer.add("user", user(uid));
        return answer;
    }

    private Object bind(Map<String, String> p, Object exchange) {
        Integer uid = signedIn(p);
        if (uid == null || !String.valueOf(uid).equals(p.get("uid"))) {
            return StubServer.error(401, "请先登录");
        }
        Integer other = openIds.get(String.valueOf(p.get("open_id")));
        if (other != null && !other.equals(uid)) {
            return StubServer.error(1003, "该微信已绑定其他账号");
        }
        openIds.put(p.get("open_id"), uid);
        return StubServer.ok();
    }

    private Object guide(Map<String, String> p, Object exchange) {
        JsonArray imgs = new JsonArray();
        int n = 0;
        for (JsonElement page : data.getAsJsonArray("guide")) {
            JsonObject item = page.getAsJsonObject().deepCopy();
            String name = "guide/" + n++ + ".png";
            server.putFile(name, png(0x7755cc));
            item.addProperty("url", server.url() + "/files/" + name);
            imgs.add(item);
        }
        JsonObject answer = StubServer.ok();
        answer.add("imgs", imgs);
        return answer;
    }

    /**
     * The next count videos of a tab for the feed session, going round the tab's videos as a
     * recommendation feed never runs dry; a tab without videos answers an empty page: the end.
     */
    private Object feed(Map<String, String> p, Object exchange) {
        List<JsonObject> tab = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("tab").getAsString().equals(p.get("tab_code"))) {
                tab.add(video.getAsJsonObject());
            }
        }
        String key = p.get("tab_code") + "/" + p.get("tab_session_id");
        int from = cursors.getOrDefault(key, 0);
        List<JsonObject> page = new ArrayList<>();
        for (int i = 0; i < Integer.parseInt(p.getOrDefault("count", "20")) && !tab.isEmpty(); i++) {
            page.add(tab.get((from + i) % tab.size()));
        }
        cursors.put(key, from + page.size());
        return videos(page, p, 3);
    }

    /** The videos after the one shown in the details page. */
    private Object detailFeed(Map<String, String> p, Object exchange) {
        List<JsonObject> all = allVideos();
        int at = 0;
        while (at < all.size() && !all.get(at).get("id").getAsString().equals(p.get("video_id"))) {
            at++;
        }
        int count = Integer.parseInt(p.getOrDefault("count", "6"));
        return videos(all.subList(Math.min(all.size(), at + 1), Math.min(all.size(), at + 1 + count)), p, 0, 1);
    }

    private Object videosById(Map<String, String> p, Object exchange) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : String.valueOf(p.get("video_ids")).split(",")) {
            for (JsonObject video : allVideos()) {
                if (video.get("id").getAsString().equals(id.trim())) {
                    found.add(video);
                }
            }
        }
        return videos(found, p);
    }

    private Object authorVideos(Map<String, String> p, Object exchange) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject video : allVideos()) {
            if (video.get("uid").getAsString().equals(p.get("author_uid"))) {
                own.add(video);
            }
        }
        int size = Integer.parseInt(p.getOrDefault("page_size", "5"));
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        int from = Math.min(own.size(), page * size);
        JsonObject answer = videos(own.subList(from, Math.min(own.size(), from + size)), p);
        answer.addProperty("current_page", page);
        answer.addProperty("has_more", from + size < own.size() ? 1 : 0);
        return answer;
    }

    private Object like(Map<String, String> p, boolean liked) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        String key = uid + "/" + p.get("video_id");
        if (liked) {
            likes.add(key);
        } else {
            likes.remove(key);
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("total", likeCount(String.valueOf(p.get("video_id"))));
        return answer;
    }

    private int likeCount(String videoId) {
        int count = 0;
        for (String like : likes) {
            count += like.endsWith("/" + videoId) ? 1 : 0;
        }
        return count;
    }

    private Object favorite(Map<String, String> p, boolean on) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        if (on) {
            favorites.add(uid + "/" + p.get("video_id"));
        } else {
            favorites.remove(uid + "/" + p.get("video_id"));
        }
        return StubServer.ok();
    }

    private Object authorProfile(Map<String, String> p, Object exchange) {
        int uid = Integer.parseInt(p.getOrDefault("author_uid", "0"));
        if (!users.containsKey(uid)) {
            return StubServer.error(404, "用户不存在");
        }
        int count = 0;
        int liked = 0;
        for (JsonObject video : allVideos()) {
            if (video.get("uid").getAsInt() == uid) {
                count++;
                liked += likeCount(video.get("id").getAsString());
            }
        }
        JsonObject answer = StubServer.ok();
        answer.add("user", user(uid));
        answer.addProperty("video_count", count);
        answer.addProperty("viewd_count", count * 100);
        answer.addProperty("collected_count", liked);
        answer.addProperty("fans_count", 0);
        return answer;
    }

    /**
     * The watch task: a round is 30 s of watching the video (the user's play reports of it, up to
     * now while it plays), worth 10 coins; the round after a reward starts with a share (status 4
     * until the app reports share_success), watching while it is due does not count.
     */
    private Object taskDuration(Map<String, String> p, Object exchange) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        String key = uid + "/" + p.get("videoId");
        long now = System.currentTimeMillis();
        if ("share_success".equals(p.get("action"))) {
            shareDue.remove(uid);
            playing.replace(key, now);
        }
        int status = shareDue.contains(uid) ? 4 : 0;
        Long from = status == 0 ? playing.get(key) : null;
        int seconds = (int) ((watched.getOrDefault(key, 0L) + (from == null ? 0 : now - from)) / 1000);
        int gold = 0;
        if (status == 0 && seconds >= 30) {
            watched.put(key, 0L);
            coins.merge(uid, 10, Integer::sum);
            shareDue.add(uid);
            status = 1;
            gold = 10;
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("status", status);
        answer.addProperty("gold", gold);
        answer.addProperty("duration", status == 1 ? 30 : seconds);
        answer.addProperty("total", 30);
        answer.addProperty("url", "");
        return answer;
    }

    /**
     * Play events of a video: 102 started and 104 resumed count the time watched until 103 paused
     * or stopped, 105 completed or 106 left; 108 is the task's circle full, a whole round (30 s).
     */
    private Object playStatus(Map<String, String> p, Object exchange) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        kept.add(p);
        String key = uid + "/" + p.get("video_id");
        String event = String.valueOf(p.get("event"));
        if (event.matches("102|104")) {
            playing.putIfAbsent(key, System.currentTimeMillis());
        } else if (event.matches("103|105|106")) {
            Long from = playing.remove(key);
            if (from != null && !shareDue.contains(uid)) {
                watched.merge(key, System.currentTimeMillis() - from, Long::sum);
            }
        } else if ("108".equals(event)) {
            watched.merge(key, 30000L, Math::max);
        }
        return StubServer.ok();
    }

    /** The box opens every four hours; each opening gives coins. */
    private Object boxInfo(Map<String, String> p, Object exchange) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("left_time", Math.max(0, (boxes.getOrDefault(uid, 0L) - System.currentTimeMillis()) / 1000));
        return answer;
    }

    private Object boxOpen(Map<String, String> p, Object exchange) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        long now = System.currentTimeMillis();
        if (boxes.getOrDefault(uid, 0L) > now) {
            return StubServer.error(1005, "宝箱还未到开启时间");
        }
        boxes.put(uid, now + 4 * 3600 * 1000L);
        int reward = 10 + random.nextInt(41);
        coins.merge(uid, reward, Integer::sum);
        JsonObject answer = StubServer.ok();
        answer.addProperty("reward", reward);
        answer.addProperty("left_time", 4 * 3600);
        return answer;
    }

    private Object userInfo(Map<String, String> p, Object exchange) {
        Integer uid = signedIn(p);
        if (uid == null) {
            return StubServer.error(401, "请先登录");
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("coin", coins(uid));
        progress.addProperty("cash", String.format("%.2f", coins(uid) / 1000.0));
        JsonObject answer = StubServer.ok();
        answer.add("user", user(uid));
        answer.add("progress", progress);
        answer.add("bind", new JsonObject());
        return answer;
    }

    /**
     * The share configuration: per source (data.json "share", with its share code), an item per
     * platform of the type data.json "share_types" gives it (a web link when it gives none).
     */
    private Object shareInfo(Map<String, String> p, Object exchange) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> source : data.getAsJsonObject("share").entrySet()) {
            JsonObject info = new JsonObject();
            for (String platform : new String[]{"weixin", "weixin_circle", "qq", "sms", "weibo", "ftf"}) {
                JsonObject item = new JsonObject();
                item.addProperty("href", server.url() + "/files/h5/index.html");
                item.addProperty("platform", platform);
                item.addProperty("content", "一起来Gaia看视频赚金币");
                item.addProperty("url", server.url() + "/files/h5/index.html?code=" + source.getValue().getAsString());
                item.addProperty("title", "Gaia");
                item.addProperty("img_url", server.url() + "/files/cover/a2001.png");
                JsonObject types = data.getAsJsonObject("share_types").getAsJsonObject(source.getKey());
                item.addProperty("type", types != null && types.has(platform) ? types.get(platform).getAsString() : "url");
                item.addProperty("icon", "");
                info.add(platform, item);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("share_source", source.getKey());
            entry.addProperty("share_code", source.getValue().getAsString());
            entry.add("share_info", info);
            list.add(entry);
        }
        JsonObject content = new JsonObject();
        content.add("share_list", list);
        JsonObject answer = StubServer.ok();
        answer.add("data", content);
        return answer;
    }

    private Object shareImage(Map<String, String> p, Object exchange) {
        String name = "share/" + p.get("share_source") + "_" + p.get("platform") + ".png";
        server.putFile(name, png(0xdd4444));
        JsonObject image = new JsonObject();
        image.addProperty("img_url", server.url() + "/files/" + name);
        JsonObject answer = StubServer.ok();
        answer.add("data", image);
        return answer;
    }

    private Object keep(Map<String, String> p, Object exchange) {
        kept.add(p);
        return StubServer.ok();
    }

    private Object report(Map<String, String> p, Object exchange) {
        int reason = Integer.parseInt(p.getOrDefault("reason_type", "0"));
        if (reason < 1001 || reason > 1007) {
            return StubServer.error(1006, "请选择举报原因");
        }
        kept.add(p);
        return StubServer.ok();
    }

    /** Version 1 of the offline H5 package: the static files under /h5/. */
    private Object h5Zip(Map<String, String> p, Object exchange) throws IOException {
        byte[] zip = zip("js/app.js", "window.gaia = true;", "css/app.css", "body { margin: 0; }");
        server.putFile("h5.zip", zip);
        JsonObject answer = StubServer.ok();
        answer.addProperty("update_action", 1);
        answer.addProperty("version", "1");
        JsonArray bases = new JsonArray();
        bases.add(server.url() + "/h5/");
        answer.add("base_urls", bases);
        answer.addProperty("url", server.url() + "/files/h5.zip");
        answer.addProperty("vcode", md5(zip));
        answer.addProperty("backup_url1", server.url() + "/files/h5.zip");
        answer.addProperty("backup1_vcode", md5(zip));
        return answer;
    }

    /** The release's update mode from now on (4: silent, downloaded before the user is asked). */
    public void updateMode(int mode) {
        data.getAsJsonObject("update").addProperty("mode", mode);
    }

    private Object updateCheck(Map<String, String> p, Object exchange) {
        JsonObject update = data.getAsJsonObject("update");
        JsonObject answer = StubServer.ok();
        if (!update.get("version").getAsString().equals(p.get("version"))) {
            String file = update.get("file").getAsString();
            answer.addProperty("version", update.get("version").getAsString());
            answer.addProperty("url", server.url() + "/files/" + file);
            answer.addProperty("md5", md5(server.file(file)));
            answer.addProperty("mode", update.get("mode").getAsInt());
            answer.addProperty("content", update.get("content").getAsString());
        }
        return answer;
    }

    private volatile int reactMode = 1;

    /** The mode the React pages run in from now on (4: the app's native pages instead). */
    public void reactMode(int mode) {
        reactMode = mode;
    }

    /** Bundle 6 of the "task" React module for bridge version 3. */
    private Object reactCheck(Map<String, String> p, Object exchange) throws IOException {
        StringBuilder bundle = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            bundle.append("__d(function(g,r,i,a,m,e,d){/* gaia task bundle 6 */},").append(i).append(");\n");
        }
        byte[] zip = zip("task_3_6/index.android.bundle", bundle.toString());
        server.putFile("react/task_3_6.zip", zip);
        JsonObject info = new JsonObject();
        info.addProperty("url", server.url() + "/files/react/task_3_6.zip");
        info.addProperty("md5", md5(zip));
        info.addProperty("bridge_version", 3);
        info.addProperty("bundle_version", 6);
        info.addProperty("mode", reactMode);
        JsonObject answer = StubServer.ok();
        answer.add("bundle_info", info);
        return answer;
    }

    private Integer signedIn(Map<String, String> p) {
        return sessions.get(String.valueOf(p.get("session")));
    }

    private int userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.has("phone") && user.get("phone").getAsString().equals(phone)) {
                return user.get("uid").getAsInt();
            }
        }
        return newUser("用户" + phone.substring(phone.length() - 4), phone);
    }

    private synchronized int newUser(String nick, String phone) {
        int uid = 20001 + users.size();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nick", nick);
        user.addProperty("portrait", "");
        user.addProperty("signature", "");
        if (phone != null) {
            user.addProperty("phone", phone);
        }
        users.put(uid, user);
        return uid;
    }

    private JsonObject user(int uid) {
        JsonObject user = users.get(uid).deepCopy();
        user.remove("phone");
        if (user.get("portrait").getAsString().startsWith("cover/")) {
            user.addProperty("portrait", server.url() + "/files/" + user.get("portrait").getAsString());
        }
        return user;
    }

    private List<JsonObject> allVideos() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            all.add(video.getAsJsonObject());
        }
        return all;
    }

    /** A page of videos in the feed's form, with the ad config and the server's ads of the places. */
    private JsonObject videos(List<JsonObject> page, Map<String, String> p, int... adPlaces) {
        Integer viewer = signedIn(p);
        JsonArray videos = new JsonArray();
        for (JsonObject video : page) {
            String id = video.get("id").getAsString();
            JsonObject entity = new JsonObject();
            entity.add("video_info", videoInfo(video));
            entity.add("user", user(video.get("uid").getAsInt()));
            entity.addProperty("watch_count", 100 + id.hashCode() % 50);
            entity.addProperty("like_count", likeCount(id));
            entity.addProperty("liked", viewer != null && likes.contains(viewer + "/" + id) ? 1 : 0);
            entity.addProperty("collected", viewer != null && favorites.contains(viewer + "/" + id) ? 1 : 0);
            videos.add(entity);
        }
        JsonArray config = new JsonArray();
        JsonArray results = new JsonArray();
        for (int place : adPlaces) {
            for (JsonElement c : data.getAsJsonObject("ads").getAsJsonArray("config")) {
                if (c.getAsJsonObject().get("ad_place").getAsInt() == place) {
                    config.add(c);
                }
            }
            JsonObject ad = data.getAsJsonObject("ads").getAsJsonObject("gaia").deepCopy();
            for (String key : new String[]{"dl_url", "pic_url", "headshot", "h5_url"}) {
                ad.addProperty(key, server.url() + ad.get(key).getAsString());
            }
            JsonArray ads = new JsonArray();
            ads.add(ad);
            JsonObject result = new JsonObject();
            result.addProperty("ad_place", place);
            result.add("ad_list", ads);
            results.add(result);
        }
        JsonObject answer = StubServer.ok();
        answer.add("videos", videos);
        answer.addProperty("has_more", page.isEmpty() ? 0 : 1);
        answer.add("ad_config", config);
        answer.add("ad_results", results);
        return answer;
    }

    private JsonObject videoInfo(JsonObject video) {
        String id = video.get("id").getAsString();
        JsonObject cover = new JsonObject();
        for (String size : new String[]{"large_cover", "middle_cover", "small_cover"}) {
            JsonObject image = new JsonObject();
            image.addProperty("url", server.url() + "/files/cover/" + id + ".png");
            image.addProperty("size", server.file("cover/" + id + ".png").length);
            image.addProperty("width", 16);
            image.addProperty("height", 9);
            cover.add(size, image);
        }
        JsonObject mainUrl = new JsonObject();
        mainUrl.addProperty("url", java.util.Base64.getEncoder().encodeToString(
                (server.url() + "/files/video/" + id + ".mp4").getBytes(StandardCharsets.UTF_8)));
        mainUrl.addProperty("url_type", "mp4");
        JsonObject playUrl = new JsonObject();
        playUrl.add("main_url", mainUrl);
        JsonObject item = new JsonObject();
        item.addProperty("definition", "720p");
        item.addProperty("vwidth", 640);
        item.addProperty("vheight", 360);
        item.addProperty("bitrate", 800);
        item.addProperty("codec_type", "h264");
        item.addProperty("size", server.file("video/" + id + ".mp4").length);
        item.add("play_url", playUrl);
        item.addProperty("socket_buffer", 0);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject playInfo = new JsonObject();
        // in seconds, as the feed card reads it (the catalogue's duration is in ms)
        playInfo.addProperty("vduration", video.get("duration").getAsLong() / 1000);
        playInfo.addProperty("default_definition", "720p");
        playInfo.addProperty("play_expire_time", System.currentTimeMillis() / 1000 + 24 * 3600);
        playInfo.add("play_list", list);
        JsonObject info = new JsonObject();
        info.addProperty("video_id", id);
        info.addProperty("uid", video.get("uid").getAsInt());
        info.addProperty("title", video.get("title").getAsString());
        info.addProperty("poster_url", server.url() + "/files/cover/" + id + ".png");
        info.addProperty("summary", video.get("title").getAsString());
        info.addProperty("publish_time", 1765843200L);
        info.addProperty("token", "t-" + id);
        info.addProperty("expr_str", "");
        info.addProperty("share_url", server.url() + "/files/h5/index.html?video=" + id);
        info.addProperty("source_type", 0);
        info.addProperty("tab", video.get("tab").getAsString());
        info.addProperty("tab_name", "推荐");
        info.add("cover", cover);
        info.add("play_info", playInfo);
        return info;
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    /** The head of an MP4 (moov/mvhd) of the video's length: all the player's engine reads. */
    private static byte[] mp4(int durationMs) {
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(116);
        mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108)
                .put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000)
                .putInt(durationMs);
        return mp4.array();
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
