/*
 * Caches hot search entries in a greenDAO SearchDataDao behind a lazily created singleton, with
 * bulk save, update, clear and list calls plus a random pick for one uid.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchDataDao;

import java.util.List;

public class SearchHotHelper {
    private static volatile SearchHotHelper sInstance;
    private static DaoSession daoSession;
    private static SearchDataDao searchDataDao;

    public static SearchHotHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SearchHotHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    searchDataDao = daoSession.getSearchDataDao();
                    sInstance = new SearchHotHelper();
                }
            }
        }
        return sInstance;
    }

    public void saveHotSearch(List<SearchData> bean) {
        // insertOrReplaceInTx writes the whole list in one transaction and replaces rows that
        // share a key.
        searchDataDao.insertOrReplaceInTx(bean);
    }

    public void updateHotSearch(SearchData bean) {
        searchDataDao.update(bean);
    }

    public void removeHotSearch() {
        searchDataDao.deleteAll();
    }


    public SearchData findOneHotSearch(String  uid) {
        // RANDOM() makes SQLite shuffle every matching row; the first one is returned, or null
        // when the uid has none.
        List<SearchData> search = searchDataDao.queryBuilder().where(SearchDataDao.Properties.Uid.eq(uid)) .orderRaw("RANDOM()").list();
        if(search.size()>0)
            return  search.get(0);
        else
            return  null;
    }

    public List<SearchData> findHotSearch() {
        return searchDataDao.queryBuilder().list();
    }

}
