/*
 * Checks that the read module's book service, fetched through the router by its path, deletes one
 * user's cached chapters of one book and leaves that user's other books and other users' copies
 * alone. Each case first writes a real chapter file into the Robolectric app's book cache, so the
 * checks are made on disk.
 */
package com.app.bimo.read.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.BookService;
import com.mufe.reader.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookServiceImplTest {

    /** A chapter is cached as <book cache>/<uuid>/<novelid>/<title>.bimo. */
    private File chapter(String uuid, String novelid) {
        // The cache is laid out as uuid folders holding one folder per novelid, so each chapter
        // call below writes to its own leaf folder.
        String dir = FileUtils.getBookCachePath(RuntimeEnvironment.getApplication()) + uuid + File.separator + novelid;
        FileUtils.saveChapterInfo(dir, "第1章 午夜检修", "晶环站的午夜总是安静得出奇。");
        return new File(dir, "第1章 午夜检修.bimo");
    }

    @Test
    public void deletesOnlyThatUsersCachedChaptersOfTheBook() {
        File deleted = chapter("u1", "1001");
        File otherBook = chapter("u1", "1002");
        File otherUser = chapter("u2", "1001");

        ((BookService) ARUtil.getService("/read/Service")).delCache("u1", "1001");

        // The whole novelid folder must be gone, not just the chapter file; each survivor differs
        // from it in only one of uuid or novelid.
        assertFalse(deleted.getParentFile().exists());
        assertTrue(otherBook.exists());
        assertTrue(otherUser.exists());
    }
}
