// Stand-in for the outside page engine com.mufe.reader: a small replacement. Cache folders and chapter cache files.
package com.mufe.reader.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    /** Ending of a chapter cache file. */
    public static final String SUFFIX = ".bimo";

    private FileUtils() {
    }

    /** The app's cache folder, without a trailing separator. */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /** Folder of the chapter caches, ending with a separator. */
    public static String getBookCachePath(Context context) {
        return getCachePath(context) + File.separator + "books" + File.separator;
    }

    /** Writes text to dir/name.bimo, making the folders first. */
    public static void saveChapterInfo(String dir, String name, String text) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + SUFFIX))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
