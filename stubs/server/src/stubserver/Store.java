// Stand-in for the app's HTTP server, which can't be had here: the server's whole state, in
// memory: accounts and profiles, songs (records), singers, colleges and departments, list serials
// and events, comments, likes, follows, flowers and coins, collections, trends, notices, links and
// uploads. It is filled from stubs/server/seed.json at start and by reset(). Callers hold the
// Store's monitor (Router does this for every API call) while they read or change it.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    /** Read relative to the working directory; tests and the start command run from the project root. */
    public static final String SEED_PATH = "stubs/server/seed.json";
    /** The time format the app parses (DateUtil.SERVER_FORMAT). */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Content types used by comments, likes and reports: a song, a singer (user), a trend. */
    public static final int TYPE_SONG = 1;
    public static final int TYPE_SINGER = 2;
    public static final int TYPE_TREND = 5;

    /** Notice.type values, as NoticeAdapterV2 reads them: @me, comments, notifications. */
    public static final int NOTICE_AT = 1;
    public static final int NOTICE_COMMENT = 2;
    public static final int NOTICE_NOTIFY = 3;

    /** Experience needed for level 1, 2, 3, ... (level(User) counts the thresholds reached). */
    private static final int[] LEVEL_EXPERIENCE = {0, 20, 60, 120, 200, 300, 450, 650, 900, 1200};

    // ---- entities; the field names are the seed.json keys ----

    public static class User {
        public int user_id;
        public String nick_name;
        /** Login name (a phone number); email and phone also log in. */
        public String account;
        public String email;
        public String phone;
        public String password_md5;
        public String user_token;
        /** An access token issued at seed time, so calls work before account/authorization exists. */
        public String access_token;
        public String hx_username;
        public String hx_password;
        public String real_name;
        public String sex;
        public String birthday;
        public int province_id;
        public int city_id;
        public int college_id;
        public int department_id;
        public int grade;
        public String introduction;
        public String tags;
        /** Avatar file name under /files/. */
        public String image;
        public int is_v;
        public int is_official;
        public int is_admin;
        public int is_musician;
        public int is_vip;
        public int is_forbid;
        public int musician_type;
        public int coins;
        public int experience;
        public int score;
        public int judge_count;
        /** record_id of the song the user leads the profile with, 0 for none. */
        public int favorite_song;
        public int downloads;
        /** VIP page pictures, file names under /files/ (vip_pic_list). */
        public List<String> vip_pics;
        public String sign_up_time;
        public String last_login_time;
    }

    public static class Record {
        public int record_id;
        public int user_id;
        public String song_name;
        public String song_description;
        public String tags;
        public String upload_time;
        /** Cover picture file name under /files/. */
        public String pic;
        /** Audio file name under /files/. */
        public String file;
        public int is_original;
        public int is_private;
        public int is_checked = 1;
        public int is_delete;
        public int is_participate;
        public int play_count;
        public int forward_count;
        public int gold_coin;
    }

    public static class College {
        public int id;
        public String college;
        public int province_id;
        public String province;
    }

    public static class Department {
        public int id;
        public int college_id;
        public String department;
    }

    /** One issue of a hot list. record_ids null: the current issue, ranked live. */
    public static class Serial {
        public int list_type;
        public int serial;
        public String stime;
        public List<Integer> record_ids;
    }

    /** An activity list (record/list_event); record/top?hotlist_id=id ranks its records live. */
    public static class Event {
        public int id;
        public int list_type;
        public int serial;
        public String pic;
        public String description;
        public int province_id;
        public int is_weekly;
        public String stime;
        public List<Integer> record_ids;
    }

    /** One issue of the star-singer list (record/new_singers_list). */
    public static class SingerSerial {
        public int serial;
        public List<Integer> user_ids;
    }

    public static class Comment {
        public int id;
        /** TYPE_SONG, TYPE_SINGER or TYPE_TREND. */
        public int type;
        public int content_id;
        public int user_id;
        public String comment;
        public String comment_time;
        public int reply_to_user_id;
        public int reply_to_user_type;
        public int user_type;
        public List<Integer> at_user_ids;
        public int is_delete;
    }

    public static class Like {
        public int user_id;
        public int type;
        public int content_id;
        public String time;
    }

    public static class Follow {
        public int user_id;
        public int follow_user_id;
        public String time;
    }

    public static class Flower {
        public int user_id;
        public int to_user_id;
        public String time;
    }

    public static class Collection {
        public int user_id;
        public int record_id;
        public String time;
    }

    /** A post in the song circle. type: 0 text, 1 shared song, 2 shared musician, 6 pictures. */
    public static class Trend {
        public int id;
        public int user_id;
        public int type;
        public String content;
        /** The shared record (type 1) or user (type 2). */
        public int content_id;
        public int forward_from;
        public List<String> pics;
        public List<Integer> at_user_ids;
        public String push_time;
        public int is_public = 1;
        /** 0, or the order of pinning (trend/top): a later pin is a higher number. */
        public int is_top;
        /** Who pinned it. */
        public int top_user_id;
        public int is_delete;
    }

    /** A message for one user; the field meanings are those of ApiResult.Notice. */
    public static class Notice {
        public int id;
        public int to_userid;
        public int act_userid;
        public int type;
        public int action_type;
        public int action_id;
        /** 1 song, 2 user, 3 hot list, 4 album, 5 trend, 6-10 review results. */
        public int obj_type;
        public int obj_id;
        public int trend_type;
        public String content;
        public String action_time;
        public int is_new = 1;
        public List<Integer> at_user_ids;
    }

    /** A kind of link users may add to their profile (common/get_all_links). */
    public static class LinkType {
        public int id;
        public String link;
        public String icon;
        public int link_type;
    }

    public static class Link {
        public int id;
        public int user_id;
        public String link;
        public int link_type;
    }

    public static class Emoji {
        public int id;
        /** Key the app writes as "[/key]" in text. */
        public String emoji;
        public String pic;
    }

    public static class Instruction {
        public int type;
        public String title;
        public String instruction;
    }

    public static class MusicianType {
        public int id;
        public String des;
    }

    /** A user taking part in the baijia contest. */
    public static class Baijia {
        public int user_id;
        public int musician_type;
        public int judge_score;
        public int experts_score;
        public String sign_up_time;
    }

    public static class Report {
        public int id;
        public int user_id;
        public int type;
        public int content_id;
        public String reason;
        public String time;
    }

    public static class Battle {
        public int id;
        public int win_id;
        public int lose_id;
        public String time;
    }

    public static class Upload {
        public String key;
        public byte[] bytes;
        public String content_type;
        public String hash;
    }

    /** The shape of seed.json. */
    static class Seed {
        List<User> users;
        List<Record> records;
        List<College> colleges;
        List<Department> departments;
        List<Serial> serials;
        List<Event> events;
        List<SingerSerial> singer_serials;
        List<Comment> comments;
        List<Like> likes;
        List<Follow> follows;
        List<Flower> flowers;
        List<Collection> collections;
        List<Trend> trends;
        List<Notice> notices;
        List<LinkType> link_types;
        List<Link> links;
        List<Emoji> emoji;
        List<Instruction> instructions;
        List<MusicianType> musician_types;
        List<Baijia> baijia;
    }

    // ---- state ----

    public final List<User> users = new ArrayList<User>();
    public final List<Record> records = new ArrayList<Record>();
    public final List<College> colleges = new ArrayList<College>();
    public final List<Department> departments = new ArrayList<Department>();
    public final List<Serial> serials = new ArrayList<Serial>();
    public final List<Event> events = new ArrayList<Event>();
    public final List<SingerSerial> singerSerials = new ArrayList<SingerSerial>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<Like> likes = new ArrayList<Like>();
    public final List<Follow> follows = new ArrayList<Follow>();
    public final List<Flower> flowers = new ArrayList<Flower>();
    public final List<Collection> collections = new ArrayList<Collection>();
    public final List<Trend> trends = new ArrayList<Trend>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final List<LinkType> linkTypes = new ArrayList<LinkType>();
    public final List<Link> links = new ArrayList<Link>();
    public final List<Emoji> emoji = new ArrayList<Emoji>();
    public final List<Instruction> instructions = new ArrayList<Instruction>();
    public final List<MusicianType> musicianTypes = new ArrayList<MusicianType>();
    public final List<Baijia> baijia = new ArrayList<Baijia>();
    public final List<Report> reports = new ArrayList<Report>();
    public final List<Battle> battles = new ArrayList<Battle>();

    /** access token -> user id, for every token issued. */
    private final Map<String, Integer> accessTokens = new HashMap<String, Integer>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    /** "user:action:day" -> times done, for once-a-day rewards. */
    private final Map<String, Integer> daily = new HashMap<String, Integer>();
    /** Account area: phone -> the SMS code last sent to it; phones whose code was verified. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final List<String> verifiedPhones = new ArrayList<String>();
    /** Account area: "qq:uid" / "weibo:uid" -> the user that social login made. */
    public final Map<String, Integer> socialLogins = new HashMap<String, Integer>();
    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();

    private final String seedPath;
    private String baseUrl = "";

    public Store(String seedPath) {
        this.seedPath = seedPath;
        load();
    }

    /** Drops all state, uploads included, and reads the seed again. */
    public synchronized void load() {
        Seed seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + Paths.get(seedPath).toAbsolutePath(), e);
        }
        fill(users, seed.users);
        fill(records, seed.records);
        fill(colleges, seed.colleges);
        fill(departments, seed.departments);
        fill(serials, seed.serials);
        fill(events, seed.events);
        fill(singerSerials, seed.singer_serials);
        fill(comments, seed.comments);
        fill(likes, seed.likes);
        fill(follows, seed.follows);
        fill(flowers, seed.flowers);
        fill(collections, seed.collections);
        fill(trends, seed.trends);
        fill(notices, seed.notices);
        fill(linkTypes, seed.link_types);
        fill(links, seed.links);
        fill(emoji, seed.emoji);
        fill(instructions, seed.instructions);
        fill(musicianTypes, seed.musician_types);
        fill(baijia, seed.baijia);
        reports.clear();
        battles.clear();
        uploads.clear();
        daily.clear();
        smsCodes.clear();
        verifiedPhones.clear();
        socialLogins.clear();
        accessTokens.clear();
        for (User u : users) {
            if (u.access_token != null) {
                accessTokens.put(u.access_token, u.user_id);
            }
        }
        lastIds.clear();
        int max = 0;
        for (User u : users) max = Math.max(max, u.user_id);
        lastIds.put("user", max);
        max = 0;
        for (Record r : records) max = Math.max(max, r.record_id);
        lastIds.put("record", max);
        max = 0;
        for (Comment c : comments) max = Math.max(max, c.id);
        lastIds.put("comment", max);
        max = 0;
        for (Trend t : trends) max = Math.max(max, t.id);
        lastIds.put("trend", max);
        max = 0;
        for (Notice n : notices) max = Math.max(max, n.id);
        lastIds.put("notice", max);
        max = 0;
        for (Link l : links) max = Math.max(max, l.id);
        lastIds.put("link", max);
        max = 0;
        for (Event e : events) max = Math.max(max, e.id);
        lastIds.put("event", max);
    }

    private static <T> void fill(List<T> target, List<T> from) {
        target.clear();
        if (from != null) {
            target.addAll(from);
        }
    }

    /** Next free id of a kind ("user", "record", "comment", "trend", "notice", "link", "report", ...). */
    public synchronized int newId(String kind) {
        Integer last = lastIds.get(kind);
        int id = (last == null ? 0 : last) + 1;
        lastIds.put(kind, id);
        return id;
    }

    // ---- files ----

    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** The URL of a file name under /files/ on this server; a full URL is kept, null gives "". */
    public synchronized String fileUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return baseUrl + "/files/" + name;
    }

    public synchronized void putUpload(Upload upload) {
        uploads.put(upload.key, upload);
    }

    public synchronized Upload upload(String key) {
        return uploads.get(key);
    }

    // ---- time ----

    public static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // ---- lookups ----

    public User user(int id) {
        for (User u : users) {
            if (u.user_id == id) return u;
        }
        return null;
    }

    public Record record(int id) {
        for (Record r : records) {
            if (r.record_id == id) return r;
        }
        return null;
    }

    public Trend trend(int id) {
        for (Trend t : trends) {
            if (t.id == id) return t;
        }
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) return c;
        }
        return null;
    }

    public College college(int id) {
        for (College c : colleges) {
            if (c.id == id) return c;
        }
        return null;
    }

    public Department department(int id) {
        for (Department d : departments) {
            if (d.id == id) return d;
        }
        return null;
    }

    public Event event(int id) {
        for (Event e : events) {
            if (e.id == id) return e;
        }
        return null;
    }

    public MusicianType musicianType(int id) {
        for (MusicianType m : musicianTypes) {
            if (m.id == id) return m;
        }
        return null;
    }

    public Baijia baijiaOf(int userId) {
        for (Baijia b : baijia) {
            if (b.user_id == userId) return b;
        }
        return null;
    }

    // ---- accounts and tokens ----

    /** The user a token belongs to: a user_token or an access token issued to the user. */
    public User userByToken(String token) {
        User u = userByUserToken(token);
        return u != null ? u : userByAccessToken(token);
    }

    public User userByUserToken(String token) {
        if (token == null) return null;
        for (User u : users) {
            if (token.equals(u.user_token)) return u;
        }
        return null;
    }

    public User userByAccessToken(String token) {
        if (token == null) return null;
        Integer id = accessTokens.get(token);
        return id == null ? null : user(id);
    }

    public boolean accessTokenValid(User u, String token) {
        Integer id = accessTokens.get(token);
        return id != null && id == u.user_id;
    }

    /** Issues a new access token for the user (what account/authorization hands out). */
    public String issueAccessToken(User u) {
        String token = "at-" + u.user_id + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        accessTokens.put(token, u.user_id);
        return token;
    }

    /** The user whose account, phone, email or nick name is name, or null. */
    public User userByAccount(String name) {
        if (name == null) return null;
        for (User u : users) {
            if (name.equals(u.account) || name.equals(u.phone) || name.equals(u.email)) return u;
        }
        for (User u : users) {
            if (name.equals(u.nick_name)) return u;
        }
        return null;
    }

    // ---- levels and rewards ----

    public int level(User u) {
        int level = 0;
        for (int need : LEVEL_EXPERIENCE) {
            if (u.experience >= need) level++;
        }
        return level;
    }

    /**
     * Credits an action: exp experience every time, and coinsFirstToday coins the first time the
     * user does this action on a day. Returns the coins given.
     */
    public boolean doneToday(User u, String action) {
        return daily.containsKey(u.user_id + ":" + action + ":" + today());
    }

    public int award(User u, String action, int exp, int coinsFirstToday) {
        u.experience += exp;
        String key = u.user_id + ":" + action + ":" + today();
        Integer done = daily.get(key);
        daily.put(key, done == null ? 1 : done + 1);
        if (done == null && coinsFirstToday > 0) {
            u.coins += coinsFirstToday;
            return coinsFirstToday;
        }
        return 0;
    }

    // ---- songs ----

    /** Records anyone may see: checked, public and not deleted. */
    public List<Record> visibleRecords() {
        List<Record> list = new ArrayList<Record>();
        for (Record r : records) {
            if (visible(r)) list.add(r);
        }
        return list;
    }

    public static boolean visible(Record r) {
        return r.is_delete == 0 && r.is_private == 0 && r.is_checked == 1;
    }

    /** A user's records, newest first; private and unchecked ones only if withHidden. */
    public List<Record> recordsOf(int userId, boolean withHidden) {
        List<Record> list = new ArrayList<Record>();
        for (Record r : records) {
            if (r.user_id == userId && r.is_delete == 0 && (withHidden || visible(r))) list.add(r);
        }
        Collections.sort(list, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                int c = String.valueOf(b.upload_time).compareTo(String.valueOf(a.upload_time));
                return c != 0 ? c : b.record_id - a.record_id;
            }
        });
        return list;
    }

    /** Ranking weight: plays + 5 per like + 3 per comment + 3 per forward + 2 per gold coin. */
    public int popularity(Record r) {
        return r.play_count + 5 * likeCount(TYPE_SONG, r.record_id) + 3 * commentCount(TYPE_SONG, r.record_id)
                + 3 * r.forward_count + 2 * r.gold_coin;
    }

    /** The popularity of the user's public songs plus 10 per flower received. */
    public int userPopularity(User u) {
        int sum = 0;
        for (Record r : recordsOf(u.user_id, false)) sum += popularity(r);
        return sum + 10 * flowerCount(u.user_id);
    }

    /** Sorts records by popularity, highest first (ties: lower record_id first). */
    public void sortByPopularity(List<Record> list) {
        final Map<Integer, Integer> pop = new HashMap<Integer, Integer>();
        for (Record r : list) pop.put(r.record_id, popularity(r));
        Collections.sort(list, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                int c = pop.get(b.record_id) - pop.get(a.record_id);
                return c != 0 ? c : a.record_id - b.record_id;
            }
        });
    }

    public int likeCount(int type, int contentId) {
        int n = 0;
        for (Like l : likes) {
            if (l.type == type && l.content_id == contentId) n++;
        }
        return n;
    }

    public boolean isLiked(User u, int type, int contentId) {
        if (u == null) return false;
        for (Like l : likes) {
            if (l.user_id == u.user_id && l.type == type && l.content_id == contentId) return true;
        }
        return false;
    }

    /** Likes or unlikes; returns true when the content is now liked. A like notifies the owner. */
    public boolean toggleLike(User u, int type, int contentId) {
        for (int i = 0; i < likes.size(); i++) {
            Like l = likes.get(i);
            if (l.user_id == u.user_id && l.type == type && l.content_id == contentId) {
                likes.remove(i);
                return false;
            }
        }
        Like l = new Like();
        l.user_id = u.user_id;
        l.type = type;
        l.content_id = contentId;
        l.time = now();
        likes.add(l);
        User owner = ownerOf(type, contentId);
        if (owner != null) {
            Notice n = addNotice(owner.user_id, u.user_id, NOTICE_NOTIFY, 1, objType(type), contentId, "");
            if (n != null && type == TYPE_TREND) n.trend_type = trend(contentId).type;
        }
        return true;
    }

    public boolean isCollected(User u, int recordId) {
        if (u == null) return false;
        for (Collection c : collections) {
            if (c.user_id == u.user_id && c.record_id == recordId) return true;
        }
        return false;
    }

    /** Collects or uncollects; returns true when the record is now collected. */
    public boolean toggleCollect(User u, int recordId) {
        for (int i = 0; i < collections.size(); i++) {
            Collection c = collections.get(i);
            if (c.user_id == u.user_id && c.record_id == recordId) {
                collections.remove(i);
                return false;
            }
        }
        Collection c = new Collection();
        c.user_id = u.user_id;
        c.record_id = recordId;
        c.time = now();
        collections.add(c);
        return true;
    }

    // ---- hot lists ----

    /** The newest issue number of a list type (1 when the seed names none). */
    public int currentSerial(int listType) {
        int max = 0;
        for (Serial s : serials) {
            if (s.list_type == listType) max = Math.max(max, s.serial);
        }
        return max == 0 ? 1 : max;
    }

    public Serial serial(int listType, int serial) {
        for (Serial s : serials) {
            if (s.list_type == listType && s.serial == serial) return s;
        }
        return null;
    }

    /**
     * The records of one issue, ranked: a past issue keeps its stored order, the current one (or
     * serial 0, "this week") is ranked live. An unknown issue gives an empty list.
     */
    public List<Record> serialRecords(int listType, int serial) {
        int current = currentSerial(listType);
        if (serial == 0) serial = current;
        Serial s = serial(listType, serial);
        if (s != null && s.record_ids != null && serial != current) {
            List<Record> list = new ArrayList<Record>();
            for (int id : s.record_ids) {
                Record r = record(id);
                if (r != null && r.is_delete == 0) list.add(r);
            }
            return list;
        }
        if (serial != current) {
            return new ArrayList<Record>();
        }
        return liveList(listType);
    }

    /**
     * The current issue of a list type: 3 (new songs) by upload time, newest first; 2 (activity)
     * the contest entries by popularity; 0 and 1 every public song by popularity.
     */
    public List<Record> liveList(int listType) {
        List<Record> list = visibleRecords();
        if (listType == 3) {
            Collections.sort(list, new Comparator<Record>() {
                @Override
                public int compare(Record a, Record b) {
                    int c = String.valueOf(b.upload_time).compareTo(String.valueOf(a.upload_time));
                    return c != 0 ? c : b.record_id - a.record_id;
                }
            });
            return list;
        }
        if (listType == 2) {
            List<Record> entries = new ArrayList<Record>();
            for (Record r : list) {
                if (r.is_participate == 1) entries.add(r);
            }
            list = entries;
        }
        sortByPopularity(list);
        return list;
    }

    /** The start time of an issue, or "" when the seed names none. */
    public String serialTime(int listType, int serial) {
        Serial s = serial(listType, serial == 0 ? currentSerial(listType) : serial);
        return s == null || s.stime == null ? "" : s.stime;
    }

    /** An event's public records ranked by popularity. */
    public List<Record> eventRecords(Event e) {
        List<Record> list = new ArrayList<Record>();
        if (e.record_ids != null) {
            for (int id : e.record_ids) {
                Record r = record(id);
                if (r != null && visible(r)) list.add(r);
            }
        }
        sortByPopularity(list);
        return list;
    }

    public int currentSingerSerial() {
        int max = 0;
        for (SingerSerial s : singerSerials) max = Math.max(max, s.serial);
        return max == 0 ? 1 : max;
    }

    /** The star singers of the current issue, or every musician by popularity without one. */
    public List<User> starSingers() {
        List<User> list = new ArrayList<User>();
        int current = currentSingerSerial();
        for (SingerSerial s : singerSerials) {
            if (s.serial == current && s.user_ids != null) {
                for (int id : s.user_ids) {
                    User u = user(id);
                    if (u != null && u.is_forbid == 0) list.add(u);
                }
                return list;
            }
        }
        for (User u : users) {
            if (u.is_musician == 1 && u.is_forbid == 0) list.add(u);
        }
        sortUsersByPopularity(list);
        return list;
    }

    public void sortUsersByPopularity(List<User> list) {
        final Map<Integer, Integer> pop = new HashMap<Integer, Integer>();
        for (User u : list) pop.put(u.user_id, userPopularity(u));
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                int c = pop.get(b.user_id) - pop.get(a.user_id);
                return c != 0 ? c : a.user_id - b.user_id;
            }
        });
    }

    // ---- comments ----

    public int commentCount(int type, int contentId) {
        int n = 0;
        for (Comment c : comments) {
            if (c.type == type && c.content_id == contentId && c.is_delete == 0) n++;
        }
        return n;
    }

    /** Live comments on a content, newest first. */
    public List<Comment> commentsOn(int type, int contentId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.type == type && c.content_id == contentId && c.is_delete == 0) list.add(c);
        }
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return b.id - a.id;
            }
        });
        return list;
    }

    /** The owner of a song, a singer page (the user itself) or a trend; null if it is gone. */
    public User ownerOf(int type, int contentId) {
        if (type == TYPE_SONG) {
            Record r = record(contentId);
            return r == null || r.is_delete == 1 ? null : user(r.user_id);
        }
        if (type == TYPE_SINGER) {
            return user(contentId);
        }
        if (type == TYPE_TREND) {
            Trend t = trend(contentId);
            return t == null || t.is_delete == 1 ? null : user(t.user_id);
        }
        return null;
    }

    /** Notice obj_type of a comment/like type: 1 song, 2 user, 5 trend. */
    public static int objType(int type) {
        return type;
    }

    /** Users named as "@nick" in a text. */
    public List<Integer> mentions(String text) {
        List<Integer> ids = new ArrayList<Integer>();
        if (text == null) return ids;
        Matcher m = Pattern.compile("@([^\\s@:：,，]+)").matcher(text);
        while (m.find()) {
            for (User u : users) {
                if (m.group(1).equals(u.nick_name) && !ids.contains(u.user_id)) ids.add(u.user_id);
            }
        }
        return ids;
    }

    /**
     * Stores a comment and sends its notices: the content's owner gets "commented" (or the reply
     * target "replied"), and each @-mentioned user an @me notice.
     */
    public Comment addComment(User author, int type, int contentId, String text, int replyToUserId,
                              int replyToUserType, int userType) {
        Comment c = new Comment();
        c.id = newId("comment");
        c.type = type;
        c.content_id = contentId;
        c.user_id = author.user_id;
        c.comment = text;
        c.comment_time = now();
        c.reply_to_user_id = replyToUserId;
        c.reply_to_user_type = replyToUserType;
        c.user_type = userType;
        c.at_user_ids = mentions(text);
        comments.add(c);

        int trendType = type == TYPE_TREND ? trend(contentId).type : 0;
        User owner = ownerOf(type, contentId);
        List<Integer> told = new ArrayList<Integer>();
        if (replyToUserId != 0 && user(replyToUserId) != null) {
            Notice n = addNotice(replyToUserId, author.user_id, NOTICE_COMMENT, 2, objType(type), contentId, text);
            if (n != null) {
                n.action_id = c.id;
                n.trend_type = trendType;
            }
            told.add(replyToUserId);
        }
        if (owner != null && !told.contains(owner.user_id)) {
            Notice n = addNotice(owner.user_id, author.user_id, NOTICE_COMMENT, 1, objType(type), contentId, text);
            if (n != null) {
                n.action_id = c.id;
                n.trend_type = trendType;
            }
        }
        for (int id : c.at_user_ids) {
            Notice n = addNotice(id, author.user_id, NOTICE_AT, 1, objType(type), contentId, text);
            if (n != null) {
                n.action_id = c.id;
                n.trend_type = trendType;
                n.at_user_ids = c.at_user_ids;
            }
        }
        return c;
    }

    // ---- follows and flowers ----

    public boolean isFollowing(User u, int otherId) {
        if (u == null) return false;
        for (Follow f : follows) {
            if (f.user_id == u.user_id && f.follow_user_id == otherId) return true;
        }
        return false;
    }

    /** Follows or unfollows; returns true when u now follows other. A follow notifies other. */
    public boolean toggleFollow(User u, User other) {
        for (int i = 0; i < follows.size(); i++) {
            Follow f = follows.get(i);
            if (f.user_id == u.user_id && f.follow_user_id == other.user_id) {
                follows.remove(i);
                return false;
            }
        }
        Follow f = new Follow();
        f.user_id = u.user_id;
        f.follow_user_id = other.user_id;
        f.time = now();
        follows.add(f);
        addNotice(other.user_id, u.user_id, NOTICE_NOTIFY, 3, 2, u.user_id, "");
        return true;
    }

    /** Users following u, most recent follow first. */
    public List<User> followers(int userId) {
        List<User> list = new ArrayList<User>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            User x = f.follow_user_id == userId ? user(f.user_id) : null;
            if (x != null) list.add(x);
        }
        return list;
    }

    /** Users u follows, most recent follow first. */
    public List<User> following(int userId) {
        List<User> list = new ArrayList<User>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            User x = f.user_id == userId ? user(f.follow_user_id) : null;
            if (x != null) list.add(x);
        }
        return list;
    }

    public int flowerCount(int userId) {
        int n = 0;
        for (Flower f : flowers) {
            if (f.to_user_id == userId) n++;
        }
        return n;
    }

    /** Flowers given to a user, newest first. */
    public List<Flower> flowersTo(int userId) {
        List<Flower> list = new ArrayList<Flower>();
        for (int i = flowers.size() - 1; i >= 0; i--) {
            if (flowers.get(i).to_user_id == userId) list.add(flowers.get(i));
        }
        return list;
    }

    /** Records a flower from one user to another and notifies the receiver. */
    public Flower giveFlower(User from, User to) {
        Flower f = new Flower();
        f.user_id = from.user_id;
        f.to_user_id = to.user_id;
        f.time = now();
        flowers.add(f);
        addNotice(to.user_id, from.user_id, NOTICE_NOTIFY, 6, 2, to.user_id, "");
        return f;
    }

    // ---- notices ----

    /** Adds an unread notice for toUserId; none (null) when a user would notify himself. */
    public Notice addNotice(int toUserId, int actUserId, int type, int actionType, int objType, int objId,
                            String content) {
        if (toUserId == actUserId) {
            return null;
        }
        Notice n = new Notice();
        n.id = newId("notice");
        n.to_userid = toUserId;
        n.act_userid = actUserId;
        n.type = type;
        n.action_type = actionType;
        n.obj_type = objType;
        n.obj_id = objId;
        n.content = content;
        n.action_time = now();
        n.is_new = 1;
        notices.add(n);
        return n;
    }

    /** A user's notices of one type (0: all), newest first. */
    public List<Notice> noticesFor(int userId, int type) {
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.to_userid == userId && (type == 0 || n.type == type)) list.add(n);
        }
        Collections.sort(list, new Comparator<Notice>() {
            @Override
            public int compare(Notice a, Notice b) {
                return b.id - a.id;
            }
        });
        return list;
    }

    // ---- reports and battles ----

    public Report addReport(User u, int type, int contentId, String reason) {
        Report r = new Report();
        r.id = newId("report");
        r.user_id = u.user_id;
        r.type = type;
        r.content_id = contentId;
        r.reason = reason;
        r.time = now();
        reports.add(r);
        return r;
    }

    public int battleCount(int recordId) {
        int n = 0;
        for (Battle b : battles) {
            if (b.win_id == recordId || b.lose_id == recordId) n++;
        }
        return n;
    }
}
