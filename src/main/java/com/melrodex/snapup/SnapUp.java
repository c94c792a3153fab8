package com.melrodex.snapup;

import android.app.Application;

/**
 * Opens the app's database once and hands out the one DaoSession that the repositories and the
 * API managers share.
 */
public class SnapUp extends Application {

    private static final String DATABASE_NAME = "snapup-db";

    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DATABASE_NAME, null);
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
