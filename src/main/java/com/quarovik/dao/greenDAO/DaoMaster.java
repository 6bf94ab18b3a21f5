/*
 * Defines the database schema at version 9 for ten entity DAOs and ties it to Android's
 * SQLiteOpenHelper lifecycle. createAllTables and dropAllTables call each DAO's static table
 * method in turn, and the open helpers call them when the database is created and, in
 * DevOpenHelper, when it is upgraded. The constructor registers each DAO class, filling the
 * inherited daoConfigMap that newSession passes to DaoSession. An entity is usable only if it
 * appears in the create, drop and register lists and in DaoSession.
 */
package com.quarovik.dao.greenDAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes an existing database run onUpgrade the next
     * time it is opened.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        HotListDao.createTable(db, ifNotExists);
        EventListDao.createTable(db, ifNotExists);
        ProfileInfoDao.createTable(db, ifNotExists);
        ProfileSongsDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        SingerInfoDao.createTable(db, ifNotExists);
        TrendInfoDao.createTable(db, ifNotExists);
        DownloadInfoDao.createTable(db, ifNotExists);
        FindSongInfoDao.createTable(db, ifNotExists);
        GameInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        HotListDao.dropTable(db, ifExists);
        EventListDao.dropTable(db, ifExists);
        ProfileInfoDao.dropTable(db, ifExists);
        ProfileSongsDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        SingerInfoDao.dropTable(db, ifExists);
        TrendInfoDao.dropTable(db, ifExists);
        DownloadInfoDao.dropTable(db, ifExists);
        FindSongInfoDao.dropTable(db, ifExists);
        GameInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses.
     * onCreate runs only for a database with no schema yet, which is why it passes false for
     * ifNotExists.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before recreating discards every stored row, the account included, on any
            // version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HotListDao.class);
        registerDaoClass(EventListDao.class);
        registerDaoClass(ProfileInfoDao.class);
        registerDaoClass(ProfileSongsDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(SingerInfoDao.class);
        registerDaoClass(TrendInfoDao.class);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(FindSongInfoDao.class);
        registerDaoClass(GameInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to session identity scope, so within one session an entity loaded twice by key
        // comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
