/*
 * Declares the app's local database schema and runs the greenDAO code generator to write entity
 * and DAO classes from it. main builds one Schema, passes it through ten static helpers that each
 * register a single entity with its properties, and then hands the finished schema to
 * DaoGenerator. The helpers share nothing but that Schema, and all of them must run before
 * generateAll, because the generator only sees entities already registered. Every entity gets an
 * id primary key plus flat int, long or string properties, with no relations or indexes declared.
 */
package com.quarovik.dao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 * Holds no state, and every helper is static and adds to the Schema it is given, so calling a
 * helper twice would register its entity a second time.
 */
public class MyDaoGenerator {

	/**
	 * Any exception from building the schema or writing the files is not caught here, so it ends
	 * the run with a stack trace.
	 */
	public static void main(String[] args) throws Exception {

		// 9 is the schema version that greenDAO writes into the generated master class, so raise
		// it whenever a helper below adds, removes or retypes a property, so that installed
		// databases see a version change. The second argument is the package of the generated
		// classes, so with the output root below they are written to com/quarovik/dao/greenDAO
		// under app/src/main/java.
		Schema schema = new Schema(9, "com.quarovik.dao.greenDAO");
		// Each helper call appends one entity and none reads another's result, so these calls may
		// be reordered as long as all of them come before generateAll.
		addHotListSchema(schema);
		addEventSchema(schema);
		// 定义个人档案信息数据结构
		addProfileInfoSchema(schema);
		// 定义个人作品信息数据结构
		addProfileSongsSchema(schema);
		// 增加帐户列表结构
		addAccountSchema(schema);
		// 新增歌手档案
		addSingerInfoSchema(schema);
		// 动态信息
		addTrendInfoSchema(schema);
		// 添加下载歌曲信息
		addDownloadSchema(schema);
		// 添加找歌信息
		addGameOrFindSongSchema(schema);
		// 添加游戏信息
		addGameInfo(schema);
		// The output path is resolved against the working directory, so this must be run from a
		// directory whose parent holds the quarovik project. The generated classes there are
		// rewritten on every run.
		new DaoGenerator().generateAll(schema, "../quarovik/app/src/main/java");
	}

	/**
	 * 此方法添加热门榜单实体类，主键自增
	 * 
	 * @param schema
	 */
	private static void addHotListSchema(Schema schema) {
		// The entity name becomes the generated class name, and a matching HotListDao is generated
		// beside it.
		Entity entity = schema.addEntity("HotList");
		// HotList is the only entity whose id is marked autoincrement, so SQLite will not hand out
		// the id of a deleted row again here. In the other entities, an id left null on insert is
		// still assigned by SQLite but may repeat the id of a deleted last row.
		entity.addIdProperty().primaryKey().autoincrement();
		entity.addIntProperty("record_id");
		entity.addIntProperty("user_id");
		entity.addIntProperty("song_ranking");
		entity.addIntProperty("province_id");
		entity.addIntProperty("hotlist_id");
		entity.addStringProperty("stime");
		entity.addIntProperty("is_like");
		entity.addStringProperty("province");
		entity.addStringProperty("nick_name");
		entity.addStringProperty("image_path");
		// uid_from_yiban is a string here but an int in FindSongInfo, SingerInfo, ProfileInfo and
		// ProfileSongs, so values copied between these entities need converting.
		entity.addStringProperty("uid_from_yiban");
		entity.addStringProperty("real_name");
		// college_id is a long here, while FindSongInfo, SingerInfo, ProfileInfo and ProfileSongs
		// declare it as int.
		entity.addLongProperty("college_id");
		entity.addStringProperty("college");
		entity.addStringProperty("song_name");
		entity.addStringProperty("song_pic_path_original");
		entity.addStringProperty("song_pic_path");
		entity.addStringProperty("song_path");
		entity.addIntProperty("is_original");
		entity.addIntProperty("is_participate");
		entity.addStringProperty("song_description");
		entity.addIntProperty("is_delete");
		entity.addIntProperty("popularity");
		entity.addIntProperty("comment_count");
		entity.addIntProperty("like_count");
		entity.addIntProperty("play_count");
		entity.addIntProperty("forward_count");
		entity.addIntProperty("tag");
		entity.addIntProperty("serial");
	}

