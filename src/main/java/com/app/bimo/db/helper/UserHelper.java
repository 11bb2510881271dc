package com.app.bimo.db.helper;

import com.app.bimo.db.UserData;
import com.app.bimo.db.UserDataDao;

/**
 * The signed-in user: the USER_DATA table holds at most one row. Entities stay in the session's
 * identity scope, so findUser hands back the same object until the user is saved again.
 */
public class UserHelper {

    /**
     * 双重校验锁
     */
    private static volatile UserHelper sInstance;

    public static UserHelper getsInstance() {
        if (sInstance == null) {
            synchronized (UserHelper.class) {
                if (sInstance == null) {
                    sInstance = new UserHelper();
                }
            }
        }
        return sInstance;
    }

    private UserDataDao userDataDao() {
        return DaoDbHelper.getInstance().getSession().getUserDataDao();
    }

    /**
     * 覆盖用户信息
     */
    public void saveUser(UserData userData) {
        userDataDao().deleteAll();
        userDataDao().insert(userData);
    }

    public void updateUser(UserData userData) {
        userDataDao().update(userData);
    }

    public void removeUser() {
        userDataDao().deleteAll();
    }

    public UserData findUser() {
        return userDataDao().queryBuilder().unique();
    }
}
