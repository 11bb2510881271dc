/*
 * A singleton wraps the BookData table, where each row belongs to a user id (the Uuid property)
 * and a novel id and carries three 0/1 flags for bookshelf, download list and read record. Save
 * methods set one flag and insert-or-replace the row. The delete methods clear one flag and remove
 * a row only once all three flags are 0, otherwise rewriting it. Finder methods filter by user id
 * and flag, and the Observable variants wrap their results.
 */
package com.app.bimo.db.helper;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.BookData;
import com.app.bimo.db.BookDataDao;
import com.app.bimo.db.DaoSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BookHelper {

    /**
     * Static DAO references assigned once, inside the first getsInstance call that finds no
     * instance.
     */
    private static DaoSession daoSession;
    private static BookDataDao bookDataDao;

    /**
     * 双重校验锁
     */
    private static volatile BookHelper sInstance;

    public static BookHelper getsInstance(){
        if(sInstance==null){
            synchronized (BookHelper.class){
                if(sInstance==null){
                    daoSession = DaoDbHelper.getInstance().getSession();
                    bookDataDao = daoSession.getBookDataDao();
                    sInstance=new BookHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存书籍到本地
     *
     * @param mBookData 书籍信息
     */
    public void saveBookToBookRack(BookData mBookData) {
        // insertOrReplace overwrites the whole stored row, so the download and read-record flags
        // saved are whatever mBookData carries, not the values already in the table.
        mBookData.setInBookself(1);
        bookDataDao.insertOrReplace(mBookData);
    }

    /**
     * 保存书籍到本地
     *
     * @param downLoadList 书籍信息
     */
    public void saveBookToDownLoad(List<BookData> downLoadList) {
        for (int i = 0; i < downLoadList.size(); i++) {
            downLoadList.get(i).setInDownLoad(1);
        }
        bookDataDao.insertOrReplaceInTx(downLoadList);
    }

    /**
     * 保存书籍到本地
     *
     * @param mBookData 书籍信息
     */
    public void saveBookToDownLoad(BookData mBookData) {
        // Unlike the list overload, this sets no flag; the entity is stored exactly as given.
        bookDataDao.insertOrReplaceInTx(mBookData);
    }

    /**
     * 保存书籍到本地
     *
     * @param mBookData 书籍信息
     */
    public void saveBookReadRecord(BookData mBookData) {
        mBookData.setInReadRecord(1);
        bookDataDao.insertOrReplace(mBookData);
    }

    /**
     * 保存书籍到本地
     *
     * @param dataList 书籍信息
     */
    public void saveBooksToBookRack(List<BookData> dataList) {
        bookDataDao.insertOrReplaceInTx(dataList);
        bookDataDao.queryBuilder().list();

    }

    /**
     * 判断是否需要更新
     */
    private boolean isNeedUpData(String mUserId,String mNovelId) {
        BookData book = bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(mUserId),BookDataDao.Properties.Novelid.eq(mNovelId)).unique();
        if (book == null) {
            return false;
        }
        // A row found with any of the three flags set yields true; a missing row yields false.
        return book.getInBookself() == 1 || book.getInDownLoad() == 1 || book.getInReadRecord() == 1;
    }


    /**
     * 删除书籍信息
     *
     * @param dataList 书籍id信息
     */
    public void delBooksToBookrack(List<BookData> dataList) {
        // Each book has its bookshelf flag cleared. Books still flagged elsewhere move from the
        // caller's list into updateList, and i steps back because remove shifts the following
        // items down. Example: with [A on shelf only, B on shelf and downloaded], A stays in
        // dataList and B moves to updateList; then A is deleted and B is rewritten with inBookself
        // 0. The caller's list ends up holding only the deleted books.
        List<BookData> updateList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            BookData book = dataList.get(i);
            book.setInBookself(0);
            if (!isNeedClear(dataList.get(i))) {
                dataList.remove(book);
                updateList.add(book);
                i--;
            }
        }
        if (dataList.size() > 0) {
            bookDataDao.deleteInTx(dataList);
        }
        if (updateList.size() > 0) {
            bookDataDao.insertOrReplaceInTx(updateList);
        }
    }

    /**
     * 删除书籍信息
     *
     * @param dataList 书籍id信息
     */
    public void delBooksToDownLoad(List<BookData> dataList) {
        // Same flow as delBooksToBookrack, clearing the download flag instead.
        List<BookData> updateList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            BookData book = dataList.get(i);
            book.setInDownLoad(0);
            if (!isNeedClear(dataList.get(i))) {
                dataList.remove(book);
                updateList.add(book);
                i--;
            }
        }
        if (dataList.size() > 0) {
            bookDataDao.deleteInTx(dataList);
        }
        if (updateList.size() > 0) {
            bookDataDao.insertOrReplaceInTx(updateList);
        }
    }

    /**
     * 是否删除
     *
     * @param book BookTable
     * @return 是否删除
     */
    private boolean isNeedClear(BookData book) {
        // True only when the book is on none of the three lists, so nothing still needs the row.
        return book.getInBookself() == 0 && book.getInDownLoad() == 0 && book.getInReadRecord() == 0;
    }

    /**
     * 查找书籍，根据id
     *
     * @param id 书籍id
     * @return 书籍
     */
    public List<BookData> findBookByNovelId(String id) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Novelid.eq(id)).list();
    }

    public BookData findBookByUserIdAndNovelId(String mUserId,String mNovelId) {
        // When DataUtil.isEmpty reports the user id empty, null is returned without querying.
        if(DataUtil.isEmpty(mUserId)){
            return null;
        }
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(mUserId),BookDataDao.Properties.Novelid.eq(mNovelId)).unique();
    }


    /**
     * 查找书籍，本地书架
     *
     * @return 书籍
     */
    public List<BookData> findBookrackBooks(String mUserId) {
        // Bookshelf books for the user, in ascending OrderTime.
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(mUserId),BookDataDao.Properties.InBookself.eq(1)).orderAsc(BookDataDao.Properties.OrderTime).list();
    }

    /**
     * 查找书籍，本地下载列表
     *
     * @return 书籍
     */
    public List<BookData> findMineDownLoadBooks(String mUserId) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(mUserId),BookDataDao.Properties.InDownLoad.eq(1)).list();
    }

    /**
     * 查找书籍，本地浏览记录列表
     *
     * @return 书籍
     */
    public BookData findReadRecordBooks(String mUserId, String bookId) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(mUserId),BookDataDao.Properties.InReadRecord.eq(1),BookDataDao.Properties.Novelid.eq(bookId)).unique();
    }

    /**
     * 找到本地书架书籍列表
     */
    public Observable<List<BookData>> localObservable(String mUserId) {
        // Observable.just takes an already computed value, so the query runs now on the calling
        // thread, not at subscription; an empty user id gives an empty list.
        if(DataUtil.isEmpty(mUserId)){
            return Observable.just(new ArrayList<>());
        }
        return Observable.just(findBookrackBooks(mUserId));
    }

    public Observable<List<BookData>> localDownLoadObservable(String mUserId) {
        if(DataUtil.isEmpty(mUserId)){
            return Observable.just(new ArrayList<>());
        }
        return Observable.just(findMineDownLoadBooks(mUserId));
    }

    /**
     * 查找所有本地书籍
     *
     * @return 书籍
     */
    public List<BookData> findAllBooks() {
        return bookDataDao.queryBuilder().list();
    }

}
