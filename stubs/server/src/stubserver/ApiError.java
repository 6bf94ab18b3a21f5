// Stand-in for the app's HTTP server, which can't be had here: an endpoint throws this to answer
// with a non-"ok" envelope. The Jobs treat every msg other than "ok" as a failure; code 18 (access
// token invalid) and 19 (not properly logged in) make them ask account/authorization for a new
// access token.
package stubserver;

public class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int BAD_PARAM = 1;
    public static final int NOT_FOUND = 2;
    public static final int NO_COINS = 3;
    public static final int FORBIDDEN = 4;
    public static final int TOKEN_INVALID = 18;
    public static final int NOT_LOGGED_IN = 19;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
