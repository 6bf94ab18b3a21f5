/*
 * Gives the app one shared access point to its greenDAO tables and reads fields of the stored
 * account. getInstance builds the single DaoHelper on its first call, takes a DaoSession from
 * QuarovikApplication and caches eight of that session's DAOs in fields, which the getters hand
 * back. The account helpers load every Account row and read the first one, so they treat the row
 * at index 0 as the current user. setUserLevel rewrites the table so that only that row remains.
 */
package com.quarovik.dao.daoUtil;

import android.content.Context;

import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.dao.greenDAO.DaoSession;
import com.quarovik.dao.greenDAO.DownloadInfoDao;
import com.quarovik.dao.greenDAO.EventListDao;
import com.quarovik.dao.greenDAO.HotListDao;
import com.quarovik.dao.greenDAO.ProfileInfoDao;
import com.quarovik.dao.greenDAO.ProfileSongsDao;
import com.quarovik.dao.greenDAO.SingerInfoDao;
import com.quarovik.dao.greenDAO.TrendInfoDao;
import com.quarovik.util.QuarovikApplication;

import java.util.List;

public class DaoHelper {
	
	/**
	 * Created lazily by getInstance and kept for the life of the process; the account helpers
	 * check it for null before touching the database.
	 */
	private static DaoHelper instance = null;
	private DaoSession daoSession;
	
	private HotListDao hotListDao;
	private EventListDao eventListDao;
	private ProfileInfoDao profileInfoDao;
	private ProfileSongsDao profileSongsDao;
	private AccountDao accountDao;
	private SingerInfoDao singerInfoDao;
	private TrendInfoDao trendInfoDao;
	private DownloadInfoDao downloadInfoDao;
	
	public TrendInfoDao getTrendInfoDao() {
		return trendInfoDao;
	}

	public SingerInfoDao getSingerInfoDao() {
		return singerInfoDao;
	}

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

	public DownloadInfoDao getDownloadInfoDao() {
		return downloadInfoDao;
	}
	
	/**
	 * The context matters only on the first call; once instance is set, later calls return the
	 * same object and ignore their argument.
	 */
	public static DaoHelper getInstance(Context context){
		if(instance == null){
			instance = new DaoHelper();
			instance.daoSession = 
				QuarovikApplication.getHotListDaoSession(context);
			instance.hotListDao = instance.daoSession.getHotListDao();
			instance.eventListDao = instance.daoSession.getEventListDao();
			instance.profileInfoDao = instance.daoSession.getProfileInfoDao();
			instance.profileSongsDao = instance.daoSession.getProfileSongsDao();
			instance.accountDao = instance.daoSession.getAccountDao();
			instance.singerInfoDao = instance.daoSession.getSingerInfoDao();
			instance.trendInfoDao = instance.daoSession.getTrendInfoDao();
			instance.downloadInfoDao = instance.daoSession.getDownloadInfoDao();
		}
		return instance;
	}
	
	public long getUserId(){
		// Stays 0 when there is no instance or the account table is empty, so 0 also means no
		// user.
		long user_id = 0;
		if(instance != null){
			AccountDao ad = instance.getAccountDao();
			List<Account> accounts = ad.loadAll();
			if(accounts.size() > 0){
				Account account = accounts.get(0);
				user_id = account.getUser_id();
			}
		}
		return user_id;
	}
	
	public String getAccessToken(){
		// Stays null in the same two cases; getUserToken follows the same pattern for the user
		// token.
		String access_token = null;
		if(instance != null){
			AccountDao ad = instance.getAccountDao();
			List<Account> accounts = ad.loadAll();
			if(accounts.size() > 0){
				Account account = accounts.get(0);
				access_token = account.getAccess_token();
			}
		}
		return access_token;
	}
	
	public String getUserToken(){
		String user_Token = null;
		if(instance != null){
			AccountDao ad = instance.getAccountDao();
			List<Account> accounts = ad.loadAll();
			if(accounts.size() > 0){
				Account account = accounts.get(0);
				user_Token = account.getUser_token();
			}
		}
		return user_Token;
	}
	
	public int getUserLevel(){
		// -1 survives only when the static instance is null. An empty table or a null level both
		// give 0, and a level of "3" parses to 3. A non-numeric level makes Integer.parseInt throw
		// NumberFormatException.
		int user_level = -1;
		if(instance != null){
			AccountDao ad = instance.getAccountDao();
			List<Account> accounts = ad.loadAll();
			if(accounts.size() > 0){
				Account account = accounts.get(0);
				String level = account.getLevel();
				if(level == null){
					user_level = 0;
				} else {
					user_level = Integer.parseInt(level);
				}
			} else {
				user_level = 0;
			}
		}
		return user_level;
	}
	
	public void setUserLevel(String user_level){
		if(instance != null){
			AccountDao ad = instance.getAccountDao();
			List<Account> accounts = ad.loadAll();
			// Needs at least one stored account; with an empty table get(0) throws
			// IndexOutOfBoundsException.
			Account account = accounts.get(0);
			account.setLevel(user_level);
			// Deleting every row before inserting the edited account leaves the table holding just
			// that one row, so any other accounts are removed.
			ad.deleteAll();
			ad.insert(account);
		}
	}
	
}
