/*
 * Holds one DAO per entity type for a single unit of work over the database. For each entity, the
 * constructor copies the shared DaoConfig from the master's map and gives the copy its own
 * identity scope. It then builds the DAO on that copy and registers the DAO under its entity
 * class, so session-level calls that take an entity find the right DAO. Because the copies belong
 * to this session, entities cached here are not seen by another session, and clear() empties only
 * this session's caches. The DAOs are fixed at construction, and the getters simply hand them out.
 */
package com.app.bimo.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each holds this session's identity scope, which
     * clear() resets.
     */
    private final DaoConfig appDataDaoConfig;
    private final DaoConfig bookDataDaoConfig;
    private final DaoConfig bookRecordDaoConfig;
    private final DaoConfig chapterDataDaoConfig;
    private final DaoConfig chapterRecordDaoConfig;
    private final DaoConfig fontTypeDataDaoConfig;
    private final DaoConfig readDayRecordDaoConfig;
    private final DaoConfig readTimeRecordDaoConfig;
    private final DaoConfig searchDataDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig userDataDaoConfig;

    private final AppDataDao appDataDao;
    private final BookDataDao bookDataDao;
    private final BookRecordDao bookRecordDao;
    private final ChapterDataDao chapterDataDao;
    private final ChapterRecordDao chapterRecordDao;
    private final FontTypeDataDao fontTypeDataDao;
    private final ReadDayRecordDao readDayRecordDao;
    private final ReadTimeRecordDao readTimeRecordDao;
    private final SearchDataDao searchDataDao;
    private final SearchHistoryDao searchHistoryDao;
    private final UserDataDao userDataDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below, as DaoMaster's
     * constructor provides. A missing entry makes get return null and the clone call throw
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so initIdentityScope gives this
        // session alone its cache. With IdentityScopeType.None no cache is created.
        appDataDaoConfig = daoConfigMap.get(AppDataDao.class).clone();
        appDataDaoConfig.initIdentityScope(type);

        bookDataDaoConfig = daoConfigMap.get(BookDataDao.class).clone();
        bookDataDaoConfig.initIdentityScope(type);

        bookRecordDaoConfig = daoConfigMap.get(BookRecordDao.class).clone();
        bookRecordDaoConfig.initIdentityScope(type);

        chapterDataDaoConfig = daoConfigMap.get(ChapterDataDao.class).clone();
        chapterDataDaoConfig.initIdentityScope(type);

        chapterRecordDaoConfig = daoConfigMap.get(ChapterRecordDao.class).clone();
        chapterRecordDaoConfig.initIdentityScope(type);

        fontTypeDataDaoConfig = daoConfigMap.get(FontTypeDataDao.class).clone();
        fontTypeDataDaoConfig.initIdentityScope(type);

        readDayRecordDaoConfig = daoConfigMap.get(ReadDayRecordDao.class).clone();
        readDayRecordDaoConfig.initIdentityScope(type);

        readTimeRecordDaoConfig = daoConfigMap.get(ReadTimeRecordDao.class).clone();
        readTimeRecordDaoConfig.initIdentityScope(type);

        searchDataDaoConfig = daoConfigMap.get(SearchDataDao.class).clone();
        searchDataDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        // Each DAO receives this session so its own operations can reach it. The configs must be
        // initialized first, because the DAO takes its identity scope from them.
        appDataDao = new AppDataDao(appDataDaoConfig, this);

        bookDataDao = new BookDataDao(bookDataDaoConfig, this);

        bookRecordDao = new BookRecordDao(bookRecordDaoConfig, this);

        chapterDataDao = new ChapterDataDao(chapterDataDaoConfig, this);

        chapterRecordDao = new ChapterRecordDao(chapterRecordDaoConfig, this);

        fontTypeDataDao = new FontTypeDataDao(fontTypeDataDaoConfig, this);

        readDayRecordDao = new ReadDayRecordDao(readDayRecordDaoConfig, this);

        readTimeRecordDao = new ReadTimeRecordDao(readTimeRecordDaoConfig, this);

        searchDataDao = new SearchDataDao(searchDataDaoConfig, this);

        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        userDataDao = new UserDataDao(userDataDaoConfig, this);

        // Maps each entity class to its DAO, so AbstractDaoSession's generic calls such as
        // insert(entity) dispatch by the entity's class.
        registerDao(AppData.class, appDataDao);
        registerDao(BookData.class, bookDataDao);
        registerDao(BookRecord.class, bookRecordDao);
        registerDao(ChapterData.class, chapterDataDao);
        registerDao(ChapterRecord.class, chapterRecordDao);
        registerDao(FontTypeData.class, fontTypeDataDao);
        registerDao(ReadDayRecord.class, readDayRecordDao);
        registerDao(ReadTimeRecord.class, readTimeRecordDao);
        registerDao(SearchData.class, searchDataDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(UserData.class, userDataDao);
    }

    /**
     * Drops cached entities so later loads read fresh rows. This is needed after the tables change
     * outside this session, for example through raw SQL or another session; otherwise a load by
     * key can return the stale cached object.
     */
    public void clear() {
        appDataDaoConfig.clearIdentityScope();
        bookDataDaoConfig.clearIdentityScope();
        bookRecordDaoConfig.clearIdentityScope();
        chapterDataDaoConfig.clearIdentityScope();
        chapterRecordDaoConfig.clearIdentityScope();
        fontTypeDataDaoConfig.clearIdentityScope();
        readDayRecordDaoConfig.clearIdentityScope();
        readTimeRecordDaoConfig.clearIdentityScope();
        searchDataDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        userDataDaoConfig.clearIdentityScope();
    }

    public AppDataDao getAppDataDao() {
        return appDataDao;
    }

    public BookDataDao getBookDataDao() {
        return bookDataDao;
    }

    public BookRecordDao getBookRecordDao() {
        return bookRecordDao;
    }

    public ChapterDataDao getChapterDataDao() {
        return chapterDataDao;
    }

    public ChapterRecordDao getChapterRecordDao() {
        return chapterRecordDao;
    }

    public FontTypeDataDao getFontTypeDataDao() {
        return fontTypeDataDao;
    }

    public ReadDayRecordDao getReadDayRecordDao() {
        return readDayRecordDao;
    }

    public ReadTimeRecordDao getReadTimeRecordDao() {
        return readTimeRecordDao;
    }

    public SearchDataDao getSearchDataDao() {
        return searchDataDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

}
