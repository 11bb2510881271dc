/*
 * Deletes one user's cached chapters of one book by removing that directory tree depth first. init
 * must run before delCache, because the cache path is derived from the stored context.
 */
package com.app.bimo.read.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.BookService;
import com.mufe.reader.util.FileUtils;

import java.io.File;

@Route(path = "/read/Service")
public class BookServiceImpl implements BookService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Chapters are cached under the book cache path, then the user's uuid, then the novel id.
     */
    @Override
    public void delCache(String uuid, String novelid) {
        delete(new File(FileUtils.getBookCachePath(context) + uuid + File.separator + novelid));
    }

    /**
     * Children go first because File.delete cannot remove a non-empty directory. listFiles gives
     * null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
