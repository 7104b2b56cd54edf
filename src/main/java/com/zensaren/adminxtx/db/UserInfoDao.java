/*
 * Stores one user record through the application's DAO session. Inserting first wipes the table,
 * so query can treat the first loaded row as the current user.
 */
package com.zensaren.adminxtx.db;

import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.UserInfo;

import java.util.List;

public class UserInfoDao {

    // UserInfo DAO

    public static long insertUser(UserInfo userInfo) {
       clerUserInfo();
        return MyApplication.getDaoInstant().getUserInfoDao()
                .insertOrReplace(userInfo);
    }

    public static List<UserInfo> queryAll() {

        return MyApplication.getDaoInstant().getUserInfoDao()
                .loadAll();
    }

    public static UserInfo query() {
        List<UserInfo> infoList = MyApplication.getDaoInstant().getUserInfoDao()
                .loadAll();
        // Returns null rather than throwing when the table is empty.
        return infoList == null || infoList.size() == 0 ? null : infoList.get(0);
    }

    public static void clerUserInfo() {
        MyApplication.getDaoInstant().getUserInfoDao().deleteAll();

    }
}
