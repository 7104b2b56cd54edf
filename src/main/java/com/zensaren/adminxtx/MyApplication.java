/*
 * Application subclass that sets up process-wide state at startup. It publishes itself, its
 * context and its resources through static fields, opens the local database session, loads the
 * saved user into memory, and starts JAnalyticsInterface analytics and crash capture. Other code
 * reads the session through getDaoInstant and the login state through getInstant, isUserExist and
 * getToken. A lifecycle callback keeps ActivityStack in step with each activity's creation and
 * destruction.
 */
package com.zensaren.adminxtx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.DaoMaster;
import com.zensaren.adminxtx.entity.DaoSession;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

public class MyApplication extends Application{

	/** Debug mode */
	public static boolean isDebug = true;
	/**
	 * Logged-in user kept for the whole process; filled once in onCreate and replaceable later
	 * through setCureentUser.
	 */
	private UserInfo cureentUser;
	private static DaoSession daoSession;
	private static MyApplication mApp;


	public int cartGoodsCount = 0;
	
	private static Context context;

	private static Resources mAppSources;

	/**
	 * Returns null until onCreate has run, because the static field is only assigned there.
	 */
	public static MyApplication getInstant() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mApp = this;
		mAppSources = getResources();
		Utils.init(this);
		// The database session is opened before the stored user is read into memory.
		initGreenDao();
		initUserInfo();

		registerActivityLifecycleCallbacks(lifecycleCallbacks);

		JAnalyticsInterface.init(this);
		JAnalyticsInterface.initCrashHandler(this);
	}

	private void initUserInfo() {
		cureentUser = UserInfoDao.query();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	public static DaoSession getDaoInstant() {
		return daoSession;
	}

	public boolean  isUserExist() {
		// A user object whose token is blank counts as logged out, the same as having no user at
		// all.
		if(getCureentUser()==null||StringUtils.isBlank(getCureentUser().getToken())) {
			return false;
		} else {
			return true;
		}
	}
	

	public String getToken() {
		// Yields an empty string when no user is loaded; otherwise returns the user's token
		// exactly as stored.
		return getCureentUser() == null ? "" : getCureentUser().getToken();
	}
	

	public UserInfo getCureentUser() {
		return cureentUser;
	}


	public void setCureentUser(UserInfo cureentUser) {
		this.cureentUser = cureentUser;
	}


	private void initGreenDao () {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"nsxtxadmin_shop.db", null);
		// Opening the writable database here means the session is ready for any caller of
		// getDaoInstant once onCreate returns.
		SQLiteDatabase db = helper.getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
	}

	ActivityLifecycleCallbacks lifecycleCallbacks=new ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Every created activity is added to ActivityStack, paired with the finishActivity
			// call when it is destroyed.
			ActivityStack.getInstance().addActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			ActivityStack.getInstance().finishActivity(activity);
		}
	};
}
