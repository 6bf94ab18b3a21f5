// Stand-in for the app's HTTP server, which can't be had here: one API call as a handler sees it,
// with the query and form fields merged, number and paging helpers, and the caller's identity
// taken from the access_token / user_token the Jobs send.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Req {
    /** Page length the server uses when a call names none (see Api.DEFAULT_NUMBER_PAGE_NUM). */
    public static final int DEFAULT_PAGE_SIZE = 8;

    public final String method;
    public final String path;
    public final Map<String, List<String>> params;
    public final Store store;

    Req(String method, String path, Map<String, List<String>> params, Store store) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.store = store;
    }

    /** First value of a field, or null when it is absent. */
    public String str(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public boolean has(String name) {
        return str(name) != null;
    }

    /** The field as an int; def when it is absent or empty, ApiError when it is no number. */
    public int integer(String name, int def) throws ApiError {
        String s = str(name);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, name + " is not a number: " + s);
        }
    }

    /** A field that must be present and be a number. */
    public int required(String name) throws ApiError {
        if (str(name) == null || str(name).trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "missing " + name);
        }
        return integer(name, 0);
    }

    /** 1-based page number ("page"), 1 when absent. */
    public int page() throws ApiError {
        return Math.max(1, integer("page", 1));
    }

    /** Page length: number_page or num_page (the Jobs use both names), else def. */
    public int pageSize(int def) throws ApiError {
        int n = integer("number_page", integer("num_page", def));
        return n > 0 ? n : def;
    }

    /** One page of list: page() and pageSize(def), or the whole list when no page was sent. */
    public <T> List<T> pageOf(List<T> list, int def) throws ApiError {
        if (!has("page")) {
            return list;
        }
        return slice(list, page(), pageSize(def));
    }

    public static <T> List<T> slice(List<T> list, int page, int size) {
        int from = (page - 1) * size;
        if (from >= list.size() || from < 0) {
            return Collections.emptyList();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /**
     * A token field, or null when it is absent or is one of the placeholders the Jobs send when
     * logged out ("", "null" from String.valueOf(null), "0" from JobFocusOnPerson).
     */
    public String token(String name) {
        String s = str(name);
        if (s == null) {
            return null;
        }
        s = s.trim();
        if (s.isEmpty() || "null".equals(s) || "0".equals(s)) {
            return null;
        }
        return s;
    }

    /**
     * The caller if its tokens name a user, else null. For reads that only personalise their
     * answer (is_like, is_follow, ...), so a stale access token does not fail them.
     */
    public Store.User viewer() {
        String ut = token("user_token");
        Store.User u = ut == null ? null : store.userByUserToken(ut);
        if (u == null) {
            String at = token("access_token");
            u = at == null ? null : store.userByAccessToken(at);
        }
        return u;
    }

    /**
     * The caller, for calls that act for a user. No or an unknown user_token (and no valid access
     * token) gives code 19; an access_token that was sent but is not one issued to that user gives
     * code 18, upon which the Jobs fetch a new one from account/authorization.
     */
    public Store.User requireUser() throws ApiError {
        String ut = token("user_token");
        String at = token("access_token");
        Store.User u = null;
        if (ut != null) {
            u = store.userByUserToken(ut);
        } else if (at != null) {
            u = store.userByAccessToken(at);
        }
        if (u == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        }
        if (at != null && !store.accessTokenValid(u, at)) {
            throw new ApiError(ApiError.TOKEN_INVALID, "token无效");
        }
        return u;
    }
}
