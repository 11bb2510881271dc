// Stand-in for the outside page engine com.mufe.reader: a small replacement. One catalogue entry as the app hands it over.
package com.mufe.reader.model;

public interface BookChapterInterface {
    /** Price as numeric text ("0" for a free chapter). */
    String getPrice();

    /** Chapter id; becomes TxtChapter.getLink(). */
    String getChapterId();

    /** Raw chapter title; also the base name of the chapter's cache file. */
    String getTitle();

    /** Whether the chapter may be read from its cache file. */
    boolean isCanUse();
}
