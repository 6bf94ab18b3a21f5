/*
 * Keeps one lazily created Api that owns a shared OkHttp client and a Retrofit instance, and hands
 * out a Retrofit-generated implementation of the nested service interface. Callers get the
 * singleton from getInstance and the service from getQuarovikService, then call a method to get an
 * unsent Call. When that call runs, Gson turns the reply into an ApiResult wrapper: typed for a
 * few endpoints, raw JsonElement for most. Endpoint paths are string constants resolved against
 * the base URL, with parameters sent as query strings on GET or form fields on POST, taken from
 * fixed arguments or caller-filled maps. Every request passes through the inner interceptor, which
 * adds a fixed User-Agent header.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Holds the endpoint paths, the shared paging and type constants, and the static client objects.
 * The private constructor and getInstance keep one Api per loaded class, so every caller shares
 * the same client and service.
 */
public class Api {
    // 唱革 网络访问 所有的 api 访问
    // 仅仅封装 访问方法，不对结果进行处理

    private static final String GET_PIC = "common/picture_path";//获取图片
    /**
     * These paths must stay compile-time constants because the interface annotations below read
     * them; making one computed or non-final would stop those annotations from compiling. The
     * nested interface can read these private fields because it is declared inside this class.
     */
    private static final String GET_FOLLOW_LIST = "user/my_follow";//获取关注的用户
    private static final String GET_PARTICIPATE_INFO = "battle/participate_info";//判断用户是否拥有参与PK的等级
    private static final String GET_POWER_LIST = "battle/power_list";//根据权重值获取相应排名的用户
    private static final String GET_EMOJI = "common/get_emoji";//获取表情字典
    private static final String SOCIAL_SHARE_SUCCESS = "trend/social_share_success";//分享成功后请求的
    private static final String GET_TREND_TYPE = "trend/trend_filter_type";//获取歌圈类型
    private static final String GET_SINGER_SERIAL = "record/singers_serial";//获取歌手分区
    private static final String GET_SINGER = "record/new_singers_list";//明星歌手列表
    private static final String PHONE_SIGN_UP = "account/phone_register";
    private static final String BIND_PHONE = "account/email_account_bind_phone";
    private static final String VERIFY_CODE = "account/msg_code_verify";
    private static final String GET_INSTRUCTION = "common/instruction";//获取活动说明
    private static final String GET_COLLECTION_LIST = "user/collection_list";//我收藏的歌曲
    private static final String GET_DOWNLOAD_COUNT = "common/download_records_count";//获取我下载的歌曲数
    private static final String GET_ORIGINAL_SONGS = "user/original_songs";//获取我的原创歌曲
    private static final String GET_BATTLE_RANK = "battle/rank";//获取我的等级排行
    private static final String GET_BATTLE_SONGS = "battle/get_song";//获取Pk的四首歌
    private static final String ACCOUNT_AUTHORIZATION = "account/authorization";//登录注册
    private static final String ACCOUNT_LOGIN = "account/login";
    private static final String CHECK_NICK_NAME = "account/unique_nickname";//校验用户名独一无二性

    private static final String GET_ALL_LINKS = "common/get_all_links";//获取所有链接
    private static final String MODIFY_LINK = "user/update_link";//修改链接
    private static final String DELETE_LINK = "user/delete_link";//删除链接
    private static final String GET_MY_LINKS = "user/get_links";//获取我的链接，需要登录
    private static final String GET_VERTIFICATION_CODE = "account/send_verification_code";
    private static final String ADD_LINK = "user/add_link";
    private static final String USER_RECORD_STATUS = "baijia/user_records_status";
    private static final String GIVE_FLOWER = "user/give_flowers";
    private static final String INIT_LEVEL = "user/init_coins_and_level";
    /**
     * Same path as FEED_INFO_URL, so getTrendV2 and the fixed-argument trend methods reach one
     * endpoint and differ only in the query parameters they send.
     */
    private static final String GET_TREND_V2 = "trend";
    private static final String CHECK_IN = "user/check_in";
    private static final String POST_MOVE_FILE = "upload/move_file";
    private static final String MOVE_FILES = "upload/move_files";
    private static final String GET_SONG_SERIAL = "record/records_serial";
    /**
     * This bare path is also the first segment of MESSAGE_DATA_URL; getMessageCount requests it
     * without any sub-path.
     */
    private static final String MESSAGE_COUNT_URL = "message";//消息数量
    private static final String FOCUS_OR_UNFOCUS = "user/follow";//关注 或者 取消关注

