/*
 * Serves as the reader's book model: an id, a chapter list and a last chapter name. The cover,
 * update and last-read methods return fixed values or do nothing. Chapter cache checks and read
 * records are keyed by the current user's uuid from UserHelper, or by an empty string when no user
 * is found.
 */
package com.app.bimo.read.util;

import android.content.Context;

import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.model.BookInterface;
import com.mufe.reader.page.TxtChapter;
import com.mufe.reader.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadBook implements BookInterface {
    private String id;
    private String lastChapter;
    private List<BookChapterInterface> list = new ArrayList<>();

    /**
     * Package-private, so books are created only from within this package.
     */
    ReadBook(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
    @Override
    public String getCover() {
        return null;
    }

    @Override
    public String getUpdated() {
        return null;
    }

    @Override
    public boolean isUpdate() {
        return false;
    }



    @Override
    public List<BookChapterInterface> getBookChapters() {
        return list;
    }

    /**
     * Copies the entries into the book's own list, so later changes to the caller's list do not
     * reach the book. getBookChapters returns that live list itself.
     */
    @Override
    public void setBookChapters(List<BookChapterInterface> chapters) {
        list.clear();
        list.addAll(chapters);
    }

    @Override
    public void saveBook() {
    }

    /**
     * Looks the user up twice; without a user the empty result becomes the uid segment of cache
     * paths and chapter records.
     */
    @Override
    public String getUid() {
        if (UserHelper.getsInstance().findUser() != null) {
            return UserHelper.getsInstance().findUser().getUuid();
        }
        return "";
    }

    @Override
    public void setIsUpdate(boolean isUpdate) {
    }

    @Override
    public void setUpdated(String time) {
    }

    @Override
    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    @Override
    public void setLastRead(String time) {
    }

    @Override
    public boolean isChapterCached(Context context, TxtChapter chapter) {
        // A chapter that is not usable never counts as cached, whatever is on disk.
        if (!chapter.isCanUse()) {
            return false;
        }
        return isFileHave(context, getUid(), id, chapter.getFileName());
    }

    @Override
    public void saveReadRecord(TxtChapter txtChapter) {
        // Reuses the stored record for this book, chapter link and user, or creates one marked as
        // not downloaded. Either way it is marked read, and its id is recomputed from chapterId
        // plus novelId as a 16-character MD5, so the same chapter of a book always gets the same
        // id.
        ChapterRecord chapterRecord = ChapterHelper.getInstance().getChapterRecord(getId(), txtChapter.getLink(),getUid());
        if (chapterRecord == null) {
            chapterRecord = new ChapterRecord();
            chapterRecord.setIsDown(0);
            chapterRecord.setUid(getUid());
            chapterRecord.setNovelId(getId());
            chapterRecord.setChapterId(txtChapter.getLink());
        }
        chapterRecord.setIsRead(1);
        chapterRecord.setId(MD5Utils.strToMd5By16(chapterRecord.getChapterId() + chapterRecord.getNovelId()));
        ChapterHelper.getInstance().updateChapterRecord(chapterRecord);
    }


    /**
     * Builds cacheRoot + uuid/ + novelId/ + chapterName + ".bimo"; no separator is added after the
     * cache root, so the uuid follows whatever getBookCachePath returns.
     */
    public static boolean isFileHave(Context context, String uuid, String novelId, String chapterName) {
        File file = new File(FileUtils.getBookCachePath(context)
                + uuid + File.separator
                + novelId + File.separator
                + chapterName + ".bimo");
        return file.exists();
    }
}
