// Stand-in for the app's HTTP server, which can't be had here: the baijia contest ranking
// (baijia/top_records). Scores are worked out on every read from the live state, so likes,
// comments, plays, coins, flowers and follows move contestants up and down.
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

public class BaijiaApi implements Router.Area {

    /** JobGetGameList's page length. */
    private static final int GAME_PAGE_SIZE = 10;

    @Override
    public void register(Router router) {
        // [GameInfo...] of musician_type (0: all), best total_score first.
        router.get("baijia/top_records", new Router.Handler() {
            @Override
            public JsonElement handle(Req req) throws ApiError {
                Store s = req.store;
                int type = req.integer("musician_type", 0);
                List<JsonObject> all = ranking(s);
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject o : all) {
                    if (type == 0 || o.get("musician_type").getAsInt() == type) list.add(o);
                }
                JsonArray a = new JsonArray();
                for (JsonObject o : Req.slice(list, req.page(), req.pageSize(GAME_PAGE_SIZE))) {
                    a.add(o);
                }
                return a;
            }
        });
    }

    /**
     * Every contestant as GameInfo, best first: popularity_score (Store.userPopularity without the
     * flower part) + judge_score + experts_score + flowers_score (10 a flower) + fans_score
     * (5 a follower) = total_score; total_ranking overall, group_ranking within the musician type.
     */
    static List<JsonObject> ranking(Store s) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Store.Baijia b : s.baijia) {
            Store.User u = s.user(b.user_id);
            if (u == null || u.is_forbid == 1) continue;
            int flowers = 10 * s.flowerCount(u.user_id);
            int popularity = s.userPopularity(u) - flowers;
            int fans = 5 * s.followers(u.user_id).size();
            Store.MusicianType mt = s.musicianType(b.musician_type);
            String pic = Views.avatar(s, u);
            JsonObject o = new JsonObject();
            o.addProperty("id", b.user_id);
            o.addProperty("user_id", b.user_id);
            o.addProperty("musician_type", b.musician_type);
            o.addProperty("musician_type_des", mt == null ? "" : mt.des);
            o.addProperty("popularity_score", popularity);
            o.addProperty("judge_score", b.judge_score);
            o.addProperty("experts_score", b.experts_score);
            o.addProperty("flowers_score", flowers);
            o.addProperty("fans_score", fans);
            o.addProperty("total_score", popularity + b.judge_score + b.experts_score + flowers + fans);
            o.addProperty("nick_name", u.nick_name);
            o.addProperty("image_path", pic);
            o.addProperty("image_path_500", pic);
            o.addProperty("college", Views.collegeName(s, u.college_id));
            o.addProperty("is_vip", u.is_vip);
            o.addProperty("level", s.level(u));
            list.add(o);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = b.get("total_score").getAsInt() - a.get("total_score").getAsInt();
                return c != 0 ? c : a.get("user_id").getAsInt() - b.get("user_id").getAsInt();
            }
        });
        Map<Integer, Integer> groupPlace = new HashMap<Integer, Integer>();
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = list.get(i);
            int type = o.get("musician_type").getAsInt();
            Integer place = groupPlace.get(type);
            place = place == null ? 1 : place + 1;
            groupPlace.put(type, place);
            o.addProperty("total_ranking", i + 1);
            o.addProperty("group_ranking", place);
        }
        return list;
    }
}
