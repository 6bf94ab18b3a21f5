// Stand-in for the app's HTTP server, which can't be had here: the files its data names and the
// Qiniu-style form upload. GET /files/<name> serves an uploaded file stored under that key, or else
// a placeholder made by code (a small solid-colour PNG for *.png / *.jpg, a link kind's icon with the
// kind's word on it, a short tone as a WAV for *.wav), with byte ranges for the app's resumable Downloader. POST / (multipart/form-data with
// token, key, file) stores the bytes under key and answers {"hash": ..., "key": ...}.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileServer {

    private static final int PNG_SIZE = 64;
    private static final int WAV_RATE = 8000;
    private static final int WAV_SECONDS = 2;
    /** Qiniu hashes a file in blocks of this size. */
    private static final int QINIU_BLOCK = 4 * 1024 * 1024;

    private final Store store;
    /** Placeholders made so far, by name. */
    private final Map<String, byte[]> made = new HashMap<String, byte[]>();
    private int uploadCount;

    public FileServer(Store store) {
        this.store = store;
    }

    // ---- serving ----

    public void serve(HttpExchange ex, String name) throws IOException {
        if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            StubServer.send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        String type;
        Store.Upload up = store.upload(name);
        if (up != null) {
            bytes = up.bytes;
            type = up.content_type != null ? up.content_type : contentType(name);
        } else {
            bytes = placeholder(name);
            type = contentType(name);
        }
        if (bytes == null) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long len = bytes.length;
            long start;
            long end;
            if (m.group(1).isEmpty()) {
                start = Math.max(0, len - Long.parseLong(m.group(2)));
                end = len - 1;
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
            }
            if (start >= len || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                StubServer.send(ex, 416, type, new byte[0]);
                return;
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(bytes, (int) start, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
            StubServer.send(ex, 206, type, part);
            return;
        }
        StubServer.send(ex, 200, type, bytes);
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** The placeholder for a picture or audio name (made once, then kept), or null for others. */
    synchronized byte[] placeholder(String name) throws IOException {
        byte[] bytes = made.get(name);
        if (bytes != null) {
            return bytes;
        }
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            bytes = png(name, linkWord(name));
        } else if (n.endsWith(".wav")) {
            bytes = wav(name);
        } else {
            return null;
        }
        made.put(name, bytes);
        return bytes;
    }

    /** The word of the link kind whose icon the name is (the add-link dialog's buttons), or null. */
    private String linkWord(String name) {
        synchronized (store) {
            for (Store.LinkType type : store.linkTypes) {
                if (name.equals(type.icon)) {
                    return type.link;
                }
            }
        }
        return null;
    }

    /**
     * A PNG of one colour picked from the name; with a word, twice the size and the word on it in
     * white (a CJK font such as WenQuanYi Zen Hei draws Chinese). (A .jpg name gets PNG bytes,
     * which decoders read by content.)
     */
    static byte[] png(String name, String word) throws IOException {
        int h = name.hashCode();
        int rgb = (0x40 + ((h >> 16) & 0x7f)) << 16 | (0x40 + ((h >> 8) & 0x7f)) << 8 | (0x40 + (h & 0x7f));
        int size = word == null ? PNG_SIZE : 2 * PNG_SIZE;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, size, size);
        if (word != null) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(size / 3, size * 9 / 10 / word.length())));
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(Color.WHITE);
            g.drawString(word, (size - metrics.stringWidth(word)) / 2,
                    (size - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A 16-bit mono PCM WAV of WAV_SECONDS of a quiet sine tone whose pitch comes from the name. */
    static byte[] wav(String name) {
        double freq = 220 + Math.abs(name.hashCode() % 440);
        int samples = WAV_RATE * WAV_SECONDS;
        int dataLen = samples * 2;
        byte[] b = new byte[44 + dataLen];
        putAscii(b, 0, "RIFF");
        putLe(b, 4, 36 + dataLen, 4);
        putAscii(b, 8, "WAVE");
        putAscii(b, 12, "fmt ");
        putLe(b, 16, 16, 4);
        putLe(b, 20, 1, 2);
        putLe(b, 22, 1, 2);
        putLe(b, 24, WAV_RATE, 4);
        putLe(b, 28, WAV_RATE * 2, 4);
        putLe(b, 32, 2, 2);
        putLe(b, 34, 16, 2);
        putAscii(b, 36, "data");
        putLe(b, 40, dataLen, 4);
        for (int i = 0; i < samples; i++) {
            int v = (int) (3000 * Math.sin(2 * Math.PI * freq * i / WAV_RATE));
            putLe(b, 44 + 2 * i, v, 2);
        }
        return b;
    }

    private static void putAscii(byte[] b, int at, String s) {
        byte[] a = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, b, at, a.length);
    }

    private static void putLe(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    // ---- upload ----

    /** POST /: a Qiniu form upload. */
    public void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find()) {
            qiniuError(ex, 400, "expect multipart/form-data");
            return;
        }
        byte[] body = StubServer.readAll(ex.getRequestBody());
        Map<String, Part> parts = parseMultipart(body, m.group(1));
        Part token = parts.get("token");
        Part file = parts.get("file");
        if (token == null || new String(token.data, StandardCharsets.UTF_8).trim().isEmpty()) {
            qiniuError(ex, 401, "token not specified");
            return;
        }
        if (file == null) {
            qiniuError(ex, 400, "file not specified");
            return;
        }
        Store.Upload up = new Store.Upload();
        up.bytes = file.data;
        up.hash = qiniuEtag(file.data);
        Part key = parts.get("key");
        up.key = key == null ? up.hash : new String(key.data, StandardCharsets.UTF_8);
        up.content_type = file.contentType == null || file.contentType.startsWith("application/octet-stream")
                ? contentType(up.key) : file.contentType;
        store.putUpload(up);
        JsonObject o = new JsonObject();
        o.addProperty("hash", up.hash);
        o.addProperty("key", up.key);
        qiniuHeaders(ex);
        StubServer.send(ex, 200, "application/json; charset=utf-8", Router.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void qiniuError(HttpExchange ex, int status, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        qiniuHeaders(ex);
        StubServer.send(ex, status, "application/json; charset=utf-8", Router.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The Qiniu SDK (7.0.9 ResponseInfo.isOK) takes a reply for its server's only when it carries
     * an X-Reqid header; without one a 200 counts as "remote is not qiniu server!".
     */
    private synchronized void qiniuHeaders(HttpExchange ex) {
        exactHeader(ex, "X-Reqid", "stub" + Long.toHexString(System.nanoTime()) + (++uploadCount));
        exactHeader(ex, "X-Log", "stubserver");
    }

    /**
     * Sets a response header keeping the name's case. Headers.set writes "X-reqid", but the Qiniu
     * SDK looks the name up with String.equals("X-Reqid"). The name is therefore put straight into
     * the Headers' backing map (package-private, so reached through sun.misc.Unsafe); if that is
     * not possible, the header is set the ordinary way.
     */
    @SuppressWarnings("unchecked")
    static void exactHeader(HttpExchange ex, String name, String value) {
        Headers h = ex.getResponseHeaders();
        h.remove(name);
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafeClass
                    .getMethod("getObject", Object.class, long.class).invoke(unsafe, h, offset);
            List<String> values = new ArrayList<String>();
            values.add(value);
            map.put(name, values);
        } catch (ReflectiveOperationException | RuntimeException e) {
            h.set(name, value);
        }
    }

    static class Part {
        String contentType;
        byte[] data;
    }

    /** The named parts of a multipart/form-data body. */
    static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<String, Part>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            Part p = new Part();
            p.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, p.data, 0, p.data.length);
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(line);
                    if (nm.find()) name = nm.group(1);
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null && !parts.containsKey(name)) {
                parts.put(name, p);
            }
            pos = next;
        }
        return parts;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * Qiniu's file hash: URL-safe Base64 of 0x16 + SHA-1(data) for one 4 MB block or less, else of
     * 0x96 + SHA-1 of the blocks' SHA-1s.
     */
    static String qiniuEtag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] out;
            if (data.length <= QINIU_BLOCK) {
                byte[] d = sha1.digest(data);
                out = new byte[21];
                out[0] = 0x16;
                System.arraycopy(d, 0, out, 1, 20);
            } else {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int off = 0; off < data.length; off += QINIU_BLOCK) {
                    MessageDigest block = MessageDigest.getInstance("SHA-1");
                    block.update(data, off, Math.min(QINIU_BLOCK, data.length - off));
                    all.write(block.digest());
                }
                byte[] d = sha1.digest(all.toByteArray());
                out = new byte[21];
                out[0] = (byte) 0x96;
                System.arraycopy(d, 0, out, 1, 20);
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
