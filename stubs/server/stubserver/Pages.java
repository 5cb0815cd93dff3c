// Part of the replacement for the news backend, which can't be had here: the web pages the app
// opens (article and report) and the placeholder media (PNG, WAV, MP4) made in code.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {
    private static final String[] REASONS = {"低俗色情", "虚假谣言", "标题党", "广告营销", "内容过时", "其他"};

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#222}"
                + "h1{font-size:22px}.meta{color:#888;font-size:13px}img,video{max-width:100%}"
                + "label{display:block;margin:8px 0}textarea{width:100%;height:80px}</style></head><body>"
                + body + "<script>" + script + "</script></body></html>";
    }

    /** The article page of an item of any type; in the app it tells the bridge it is drawn. */
    static String article(Content content, Content.Item item) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.time));
        List<String> images = content.thumbnails(item);
        String media = content.base + "media/";
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(item.type == 10 ? "段子" : item.title)).append("</h1>")
                .append("<div class=\"meta\">").append(escape(item.author)).append(" · ").append(time).append("</div>");
        switch (item.type) {
            case 1:
                // Every video link leads to the file from mp4(), which has no tracks, so a player
                // shows only the poster and cannot play anything, where a real backend would serve
                // the item's own video.
                body.append("<video controls poster=\"").append(images.get(0)).append("\" src=\"")
                        .append(media).append("video/").append(item.id).append(".mp4\"></video>");
                break;
            case 2:
                for (int i = 0; i < item.captions.size(); i++) {
                    body.append("<figure><img src=\"").append(images.get(i)).append("\"><figcaption>")
                            .append(escape(item.captions.get(i))).append("</figcaption></figure>");
                }
                break;
            case 3:
                body.append("<p><img src=\"").append(images.get(0)).append("\"></p><audio controls src=\"")
                        .append(media).append("audio/").append(item.id).append(".wav\"></audio>");
                break;
            case 4:
                body.append(content.bodyHtml(item)).append("<ul>");
                for (String id : item.members) {
                    Content.Item member = content.item(id);
                    body.append("<li><a href=\"/h5/news/article/").append(member.type).append('/').append(id)
                            .append("\">").append(escape(member.title)).append("</a></li>");
                }
                body.append("</ul>");
                break;
            case 5:
                body.append("<p><img src=\"").append(images.get(0)).append("\"></p><ol>");
                for (String id : item.tracks) {
                    body.append("<li>").append(escape(content.item(id).title)).append("<br><audio controls src=\"")
                            .append(media).append("audio/").append(id).append(".wav\"></audio></li>");
                }
                body.append("</ol>");
                break;
            case 10:
                body.append("<p>").append(escape(item.title)).append("</p>");
                break;
            default:
                body.append(content.bodyHtml(item));
                break;
        }
        return page(item.type == 10 ? "段子" : item.title, body.toString(),
                "window.onload=function(){if(window.AldNewsAndroid){AldNewsAndroid.onLoadCompleted();}};");
    }

    /** The report form; it posts to its own address and then asks the app to close it. */
    static String report(Content.Item item) {
        StringBuilder body = new StringBuilder();
        body.append("<h1>举报</h1><div class=\"meta\">").append(escape(item.type == 10 ? "段子" : item.title))
                .append("</div><form id=\"form\">");
        for (String reason : REASONS) {
            body.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">")
                    .append(reason).append("</label>");
        }
        body.append("<textarea name=\"text\" placeholder=\"补充说明（选填）\"></textarea>")
                .append("<button type=\"button\" onclick=\"submitReport()\">提交</button></form><p id=\"msg\"></p>");
        String script = "function submitReport(){var f=document.getElementById('form');"
                + "var r=f.querySelector('input[name=reason]:checked');var m=document.getElementById('msg');"
                + "if(!r){m.textContent='请选择举报原因';return;}"
                + "var x=new XMLHttpRequest();x.open('POST',location.pathname);"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){if(x.status!=200){m.textContent='提交失败';}"
                + "else if(window.AldNewsAndroid){AldNewsAndroid.postMessageSuccess();}else{m.textContent='举报成功';}};"
                + "x.onerror=function(){m.textContent='提交失败';};"
                + "x.send('reason='+encodeURIComponent(r.value)+'&text='+encodeURIComponent(f.text.value));}";
        return page("举报", body.toString(), script);
    }

    /** A small one-colour PNG; the colour comes from the name, so different images differ. */
    static byte[] png(String name) throws IOException {
        // Every image is a flat 64 by 48 picture in one colour, whatever item it belongs to or
        // what size the app lays it out at, rather than a real photo.
        int width = 64;
        int height = 48;
        int hash = name.hashCode();
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + width * 3);
            raw[i] = x == 0 ? 0 : (byte) (96 + (hash >> 8 * ((x - 1) % 3) & 0x7f));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(raw);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** One second of a quiet 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put(ascii("RIFF")).putInt(36 + rate).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put(ascii("data")).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 20 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    /** The head of an MP4 file (file type box and an empty free box), with no tracks. */
    static byte[] mp4() {
        return ByteBuffer.allocate(32).putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"))
                .putInt(8).put(ascii("free")).array();
    }

    /** An empty ZIP archive, the placeholder for the update package. */
    static byte[] emptyZip() {
        byte[] zip = new byte[22];
        zip[0] = 'P';
        zip[1] = 'K';
        zip[2] = 5;
        zip[3] = 6;
        return zip;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
