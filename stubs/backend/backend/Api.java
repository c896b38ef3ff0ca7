/*
 * Part of the backend stand-in for the app's own server, which cannot be had: the 39 endpoints of
 * com.vallevan.freeplayer.http.API.WAZApi, each named by its config key, working over in-memory
 * state seeded from stubs/backend/data.json. Answers are maps that Backend writes as JSON with
 * code 1 and a msg on success, another code with a msg on failure, and -1001 for a missing or
 * unknown token.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

final class Api {

    /** The public key the app encrypts passwords with (LoginAcitivty, RegisterActivity). */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9aGRgoAisGTFQn06n/NCO4qV0o+h/vLGBESrjWB0Pny1aKqBtRNMB217jTSRvUF8l5JjutZj2YmqHLbCk++WPHYSUOsDtjgsq+Nqppi837JuZX9UNROkTmDl/1d3WiK40497G/z7JkAYscPAJFO3GZj0kPdfoIs+34KpTPK6PtQIDAQAB";
    static final String DEFAULT_PHOTO = "img/avatar/default.png";
    private static final List<String> NO_TOKEN = Arrays.asList("register", "login", "smsCode", "forgotPassword");

    // ---- the shapes of data.json (and of the state kept from it) ----
    static class Data {
        Map<String, String> app;
        Map<String, Page> pages;
        List<Category> categories;
        List<Match> matches;
        List<Banner> banners;
        List<Moment> moments;
        List<String> hotWords;
        List<Comment> comments;
        List<User> users;
    }
    static class Page { String title; List<String> body; }
    static class Category { String id, name; }
    static class Match {
        String id, categoryId, matchName, type, startTime, endTime, image;
        boolean hot, recommend, showPic;
        List<Video> videos = new ArrayList<>();
        List<String> trailers = new ArrayList<>(), replays = new ArrayList<>(), related = new ArrayList<>();
    }
    static class Video { String id, name, perspectivesType, stream; int duration; }
    static class Banner { String image, linkType, matchId, linkUrl; }
    static class Moment { String matchId, name, image; }
    static class Comment { String id, matchId, matchVideoId, mobile, name, image, content, addTime; }
    static class User {
        String mobile, password, username, gender, birthday, remark, photo, regId;
        List<Folder> folders = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>();
        List<Record> records = new ArrayList<>();
    }
    static class Folder { String id, name; LinkedHashSet<String> videos = new LinkedHashSet<>(); }
    static class Booking { String matchId, videoId; }
    static class Record { String matchId, matchVideoId, addDate; }
    /** An uploaded file: its bytes and content type. */
    static class Upload {
        final byte[] bytes; final String type;
        Upload(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    final Data data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final PublicKey key;
    private int nextId = 100;

    Api(Data data) throws Exception {
        this.data = data;
        key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        for (User u : data.users) {
            u.password = cipher(u.password);
            users.put(u.mobile, u);
        }
    }

    /** The SMS code last sent to a mobile number and not yet used (the SMS gateway's outbox). */
    synchronized String sentCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Runs the endpoint named by its config key. {@code p} holds the form (or multipart text)
     * fields, {@code file} the uploaded file part or null, {@code base} the server's URL ending in '/'.
     */
    synchronized Map<String, Object> call(String name, Map<String, String> p, Upload file, String fileName, String base) throws Exception {
        final User user = NO_TOKEN.contains(name) ? null : users.get(tokens.get(p.get("token")));
        if (user == null && !NO_TOKEN.contains(name)) {
            return fail(-1001, "登录失效，请重新登录");
        }
        String mobile = p.get("mobile");
        switch (name) {
            case "smsCode": {
                if (empty(mobile)) return fail("请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
                return ok("验证码已发送", null);
            }
            case "register": {
                if (empty(mobile)) return fail("请输入手机号");
                if (!useCode(mobile, p.get("code"))) return fail("验证码错误");
                if (users.containsKey(mobile)) return fail("该手机号已注册");
                if (empty(p.get("password"))) return fail("请输入密码");
                User u = new User();
                u.mobile = mobile;
                u.password = cipher(p.get("password"));
                u.username = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                u.gender = u.birthday = u.remark = "";
                u.photo = DEFAULT_PHOTO;
                users.put(mobile, u);
                return ok("注册成功", null);
            }
            case "login": {
                User u = users.get(mobile);
                if (u == null) return fail("该手机号未注册");
                if ("2".equals(p.get("type"))) {
                    if (!useCode(mobile, p.get("code"))) return fail("验证码错误");
                } else if (empty(p.get("password")) || !u.password.equals(cipher(p.get("password")))) {
                    return fail("账号或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, mobile);
                u.regId = p.get("regId");
                return ok("登录成功", map("token", token));
            }
            case "forgotPassword": {
                User u = users.get(mobile);
                if (u == null) return fail("该手机号未注册");
                if (!useCode(mobile, p.get("code"))) return fail("验证码错误");
                if (empty(p.get("newpassword"))) return fail("请输入新密码");
                u.password = cipher(p.get("newpassword"));
                return ok("密码已重置", null);
            }
            case "editPassword": {
                if (empty(p.get("oldpassword")) || !user.password.equals(cipher(p.get("oldpassword")))) return fail("原密码错误");
                if (empty(p.get("newpassword"))) return fail("请输入新密码");
                user.password = cipher(p.get("newpassword"));
                return ok("密码修改成功", null);
            }
            case "file": {
                if (file == null) return fail("请选择图片");
                String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
                String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
                uploads.put(path, file);
                return ok("上传成功", map("path", path, "fullPath", base + path));
            }
            case "editUserInfo": {
                if (p.get("username") != null) user.username = p.get("username");
                if (p.get("gender") != null) user.gender = p.get("gender");
                if (p.get("birthday") != null) user.birthday = p.get("birthday");
                if (p.get("remark") != null) user.remark = p.get("remark");
                if (!empty(p.get("photo"))) user.photo = p.get("photo");
                return ok("保存成功", null);
            }
            case "getUserInfo": {
                String gender = "10001".equals(user.gender) ? "男" : "10002".equals(user.gender) ? "女" : user.gender;
                return ok("成功", map("info", map("photo", user.photo, "gender", gender, "username", user.username,
                        "birthday", user.birthday, "remark", user.remark, "mobile", user.mobile, "password", user.password)));
            }
            case "loginout": {
                tokens.remove(p.get("token"));
                return ok("已退出登录", null);
            }
            case "logoff": {
                users.remove(user.mobile);
                tokens.values().removeIf(user.mobile::equals);
                data.comments.removeIf(c -> user.mobile.equals(c.mobile));
                return ok("账号已注销", null);
            }
            case "matchList": {
                List<Match> sorted = new ArrayList<>(data.matches);
                sorted.sort((a, b) -> a.startTime.compareTo(b.startTime));
                List<Object> info = new ArrayList<>();
                for (Match m : sorted) {
                    String status = "10002".equals(m.type) ? "2" : !"10004".equals(m.type) ? "1" : booking(user, m.id) != null ? "4" : "3";
                    info.add(map("id", m.videos.get(0).id, "matchId", m.id, "matchName", m.matchName,
                            "startTime", m.startTime.substring(11), "time", m.startTime.substring(0, 10), "type", status, "videoType", m.type));
                }
                return list(info);
            }
            case "matchSearchList": {
                String word = p.get("keycode") == null ? "" : p.get("keycode").trim().toLowerCase();
                List<Object> info = new ArrayList<>();
                for (Match m : data.matches) {
                    if (!word.isEmpty() && (m.matchName.toLowerCase().contains(word) || category(m.categoryId).name.contains(word))) {
                        info.add(map("id", m.id, "matchName", m.matchName, "image", m.image));
                    }
                }
                return list(info);
            }
            case "makeAppointment": {
                Match m = match(p.get("matchid"));
                if (m == null) return fail("赛事不存在");
                Booking b = booking(user, m.id);
                if ("1".equals(p.get("type"))) {
                    if (!"10004".equals(m.type)) return fail("该赛事不可预约");
                    if (b != null) return fail("已预约该赛事");
                    b = new Booking();
                    b.matchId = m.id;
                    b.videoId = empty(p.get("videoid")) ? m.videos.get(0).id : p.get("videoid");
                    user.bookings.add(b);
                    return ok("预约成功", null);
                }
                if (b == null) return fail("未预约该赛事");
                user.bookings.remove(b);
                return ok("已取消预约", null);
            }
            case "watchUserSubcribe": {
                List<Object> info = new ArrayList<>();
                for (Booking b : user.bookings) {
                    Match m = match(b.matchId);
                    if ("10003".equals(p.get("type")) == "10003".equals(m.type)) {
                        info.add(map("matchId", m.id, "type", m.type, "videoId", b.videoId, "watchmatch",
                                map("matchName", m.matchName, "startTime", m.startTime, "image", m.image, "type", m.type)));
                    }
                }
                return list(info);
            }
            case "collect": {
                String videoId = p.get("matchvideoid");
                if (matchOfVideo(videoId) == null) return fail("视频不存在");
                String tagId = p.get("tagid");
                if ("1".equals(p.get("type"))) {
                    Folder f = folder(user, tagId);
                    if (f == null) return fail("收藏夹不存在");
                    if (!f.videos.add(videoId)) return fail("已在该收藏夹中");
                    return ok("收藏成功", null);
                }
                boolean removed = false;
                for (Folder f : user.folders) {
                    if (empty(tagId) || "0".equals(tagId) || f.id.equals(tagId)) removed |= f.videos.remove(videoId);
                }
                return removed ? ok("已取消收藏", null) : fail("未收藏该视频");
            }
            case "watchUserTag": {
                List<Object> info = new ArrayList<>();
                for (Folder f : user.folders) info.add(map("id", f.id, "name", f.name, "count", f.videos.size()));
                return list(info);
            }
            case "addwatchUserTag": {
                if (empty(p.get("tagName"))) return fail("请输入收藏夹名称");
                Folder f = new Folder();
                f.id = String.valueOf(nextId++);
                f.name = p.get("tagName").trim();
                user.folders.add(f);
                return ok("添加成功", null);
            }
            case "editCollectTag": {
                Folder f = folder(user, p.get("tagId"));
                if (f == null) return fail("收藏夹不存在");
                if (empty(p.get("tagName"))) return fail("请输入收藏夹名称");
                f.name = p.get("tagName").trim();
                return ok("修改成功", null);
            }
            case "delCollectTag": {
                Folder f = folder(user, p.get("id"));
                if (f == null) return fail("收藏夹不存在");
                user.folders.remove(f);
                return ok("删除成功", null);
            }
            case "watchUserCollect": {
                Folder f = folder(user, p.get("tagid"));
                if (f == null) return fail("收藏夹不存在");
                List<Object> info = new ArrayList<>();
                for (String v : f.videos) {
                    Match m = matchOfVideo(v);
                    info.add(map("matchId", m.id, "matchVideoId", v, "type", m.type, "matchName", m.matchName, "image", m.image));
                }
                return list(info);
            }
            case "watchMatchVideo": {
                Match m = match(p.get("matchid"));
                if (m == null) return fail("赛事不存在");
                List<Object> info = new ArrayList<>();
                int[] kinds = new int[3];
                for (Video v : m.videos) {
                    kinds[Integer.parseInt(v.perspectivesType) - 10001] = 1;
                    info.add(map("id", v.id, "name", v.name, "matchName", m.matchName, "perspectivesType", v.perspectivesType,
                            "url", stream(base, v.stream, v.duration), "backupUrl", stream(base, v.stream + "-backup", v.duration),
                            "image", m.image, "isCollect", collected(user, v.id) ? 1 : 0));
                }
                return ok("成功", map("isShowPic", m.showPic ? 1 : 0, "showPicUrl", m.image,
                        "type", map("ziyoushijiao", kinds[0], "ziyouduoshijiao", kinds[1], "duoshijiao", kinds[2]), "info", info));
            }
            case "watchMatchVideoList":
            case "relevantVideo": {
                Match m = match(p.get("matchid"));
                if (m == null) return fail("赛事不存在");
                List<String> ids = "relevantVideo".equals(name) ? m.related : "10004".equals(p.get("type")) ? m.trailers : m.replays;
                List<Object> info = new ArrayList<>();
                for (String id : ids) {
                    Match r = match(id);
                    info.add(map("matchId", r.id, "type", r.type, "matchName", r.matchName, "image", r.image, "startTime", r.startTime));
                }
                return list(info);
            }
            case "pushComment": {
                Match m = match(p.get("matchid"));
                if (m == null) return fail("赛事不存在");
                if (empty(p.get("content"))) return fail("评论内容不能为空");
                Comment c = new Comment();
                c.id = String.valueOf(nextId++);
                c.matchId = m.id;
                c.matchVideoId = p.get("matchvideoid");
                c.mobile = user.mobile;
                c.content = p.get("content").trim();
                c.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                data.comments.add(c);
                return ok("评论成功", null);
            }
            case "watchMatchChat": {
                String videoId = p.get("matchvideoid");
                List<Object> info = new ArrayList<>();
                for (int i = data.comments.size() - 1; i >= 0; i--) {
                    Comment c = data.comments.get(i);
                    if (empty(videoId) ? c.matchId.equals(p.get("matchid")) : videoId.equals(c.matchVideoId)) {
                        User a = c.mobile == null ? null : users.get(c.mobile);
                        info.add(map("image", a == null ? c.image : a.photo, "name", a == null ? c.name : a.username,
                                "addTime", c.addTime, "content", c.content));
                    }
                }
                return list(info);
            }
            case "myChat": {
                List<Object> info = new ArrayList<>();
                for (int i = data.comments.size() - 1; i >= 0; i--) {
                    Comment c = data.comments.get(i);
                    if (user.mobile.equals(c.mobile)) {
                        Match m = match(c.matchId);
                        info.add(map("id", c.id, "image", user.photo, "name", user.username, "addTime", c.addTime,
                                "content", c.content, "watchmatch", map("image", m.image, "matchName", m.matchName)));
                    }
                }
                return list(info);
            }
            case "delChat": {
                if (!data.comments.removeIf(c -> c.id.equals(p.get("id")) && user.mobile.equals(c.mobile))) return fail("评论不存在");
                return ok("删除成功", null);
            }
            case "addRecord": {
                Match m = match(p.get("matchid"));
                if (m == null) return fail("赛事不存在");
                user.records.removeIf(r -> r.matchId.equals(m.id));
                Record r = new Record();
                r.matchId = m.id;
                r.matchVideoId = p.get("matchvideoid");
                r.addDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                user.records.add(0, r);
                return ok("已记录", null);
            }
            case "watchUserRecord": {
                List<Object> info = new ArrayList<>();
                for (Record r : user.records) {
                    Match m = match(r.matchId);
                    // the match row keeps the server's PascalCase keys (MyrecordActivity reads "MatchName", "Image")
                    info.add(map("matchId", m.id, "type", m.type, "addDate", r.addDate, "watchmatch", map("Id", m.id,
                            "MatchName", m.matchName, "Image", m.image, "Type", m.type, "StartTime", m.startTime,
                            "EndTime", m.endTime, "MatchCategoryId", m.categoryId)));
                }
                return list(info);
            }
            case "isRecommendVideo": {
                List<Match> found = new ArrayList<>();
                for (Match m : data.matches) if (m.recommend) found.add(m);
                return list(items(found));
            }
            case "assumeYouLike": {
                // unwatched matches of the categories in the user's history first, then the other unwatched ones
                LinkedHashSet<String> watched = new LinkedHashSet<>(), liked = new LinkedHashSet<>();
                for (Record r : user.records) {
                    watched.add(r.matchId);
                    liked.add(match(r.matchId).categoryId);
                }
                List<Match> found = new ArrayList<>();
                for (Match m : data.matches) if (!watched.contains(m.id) && liked.contains(m.categoryId)) found.add(m);
                for (Match m : data.matches) if (!watched.contains(m.id) && !liked.contains(m.categoryId)) found.add(m);
                return list(items(found));
            }
            case "getBanner": {
                List<Object> info = new ArrayList<>();
                for (Banner b : data.banners) {
                    Match m = b.matchId == null ? null : match(b.matchId);
                    info.add(map("imageUrl", b.image, "linkType", b.linkType, "matchid", b.matchId,
                            "type", m == null ? null : m.type, "matchName", m == null ? null : m.matchName,
                            "linkUrl", b.linkUrl == null ? null : b.linkUrl.startsWith("http") ? b.linkUrl : base + b.linkUrl));
                }
                return list(info);
            }
            case "matchRecommend": {
                List<Object> info = new ArrayList<>();
                for (String w : data.hotWords) info.add(map("matchName", w));
                return list(info);
            }
            case "excitingMoments": {
                List<Object> info = new ArrayList<>();
                for (Moment x : data.moments) info.add(map("matchId", x.matchId, "type", match(x.matchId).type, "name", x.name, "image", x.image));
                return list(info);
            }
            case "hotMatch": {
                List<Match> hot = new ArrayList<>(), herald = new ArrayList<>();
                for (Match m : data.matches) {
                    if (m.hot && hot.size() < 4) hot.add(m);
                    if ("10004".equals(m.type) && herald.size() < 4) herald.add(m);
                }
                return ok("成功", map("info", map("hotwatchmatch", items(hot), "heraldwatchmatch", items(herald))));
            }
            case "hotMatchMany":
            case "heraldMatchMany": {
                String cat = p.get("matchcategoryid");
                List<Match> found = new ArrayList<>();
                for (Match m : data.matches) {
                    boolean kind = "hotMatchMany".equals(name) ? m.hot : "10004".equals(m.type);
                    if (kind && (empty(cat) || "0".equals(cat) || cat.equals(m.categoryId))) found.add(m);
                }
                return list(items(found));
            }
            case "watchMatchCategory": {
                List<Object> info = new ArrayList<>();
                for (Category c : data.categories) info.add(map("id", c.id, "name", c.name));
                return list(info);
            }
            case "add": {
                user.regId = p.get("regId");
                return ok("成功", null);
            }
            default:
                return null;
        }
    }

    /** A password as the ciphertext RSAUtil sends: Base64 of RSA/ECB/NoPadding with the app's public key. */
    String cipher(String password) throws Exception {
        String s = password.trim().replaceAll("[\\r\\n]", "").replace(' ', '+').replace('-', '+').replace('_', '/');
        try {
            byte[] bytes = Base64.getDecoder().decode(s);
            if (bytes.length == 128) {
                return Base64.getEncoder().encodeToString(bytes);
            }
        } catch (IllegalArgumentException plain) {
            // not Base64: a plain password
        }
        Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(c.doFinal(password.getBytes(StandardCharsets.UTF_8)));
    }

    private boolean useCode(String mobile, String code) {
        if (empty(code) || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private static String stream(String base, String name, int seconds) {
        return base + "stream/" + name + ".mp4?duration=" + seconds;
    }

    Match match(String id) {
        for (Match m : data.matches) if (m.id.equals(id)) return m;
        return null;
    }

    private Match matchOfVideo(String videoId) {
        for (Match m : data.matches) for (Video v : m.videos) if (v.id.equals(videoId)) return m;
        return null;
    }

    private Category category(String id) {
        for (Category c : data.categories) if (c.id.equals(id)) return c;
        return new Category();
    }

    private static Booking booking(User u, String matchId) {
        for (Booking b : u.bookings) if (b.matchId.equals(matchId)) return b;
        return null;
    }

    private static Folder folder(User u, String id) {
        for (Folder f : u.folders) if (f.id.equals(id)) return f;
        return null;
    }

    private static boolean collected(User u, String videoId) {
        for (Folder f : u.folders) if (f.videos.contains(videoId)) return true;
        return false;
    }

    private static List<Object> items(List<Match> matches) {
        List<Object> info = new ArrayList<>();
        for (Match m : matches) info.add(map("id", m.id, "type", m.type, "matchName", m.matchName, "image", m.image));
        return info;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("code", 1, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> list(List<Object> info) {
        return ok("成功", map("info", info));
    }

    private static Map<String, Object> fail(String msg) {
        return fail(0, msg);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }
}
