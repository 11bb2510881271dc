// Stand-in for the outside page engine com.mufe.reader: a small replacement. Opens chapters from the cache files the app writes.
package com.mufe.reader.page;

import com.mufe.reader.model.PageLoaderInterface;
import com.mufe.reader.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class NetPageLoader extends PageLoader {

    public NetPageLoader(PageView pageView, PageLoaderInterface pageLoaderInterface) {
        super(pageView, pageLoaderInterface);
    }

    @Override
    boolean hasChapter(TxtChapter chapter) {
        return book.isChapterCached(context, chapter);
    }

    /** Reads <book cache><uid>/<book id>/<file name>.bimo, or gives null when the chapter is not there. */
    @Override
    String loadChapter(TxtChapter chapter) {
        if (!hasChapter(chapter)) {
            return null;
        }
        File file = new File(FileUtils.getBookCachePath(context) + book.getUid() + File.separator
                + book.getId() + File.separator + chapter.getFileName() + FileUtils.SUFFIX);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