	/**
	 * 此方法添加活动列表实体类
	 * 
	 * @param schema
	 */
	private static void addEventSchema(Schema schema) {
		Entity entity = schema.addEntity("EventList");
		entity.addIdProperty().primaryKey();
		// notNull makes the column NOT NULL and the generated field a primitive int instead of
		// Integer, so an EventList whose list_type or serial is never set is stored with 0 rather
		// than null.
		entity.addIntProperty("list_type").notNull();
		entity.addIntProperty("serial").notNull();
		entity.addStringProperty("pic_path");
		entity.addStringProperty("description");
		entity.addIntProperty("province_id");
		entity.addIntProperty("is_weekly");
		entity.addStringProperty("stime");
	}

	/**
	 * 此方法添加游戏全部全部实体类
	 * 
	 * @param schema
	 */
	private static void addGameInfo(Schema schema) {
		// No GameInfo property is marked notNull, so each generated field is a wrapper type or a
		// String and can come back null from a row.
		Entity gameInfo = schema.addEntity("GameInfo");
		gameInfo.addIdProperty().primaryKey();
		// 内容
		gameInfo.addIntProperty("user_id");
		gameInfo.addIntProperty("musician_type");
		gameInfo.addIntProperty("popularity_score");
		gameInfo.addIntProperty("judge_score");
		gameInfo.addIntProperty("experts_score");
		gameInfo.addIntProperty("total_score");
		gameInfo.addIntProperty("flowers_score");
		gameInfo.addIntProperty("fans_score");
		gameInfo.addIntProperty("total_ranking");
		gameInfo.addIntProperty("group_ranking");
		gameInfo.addStringProperty("nick_name");
		gameInfo.addStringProperty("image_path");
		gameInfo.addStringProperty("college");
		gameInfo.addIntProperty("is_vip");
		gameInfo.addIntProperty("level");
		gameInfo.addStringProperty("musician_type_des");
		gameInfo.addStringProperty("image_path_500");

	}

	/**
	 * 此方法添加找歌实体类
	 * 
	 * @param schema
	 */
	private static void addGameOrFindSongSchema(Schema schema) {
		// 定义数据结构名
		Entity entity = schema.addEntity("FindSongInfo");
		// FindSongInfo carries nearly the same song fields as ProfileSongs, but without notNull,
		// so song_id and user_id here are nullable Integers rather than ints.
		entity.addIdProperty().primaryKey();
		entity.addIntProperty("song_id");
		entity.addStringProperty("song_description");
		entity.addIntProperty("user_id");
		entity.addStringProperty("upload_time");
		entity.addStringProperty("song_pic_path");
		entity.addStringProperty("song_path");
		entity.addStringProperty("song_pic_path_thumb");
		entity.addStringProperty("tags");
		entity.addStringProperty("nick_name");
		entity.addIntProperty("college_id");
		entity.addIntProperty("is_private");
		entity.addIntProperty("is_checked");
		entity.addIntProperty("is_original");
		entity.addIntProperty("is_participate");
		entity.addIntProperty("is_delete");
		entity.addIntProperty("gold_coin");
		entity.addIntProperty("record_id");
		entity.addIntProperty("is_like");
		entity.addIntProperty("comment_count");
		entity.addIntProperty("like_count");
		entity.addIntProperty("forward_count");
		entity.addStringProperty("song_name");
		entity.addStringProperty("real_name");
		entity.addStringProperty("image_path");
		entity.addIntProperty("is_college_team");
		entity.addIntProperty("uid_from_yiban");
		entity.addStringProperty("college");
	}

	/**
	 * 此方法添加下载全部实体类
	 * 
	 * @param schema
	 */
	private static void addDownloadSchema(Schema schema) {
		// 定义数据结构名
		Entity entity = schema.addEntity("DownloadInfo");
		entity.addIdProperty().primaryKey();
		// DownloadInfo uses camelCase property names, while the other entities use snake_case. The
		// generated accessors follow each spelling as written, for example getSongName here
		// against getSong_name in HotList.
		entity.addStringProperty("singerName");// 歌手名
		entity.addStringProperty("songName");// 歌曲名
		entity.addIntProperty("songId");
		entity.addStringProperty("url");
		entity.addStringProperty("savePath");
		// completeSize and fileSize are long, so files larger than 2,147,483,647 bytes (the int
		// maximum, about 2 GB) still fit.
		entity.addLongProperty("completeSize");
		entity.addLongProperty("fileSize");
		entity.addStringProperty("state");
		entity.addStringProperty("college");
		entity.addStringProperty("imagePath");

	}

	/**
	 * 此方法添加动态信息实体类
	 * 
	 * @param schema
	 */
	private static void addTrendInfoSchema(Schema schema) {
		// 定义数据结构名
		Entity entity = schema.addEntity("TrendInfo");
		entity.addIdProperty().primaryKey();
		// content is the only required TrendInfo column, so inserting a TrendInfo whose content is
		// null fails instead of storing an empty row.
		entity.addStringProperty("content").notNull();
		entity.addIntProperty("tag");

	}

