/*
 * Holds one DAO per entity for a single session, each with its own configuration and identity
 * scope. The constructor copies each DaoConfig from the map built by DaoMaster, gives the copy the
 * requested scope type and builds the DAO on it. It then registers each DAO against its entity
 * class so the inherited generic entity methods can find it. clear empties every scope's cache,
 * and the getters return the DAOs built here.
 */
package com.quarovik.dao.greenDAO;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; keeping them lets clear reach each DAO's
     * identity scope.
     */
    private final DaoConfig hotListDaoConfig;
    private final DaoConfig eventListDaoConfig;
    private final DaoConfig profileInfoDaoConfig;
    private final DaoConfig profileSongsDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig singerInfoDaoConfig;
    private final DaoConfig trendInfoDaoConfig;
    private final DaoConfig downloadInfoDaoConfig;
    private final DaoConfig findSongInfoDaoConfig;
    private final DaoConfig gameInfoDaoConfig;

    private final HotListDao hotListDao;
    private final EventListDao eventListDao;
    private final ProfileInfoDao profileInfoDao;
    private final ProfileSongsDao profileSongsDao;
    private final AccountDao accountDao;
    private final SingerInfoDao singerInfoDao;
    private final TrendInfoDao trendInfoDao;
    private final DownloadInfoDao downloadInfoDao;
    private final FindSongInfoDao findSongInfoDao;
    private final GameInfoDao gameInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master map and from other
        // sessions. A DAO class not registered in DaoMaster makes get return null and clone throw
        // NullPointerException.
        hotListDaoConfig = daoConfigMap.get(HotListDao.class).clone();
        // The type chosen in DaoMaster.newSession decides whether loaded entities are cached by
        // key within this session.
        hotListDaoConfig.initIdentityScope(type);

        eventListDaoConfig = daoConfigMap.get(EventListDao.class).clone();
        eventListDaoConfig.initIdentityScope(type);

        profileInfoDaoConfig = daoConfigMap.get(ProfileInfoDao.class).clone();
        profileInfoDaoConfig.initIdentityScope(type);

        profileSongsDaoConfig = daoConfigMap.get(ProfileSongsDao.class).clone();
        profileSongsDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        singerInfoDaoConfig = daoConfigMap.get(SingerInfoDao.class).clone();
        singerInfoDaoConfig.initIdentityScope(type);

        trendInfoDaoConfig = daoConfigMap.get(TrendInfoDao.class).clone();
        trendInfoDaoConfig.initIdentityScope(type);

        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        findSongInfoDaoConfig = daoConfigMap.get(FindSongInfoDao.class).clone();
        findSongInfoDaoConfig.initIdentityScope(type);

        gameInfoDaoConfig = daoConfigMap.get(GameInfoDao.class).clone();
        gameInfoDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own cloned config, after all configs exist, and receives this
        // session as its owner.
        hotListDao = new HotListDao(hotListDaoConfig, this);
        eventListDao = new EventListDao(eventListDaoConfig, this);
        profileInfoDao = new ProfileInfoDao(profileInfoDaoConfig, this);
        profileSongsDao = new ProfileSongsDao(profileSongsDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        singerInfoDao = new SingerInfoDao(singerInfoDaoConfig, this);
        trendInfoDao = new TrendInfoDao(trendInfoDaoConfig, this);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        findSongInfoDao = new FindSongInfoDao(findSongInfoDaoConfig, this);
        gameInfoDao = new GameInfoDao(gameInfoDaoConfig, this);

        // Maps each entity class to its DAO, so the inherited entity-level methods send an object
        // of that class to the matching table.
        registerDao(HotList.class, hotListDao);
        registerDao(EventList.class, eventListDao);
        registerDao(ProfileInfo.class, profileInfoDao);
        registerDao(ProfileSongs.class, profileSongsDao);
        registerDao(Account.class, accountDao);
        registerDao(SingerInfo.class, singerInfoDao);
        registerDao(TrendInfo.class, trendInfoDao);
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(FindSongInfo.class, findSongInfoDao);
        registerDao(GameInfo.class, gameInfoDao);
    }
    
    /**
     * Empties the cached entities of all ten scopes without touching the database, so later loads
     * read the rows again.
     */
    public void clear() {
        hotListDaoConfig.getIdentityScope().clear();
        eventListDaoConfig.getIdentityScope().clear();
        profileInfoDaoConfig.getIdentityScope().clear();
        profileSongsDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        singerInfoDaoConfig.getIdentityScope().clear();
        trendInfoDaoConfig.getIdentityScope().clear();
        downloadInfoDaoConfig.getIdentityScope().clear();
        findSongInfoDaoConfig.getIdentityScope().clear();
        gameInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * These return the same instances for the whole session, since the fields are final and set
     * once in the constructor.
     */
    public HotListDao getHotListDao() {
        return hotListDao;
    }

    public EventListDao getEventListDao() {
        return eventListDao;
    }

    public ProfileInfoDao getProfileInfoDao() {
        return profileInfoDao;
    }

    public ProfileSongsDao getProfileSongsDao() {
        return profileSongsDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public SingerInfoDao getSingerInfoDao() {
        return singerInfoDao;
    }

    public TrendInfoDao getTrendInfoDao() {
        return trendInfoDao;
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    /**
     * DaoHelper caches no FindSongInfoDao or GameInfoDao, so these two are reached only through
     * the session.
     */
    public FindSongInfoDao getFindSongInfoDao() {
        return findSongInfoDao;
    }

    public GameInfoDao getGameInfoDao() {
        return gameInfoDao;
    }

}