    private static final String GET_UP_TOKEN = "upload/uptoken";//获取七牛 token


    private static final String PARTICIPATE = "baijia/participate";//注册百家争鸣


    private static final String USERS_INFO_URL = "user/info_by_ids"; //按 id 获取用户信息
    private static final String GET_GAME_LIST = "baijia/top_records";//获取百家争鸣列表

    private static final String GET_MUSICIAN_TYPE = "baijia/get_musician_type";

    private static final String SEARCH_FROM_MY_FOLLOWING = "user/search_focus";
    private static final String GET_UNREAD_TREND_COUNT = "trend/unread";//获取头像的未读消息

    /**
     * Public so callers can pass it as a page length; no interface method fills it in, so methods
     * with a num_page or number_page argument send whatever value the caller gives.
     */
    public static final int DEFAULT_NUMBER_PAGE_NUM = 8; //页长度，可不指定该参数，默认是8条一页。
    private static final String EVENT_LIST_URL = "record/list_event";
    private static final String WEEKLY_HOT_LIST_URL = "record/top";
    /**
     * MESSAGE_DATA_URL and GET_NOTICE_DATA_V2 hold the same path; getNoticeMessage parses the
     * reply into a notice list, while getNoticeDataV2 leaves it as raw JSON.
     */
    private static final String MESSAGE_DATA_URL = "message/get_data";
    private static final String GET_NOTICE_DATA_V2 = "message/get_data";

    /**
     * A GET on this path alone is a different endpoint from the longer record paths that begin
     * with the same segment.
     */
    private static final String SINGLE_SONG_URL = "record";
    private static final String GET_TOP_COIN_RECORDS = "record/top_coins_records";
    /**
     * Serves getProfileInfo as a GET and postEditProfile as a POST, so the HTTP method, not the
     * path, selects the action.
     */
    private static final String PROFILE_INFO_URL = "user";
    private static final String PROFILE_SONGS_URL = "user/songs";
    private static final String SCHOOL_SEARCH_URL = "user/search_college";
    private static final String TREND_PUSH_TOP = "trend/top";
    private static final String GET_GIVE_FLOWER_USER_URL = "user/give_flowers_users";
    private static final String GET_SCORE_INFO = "baijia/user_score";
    private static final String GET_GROUP_RANKING = "baijia/user_group_ranking";
    private static final String POST_QQ_LOGIN = "auth/qq_login";
    private static final String POST_WEIBO_LOGIN = "auth/weibo_login";
    private static final String YIBAN_AUTH_INIT = "auth/yiban_init";
    private static final String YIBAN_BIND_INIT = "auth/yiban_bind_init";
    private static final String DO_POST = "trend/do_post";
    private static final String GET_TOP_SCHOOL = "user/top_colleges";

    private static final String DEL_TREND = "trend/delete";
    private static final String DEL_SAME_UNREAD = "trend/del_same_unread";//明星歌圈删除
    private static final String GET_TODO_LIST = "user/undo_to_do_list";//获取我的待办事项列表

    private static final String SEARCH_SINGER = "record/search";//搜索明星歌曲


    private static final String DELETE_MY_COMMENT = "comment/delete";//对我发布的评论进行删除

    private static final String REPORT_COMMENT = "report/do_post";//举报他人评论

    private static final String SCHOOL_DEPARTMENT_URL = "user/department_list";

    private static final String LIKE = "like";

    private static final String POST_LEADING_SONG = "user/favorite_song";
    private static final String SPREAD_SONG = "record/add_coins";
    private static final String COLLECT_SONG = "record/collect";
    private static final String BATTLE_SCORE_URL = "battle/score";


    private static final String HOTLIST_SERIAL = "record/serial";


    private static final String COMMENT_URL = "comment";
    /**
     * Reused by getSingleTrend, getUserTrend, getTrendList and getTrendListPublic as GETs with
     * different query keys, and by postShareToTrend as a POST.
     */
    private static final String FEED_INFO_URL = "trend";

    // 获取返回结果时候统一使用的 参数名称
    public static final int GET_SUCCESS = 200;
    /**
     * Evaluates to 401; together with GET_SUCCESS it gives two fixed, distinct codes to test a
     * result against.
     */
    public static final int GET_FAILED = 400 + 1;

    /**
     * Comment type codes are not consecutive: song is 1, singer 2, trend 5, so values such as 3 or
     * 4 match none of these names.
     */
    public static final int COMMENT_TYPE_SONG = 1;
    public static final int COMMENT_TYPE_SINGER = 2;
    public static final int COMMENT_TYPE_TREND = 5;
    public static final int COMMENT_NUMBER_PAGE = 10;