	/**
	 * 此方法添加歌手全部实体类
	 * 
	 * @param schema
	 */
	private static void addSingerInfoSchema(Schema schema) {
		// 定义数据结构名
		Entity entity = schema.addEntity("SingerInfo");
		// Every SingerInfo property also appears in ProfileInfo with the same name and type, but
		// none is required here, so even user_id is a nullable Integer in this entity.
		entity.addIdProperty().primaryKey();
		entity.addStringProperty("department");
		entity.addStringProperty("college");
		entity.addIntProperty("user_id");
		entity.addStringProperty("nick_name");
		entity.addIntProperty("is_v");

		entity.addStringProperty("sign_up_time");
		entity.addStringProperty("sex");
		entity.addStringProperty("birthday");

		entity.addIntProperty("province_id");
		entity.addIntProperty("city_id");
		entity.addIntProperty("college_id");
		entity.addIntProperty("department_id");
		entity.addIntProperty("grade");
		entity.addStringProperty("introduction");
		entity.addStringProperty("tags");

		entity.addStringProperty("image_path");
		entity.addStringProperty("big_image_path");
		entity.addStringProperty("middle_image_path");
		entity.addStringProperty("small_image_path");

		entity.addIntProperty("total_goldcoin");
		entity.addIntProperty("total_empiric_value");
		entity.addIntProperty("favorite_song");
		entity.addIntProperty("additional_space");

		entity.addStringProperty("real_name");
		entity.addIntProperty("uid_from_yiban");
		entity.addIntProperty("is_official"); // 是否为官方账号
		entity.addIntProperty("is_admin"); // 是否为管理员
		entity.addIntProperty("is_new"); // 是否为新用户
		entity.addIntProperty("is_musician"); // 是否为音乐人
		entity.addIntProperty("skin_id"); // 皮肤ID
		entity.addIntProperty("score"); // 积分
		entity.addIntProperty("judge_count"); // 获得评委测评次数
		entity.addIntProperty("experience"); // 经验值
		entity.addIntProperty("battle_rank"); // 对战排名
		entity.addIntProperty("is_forbid"); // 是否被禁言
		entity.addStringProperty("forbid_reason"); // 禁言理由
		entity.addStringProperty("forbid_time"); // 禁言时限
		entity.addStringProperty("province");
	}

	/**
	 * 添加帐户列表定义类
	 * 
	 * @param schema
	 */
	private static void addAccountSchema(Schema schema) {
		// 定义数据结构名
		Entity entity = schema.addEntity("Account");
		entity.addIdProperty().primaryKey();
		// user_id is a long here but an int in every other entity that declares it, and level
		// below is a string here while ProfileInfo stores level as an int, so copying between
		// Account and the user entities needs conversion.
		entity.addLongProperty("user_id");
		entity.addStringProperty("user_token");
		entity.addStringProperty("access_token");
		entity.addStringProperty("level");// 设置这次登录账号的用户等级
	}

