/*
 * Stores and reads font entries through a greenDAO FontTypeDataDao. A lazily created singleton
 * fetches the DAO from the shared DaoDbHelper session on first use, and every instance method then
 * goes straight to that static DAO. Besides plain save, update, delete and query calls,
 * updateFonts merges an incoming font list with the stored rows and keeps the stored status and
 * icons of matching entries. localObservable wraps a full table read in an RxJava Observable.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.FontTypeDataDao;

import io.reactivex.Observable;

import java.util.List;

public class FontHelper {
    private static volatile FontHelper sInstance;
    private static DaoSession daoSession;
    private static FontTypeDataDao fontTypeDataDao;

    /**
     * Double-checked locking: the static DAO fields are set inside the lock before sInstance is
     * published, so a caller that sees a non-null instance also sees the DAO ready.
     */
    public static FontHelper getsInstance() {
        if (sInstance == null) {
            synchronized (FontHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    fontTypeDataDao = daoSession.getFontTypeDataDao();
                    sInstance = new FontHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存字体信息
     *
     * @param beanList
     */
    public void saveFonts(List<FontTypeData> beanList) {
        fontTypeDataDao.insertOrReplaceInTx(beanList);
    }

    /**
     * 更新字体信息
     *
     * @param bean
     */
    public void updateFont(FontTypeData bean) {
        fontTypeDataDao.update(bean);
    }

    /**
     * 更新字体状态
     *
     * @param beanList
     */
    public void updateFonts(List<FontTypeData> beanList) {
        //查询本地全部字体
        List<FontTypeData> fonts = fontTypeDataDao.queryBuilder().orderAsc(
                FontTypeDataDao.Properties.Type).list();
        // Each incoming font is paired with the stored row of the same id.
        for (int i = 0; i < beanList.size(); i++) {
            FontTypeData result = beanList.get(i);
            // The match relies on FontTypeData.equals. A matched entry with the same type takes
            // over the stored status and icons, so they survive a refresh from the incoming list.
            if (fonts.indexOf(beanList.get(i)) != -1) {
                // fonts was read once before the loop, so each match is made against the table as
                // it stood when updateFonts began.
                FontTypeData fontTypeData = fonts.get(fonts.indexOf(result));
                if (fontTypeData.getType() == result.getType()) {
                    result.setStatus(fontTypeData.getStatus());
                    result.setIcon(fontTypeData.getDayIcon(), fontTypeData.getNightIcon());
                }
                // A matched row is written back even when its type differs, and then it keeps the
                // incoming status and icons; stored rows missing from beanList are left unchanged.
                fontTypeDataDao.update(result);
            } else {
                // No stored row equals it, so it goes through save, which greenDAO turns into an
                // insert or an update depending on whether the entity has a key.
                fontTypeDataDao.save(result);
            }
        }
    }

    /**
     * 删除字体信息
     *
     * @param bean
     */
    public void delFont(FontTypeData bean) {
        fontTypeDataDao.delete(bean);
    }

    /**
     * 删除所有字体信息
     */
    public void delAllFont() {
        fontTypeDataDao.deleteAll();
    }

    public FontTypeData findFontId(String id) {
        FontTypeData result = null;
        // unique gives null when no row has this id, and result then stays null.
        if (fontTypeDataDao.queryBuilder().where(FontTypeDataDao.Properties.Id.eq(id)).unique() != null) {
            result = fontTypeDataDao.queryBuilder().where(FontTypeDataDao.Properties.Id.eq(id)).unique();
        }
        return result;
    }

    public List<FontTypeData> findAllFont() {
        return fontTypeDataDao.queryBuilder().list();
    }

    public List<FontTypeData> findAllFontOrderByType() {
        return fontTypeDataDao.queryBuilder().orderAsc(
                FontTypeDataDao.Properties.Type).list();
    }

    public FontTypeData findUsedFontStatus() {
        // Looks up the single row whose status equals 3; greenDAO's unique returns null when none
        // matches.
        return fontTypeDataDao.queryBuilder().where(FontTypeDataDao.Properties.Status.eq(3)).unique();
    }

    /**
     * @return 从数据库中获取字体数据
     */
    public Observable<List<FontTypeData>> localObservable() {
        // The query runs when localObservable is called, not on subscription, because
        // Observable.just receives the list that is already built.
        return Observable.just(findFonts());
    }

    private List<FontTypeData> findFonts() {
        return fontTypeDataDao.queryBuilder().list();
    }
}