    /**
     * EVENT_LIST_PAGE, DEFAULT_PAGE_ONE and LIST_TYPE_AROUND are all 1, so a raw 1 in a request
     * cannot show which of these names produced it.
     */
    public static final int EVENT_LIST_PAGE = 1;
    /**
     * The three list types are plain ints. getHotList and getSongList take list_type as any int,
     * so the interface does not limit it to these values.
     */
    public static final int LIST_TYPE_NATIONWIDE = 0;
    public static final int LIST_TYPE_AROUND = 1;
    public static final int LIST_TYPE_ACTIVITY = 2;
    public static final int DEFAULT_PAGE_ONE = 1;
    public static final int DEFAULT_SERIAL_THIS_WEEK = 0;
    public static final int DEFAULT_PROVINCE = 0;

    /**
     * These are instance fields on the singleton, so every caller of getInstance reads and writes
     * the same two values.
     */
    public int serialNumber ;//关注明星时用的序号表示明星歌手列表的分区,歌手巅峰榜的序号为0
    public int pageNumber;//歌手巅峰榜的基本菜单

    /**
     * Static and created once in the constructor; since retrofit_2 is built on this client, every
     * service call goes through the interceptor registered on it.
     */
    private static OkHttpClient okHttpClient = null;
    private static Retrofit retrofit_2;
    /**
     * volatile ensures another thread that sees a non-null instance also sees the fields its
     * constructor set; the double-checked locking in getInstance relies on this.
     */
    private static volatile Api instance = null;

