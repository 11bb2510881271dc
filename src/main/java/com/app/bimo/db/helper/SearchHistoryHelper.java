/*
 * Keeps a capped, newest-first search history per uid in a greenDAO SearchHistoryDao behind a
 * lazily created singleton with a private constructor. saveHistory first trims the uid's older
 * entries through delHistoryOther and then writes the new one. findAll returns an empty list for
 * an empty uid.
 */
package com.app.bimo.db.helper;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.DaoSession;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.db.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHelper {
    private static volatile SearchHistoryHelper sInstance;
    private static DaoSession daoSession;
    private static SearchHistoryDao searchHistoryDataDao;

    private SearchHistoryHelper() {
    }

    public static SearchHistoryHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SearchHistoryHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    searchHistoryDataDao = daoSession.getSearchHistoryDao();
                    sInstance = new SearchHistoryHelper();
                }
            }
        }
        return sInstance;
    }

    public void saveHistory(SearchHistory bean) {
        delHistoryOther(bean.getUid());
        searchHistoryDataDao.insertOrReplace(bean);
    }



    public void delHistory(SearchHistory bean) {
        searchHistoryDataDao.delete(bean);
    }

    public void delHistoryAll() {
        searchHistoryDataDao.deleteAll();
    }

    public void delHistoryOther(String uid) {
        List<SearchHistory> alls = findAll(uid);
        if (alls!=null && alls.size() >=5){
            // Walks down from the oldest entry to index 4 and deletes each one, keeping indices 0
            // to 3; with six entries it deletes 5 and 4, so the save that follows brings the total
            // back to five.
            for (int i = alls.size()-1; i > 3; i--) {
                searchHistoryDataDao.deleteInTx(alls.get(i));
            }
        }
    }

    public List<SearchHistory> findAll(String uid) {
        if (DataUtil.isEmpty(uid)) {
            return new ArrayList<>();
        } else {
            return searchHistoryDataDao.queryBuilder().where(SearchHistoryDao.Properties.Uid.eq(uid)).orderDesc(SearchHistoryDao.Properties.CreatTime).list();
        }
    }
}
