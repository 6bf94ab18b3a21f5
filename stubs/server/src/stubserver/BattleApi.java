// Stand-in for the app's HTTP server, which can't be had here: the battle/* endpoints, a game
// where a listener picks the better of two songs: four songs to judge (those judged least so far),
// a vote (win_id / lose_id are record ids; the winner's singer gains a point), the power list by
// points, and the caller's place.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleApi implements Router.Area {

    private static final int SONGS_PER_ROUND = 4;

    @Override
    public void register(Router router) {
        // {"user_count": singers with public songs, "battle_count": votes so far}.
        router.get("battle/participate_info", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                JsonObject o = new JsonObject();
                o.addProperty("user_count", singers(req.store).size());
                o.addProperty("battle_count", req.store.battles.size());
                return o;
            }
        });
        // [SingerInfo...] by battle score, highest first.
        router.get("battle/power_list", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User viewer = req.viewer();
                JsonArray a = new JsonArray();
                for (Store.User u : Req.slice(singers(req.store), req.page(), req.pageSize(Req.DEFAULT_PAGE_SIZE))) {
                    a.add(Views.user(req.store, u, viewer));
                }
                return a;
            }
        });
        // {"rank", "judge_count", "chance"}: the caller's place, votes cast, and share of singers beaten.
        router.get("battle/rank", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store.User u = req.requireUser();
                List<Store.User> singers = singers(req.store);
                int rank = Views.battleRank(req.store, u);
                int beaten = 0;
                for (Store.User x : singers) {
                    if (x.score < u.score) beaten++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("rank", rank);
                o.addProperty("judge_count", u.judge_count);
                o.addProperty("chance", singers.isEmpty() ? "0%" : (100 * beaten / singers.size()) + "%");
                return o;
            }
        });
        // [BattleSong...]: the four public songs judged least so far.
        router.get("battle/get_song", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                final Store s = req.store;
                List<Store.Record> list = s.visibleRecords();
                final Map<Integer, Integer> judged = new HashMap<Integer, Integer>();
                for (Store.Record r : list) judged.put(r.record_id, s.battleCount(r.record_id));
                Collections.sort(list, new Comparator<Store.Record>() {
                    @Override
                    public int compare(Store.Record a, Store.Record b) {
                        int c = judged.get(a.record_id) - judged.get(b.record_id);
                        return c != 0 ? c : a.record_id - b.record_id;
                    }
                });
                JsonArray a = new JsonArray();
                for (Store.Record r : list.subList(0, Math.min(SONGS_PER_ROUND, list.size()))) {
                    Store.User u = s.user(r.user_id);
                    JsonObject o = new JsonObject();
                    o.addProperty("record_id", r.record_id);
                    o.addProperty("user_id", r.user_id);
                    o.addProperty("song_name", r.song_name);
                    o.addProperty("song_path", s.fileUrl(r.file));
                    o.addProperty("song_pic_path", s.fileUrl(r.pic));
                    o.addProperty("nick_name", u == null ? "" : u.nick_name);
                    o.addProperty("image_path", u == null ? "" : Views.avatar(s, u));
                    o.addProperty("college", u == null ? "" : Views.collegeName(s, u.college_id));
                    a.add(o);
                }
                return a;
            }
        });
        // A vote: the singer of record win_id gains a point. Answers that singer (BattleResult).
        router.post("battle/score", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                Store.User viewer = req.viewer();
                int winId = req.required("win_id");
                int loseId = req.required("lose_id");
                Store.Record win = RecordApi.liveRecord(s, winId, null);
                RecordApi.liveRecord(s, loseId, null);
                if (winId == loseId) {
                    throw new ApiError(ApiError.BAD_PARAM, "win_id and lose_id are the same song");
                }
                Store.Battle b = new Store.Battle();
                b.id = s.newId("battle");
                b.win_id = winId;
                b.lose_id = loseId;
                b.time = Store.now();
                s.battles.add(b);
                Store.User winner = s.user(win.user_id);
                winner.score++;
                if (viewer != null) {
                    viewer.judge_count++;
                }
                return Views.user(s, winner, viewer);
            }
        });
    }

    /** Users with public songs, by battle score (ties: lower user id first). */
    static List<Store.User> singers(Store s) {
        List<Store.User> list = new ArrayList<Store.User>();
        for (Store.User u : s.users) {
            if (u.is_forbid == 0 && !s.recordsOf(u.user_id, false).isEmpty()) list.add(u);
        }
        Collections.sort(list, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                int c = b.score - a.score;
                return c != 0 ? c : a.user_id - b.user_id;
            }
        });
        return list;
    }
}
