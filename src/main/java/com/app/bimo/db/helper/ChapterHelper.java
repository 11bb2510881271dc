/*
 * A singleton holds greenDAO DAOs for chapters, chapter records and book records. ChapterData rows
 * are looked up by novel id and chapter id and ordered by chapter number, while ChapterRecord
 * rows, keyed by an id, hold per-user isDown and isRead flags. The download check for a page of
 * chapters links the two: it finds the chapters in a number range and derives each record id with
 * MD5Utils.strToMd5By16 of chapter id plus novel id. The async save methods only queue work on a
 * greenDAO AsyncSession and return before it is written.
 */
package com.app.bimo.db.helper;

import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.db.BookRecord;
import com.app.bimo.db.BookRecordDao;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.ChapterDataDao;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.ChapterRecordDao;
import com.app.bimo.db.DaoSession;

import io.reactivex.Observable;

import org.greenrobot.greendao.async.AsyncSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：章节相关的数据库操作
 */

public class ChapterHelper {

    private ChapterDataDao mChapterDao;
    private ChapterRecordDao mChapterRecordDao;
    private DaoSession mSession;

    /**
     * 双重校验锁
     */
    private static volatile ChapterHelper sInstance;
    /**
     * Private so the DAOs are fetched once, by the first getInstance call that finds no instance.
     */
    private ChapterHelper() {
        mSession = DaoDbHelper.getInstance().getSession();
        mChapterDao = mSession.getChapterDataDao();
        mChapterRecordDao = mSession.getChapterRecordDao();
    }

    public static ChapterHelper getInstance(){
        if(sInstance==null){
            synchronized (ChapterHelper.class){
                if(sInstance==null){
                    sInstance=new ChapterHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronize with SQLite.
     * 同步数据
     *
     * @param mData 章节信息
     */
    public void saveBookChaptersWithAsync(final List<ChapterData> mData) {

        // A new AsyncSession is started per call; runInTx queues the batch insert-or-replace and
        // returns at once, so a query made right after may not see these chapters yet.
        AsyncSession asyncSession = mSession.startAsyncSession();
        asyncSession.runInTx(() -> mChapterDao.insertOrReplaceInTx(mData));

    }

    /**
     * Synchronize with SQLite.
     * 同步数据
     *
     * @param mData 章节信息
     */
    public void saveBookChaptersWithAsync(final ChapterData mData) {

        AsyncSession asyncSession = mSession.startAsyncSession();
        asyncSession.runInTx(() -> mChapterDao.insertOrReplaceInTx(mData));

    }

    /**
     * 根据BookId获取其章节
     */
    List<ChapterData> getBookChapters(String mNovelId) {
        // Package-private; every chapter of the novel, lowest chapterNumber first.
        return mChapterDao.queryBuilder().where(ChapterDataDao.Properties.Novelid.eq(mNovelId)).orderAsc(ChapterDataDao.Properties.ChapterNumber).list();
    }

    /**
     * 根据BookId与逗号分隔的章节id获取其章节
     */
    public List<ChapterData> getBookChapters(String mNovelId, String mChapterId) {

        // Example: "12,15" becomes ["12","15"] and the query matches chapterid 12 or 15 within the
        // novel; an empty string yields a single empty id.
        String[] stringArray = mChapterId.split(",");
        List<String> list = new ArrayList<>();
        for (String str : stringArray) {
            list.add(str);
        }

        return mChapterDao.queryBuilder().where(ChapterDataDao.Properties.Novelid.eq(mNovelId), ChapterDataDao.Properties.Chapterid.in(list)).orderAsc(ChapterDataDao.Properties.ChapterNumber).list();
    }

    /**
     * 根据BookId与chapterId获取该章节
     */
    public ChapterData getChapterData(String mNovelId, String mChapterId) {
        return mChapterDao.queryBuilder().where(ChapterDataDao.Properties.Novelid.eq(mNovelId), ChapterDataDao.Properties.Chapterid.eq(mChapterId)).unique();
    }

    /**
     * 判断是否是最后一章
     *
     * @param mNovelId   bookId
     * @param mChapterId ChapterId
     * @return 是否最后一章
     */

    public boolean isLastChapter(String mNovelId, String mChapterId) {
        // Sorted in descending order so element 0 has the highest chapterNumber; a novel with no
        // stored chapters reports false.
        List<ChapterData> list = mChapterDao.queryBuilder().where(ChapterDataDao.Properties.Novelid.eq(mNovelId)).orderDesc(ChapterDataDao.Properties.ChapterNumber).list();

        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.get(0).getChapterid().equals(mChapterId);
    }

    /**
     * 找到本地章节列表
     */
    public Observable<List<ChapterData>> localObservable(String bookId) {
        // The query runs when this method is called, because Observable.just receives the finished
        // list.
        return Observable.just(getBookChapters(bookId));
    }

    /**
     * 判断该book是否已有章节缓存
     */
    public boolean isHaveCache(String bookId) {
        long count = mChapterDao.queryBuilder().where(ChapterDataDao.Properties.Novelid.eq(bookId)).count();
        return count != 0;
    }


    /**
     * 找到本地章节列表，根据逗号分隔的chapterId
     */
    public Observable<List<ChapterData>> localObservable(String bookId,String chapterIds) {
        return Observable.just(getBookChapters(bookId,chapterIds));
    }

    /**
     * 根据BookId与Uid获取其书籍阅读记录
     */
    public BookRecord getBookRecord(String mNovelId, String uid) {
        BookRecord record = mSession.getBookRecordDao().queryBuilder().where(BookRecordDao.Properties
                .BookId.eq(mNovelId), BookRecordDao.Properties.Uid.eq(uid)).unique();
        // When no record exists, a fresh unsaved BookRecord is returned with only uid set; its
        // book id is left unset.
        if (record == null) {
            record = new BookRecord();
            record.setUid(uid);
        }
        return record;
    }

    /**
     * 保存阅读记录
     */
    public void saveBookRecord(BookRecord mBookRecord) {
        mSession.getBookRecordDao().insertOrReplace(mBookRecord);
    }

    /**
     * 根据章节记录id与uid获取其章节是否缓存
     */
    public boolean isDown(String id, String uid) {
        // Here id is a chapter record id, not a novel id; true only when that user's record has
        // isDown 1.
        long count = mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties
                .Id.eq(id), ChapterRecordDao.Properties.Uid.eq(uid), ChapterRecordDao.Properties
                .IsDown.eq(1)).count();
        return count != 0;
    }

    /**
     * 删除缓存记录
     */
    public void delDownLoadBook(String id, String uid) {
        // Here id is matched against NovelId: every record of the novel for the user gets isDown 0
        // and is updated one by one, outside any transaction, and the records themselves are kept.
        List<ChapterRecord> list = mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.NovelId.eq(id), ChapterRecordDao.Properties.Uid.eq(uid)).list();

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsDown(0);
            mChapterRecordDao.update(list.get(i));
        }
    }

    /**
     * 根据novelId与chapterId获取其章节是否缓存
     *
     * @param novelId   novelId
     * @param chapterId chapterId
     * @return boolean
     */
    public boolean isDown(String novelId, String chapterId, String uid, int page) {
        // The starting chapter is looked up by chapterId alone, across all novels.
        ChapterData mData = mChapterDao.queryBuilder().where(ChapterDataDao.Properties.Chapterid.eq(chapterId)).unique();
        if (mData == null) {
            return false;
        }

        if (mData != null) {

            // Selects page chapters numbered upward from the start chapter. Example: chapterNumber
            // 10 and page 3 give numbers 10 to 12, at most 3 rows; if only 10 and 11 exist, the
            // size check below returns false.
            List<ChapterData> mList = mChapterDao.queryBuilder()
                    .where(ChapterDataDao.Properties.Novelid.eq(novelId), ChapterDataDao.Properties.ChapterNumber.ge(mData.getChapterNumber()), ChapterDataDao.Properties.ChapterNumber.le(mData.getChapterNumber() + page - 1))
                    .limit(page)
                    .list();

            if (mList == null && mList.size() == 0) {
                return false;
            }

            if (mList.size() < page) {
                return false;
            }

            for (int i = 0; i < mList.size(); i++) {
                // Each record id is strToMd5By16 of the chapter id followed by the novel id; one
                // chapter without a downloaded record for this user makes the whole page false.
                String id = MD5Utils.strToMd5By16(mList.get(i).getChapterid() + novelId);
                ChapterRecord record = mChapterRecordDao.queryBuilder().where(ChapterRecordDao
                        .Properties.Id.eq(id), ChapterRecordDao.Properties.Uid.eq(uid), ChapterRecordDao
                        .Properties.IsDown.eq(1)).unique();
                if (record == null) {
                    return false;
                }
            }
        }
        // Reached only when every chapter in the page has a downloaded record; page 0 gives an
        // empty range and also ends here.
        return true;
    }


    /**
     * 根据novelId与chapterId获取该章节记录
     *
     * @param novelId   novelId
     * @param chapterId chapterId
     * @return 章节记录
     */
    public ChapterRecord getChapterRecord(String novelId, String chapterId, String uid) {
        return mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.NovelId.eq(novelId),
                ChapterRecordDao.Properties.ChapterId.eq(chapterId),
                ChapterRecordDao.Properties.Uid.eq(uid)).unique();
    }


