// Stand-in for the outside page engine com.mufe.reader: a small replacement. The reading position, kept by the app.
package com.mufe.reader.model;

public interface BookRecordInterface {
    void setBookId(String bookId);

    void setChapter(int chapter);

    void setChapterId(String chapterId);

    void setPagePos(int pagePos);

    void saveBookRecord();

    int getChapter();

    int getPagePos();
}
