// Stand-in for the outside page engine com.mufe.reader: a small replacement. The book the engine reads, as the app keeps it.
package com.mufe.reader.model;

import android.content.Context;

import com.mufe.reader.page.TxtChapter;

import java.util.List;

public interface BookInterface {
    String getId();

    String getCover();

    String getUpdated();

    boolean isUpdate();

    List<BookChapterInterface> getBookChapters();

    void setBookChapters(List<BookChapterInterface> chapters);

    void saveBook();

    String getUid();

    void setIsUpdate(boolean isUpdate);

    void setUpdated(String time);

    void setLastChapter(String lastChapter);

    void setLastRead(String time);

    /** True when the chapter's text can be opened from the cache file. */
    boolean isChapterCached(Context context, TxtChapter chapter);

    /** Called each time a chapter has been opened for reading. */
    void saveReadRecord(TxtChapter chapter);
}