    /**
     * 根据chapterId获取其章节是否已读
     */
    public boolean isRead(String id, String uid) {
        long count = mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties
                .Id.eq(id), ChapterRecordDao.Properties.Uid.eq(uid), ChapterRecordDao.Properties
                .IsRead.eq(1)).count();
        return count != 0;
    }

    /**
     * 更新已缓存记录
     *
     */
    public void updateChapterDown(List<ChapterRecord> mRecords) {
        try {
            for (int i = 0; i < mRecords.size(); i++) {
                ChapterRecord record = mRecords.get(i);

                // Records not yet stored are inserted as given; existing ones keep all stored
                // fields and only have isDown raised to 1 when it was 0.
                if (mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.Id.eq(record.getId())).unique() == null) {
                    mChapterRecordDao.insertOrReplace(record);
                } else {
                    ChapterRecord chapter = mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.Id.eq(record.getId())).unique();
                    if (chapter.getIsDown() == 0) {
                        chapter.setIsDown(1);
                        mChapterRecordDao.update(chapter);
                    }
                }
            }
            // After the loop the identity scope is emptied and an empty ChapterRecord is posted on
            // RxBus as a change signal; an exception in any step skips both and is discarded.
            mChapterRecordDao.detachAll();
            RxBus.getInstance().post(new ChapterRecord());
        } catch (Exception e) {

        }
    }

    /**
     * 保存章节记录（缓存与阅读)
     */
    public void updateChapterRecord(ChapterRecord mRecord) {

        // The existence check and the write run inside one transaction on the async session, so
        // this method returns before the record is saved.
        AsyncSession asyncSession = mSession.startAsyncSession();
        asyncSession.runInTx(() -> {

            // An existing record only gets isRead = 1; the other fields of mRecord are not written.
            if (mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.Id.eq(mRecord.getId())).count() == 0) {
                // A new record is inserted with all its fields as given.
                mChapterRecordDao.insert(mRecord);
            } else {
                ChapterRecord record = mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.Id.eq(mRecord.getId())).unique();
                record.setIsRead(1);
                mChapterRecordDao.update(record);
            }

        });
    }
}
