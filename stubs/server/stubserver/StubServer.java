// Replacement for the news app's backend, which can't be had here: a small in-memory HTTP server
// with the app's API under /api/, its web pages under /h5/ and placeholder media under /media/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start(int)} (0 picks a free port) or {@link #main(String[])}; the app's
 * server setting is {@link #baseUrl()}. Everything users do is kept in memory until stop.
 */
public final class StubServer {
    private static final String SEED = "stubs/server/seed.json";
    private static final Set<String> OPEN_USER_PATHS = new HashSet<>(Arrays.asList("user/getVerificationCode",
            "user/login", "user/thirdPartyLogin", "user/version", "user/addFeedback", "user/unlike",
            "user/localLogout"));

    /** A user, signed in by phone, by a platform account, or made for a seed comment. */
    public static final class User {
        public final int id;
        public String phone;
        public String social;
        public String nickname;
        public String avatar;

        User(int id, String nickname, String avatar) {
            this.id = id;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }

    /** A comment on an item, or a reply (toCommentId > 0) within the thread of rootId. */
    public static final class Comment {
        public final long id;
        public final String newsId;
        public final int userId;
        public final String content;
        public final long time;
        public final long toCommentId;
        public final long rootId;
        public final int state;
        public int likes;
        public boolean deleted;
        final Map<Integer, Long> likers = new LinkedHashMap<>();

        Comment(long id, String newsId, int userId, String content, long time, Comment to, int state) {
            this.id = id;
            this.newsId = newsId;
            this.userId = userId;
            this.content = content;
            this.time = time;
            this.toCommentId = to == null ? 0 : to.id;
            this.rootId = to == null ? 0 : to.rootId == 0 ? to.id : to.rootId;
            this.state = state;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Request {
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final String token;
        final String authorization;
        User user;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            token = exchange.getRequestHeaders().getFirst("X-Access-Token");
            authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type, this);
            }
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int num(String key, int fallback) {
            try {
                return (int) Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Content content;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Set<String>> itemLikers = new HashMap<>();
    private final Map<Integer, LinkedHashMap<String, Long>> favourites = new HashMap<>();
    private final Map<Integer, LinkedHashMap<String, Long>> history = new HashMap<>();
    private final List<Map<String, String>> dislikes = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int versionCode = 1;
    private String versionName = "1.0";
    private String versionContent = "当前已是最新版本";
    private int nextUserId = 1;
    private long nextCommentId = 1;

    private StubServer(int port) throws IOException {
        // Listens on the loopback address only, unlike a public backend; base is built from the
        // port actually bound, so start(0) still gives a usable baseUrl.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        content = Content.load(Paths.get(SEED), base);
        seedComments();
        nextUserId = 100;
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free one for 0. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("News stub server running at " + server.baseUrl());
    }

    /** The server's root, ending in "/": the value for the app's server setting. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the phone, also while it is unused or after it was used. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The id of the user a token belongs to, or null for an unknown token. */
    public synchronized Integer tokenUser(String token) {
        return tokens.get(token);
    }

    /** Comments and replies on an item, oldest first, deleted ones left out. */
    public synchronized List<Comment> comments(String newsId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.newsId.equals(newsId) && !comment.deleted) {
                list.add(comment);
            }
        }
        return list;
    }

    public synchronized int likes(String newsId) {
        return content.item(newsId).likes;
    }

    /** A user's favourites as "dataId_type" keys, oldest first. */
    public synchronized List<String> favourites(int userId) {
        return new ArrayList<>(favourites.getOrDefault(userId, new LinkedHashMap<>()).keySet());
    }

    /** The items a user read, oldest first. */
    public synchronized List<String> history(int userId) {
        return new ArrayList<>(history.getOrDefault(userId, new LinkedHashMap<>()).keySet());
    }

    /** Each with newsId, userId, why and device. */
    public synchronized List<Map<String, String>> dislikes() {
        return new ArrayList<>(dislikes);
    }

    /** Each with userId, title and context. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Each with dataId, userId, reason and text, as posted by the report page. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** Sets the version the server offers; a code above 1 makes the app offer an update. */
    public synchronized void setVersion(int code, String name, String description) {
        versionCode = code;
        versionName = name;
        versionContent = description;
    }

    private void seedComments() {
        Map<String, User> byName = new HashMap<>();
        for (Content.SeedComment seed : content.comments) {
            Comment head = addComment(seed.newsId, seedUser(byName, seed.user), seed.content, content.ago(seed.hoursAgo), null, 1);
            head.likes = seed.likes;
            Comment to = head;
            for (Content.SeedComment reply : seed.replies) {
                to = addComment(seed.newsId, seedUser(byName, reply.user), reply.content, to.time + 600000, to, 1);
            }
        }
    }

    private User seedUser(Map<String, User> byName, String name) {
        return byName.computeIfAbsent(name, key -> newUser(key));
    }

    private User newUser(String nickname) {
        int id = nextUserId++;
        User user = new User(id, nickname, content.image("avatar-" + id));
        users.put(id, user);
        return user;
    }

    private Comment addComment(String newsId, User user, String text, long time, Comment to, int state) {
        Comment comment = new Comment(nextCommentId++, newsId, user.id, text, time, to, state);
        comments.add(comment);
        return comment;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("api/")) {
                api(exchange, path.substring(4));
            } else if (path.startsWith("h5/")) {
                h5(exchange, path.substring(3));
            } else if (path.startsWith("media/")) {
                media(exchange, path.substring(6));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", bytes("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(exchange);
        Object reply;
        int status = 200;
        synchronized (this) {
            try {
                if (request.token != null && !request.token.isEmpty()) {
                    Integer id = tokens.get(request.token);
                    boolean needsUser = path.startsWith("user/") && !OPEN_USER_PATHS.contains(path)
                            || path.equals("file/upload") || path.equals("comment/reply")
                            || path.equals("comment") && request.method.equals("POST");
                    if (id == null && needsUser) {
                        throw new HttpError(401, "登录已失效，请重新登录");
                    }
                    request.user = id == null ? null : users.get(id);
                }
                reply = route(request, path);
            } catch (HttpError e) {
                status = e.status;
                reply = envelope(e.status, e.getMessage(), null);
            }
        }
        send(exchange, status, "application/json; charset=utf-8", bytes(gson.toJson(reply)));
    }

    private Map<String, Object> route(Request r, String path) {
        String[] seg = path.split("/");
        switch (path) {
            case "contents/categories/first":
                return ok(menus(content.homeChannels));
            case "contents/categories/video":
                return ok(menus(content.videoChannels));
            case "contents/categories/audio": {
                List<Object> list = new ArrayList<>();
                for (Content.Channel channel : content.audioChannels) {
                    list.add(content.audioChannel(channel, 0));
                }
                return ok(list);
            }
            case "contents/list": {
                List<Object> list = new ArrayList<>();
                for (Content.Banner banner : content.banners) {
                    list.add(content.banner(banner, list.size() + 1));
                }
                return ok(list);
            }
            case "score/findByIds": {
                List<Content.Item> list = new ArrayList<>();
                for (String id : r.get("ids").split(",")) {
                    if (content.item(id.trim()) != null) {
                        list.add(content.item(id.trim()));
                    }
                }
                return ok(page(r, list, 1, list.size()));
            }
            case "push":
                return ok(page(r, content.related(r.num("newsType", 0), r.get("keyWord"))));
            case "search":
                return search(r);
            case "search/hot": {
                List<Object> list = new ArrayList<>();
                for (String word : content.hotWords) {
                    list.add(map("keyWord", word));
                }
                return ok(list);
            }
            case "comment":
                return r.method.equals("GET") ? commentList(r) : postComment(r, null);
            case "comment/reply":
                return postComment(r, comment(r.get("id")));
            case "comment/like":
                return likeComment(r);
            case "comment/likeNews":
                return likeItem(r);
            case "user/favorites":
                return r.method.equals("DELETE") ? removeFavourites(r) : r.method.equals("GET")
                        ? favouriteList(r) : addFavourite(r);
            case "user/readHis":
                return r.method.equals("DELETE") ? removeHistory(r) : r.method.equals("GET")
                        ? historyList(r) : addHistory(r);
            case "user/comment":
                return r.get("type").equals("comment") ? repliesToMe(r) : dynamics(r);
            case "user/dynamic":
                return deleteDynamic(r);
            case "user/like":
                return praises(r);
            case "user/unlike":
                dislikes.add(record("newsId", r.get("newsId"), "userId", userKey(r), "why", r.get("why"),
                        "device", r.get("deviceInfo")));
                return ok(map("newsId", r.get("newsId")));
            case "user/getVerificationCode":
                return sendCode(r);
            case "user/login":
                return login(r);
            case "user/thirdPartyLogin":
                return thirdPartyLogin(r);
            case "user/getUserInfoByUserId": {
                User self = requireUser(r);
                User user = users.get(r.num("userId", self.id));
                return ok(userJson(user == null ? self : user));
            }
            case "user/checkNicknameExist":
                requireUser(r);
                return nicknameTaken(r.get("nickname"), r.user) ? envelope(409, "昵称已存在", null) : ok(map());
            case "user/updateUserInfo":
                return updateUser(r);
            case "file/upload":
                return upload(r);
            case "user/localLogout":
                tokens.remove(r.token);
                return ok(map());
            case "user/version":
                // The version reply always carries id 1, type "2" and the server's start time as
                // its publish, create and update dates. Only the code, name and description can
                // change, through setVersion.
                return ok(map("id", 1, "type", "2", "versionCode", versionCode, "versionName", versionName,
                        "url", base + "media/app.apk", "content", versionContent,
                        "publishDate", content.startTime, "gmtCreate", content.startTime, "gmtUpdate", content.startTime));
            case "user/addFeedback":
                if (r.get("context").isEmpty()) {
                    return envelope(400, "反馈内容不能为空", null);
                }
                feedback.add(record("userId", userKey(r), "title", r.get("title"), "context", r.get("context")));
                return ok(map());
            default:
                break;
        }
        if (path.startsWith("contents/subIndexList/")) {
            List<Content.Item> list = content.feed(seg[2]);
            list.removeIf(item -> disliked(r, item));
            return ok(page(r, list));
        } else if (path.startsWith("contents/sound/")) {
            Content.Item album = item(seg[2]);
            List<Content.Item> tracks = new ArrayList<>();
            if (album.type == 3) {
                tracks.add(album);
            }
            for (String id : album.tracks) {
                tracks.add(content.item(id));
            }
            return ok(map("subList", page(r, tracks).get("list")));
        } else if (path.startsWith("contents/") && seg.length == 2) {
            return detail(r, item(seg[1]));
        } else if (path.startsWith("topic/") && seg.length == 2) {
            Content.Item topic = item(seg[1]);
            topic.visits++;
            return ok(map("dataIds", topic.members, "topicBo", map("title", topic.title, "author", topic.author,
                    "publishTime", String.valueOf(topic.time), "content", String.join("\n", topic.body),
                    "commentSize", commentCount(topic.id), "likeSize", topic.likes,
                    "isFav", favourite(r, topic) ? 1 : 0, "isLike", liked(r, topic) ? 1 : 0)));
        } else if (path.startsWith("score/news/") && seg.length == 4) {
            return ok(itemJson(r, item(seg[2])));
        } else if (path.startsWith("comment/") && seg.length == 2) {
            return thread(r);
        } else if (path.startsWith("user/favorites/")) {
            return favouriteList(r);
        }
        throw new HttpError(404, "接口不存在");
    }

    private Content.Item item(String id) {
        Content.Item item = content.item(id);
        if (item == null) {
            throw new HttpError(404, "内容不存在");
        }
        return item;
    }

    private Comment comment(String id) {
        for (Comment comment : comments) {
            if (String.valueOf(comment.id).equals(id) && !comment.deleted) {
                return comment;
            }
        }
        throw new HttpError(404, "评论不存在");
    }

    private User requireUser(Request r) {
        if (r.user == null) {
            throw new HttpError(403, "请先登录");
        }
        return r.user;
    }

    private String userKey(Request r) {
        return r.user == null ? r.get("userId") : String.valueOf(r.user.id);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(200, "success", data);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, String> record(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private List<Object> menus(List<Content.Channel> channels) {
        List<Object> list = new ArrayList<>();
        for (Content.Channel channel : channels) {
            list.add(content.menu(channel, 0));
        }
        return list;
    }

    private <T> List<T> slice(Request r, List<T> list) {
        int size = Math.max(1, r.num("pageSize", 10));
        int from = (Math.max(1, r.num("pageNum", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private Map<String, Object> page(Request r, List<Content.Item> items) {
        List<Object> list = new ArrayList<>();
        for (Content.Item item : slice(r, items)) {
            list.add(itemJson(r, item));
        }
        return map("list", list, "total", items.size());
    }

    private Map<String, Object> page(Request r, List<Content.Item> items, int pageNum, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (Content.Item item : items) {
            list.add(itemJson(r, item));
        }
        return map("list", list, "total", items.size(), "pageNum", pageNum, "pageSize", pageSize);
    }

    private Map<String, Object> itemJson(Request r, Content.Item item) {
        return content.json(item, liked(r, item), favourite(r, item), commentCount(item.id));
    }

    private boolean liked(Request r, Content.Item item) {
        Set<String> likers = itemLikers.getOrDefault(item.id, Collections.emptySet());
        return r.user != null && likers.contains("user:" + r.user.id)
                || !r.get("equipment").isEmpty() && likers.contains("device:" + r.get("equipment"));
    }

    private boolean favourite(Request r, Content.Item item) {
        return r.user != null && favourites.getOrDefault(r.user.id, new LinkedHashMap<>()).containsKey(favouriteKey(item));
    }

    private static String favouriteKey(Content.Item item) {
        return item.id + "_" + (item.type == 10 ? 0 : item.type);
    }

    private boolean disliked(Request r, Content.Item item) {
        for (Map<String, String> dislike : dislikes) {
            if (dislike.get("newsId").equals(item.id) && (r.user != null && dislike.get("userId").equals(String.valueOf(r.user.id))
                    || !r.get("equipment").isEmpty() && dislike.get("device").equals(r.get("equipment")))) {
                return true;
            }
        }
        return false;
    }

    private int commentCount(String newsId) {
        return comments(newsId).size();
    }

    private Map<String, Object> detail(Request r, Content.Item item) {
        item.visits++;
        if (item.type == 0 || item.type == 10) {
            Map<String, Object> map = map("id", item.id, "title", item.title, "source", item.author,
                    "content", item.type == 10 ? Pages.escape(item.title) : content.bodyHtml(item),
                    "publishTime", item.time, "crawledTime", item.time, "keywords", item.labelText(),
                    "cate", item.channel, "commentSize", commentCount(item.id), "likeSize", item.likes,
                    "isFav", favourite(r, item) ? 1 : 0, "isLike", liked(r, item) ? 1 : 0);
            List<String> images = content.thumbnails(item);
            map.put("imageAddr", images.isEmpty() ? "" : images.get(0));
            return ok(map);
        } else if (item.type == 2) {
            List<Object> images = new ArrayList<>();
            List<String> urls = content.thumbnails(item);
            for (int i = 0; i < item.captions.size(); i++) {
                images.add(map("img", urls.get(i), "desc", item.captions.get(i)));
            }
            return ok(map("title", item.title, "keywords", item.labelText(), "source", item.author, "images", images));
        }
        return ok(itemJson(r, item));
    }

    private Map<String, Object> search(Request r) {
        String word = r.get("keyWord");
        List<Content.Item> items = content.search(word, r.num("newsType", 0) == 5);
        Map<String, Object> page = page(r, items);
        for (Object row : (List<?>) page.get("list")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) row;
            String title = (String) item.get("title");
            item.put("highlighterTitle", title.replaceAll("(?i)(" + Pattern.quote(word) + ")",
                    "<font color='#ed2024'>$1</font>"));
        }
        return ok(page);
    }

    private List<Comment> replies(Comment head) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.rootId == head.id && !comment.deleted) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> commentJson(Request r, Comment comment, boolean withReplies, boolean hot) {
        User author = users.get(comment.userId);
        Comment to = null;
        int count = 0;
        for (Comment other : comments) {
            if (other.id == comment.toCommentId) {
                to = other;
            }
            if (!other.deleted && (withReplies ? other.rootId == comment.id : other.toCommentId == comment.id)) {
                count++;
            }
        }
        List<Object> queries = new ArrayList<>();
        if (withReplies) {
            for (Comment reply : replies(comment)) {
                queries.add(commentJson(r, reply, false, false));
            }
        }
        return map("commentId", comment.id, "userId", comment.userId, "newsId", comment.newsId,
                "nickName", author.nickname, "avatar", author.avatar, "content", comment.content,
                "gmtCreate", String.valueOf(comment.time), "gmtUpdate", String.valueOf(comment.time),
                "likeSize", comment.likes, "is_like", r.user != null && comment.likers.containsKey(r.user.id) ? 1 : 0,
                "count", count, "toCommentId", comment.toCommentId, "nameFrom", author.nickname,
                "nameTo", to == null ? "" : users.get(to.userId).nickname, "commentQueries", queries,
                "heat", comment.likes + count, "state", comment.state, "niuping", hot ? 1 : 0);
    }

    /**
     * Page 1 starts with up to three hot comments (the most liked ones with a like); total counts
     * the other top-level comments, newest first, that the pages go through.
     */
    private Map<String, Object> commentList(Request r) {
        List<Comment> top = new ArrayList<>();
        for (Comment comment : comments(r.get("newsId"))) {
            if (comment.rootId == 0) {
                top.add(0, comment);
            }
        }
        List<Comment> hot = new ArrayList<>(top);
        hot.removeIf(comment -> comment.likes == 0);
        hot.sort(Comparator.comparingInt((Comment comment) -> -comment.likes));
        hot = new ArrayList<>(hot.subList(0, Math.min(3, hot.size())));
        top.removeAll(hot);
        List<Object> list = new ArrayList<>();
        if (r.num("pageNum", 1) <= 1) {
            for (Comment comment : hot) {
                list.add(commentJson(r, comment, true, true));
            }
        }
        for (Comment comment : slice(r, top)) {
            list.add(commentJson(r, comment, true, false));
        }
        int size = Math.max(1, r.num("pageSize", 10));
        return ok(map("pageNum", r.num("pageNum", 1), "pageSize", size, "size", list.size(),
                "pages", (top.size() + size - 1) / size, "total", top.size(), "cowCommentCount", hot.size(), "list", list));
    }

    private Map<String, Object> thread(Request r) {
        Comment head = comment(r.get("commentId"));
        List<Object> replies = new ArrayList<>();
        for (Comment reply : replies(head)) {
            replies.add(commentJson(r, reply, false, false));
        }
        return ok(map("count", replies.size(), "likeSize", head.likes,
                "is_like", r.user != null && head.likers.containsKey(r.user.id) ? 1 : 0,
                "commentQueries", replies, "list", new ArrayList<>(), "total", replies.size(), "cowCommentCount", 0));
    }

    private Map<String, Object> postComment(Request r, Comment to) {
        User user = requireUser(r);
        Content.Item item = item(r.get("newsId"));
        if (r.get("content").isEmpty()) {
            return envelope(400, "评论内容不能为空", null);
        }
        Comment comment = addComment(item.id, user, r.get("content"), System.currentTimeMillis(), to, r.num("state", 1));
        return ok(commentJson(r, comment, true, false));
    }

    private Map<String, Object> likeComment(Request r) {
        Comment comment = comment(r.get("id"));
        if (r.user != null) {
            if (comment.likers.containsKey(r.user.id)) {
                return envelope(202, "已经点过赞了", null);
            }
            comment.likers.put(r.user.id, System.currentTimeMillis());
        }
        comment.likes++;
        return ok(map("likeSize", comment.likes));
    }

    private Map<String, Object> likeItem(Request r) {
        Content.Item item = item(r.get("newsId"));
        String key = r.user != null ? "user:" + r.user.id : r.get("equipment").isEmpty() ? null : "device:" + r.get("equipment");
        Set<String> likers = itemLikers.computeIfAbsent(item.id, id -> new HashSet<>());
        if (key != null && (likers.contains(key) || liked(r, item))) {
            return envelope(202, "已经点过赞了", null);
        }
        if (key != null) {
            likers.add(key);
        }
        item.likes++;
        return ok(map("likeSize", item.likes));
    }

    private Map<String, Object> addFavourite(Request r) {
        User user = requireUser(r);
        Content.Item item = item(r.get("newsId"));
        LinkedHashMap<String, Long> map = favourites.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
        map.remove(favouriteKey(item));
        map.put(favouriteKey(item), System.currentTimeMillis());
        return ok(map("newsId", favouriteKey(item)));
    }

    private Map<String, Object> removeFavourites(Request r) {
        User user = requireUser(r);
        LinkedHashMap<String, Long> map = favourites.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
        for (String key : r.get("newsId").split(",")) {
            map.keySet().removeIf(saved -> saved.equals(key.trim()) || saved.startsWith(key.trim() + "_"));
        }
        return ok(map());
    }

    /** Saved items newest first; their gmtCreate is the time they were saved or read. */
    private Map<String, Object> savedList(Request r, LinkedHashMap<String, Long> saved) {
        List<String> keys = new ArrayList<>(saved.keySet());
        Collections.reverse(keys);
        List<Object> list = new ArrayList<>();
        for (String key : slice(r, keys)) {
            Content.Item item = content.item(key.split("_")[0]);
            Map<String, Object> json = itemJson(r, item);
            json.put("gmtCreate", String.valueOf(saved.get(key)));
            list.add(json);
        }
        return ok(map("list", list, "total", keys.size()));
    }

    private Map<String, Object> favouriteList(Request r) {
        return savedList(r, favourites.computeIfAbsent(requireUser(r).id, id -> new LinkedHashMap<>()));
    }

    private Map<String, Object> addHistory(Request r) {
        User user = requireUser(r);
        Content.Item item = item(r.get("newsId"));
        LinkedHashMap<String, Long> map = history.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
        map.remove(item.id);
        map.put(item.id, System.currentTimeMillis());
        return ok(map("newsId", item.id));
    }

    private Map<String, Object> historyList(Request r) {
        return savedList(r, history.computeIfAbsent(requireUser(r).id, id -> new LinkedHashMap<>()));
    }

    private Map<String, Object> removeHistory(Request r) {
        User user = requireUser(r);
        LinkedHashMap<String, Long> map = history.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
        for (String id : r.get("newsIds").split(",")) {
            map.remove(id.trim());
        }
        return ok(map());
    }

    /** A message row about a comment: the item it is on and the comment it answered. */
    private Map<String, Object> relyItem(Comment comment, long time) {
        Content.Item item = content.item(comment.newsId);
        Map<String, Object> row = map("gmtCreate", time, "commentId", comment.id, "content", comment.content,
                "title", item.type == 10 ? "段子" : item.title, "newsId", item.id, "newsType", item.type,
                "levelCode", item.channel, "labelArray", item.labelText(),
                "thumbnailArray", String.join(",", content.thumbnails(item)),
                "userId", comment.userId, "nickname", users.get(comment.userId).nickname);
        if (item.type == 1) {
            row.put("videoPic", content.image(item.id + "-0"));
        }
        for (Comment to : comments) {
            if (to.id == comment.toCommentId) {
                row.put("commentedUserId", to.userId);
                row.put("commentedNickname", users.get(to.userId).nickname);
                row.put("commentedContent", to.content);
                for (Comment above : comments) {
                    if (above.id == to.toCommentId) {
                        row.put("repliedUserId", above.userId);
                        row.put("repliedNickname", users.get(above.userId).nickname);
                    }
                }
            }
        }
        return row;
    }

    private Map<String, Object> rows(Request r, List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> row) -> -(long) row.get("gmtCreate")));
        return ok(map("list", new ArrayList<>(slice(r, rows)), "total", rows.size()));
    }

    /** My comments and replies. */
    private Map<String, Object> dynamics(Request r) {
        User user = requireUser(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.userId == user.id && !comment.deleted) {
                rows.add(relyItem(comment, comment.time));
            }
        }
        return rows(r, rows);
    }

    /** Replies others made to my comments. */
    private Map<String, Object> repliesToMe(Request r) {
        User user = requireUser(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment reply : comments) {
            for (Comment mine : comments) {
                if (reply.toCommentId == mine.id && mine.userId == user.id && reply.userId != user.id && !reply.deleted) {
                    User from = users.get(reply.userId);
                    Map<String, Object> row = relyItem(mine, reply.time);
                    row.put("commentId", reply.id);
                    row.put("commentContent", reply.content);
                    row.put("commentNickname", from.nickname);
                    row.put("commentUserId", from.id);
                    row.put("showAvatar", from.avatar);
                    rows.add(row);
                }
            }
        }
        return rows(r, rows);
    }

    /** Likes others gave my comments. */
    private Map<String, Object> praises(Request r) {
        User user = requireUser(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment mine : comments) {
            if (mine.userId != user.id || mine.deleted) {
                continue;
            }
            for (Map.Entry<Integer, Long> like : mine.likers.entrySet()) {
                User from = users.get(like.getKey());
                if (from.id != user.id) {
                    Map<String, Object> row = relyItem(mine, like.getValue());
                    row.put("commentContent", "赞了你的评论");
                    row.put("commentNickname", from.nickname);
                    row.put("showAvatar", from.avatar);
                    rows.add(row);
                }
            }
        }
        return rows(r, rows);
    }

    private Map<String, Object> deleteDynamic(Request r) {
        User user = requireUser(r);
        Comment comment = comment(r.get("id"));
        if (comment.userId != user.id) {
            return envelope(403, "只能删除自己的评论", null);
        }
        comment.deleted = true;
        for (Comment reply : comments) {
            if (reply.rootId == comment.id) {
                reply.deleted = true;
            }
        }
        return ok(map());
    }

    private Map<String, Object> sendCode(Request r) {
        String phone = r.get("mobile");
        // The format check is all the stub does before issuing a code. Only 11-digit numbers
        // starting with 1 pass it.
        if (!phone.matches("1\\d{10}")) {
            return envelope(400, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        // No SMS is sent. The six-digit code is printed to standard output and kept in lastCodes,
        // which lastCode returns for tests even after a login has used it up.
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(map("mobile", phone));
    }

    /** Phone login: the Authorization header is "Basic " + base64(mobile + ":" + code). */
    private Map<String, Object> login(Request r) {
        String phone = "";
        String code = "";
        try {
            String pair = new String(Base64.getDecoder().decode(r.authorization.replaceFirst("^Basic\\s+", "")), StandardCharsets.UTF_8);
            phone = pair.substring(0, Math.max(0, pair.indexOf(':')));
            code = pair.substring(pair.indexOf(':') + 1);
        } catch (IllegalArgumentException e) {
            return envelope(400, "登录信息有误", null);
        }
        if (phone.isEmpty() || !code.equals(codes.get(phone))) {
            return envelope(400, "验证码错误", null);
        }
        codes.remove(phone);
        User user = userByPhone(phone);
        if (user == null) {
            user = newUser("用户" + phone.substring(phone.length() - 4));
            user.phone = phone;
        }
        return signedIn(user);
    }

    private Map<String, Object> thirdPartyLogin(Request r) {
        String social = r.get("socialSource") + ":" + r.get("uid");
        if (r.get("uid").isEmpty()) {
            return envelope(400, "缺少账号信息", null);
        }
        User user = null;
        for (User known : users.values()) {
            if (social.equals(known.social)) {
                user = known;
            }
        }
        if (user == null) {
            String name = r.get("nickname").isEmpty() ? "用户" + nextUserId : r.get("nickname");
            user = newUser(nicknameTaken(name, null) ? name + nextUserId : name);
            user.social = social;
            if (!r.get("avatar").isEmpty()) {
                user.avatar = r.get("avatar");
            }
        }
        return signedIn(user);
    }

    private Map<String, Object> signedIn(User user) {
        // Tokens never expire here. One stops working only after user/localLogout or when the
        // server stops, so the 401 in api is reached only with an unknown or logged-out token.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        Map<String, Object> reply = ok(userJson(user));
        reply.put("token", token);
        return reply;
    }

    private static Map<String, Object> userJson(User user) {
        return map("id", user.id, "nickname", user.nickname, "avatar", user.avatar);
    }

    private boolean nicknameTaken(String nickname, User self) {
        for (User user : users.values()) {
            if (user != self && user.nickname.equals(nickname)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> updateUser(Request r) {
        User user = requireUser(r);
        String nickname = r.get("nickname");
        if (!nickname.isEmpty()) {
            if (nicknameTaken(nickname, user)) {
                return envelope(409, "昵称已存在", null);
            }
            user.nickname = nickname;
        }
        if (!r.get("avatarPath").isEmpty()) {
            user.avatar = r.get("avatarPath");
        }
        return ok(userJson(user));
    }

    private Map<String, Object> upload(Request r) {
        User user = requireUser(r);
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return envelope(400, "没有收到文件", null);
        }
        // Uploads are kept only in memory and served back under media/upload. The stored name ends
        // in .png when the sent file name does, and in .jpg otherwise, whatever the bytes really
        // are.
        String name = user.id + "-" + (uploads.size() + 1) + (r.fileNames.get("file").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        uploads.put(name, file);
        return ok(map("accessPath", base + "media/upload/" + name));
    }

    private void h5(HttpExchange exchange, String path) throws IOException {
        String[] seg = path.split("/");
        String html;
        synchronized (this) {
            if (seg.length == 4 && path.startsWith("news/article/") && content.item(seg[3]) != null) {
                html = Pages.article(content, content.item(seg[3]));
            } else if (seg.length == 4 && path.startsWith("news/report/") && content.item(seg[2]) != null) {
                if (exchange.getRequestMethod().equals("POST")) {
                    Request r = new Request(exchange);
                    reports.add(record("dataId", seg[2], "userId", seg[3], "reason", r.get("reason"), "text", r.get("text")));
                    send(exchange, 200, "application/json; charset=utf-8", bytes(gson.toJson(ok(map()))));
                    return;
                }
                html = Pages.report(content.item(seg[2]));
            } else {
                send(exchange, 404, "text/html; charset=utf-8", bytes("<h1>页面不存在</h1>"));
                return;
            }
        }
        send(exchange, 200, "text/html; charset=utf-8", bytes(html));
    }

    private void media(HttpExchange exchange, String path) throws IOException {
        byte[] data;
        String type;
        if (path.startsWith("img/") && path.endsWith(".png")) {
            data = Pages.png(path);
            type = "image/png";
        } else if (path.startsWith("audio/")) {
            // Every audio path gets the same one-second tone, whatever item id it names.
            data = Pages.wav();
            type = "audio/wav";
        } else if (path.startsWith("video/")) {
            // Every video path gets the same MP4 head with no tracks, so players cannot play it.
            data = Pages.mp4();
            type = "video/mp4";
        } else if (path.equals("app.apk")) {
            // The update download is an empty ZIP with no manifest or code, so it cannot be
            // installed, unlike a real release package.
            data = Pages.emptyZip();
            type = "application/vnd.android.package-archive";
        } else {
            synchronized (this) {
                data = path.startsWith("upload/") ? uploads.get(path.substring(7)) : null;
            }
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (data == null) {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("not found"));
            return;
        }
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches() && !(range.group(1) + range.group(2)).isEmpty()) {
            if (range.group(1).isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(range.group(2)));
            } else {
                from = Integer.parseInt(range.group(1));
                to = range.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(range.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, status, type, Arrays.copyOfRange(data, from, to + 1));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Request request) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!boundary.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                request.files.put(name.group(1), data);
                request.fileNames.put(name.group(1), file.group(1));
            } else {
                request.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }
}