    /**
     * Private, so getInstance is the only way to build an Api; the static client, Retrofit and
     * service are filled here on that first construction.
     */
    private Api() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            // MyInterceptor is an inner class, so it needs this enclosing Api, which exists once
            // the constructor runs. It goes into the application-level interceptor list, so it
            // runs once per call before OkHttp's own request handling.
            okHttpClient.interceptors().add(new MyInterceptor());
        }
        if (retrofit_2 == null) {
            // The base URL ends with "/" and no endpoint path starts with "/", so Retrofit appends
            // each path under apie/v3/. For example, "user/info_by_ids" resolves to
            // .../apie/v3/user/info_by_ids. A path with a leading "/" would replace that prefix
            // instead. The system property quarovik.server, where set, names another server root.
            retrofit_2 = new Retrofit.Builder()
                    .baseUrl(System.getProperty("quarovik.server", "https://v3.service.example") + "/apie/v3/")
                    .addConverterFactory(GsonConverterFactory.create()).client(okHttpClient)
                    .build();
            // create returns a proxy. Each interface method becomes a request built from its
            // annotations and the base URL above, and the Gson converter registered just before
            // parses its reply body.
            quarovikService = retrofit_2.create(QuarovikService.class);
        }
    }

    /**
     * 获取 Api 实例
     */
    public static Api getInstance() {
        // The unlocked first check keeps calls cheap once instance is set, because they never
        // enter the synchronized block.
        if (instance == null) {
            synchronized (Api.class) {
                // The second check, under the lock, stops two threads that both passed the first
                // check from building two instances. Thread A builds and leaves; thread B then
                // enters, sees non-null and skips construction.
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    // 单例模式 end


    private QuarovikService quarovikService;

    /**
     * Returns the service made in the constructor. Each of its methods returns a new Call that
     * sends nothing until execute or enqueue, and a Call runs only once, so a retry needs clone().
     */
    public QuarovikService getQuarovikService() {
        return this.quarovikService;
    }


    /**
     * 接口定义的地方
     */
    public interface QuarovikService {
        //获取图片
        @GET(GET_PIC)
        Call<ApiResult<String>> getPic(
                @Query("id") int id,
                @Query("type") int type,
                @Query("height") int height,
                @Query("width") int width);

        //获取关注用户的消息
        @GET(GET_FOLLOW_LIST)
        Call<ApiResult<JsonElement>> getFollowList(
                @Query("access_token") String access_token,
                @Query("user_token") String user_token,
                @Query("type") int type,
                @Query("user_id") int user_id,
                @Query("page") int page);

        //获取参与 PK的等级
        @GET(GET_PARTICIPATE_INFO)
        Call<ApiResult<JsonElement>> getParticipateInfo();

        //根据权重值获取相应排名的用户
        @GET(GET_POWER_LIST)
        Call<ApiResult<JsonElement>> getPowerList(
                @Query("page") int page,
                @Query("num_page") int num_page);

        //表情符
        @GET(GET_EMOJI)
        Call<ApiResult<JsonElement>> getEmoji();

        //分享成功后的操作
        @FormUrlEncoded
        @POST(SOCIAL_SHARE_SUCCESS)
        Call<ApiResult<JsonElement>> socialShareSuccess(@FieldMap Map map);

        //歌圈种类
        @GET(GET_TREND_TYPE)
        Call<ApiResult<JsonElement>> getTrendType();

        //歌手分区
        @GET(GET_SINGER_SERIAL)
        Call<ApiResult<JsonElement>> getSingerSerial(
                @Query("type") int type);

        //明星歌手列表
        @GET(GET_SINGER)
        Call<ApiResult<JsonElement>> getSinger(
                @Query("page") int page);

        //手机号注册
        @FormUrlEncoded
        @POST(PHONE_SIGN_UP)
        Call<ApiResult<JsonElement>> phoneSignUp
                (@FieldMap Map<String, String> map);

        //绑定手机
        @FormUrlEncoded
        @POST(BIND_PHONE)
        Call<ApiResult<JsonElement>> bindPhone(@FieldMap Map map);

        //验证码验证
        @FormUrlEncoded
        @POST(VERIFY_CODE)
        Call<ApiResult<JsonElement>> verifyCode(@Field("phone") String phone,
                                                @Field("code") String code,
                                                @Field("user_token") String user_token,
                                                @Field("access_token") String access_token);


        //活动说明
        @GET(GET_INSTRUCTION)
        Call<ApiResult<JsonElement>> getInstruction(@QueryMap Map map);

        //我收藏的歌曲
        @GET(GET_COLLECTION_LIST)
        Call<ApiResult<JsonElement>> getCollectionList(@QueryMap Map map);

        //获取我下载的歌曲数
        @GET(GET_DOWNLOAD_COUNT)
        Call<ApiResult<JsonElement>> getDownloadCount(@QueryMap Map map);

        //获取我的原创歌曲
        @GET(GET_ORIGINAL_SONGS)
        Call<ApiResult<JsonElement>> getOriginalSongs(@QueryMap Map map);

        //获取我的等级排行
        @GET(GET_BATTLE_RANK)
        Call<ApiResult<JsonElement>> getBattleRank(
                @Query("access_token") String access_token,
                @Query("user_token") String user_token);

        //获取参与PK的4首歌
        @GET(GET_BATTLE_SONGS)
        Call<ApiResult<JsonElement>> getBattleSongs();

        //登录注册
        @FormUrlEncoded
        @POST(ACCOUNT_AUTHORIZATION)
        Call<ApiResult<ApiResult.Authorization>> postAuthorization(@FieldMap HashMap<String, String> map);

        // 获取服务端返回的账户信息
        @FormUrlEncoded
        @POST(ACCOUNT_LOGIN)
        Call<ApiResult<JsonElement>> postAccountInfo(@FieldMap HashMap<String, String> map);

        //获取全部连接
        @GET(GET_ALL_LINKS)
        Call<ApiResult<JsonElement>> getAllLinks();

        //修改自己连接
        @FormUrlEncoded
        @POST(MODIFY_LINK)
        Call<ApiResult<JsonElement>> modifyLink(@FieldMap Map map);

        //删除自己连接
        @FormUrlEncoded
        @POST(DELETE_LINK)
        Call<ApiResult<JsonElement>> deleteLinks(@FieldMap Map map);

        //获取自己连接
        @GET(GET_MY_LINKS)
        Call<ApiResult<JsonElement>> getMyLinks(@QueryMap Map map);

        //添加大赛连接
        @FormUrlEncoded
        @POST(ADD_LINK)
        Call<ApiResult<JsonElement>> addLink(@FieldMap Map map);

        //获取验证码
        @FormUrlEncoded
        @POST(GET_VERTIFICATION_CODE)
        Call<ApiResult<JsonElement>> getVertificationCode
        (@Field("phone") String phone,
         @Field("user_token") String user_token,
         @Field("access_token") String access_token);


        //参与百家争鸣
        @FormUrlEncoded
        @POST(PARTICIPATE)
        Call<ApiResult<JsonElement>> participate(@FieldMap Map map,
                                                 @Field("musician_type") int musician_type,
                                                 @Field("user_token") String user_token);

        //七牛 token
        @GET(GET_UP_TOKEN)
        Call<ApiResult<JsonElement>> getUpToken(@Query("bucket") String bucket,
                                                @Query("type") String type);

        //明星歌曲搜索
        @GET(SEARCH_SINGER)
        Call<ApiResult<JsonElement>> search(@Query("word") String key,
                                            @Query("type") int type,
                                            @Query("access_token") String access_token,
                                            @Query("user_token") String user_token,
                                            @Query("page") int page);

        //百家争鸣列表
        @GET(GET_GAME_LIST)
        Call<ApiResult<JsonElement>> getGameList(
                @Query("page") int page,
                @Query("num_page") int num_page,
                @Query("musician_type") int musician_type,
                @Query("user_token") String user_token);


        //获取用户
        @GET(USERS_INFO_URL)
        Call<ApiResult<JsonElement>> getUsersInfo(@Query("ids") String ids);

        //搜索我关注的人列表
        @GET(SEARCH_FROM_MY_FOLLOWING)
        Call<ApiResult<JsonElement>> searchFromMyFollowing(@Query("nick_name") String nick_name,
                                                           @Query("access_token") String access_token,
                                                           @Query("user_token") String user_token,
                                                           @Query("page") int page);


        @GET(MESSAGE_COUNT_URL)
        Call<ApiResult<JsonElement>> getMessageCount(@Query("user_token") String user_token,
                                                     @Query("access_token") String access_token);

        /**
         * Gson maps the reply's data into a List of ApiResult.Notice. A reply whose data is not a
         * JSON array fails during conversion instead of reaching the caller.
         */
        @GET(MESSAGE_DATA_URL)
        Call<ApiResult<List<ApiResult.Notice>>> getNoticeMessage(@QueryMap HashMap<String, String> map);

        /**
         * Same path as getNoticeMessage, but with four fixed query keys instead of a caller map.
         * The data stays untyped, so the caller parses it.
         */
        @GET(GET_NOTICE_DATA_V2)
        Call<ApiResult<JsonElement>> getNoticeDataV2(@Query("type") int type,
                                                     @Query("page") int page,//上拉刷新的页数[1,2,3,4,5,...]
                                                     @Query("num_page") int num_page,//每一页需要加载的条目
                                                     @Query("user_token") String user_token);

        /**
         * All query parameters come from the caller's map, so their keys and spelling are up to
         * the caller; each entry becomes one query parameter on the trend path.
         */
        @GET(GET_TREND_V2)
        Call<ApiResult<JsonElement>> getTrendV2(@QueryMap Map map);


        /**
         * The only argument is page; the reply is parsed straight into ApiResult.Event_List.
         */
        @GET(EVENT_LIST_URL)
        Call<ApiResult<ApiResult.Event_List>> getEventList(@Query("page") int page);

        /**
         * Sends only hotlist_id to the same path that getHotList and getSongList use with
         * list_type and serial. The server can tell these requests apart only by the query keys.
         */
        @GET(WEEKLY_HOT_LIST_URL)
        Call<ApiResult<ApiResult.Record_List>> getEventDetailList(@Query("hotlist_id") String id);

        /**
         * Uses number_page, not num_page, as its page-size key. For example,
         * getHotList(LIST_TYPE_NATIONWIDE, DEFAULT_SERIAL_THIS_WEEK, DEFAULT_NUMBER_PAGE_NUM,
         * DEFAULT_PAGE_ONE, token) sends
         * list_type=0&serial=0&number_page=8&page=1&user_token=token.
         */
        @GET(WEEKLY_HOT_LIST_URL)
        Call<ApiResult<ApiResult.Record_List>> getHotList(@Query("list_type") int list_type,
                                                          @Query("serial") int serial,
                                                          @Query("number_page") int number_page,
                                                          @Query("page") int page,
                                                          @Query("user_token") String user_token);

        /**
         * Same path and list keys as getHotList, but it adds access_token, sends no paging keys
         * and returns raw JSON instead of a Record_List.
         */
        @GET(WEEKLY_HOT_LIST_URL)
        Call<ApiResult<JsonElement>> getSongList(@Query("list_type") int list_type,
                                                 @Query("serial") int serial,
                                                 @Query("access_token") String access_token,
                                                 @Query("user_token") String user_token);

        /**
         * Takes no parameters and parses into ApiResult.Serial. Its path differs from
         * GET_SONG_SERIAL, which getSongSerial uses with a type filter.
         */
        @GET(HOTLIST_SERIAL)
        Call<ApiResult<ApiResult.Serial>> getSerial();

        /**
         * record_id is an int and is written into the query as decimal text, such as record_id=42
         * for 42.
         */
        @GET(SINGLE_SONG_URL)
        Call<ApiResult<JsonElement>> getSingleSongInfo(@Query("access_token") String access_token,
                                                       @Query("user_token") String user_token,
                                                       @Query("record_id") int record_id);

        /**
         * Unlike the raw Map parameters elsewhere, this map is typed as String to String, so
         * non-string values must be converted before the call.
         */
        @GET(GET_TOP_COIN_RECORDS)
        Call<ApiResult<JsonElement>> getTopCoinRecords(@QueryMap Map<String, String> map);

        /**
         * user_id is a long here but an int in other methods; Retrofit writes both as decimal
         * text, so only the Java range differs.
         */
        @GET(PROFILE_INFO_URL)
        Call<ApiResult<JsonElement>> getProfileInfo(@Query("user_id") long id,
                                                    @Query("user_token") String user_token);

        /**
         * Paging uses page and number_page, the same keys as getHotList rather than the num_page
         * used by getGameList.
         */
        @GET(PROFILE_SONGS_URL)
        Call<ApiResult<JsonElement>> getProfileSongs(@Query("user_id") long id,
                                                     @Query("user_token") String user_token,
                                                     @Query("page") int page,
                                                     @Query("number_page") int number_page);


        /**
         * On the shared trend path, this request picks one item through forward_id.
         */
        @GET(FEED_INFO_URL)
        Call<ApiResult<JsonElement>> getSingleTrend(@Query("access_token") String access_token,
                                                    @Query("user_token") String user_token,
                                                    @Query("forward_id") int forward_id);

        /**
         * The college text is URL-encoded by Retrofit, so non-ASCII names such as Chinese
         * characters travel percent-encoded in the query.
         */
        @GET(SCHOOL_SEARCH_URL)
        Call<ApiResult<JsonElement>> getCollegeSearchList(@Query("college") String college);

        @FormUrlEncoded
        @POST(TREND_PUSH_TOP)
        Call<ApiResult<JsonElement>> pushTop(@FieldMap Map map);

        /**
         * Sent as a GET even though it changes follow state, so both tokens and the target id
         * travel in the query string.
         */
        @GET(FOCUS_OR_UNFOCUS)
        Call<ApiResult<JsonElement>> focusOrUnfocus(@Query("access_token") String access_token,
                                                    @Query("user_token") String user_token,
                                                    @Query("follow_user_id") int follow_user_id);

        /**
         * Three fixed form fields; the int user_id is written as decimal text in the body.
         */
        @FormUrlEncoded
        @POST(GIVE_FLOWER)
        Call<ApiResult<JsonElement>> giveFlowers(@Field("user_id") int id,
                                                 @Field("user_token") String user_token,
                                                 @Field("access_token") String access_token);

        @FormUrlEncoded
        @POST(INIT_LEVEL)
        Call<ApiResult<JsonElement>> initLevel(@FieldMap Map map);

        @FormUrlEncoded
        @POST(CHECK_IN)
        Call<ApiResult<JsonElement>> checkIn(@FieldMap Map map);

        /**
         * Paging here uses the num_page key.
         */
        @GET(GET_GIVE_FLOWER_USER_URL)
        Call<ApiResult<JsonElement>> getGiveFlowerUser(@Query("page") int page,
                                                       @Query("num_page") int num_page,
                                                       @Query("user_token") String user_token);

        @GET(GET_SCORE_INFO)
        Call<ApiResult<JsonElement>> getScoreInfo(@Query("user_token") String user_token);

        @GET(GET_GROUP_RANKING)
        Call<ApiResult<JsonElement>> getGroupRanking(@Query("user_token") String user_token);

        /**
         * content_id and type are Strings here, while moveFiles sends content_id as an int; both
         * end up as text in the form body.
         */
        @FormUrlEncoded
        @POST(POST_MOVE_FILE)
        Call<ApiResult<JsonElement>> postMoveFile(@Field("key") String key,
                                                  @Field("content_id") String content_id,
                                                  @Field("type") String type);

        /**
         * Map entries become form fields in addition to the two fixed fields. If the map also
         * holds a content_id or type key, the form body carries that key twice.
         */
        @FormUrlEncoded
        @POST(MOVE_FILES)
        Call<ApiResult<JsonElement>> moveFiles(@FieldMap Map map,
                                               @Field("content_id") int content_id,
                                               @Field("type") String type);

        /**
         * type is a plain int filter sent as one query parameter.
         */
        @GET(GET_SONG_SERIAL)
        Call<ApiResult<JsonElement>> getSongSerial(@Query("type") int type);

        /**
         * Every login parameter comes from the caller's string map as form fields.
         */
        @FormUrlEncoded
        @POST(POST_QQ_LOGIN)
        Call<ApiResult<JsonElement>> postQQLogin(@FieldMap Map<String, String> params);

        /**
         * Same map-driven form shape as postQQLogin, posted to a different auth path.
         */
        @FormUrlEncoded
        @POST(POST_WEIBO_LOGIN)
        Call<ApiResult<JsonElement>> postWeiboLogin(@FieldMap Map<String, String> params);

        /**
         * Takes no parameters, so the request carries only the path and the interceptor's header.
         */
        @GET(YIBAN_AUTH_INIT)
        Call<ApiResult<JsonElement>> getYibanAuthInit();

        /**
         * Like getYibanAuthInit, but it also sends the user_token query parameter.
         */
        @GET(YIBAN_BIND_INIT)
        Call<ApiResult<JsonElement>> getYibanBindInit(@Query("user_token") String user_token);

        /**
         * Its path differs from REPORT_COMMENT even though both end in do_post; the first segment
         * picks the endpoint.
         */
        @FormUrlEncoded
        @POST(DO_POST)
        Call<ApiResult<JsonElement>> doPost(@FieldMap Map map);

        @GET(GET_TOP_SCHOOL)
        Call<ApiResult<JsonElement>> getTopSchool();

        //获取头像的未读数量
        @FormUrlEncoded
        @POST(GET_UNREAD_TREND_COUNT)
        Call<ApiResult<JsonElement>> getUnreadTrendCount(@FieldMap Map map);

        /**
         * Only map fields are sent; no token argument is added by the method itself.
         */
        @FormUrlEncoded
        @POST(DEL_TREND)
        Call<ApiResult<JsonElement>> delTrend(@FieldMap Map map);

        @FormUrlEncoded
        @POST(DEL_SAME_UNREAD)
        Call<ApiResult<JsonElement>> delSameUnread(@FieldMap Map map);

        /**
         * All query keys come from the caller's map.
         */
        @GET(GET_TODO_LIST)
        Call<ApiResult<JsonElement>> getToDoList(@QueryMap Map map);

        /**
         * Selects another user's trends through other_user_id, paged by page alone with no size
         * key.
         */
        @GET(FEED_INFO_URL)
        Call<ApiResult<JsonElement>> getUserTrend(@Query("access_token") String access_token,
                                                  @Query("user_token") String user_token,
                                                  @Query("page") int page,
                                                  @Query("other_user_id") int other_user_id);

        /**
         * Here public is an int, so passing 1 sends public=1.
         */
        @GET(FEED_INFO_URL)
        Call<ApiResult<JsonElement>> getTrendList(@Query("access_token") String access_token,
                                                  @Query("user_token") String user_token,
                                                  @Query("public") int type,
                                                  @Query("page") int page,
                                                  @Query("number_page") int number_page);

        /**
         * Here public is a boolean, which Retrofit writes with String.valueOf. Passing true sends
         * public=true, not public=1 as getTrendList would.
         */
        @GET(FEED_INFO_URL)
        Call<ApiResult<JsonElement>> getTrendListPublic(@Query("public") boolean isPublic,
                                                        @Query("page") int page,
                                                        @Query("number_page") int number_page);

        /**
         * college_id is an int; pairs naturally with a college picked from getCollegeSearchList,
         * though the interface does not enforce that.
         */
        @GET(SCHOOL_DEPARTMENT_URL)
        Call<ApiResult<JsonElement>> getDepartmentList(@Query("college_id") int college_id);

        // 点赞操作
        @FormUrlEncoded
        @POST(LIKE)
        Call<ApiResult<JsonElement>> postLikeState(@FieldMap HashMap<String, String> map);

        /**
         * type is a plain int. For example, COMMENT_TYPE_TREND with page 2 and COMMENT_NUMBER_PAGE
         * sends content_id=…&page=2&number_page=10&type=5 plus the two tokens.
         */
        @GET(COMMENT_URL)
        Call<ApiResult<JsonElement>> getCommentInfo(@Query("content_id") int content_id,
                                                    @Query("page") int page,
                                                    @Query("number_page") int number_page,
                                                    @Query("type") int type,
                                                    @Query("access_token") String access_token,
                                                    @Query("user_token") String user_token);

        // 提交评论
        @FormUrlEncoded
        @POST(COMMENT_URL)
        Call<ApiResult<JsonElement>> postComment(@FieldMap HashMap<String, String> params);

        // 删除我的评论
        @FormUrlEncoded
        @POST(DELETE_MY_COMMENT)
        Call<ApiResult<JsonElement>> deleteMyComment(@Field("access_token") String access_token,
                                                     @Field("user_token") String user_token,
                                                     @Field("id") int id);

        // 举报他人评论
        @FormUrlEncoded
        @POST(REPORT_COMMENT)
        Call<ApiResult<JsonElement>> reportComment(@Field("access_token") String access_token,
                                                   @Field("user_token") String user_token,
                                                   @Field("id") int id,
                                                   @Field("type") int type,
                                                   @Field("reason") String reason,
                                                   @Field("content_id") int content_id);

        /**
         * Every form field comes from the caller's HashMap.
         */
        @FormUrlEncoded
        @POST(POST_LEADING_SONG)
        Call<ApiResult<JsonElement>> postLeadingSong(@FieldMap HashMap<String, String> map);

        /**
         * add_coins is an int sent as decimal text along with record_id and user_token.
         */
        @FormUrlEncoded
        @POST(SPREAD_SONG)
        Call<ApiResult<JsonElement>> spreadSong(@Field("record_id") int record_id,
                                                @Field("add_coins") int add_coins,
                                                @Field("user_token") String user_token);

        /**
         * Form fields are written in parameter order: content, type, content_id and forward_from
         * first, then the map's entries, then both tokens. A map key that repeats a fixed field
         * name is sent twice.
         */
        @FormUrlEncoded
        @POST(FEED_INFO_URL)
        Call<ApiResult<JsonElement>> postShareToTrend(@Field("content") String content,
                                                      @Field("type") int type,
                                                      @Field("content_id") int content_id,
                                                      @Field("forward_from") int forward_from,
                                                      @FieldMap Map map,
                                                      @Field("access_token") String access_token,
                                                      @Field("user_token") String user_token);

        @FormUrlEncoded
        @POST(COLLECT_SONG)
        Call<ApiResult<JsonElement>> collect(@FieldMap Map map);

        /**
         * Same path as getProfileInfo; POSTing the map's fields here edits the profile instead of
         * reading it.
         */
        @FormUrlEncoded
        @POST(PROFILE_INFO_URL)
        Call<ApiResult<JsonElement>> postEditProfile(@FieldMap
                                                             HashMap<String, String> map);

        /**
         * Sends a single form field and no token.
         */
        @FormUrlEncoded
        @POST(CHECK_NICK_NAME)
        Call<ApiResult<JsonElement>> postCheckNickName(@Field("nickname") String nickname);

        /**
         * Only the two ids are posted, with no token fields.
         */
        @FormUrlEncoded
        @POST(BATTLE_SCORE_URL)
        Call<ApiResult<JsonElement>> postBattleScore(@Field("win_id") int win_id,
                                                     @Field("lose_id") int lose_id);


        /**
         * All query keys come from the caller's map.
         */
        @GET(USER_RECORD_STATUS)
        Call<ApiResult<JsonElement>> getUserRecordStatus(@QueryMap Map map);

        /**
         * Takes no parameters and returns raw JSON.
         */
        @GET(GET_MUSICIAN_TYPE)
        Call<ApiResult<JsonElement>> getMusicianType();//获取乐器类型

    }
    /**
     * 接口定义 的 地方 结束
     */


    class MyInterceptor implements Interceptor {
        /**
         * Runs for each request sent through the shared client, because the constructor registers
         * it there.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Requests are immutable, so the header is added to a rebuilt copy rather than to this
            // object.
            Request request = chain.request();
            // addHeader appends rather than replaces, so a request that already had a User-Agent
            // would carry two; the value is the same fixed string on every call.
            request = request.newBuilder().addHeader("User-Agent",
                    "Mozilla/5.0 (iPad; CPU OS 6_0 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A403 Safari/8536.25")
                    .build();
            // proceed sends the rebuilt request on, and its response is returned unchanged, so
            // this interceptor only touches request headers.
            return chain.proceed(request);
        }
    }

    /**
     * A checked exception, so any method that throws it must declare it. As an inner class, it
     * needs an enclosing Api instance to be constructed.
     */
    class MyConversionException extends Exception {

        /**
         * Passes the message to Exception, so getMessage returns it unchanged.
         */
        MyConversionException(String detailMessage) {
            super(detailMessage);
        }
    }

}
