// Stand-in for the app's HTTP server, which can't be had here: the record/* endpoints (songs, hot
// lists and their issues, events, star singers, search, promoting with coins, collecting) and
// record itself (one song's info for the player).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RecordApi implements Router.Area {

    /** JobSearch.DEFAULT_NUM_PAGE: search pages hold ten results. */
    private static final int SEARCH_PAGE_SIZE = 10;

    @Override
    public void register(Router router) {
        // {"serial": n}: the current issue of the nationwide list (list_type 0).
        router.get("record/serial", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                return serial(req.store.currentSerial(0));
            }
        });
        // {"serial": n}: the current issue of list type "type" (0 recommend, 1 area, 2 event, 3 new).
        router.get("record/records_serial", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                return serial(req.store.currentSerial(req.integer("type", 0)));
            }
        });
        // {"record_list": [...]}: an event's list (hotlist_id), or issue "serial" of "list_type".
        router.get("record/top", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                return top(req);
            }
        });
        // [FindSongInfo...]: songs promoted with gold coins, most coins first.
        router.get("record/top_coins_records", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                List<Store.Record> list = new ArrayList<Store.Record>();
                for (Store.Record r : s.visibleRecords()) {
                    if (r.gold_coin > 0) list.add(r);
                }
                Collections.sort(list, new Comparator<Store.Record>() {
                    @Override
                    public int compare(Store.Record a, Store.Record b) {
                        int c = b.gold_coin - a.gold_coin;
                        return c != 0 ? c : a.record_id - b.record_id;
                    }
                });
                Store.User viewer = req.viewer();
                JsonArray a = new JsonArray();
                for (Store.Record r : Req.slice(list, req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE))) {
                    a.add(Views.record(s, r, viewer));
                }
                return a;
            }
        });
        // {"act_list": [EventList...]}: activity lists, newest first.
        router.get("record/list_event", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                List<Store.Event> list = new ArrayList<Store.Event>(s.events);
                Collections.sort(list, new Comparator<Store.Event>() {
                    @Override
                    public int compare(Store.Event a, Store.Event b) {
                        int c = String.valueOf(b.stime).compareTo(String.valueOf(a.stime));
                        return c != 0 ? c : b.id - a.id;
                    }
                });
                JsonArray a = new JsonArray();
                for (Store.Event e : Req.slice(list, req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.id);
                    o.addProperty("list_type", e.list_type);
                    o.addProperty("serial", e.serial);
                    o.addProperty("pic_path", s.fileUrl(e.pic));
                    o.addProperty("description", e.description);
                    o.addProperty("province_id", e.province_id);
                    o.addProperty("is_weekly", e.is_weekly);
                    o.addProperty("stime", e.stime);
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("act_list", a);
                return o;
            }
        });
        // {"result": [...], "song_count", "singer_count", "type"}: songs (type 0) or singers
        // (type 1) whose name contains "word".
        router.get("record/search", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                return search(req);
            }
        });
        // [SingerInfo...]: the star singers of the current singer issue.
        router.get("record/new_singers_list", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User viewer = req.viewer();
                JsonArray a = new JsonArray();
                List<Store.User> page = Req.slice(req.store.starSingers(), req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE));
                for (Store.User u : page) {
                    a.add(Views.user(req.store, u, viewer));
                }
                return a;
            }
        });
        // {"serial": n}: the current issue of the star-singer list.
        router.get("record/singers_serial", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                return serial(req.store.currentSingerSerial());
            }
        });
        // Spends add_coins of the caller's coins on a song: {coins_left, level, record_coins, use_coins}.
        router.post("record/add_coins", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Record r = liveRecord(s, req.required("record_id"), u);
                int coins = req.required("add_coins");
                if (coins <= 0) {
                    throw new ApiError(ApiError.BAD_PARAM, "add_coins must be positive");
                }
                if (u.coins < coins) {
                    throw new ApiError(ApiError.NO_COINS, "金币不足");
                }
                u.coins -= coins;
                r.gold_coin += coins;
                s.award(u, "add_coins", coins, 0);
                JsonObject o = new JsonObject();
                o.addProperty("coins_left", u.coins);
                o.addProperty("level", s.level(u));
                o.addProperty("record_coins", r.gold_coin);
                o.addProperty("use_coins", coins);
                return o;
            }
        });
        // Collects or uncollects a song: {"is_collect": 1 or 0}.
        router.post("record/collect", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User u = req.requireUser();
                Store.Record r = liveRecord(s, req.required("record_id"), u);
                JsonObject o = new JsonObject();
                o.addProperty("is_collect", s.toggleCollect(u, r.record_id) ? 1 : 0);
                return o;
            }
        });
        // {"info": Record_Info}: one song for the player.
        router.get("record", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User viewer = req.viewer();
                Store.Record r = liveRecord(req.store, req.required("record_id"), viewer);
                JsonObject o = new JsonObject();
                o.add("info", Views.record(req.store, r, viewer));
                return o;
            }
        });
    }

    static JsonObject serial(int serial) {
        JsonObject o = new JsonObject();
        o.addProperty("serial", serial);
        return o;
    }

    /** A song the caller may see: public, or the caller's own. */
    static Store.Record liveRecord(Store s, int id, Store.User viewer) throws ApiError {
        Store.Record r = s.record(id);
        if (r == null || r.is_delete == 1
                || (!Store.visible(r) && (viewer == null || viewer.user_id != r.user_id))) {
            throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
        }
        return r;
    }

    private JsonElement top(Req req) throws ApiError {
        Store s = req.store;
        Store.User viewer = req.viewer();
        List<Store.Record> list;
        int hotlistId = 0;
        int serial;
        String stime;
        if (req.has("hotlist_id")) {
            hotlistId = req.integer("hotlist_id", 0);
            Store.Event e = s.event(hotlistId);
            list = e == null ? new ArrayList<Store.Record>() : s.eventRecords(e);
            serial = e == null ? 0 : e.serial;
            stime = e == null ? "" : e.stime;
        } else {
            int listType = req.integer("list_type", 0);
            serial = req.integer("serial", 0);
            list = s.serialRecords(listType, serial);
            if (serial == 0) serial = s.currentSerial(listType);
            stime = s.serialTime(listType, serial);
        }
        int size = req.pageSize(Req.DEFAULT_PAGE_SIZE);
        int offset = req.has("page") ? (req.page() - 1) * size : 0;
        JsonArray a = new JsonArray();
        List<Store.Record> page = req.pageOf(list, Req.DEFAULT_PAGE_SIZE);
        for (int i = 0; i < page.size(); i++) {
            a.add(Views.hotListItem(s, page.get(i), viewer, offset + i + 1, hotlistId, serial, stime));
        }
        JsonObject o = new JsonObject();
        o.add("record_list", a);
        return o;
    }

    private JsonElement search(Req req) throws ApiError {
        Store s = req.store;
        Store.User viewer = req.viewer();
        String word = req.str("word") == null ? "" : req.str("word").trim().toLowerCase(Locale.ROOT);
        int type = req.integer("type", 0);
        List<Store.Record> songs = new ArrayList<Store.Record>();
        for (Store.Record r : s.visibleRecords()) {
            if (String.valueOf(r.song_name).toLowerCase(Locale.ROOT).contains(word)) songs.add(r);
        }
        s.sortByPopularity(songs);
        List<Store.User> singers = new ArrayList<Store.User>();
        for (Store.User u : s.users) {
            boolean sings = u.is_musician == 1 || !s.recordsOf(u.user_id, false).isEmpty();
            if (sings && u.is_forbid == 0 && String.valueOf(u.nick_name).toLowerCase(Locale.ROOT).contains(word)) {
                singers.add(u);
            }
        }
        s.sortUsersByPopularity(singers);
        JsonArray a = new JsonArray();
        if (type == 1) {
            for (Store.User u : Req.slice(singers, req.page(), req.pageSize(SEARCH_PAGE_SIZE))) {
                a.add(Views.userBrief(s, u, viewer));
            }
        } else {
            for (Store.Record r : Req.slice(songs, req.page(), req.pageSize(SEARCH_PAGE_SIZE))) {
                a.add(Views.record(s, r, viewer));
            }
        }
        JsonObject o = new JsonObject();
        o.add("result", a);
        o.addProperty("song_count", songs.size());
        o.addProperty("singer_count", singers.size());
        o.addProperty("type", type);
        return o;
    }
}