	/**
	 * 此方法添加个人档案实体类
	 * 
	 * @param schema
	 */
	private static void addProfileInfoSchema(Schema schema) {
		// 定义数据结构名
		Entity entity = schema.addEntity("ProfileInfo");

		entity.addIdProperty().primaryKey();
		// 内容
		entity.addIntProperty("user_id").notNull();
		// user_id just above and nick_name are the only required ProfileInfo columns. user_id
		// becomes a primitive int that defaults to 0 when unset, while a profile with a null
		// nick_name cannot be inserted.
		entity.addStringProperty("nick_name").notNull();
		entity.addIntProperty("is_v");
		entity.addStringProperty("sign_up_time");
		entity.addStringProperty("sex");
		entity.addStringProperty("birthday");
		entity.addIntProperty("province_id");
		entity.addIntProperty("city_id");
		entity.addIntProperty("college_id");
		entity.addIntProperty("department_id");
		entity.addIntProperty("grade");
		entity.addStringProperty("introduction");
		entity.addStringProperty("tags");
		entity.addStringProperty("image_path");
		entity.addStringProperty("big_image_path");
		entity.addStringProperty("middle_image_path");
		entity.addStringProperty("small_image_path");
		entity.addIntProperty("total_goldcoin");
		entity.addIntProperty("total_empiric_value");
		entity.addIntProperty("favorite_song");
		entity.addIntProperty("additional_space");
		entity.addStringProperty("real_name");
		entity.addIntProperty("uid_from_yiban");
		entity.addIntProperty("is_official");
		entity.addIntProperty("is_admin");
		entity.addIntProperty("is_new");
		entity.addIntProperty("is_musician");
		entity.addIntProperty("skin_id");
		entity.addIntProperty("score");
		entity.addIntProperty("judge_count");
		entity.addIntProperty("experience");
		entity.addIntProperty("battle_rank");
		entity.addIntProperty("is_college_team");
		entity.addIntProperty("is_vip");
		entity.addIntProperty("musician_type");
		entity.addIntProperty("is_participate_baijia");
		entity.addIntProperty("is_online"); // 是否在线
		entity.addIntProperty("is_forbid"); // 是否被禁言
		entity.addStringProperty("forbid_reason"); // 禁言理由
		entity.addIntProperty("current_action"); // 用户别人的作品是点击了喜欢还是下载 0表示下载 1表示喜欢
		entity.addIntProperty("is_first_login"); // 是否第一次登陆
		entity.addStringProperty("last_login_time"); // 上次登陆时间
		entity.addStringProperty("last_login_time_mobile"); // 手机上上次登陆使用时间
		entity.addStringProperty("retrieve_time"); // 申请找回密码时间
		entity.addStringProperty("forbid_time"); // 禁言时限
		entity.addIntProperty("is_recommend"); // 是否被推荐到banner
		entity.addIntProperty("is_on_top"); // 是否被置顶
		entity.addIntProperty("is_init");
		entity.addStringProperty("original_image_path");
		entity.addStringProperty("college");
		entity.addStringProperty("department");
		entity.addStringProperty("province");
		entity.addIntProperty("is_follow");
		entity.addIntProperty("followers_count"); // 粉丝总数,包括游客和正常用户
		entity.addIntProperty("focus_count"); // 关注总数,包括博主和正常用户
		entity.addIntProperty("total_popularity"); // 总人气值,包括该用户所有作品的人气
		entity.addIntProperty("flowers_count"); // 鲜花总数,该用户收到的鲜花数量
		entity.addIntProperty("songs_count"); // 作品总数,该用户所有作品数量(不包括仅上传未审核的作品)
		entity.addIntProperty("comment_count"); // 评论总量,该用户所有作品中，评论过的次数
		entity.addIntProperty("share_count"); // 分享总量,该用户所有作品中，分享过的次数
		entity.addIntProperty("level");
		entity.addIntProperty("collection_count"); // 收藏过的作品数量
		entity.addStringProperty("user_link"); // 用户链接
		entity.addStringProperty("phone"); // 手机号码
	}

	/**
	 * 此方法添加ProfileSongs实体
	 * 
	 * @param schema
	 */
	private static void addProfileSongsSchema(Schema schema) {
		// song_id and user_id are required, so both are generated as primitive ints that default
		// to 0 when never set, unlike the same fields in FindSongInfo.
		Entity entity = schema.addEntity("ProfileSongs");
		entity.addIdProperty().primaryKey();
		entity.addIntProperty("song_id").notNull();
		entity.addStringProperty("song_description");
		entity.addIntProperty("user_id").notNull();
		entity.addStringProperty("upload_time");
		entity.addStringProperty("song_pic_path");
		entity.addStringProperty("song_path");
		entity.addStringProperty("song_pic_path_thumb");
		entity.addStringProperty("tags");
		entity.addStringProperty("nick_name");
		entity.addIntProperty("college_id");
		entity.addIntProperty("is_private");
		entity.addIntProperty("is_checked");
		entity.addIntProperty("is_original"); // 是否是原创
		entity.addIntProperty("is_participate"); // 是否发表在“百家”里
		entity.addIntProperty("is_delete"); // :int 是否已删除
		entity.addIntProperty("gold_coin"); // :int 当前作品的金币数
		entity.addIntProperty("is_baijia"); // 是否参与乐百家活动
		entity.addIntProperty("uid_from_yiban");
		entity.addStringProperty("song_pic_path_400");
		entity.addIntProperty("record_id");
		entity.addStringProperty("song_name");
		entity.addIntProperty("comment_count");
		entity.addIntProperty("like_count");
		entity.addIntProperty("forward_count");
		entity.addIntProperty("play_count"); // 播放次数
		entity.addIntProperty("is_like"); // 是否支持该歌曲
		entity.addIntProperty("is_favorite_record"); // 本人是否收藏该歌曲 0 未收藏 1已收藏
		entity.addStringProperty("college"); // 学院
		entity.addIntProperty("is_collect");
	}

}
