// Part of the replacement for the news backend, which can't be had here: the seed content
// (channels, news items, hot words) read from stubs/server/seed.json, and its JSON shapes.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Content {
    static final class Channel {
        int id;
        String name;
        String code;
        List<Channel> subList = new ArrayList<>();
    }

    static final class Banner {
        int id;
        String title;
        String dataId;
    }

    static final class SeedComment {
        String newsId;
        String user;
        double hoursAgo;
        int likes;
        String content;
        List<SeedComment> replies = new ArrayList<>();
    }

    /** One news item of any type; likes and visits count up while the server runs. */
    static final class Item {
        String id;
        int type;
        String channel;
        String title;
        String author = "";
        List<String> labels = new ArrayList<>();
        int images;
        List<String> body = new ArrayList<>();
        boolean top;
        int videoTime;
        int audioTime;
        double hoursAgo;
        List<String> members = new ArrayList<>();
        List<String> captions = new ArrayList<>();
        List<String> tracks = new ArrayList<>();
        int likes;
        int visits;
        transient long time;

        String labelText() {
            return String.join(",", labels);
        }
    }

    List<Channel> homeChannels = new ArrayList<>();
    List<Channel> videoChannels = new ArrayList<>();
    List<Channel> audioChannels = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<String> hotWords = new ArrayList<>();
    List<Item> items = new ArrayList<>();
    List<SeedComment> comments = new ArrayList<>();
    transient String base;
    transient long startTime;

    static Content load(Path file, String base) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Content content = new Gson().fromJson(json, Content.class);
        content.base = base;
        content.startTime = System.currentTimeMillis();
        for (Item item : content.items) {
            item.time = content.ago(item.hoursAgo);
        }
        content.items.sort(Comparator.comparing((Item item) -> !item.top).thenComparing(item -> -item.time));
        return content;
    }

    long ago(double hours) {
        return startTime - (long) (hours * 3600000L);
    }

    Item item(String id) {
        for (Item item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The items of a channel: 000000 is the home feed of every item, 710000 every video, 810000
     * every audio item and album; a code ending in 0000 takes its sub-channels too.
     */
    List<Item> feed(String code) {
        List<Item> list = new ArrayList<>();
        for (Item item : items) {
            boolean in;
            if (code.equals("000000")) {
                in = true;
            } else if (code.equals("710000")) {
                in = item.type == 1;
            } else if (code.equals("810000")) {
                in = item.type == 3 || item.type == 5;
            } else {
                in = item.channel.equals(code)
                        || code.endsWith("0000") && item.channel.startsWith(code.substring(0, 2));
            }
            if (in) {
                list.add(item);
            }
        }
        return list;
    }

    /** Items whose title, labels or author hold the key word; audio only asks for types 3 and 5. */
    List<Item> search(String keyWord, boolean audio) {
        List<Item> list = new ArrayList<>();
        String word = keyWord.toLowerCase(Locale.ROOT);
        for (Item item : items) {
            if (audio && item.type != 3 && item.type != 5) {
                continue;
            }
            String text = (item.title + " " + item.labelText() + " " + item.author).toLowerCase(Locale.ROOT);
            if (!word.isEmpty() && text.contains(word)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Items of the asked type (articles for 0 and 4) ranked by how many words and two-character
     * pieces of keyWord their title and labels share; the item keyWord came from is left out.
     */
    List<Item> related(int newsType, String keyWord) {
        List<String> terms = new ArrayList<>();
        for (String word : keyWord.split("[,|，、\\s]+")) {
            if (!word.isEmpty()) {
                terms.add(word);
            }
            for (int i = 0; word.length() > 4 && i + 2 <= word.length(); i++) {
                terms.add(word.substring(i, i + 2));
            }
        }
        int wanted = newsType == 4 ? 0 : newsType;
        Map<Item, Integer> scores = new LinkedHashMap<>();
        for (Item item : items) {
            boolean same = item.title.replace("|", "").equals(keyWord) || item.labelText().equals(keyWord);
            boolean type = item.type == wanted;
            if (type && !same) {
                int score = 0;
                for (String term : terms) {
                    if (item.title.contains(term) || item.labels.contains(term)) {
                        score++;
                    }
                }
                scores.put(item, score);
            }
        }
        List<Item> list = new ArrayList<>(scores.keySet());
        list.sort(Comparator.comparing((Item item) -> -scores.get(item)).thenComparing(item -> -item.time));
        return list;
    }

    String image(String name) {
        return base + "media/img/" + name + ".png";
    }

    List<String> thumbnails(Item item) {
        List<String> list = new ArrayList<>();
        int count = item.type == 0 ? item.images : item.type == 2 ? item.captions.size() : item.type == 10 ? 0 : 1;
        for (int i = 0; i < count; i++) {
            list.add(image(item.id + "-" + i));
        }
        return list;
    }

    /** The NewsItem shape (also read as the audio item shape); ids and times are strings. */
    Map<String, Object> json(Item item, boolean liked, boolean favourite, int commentSize) {
        Map<String, Object> map = new LinkedHashMap<>();
        String time = String.valueOf(item.time);
        map.put("dataId", item.id);
        map.put("id", item.id);
        map.put("newsId", item.id);
        if (item.type == 4) {
            map.put("topicId", item.id);
        }
        map.put("newsType", item.type);
        map.put("title", item.title);
        map.put("author", item.author);
        map.put("newsSource", item.author);
        map.put("onlineTime", time);
        map.put("publishTime", time);
        map.put("sourcePublishTime", time);
        map.put("gmtCreate", time);
        map.put("gmtUpdate", time);
        map.put("thumbnailArray", String.join(",", thumbnails(item)));
        map.put("labelArray", item.labelText());
        map.put("levelCode", item.channel);
        map.put("isTop", item.top);
        map.put("isLike", liked ? 1 : 0);
        map.put("isFav", favourite ? 1 : 0);
        map.put("likeSize", item.likes);
        map.put("commentSize", commentSize);
        map.put("visitSize", item.visits);
        if (item.type == 1) {
            map.put("videoAddr", base + "media/video/" + item.id + ".mp4");
            map.put("videoPic", image(item.id + "-0"));
            map.put("videoTime", item.videoTime);
        }
        if (item.type == 3) {
            map.put("audioAddr", base + "media/audio/" + item.id + ".wav");
            map.put("audioTime", item.audioTime);
        }
        if (item.type == 3 || item.type == 5) {
            map.put("smallImgAddr", image(item.id + "-0"));
        }
        return map;
    }

    /** The article body as HTML: its paragraphs with its images between them. */
    String bodyHtml(Item item) {
        StringBuilder html = new StringBuilder();
        List<String> images = thumbnails(item);
        for (int i = 0; i < item.body.size(); i++) {
            html.append("<p>").append(Pages.escape(item.body.get(i))).append("</p>");
            if (i < images.size()) {
                html.append("<p><img src=\"").append(images.get(i)).append("\"></p>");
            }
        }
        return html.toString();
    }

    Map<String, Object> menu(Channel channel, int parentId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", channel.id);
        map.put("parentId", parentId);
        map.put("name", channel.name);
        map.put("code", channel.code);
        map.put("gmtCreate", startTime);
        map.put("gmtUpdate", startTime);
        return map;
    }

    /** An audio channel with its background image and sub-channels. */
    Map<String, Object> audioChannel(Channel channel, int parentId) {
        Map<String, Object> map = menu(channel, parentId);
        map.put("backgroundImg", image("channel-" + channel.code));
        List<Object> subList = new ArrayList<>();
        for (Channel sub : channel.subList) {
            subList.add(audioChannel(sub, channel.id));
        }
        map.put("subList", subList);
        return map;
    }

    Map<String, Object> banner(Banner banner, int seq) {
        Item item = item(banner.dataId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", banner.id);
        map.put("codeX", "");
        map.put("deviceType", 2);
        map.put("dataId", banner.dataId);
        map.put("imageUrl", image("banner-" + banner.id));
        map.put("onlineTime", item.time);
        map.put("publishDate", item.time);
        map.put("seq", seq);
        map.put("state", 1);
        map.put("title", banner.title);
        map.put("type", 1);
        map.put("newsType", item.type);
        map.put("gmtCreate", item.time);
        map.put("gmtUpdate", item.time);
        return map;
    }
}
