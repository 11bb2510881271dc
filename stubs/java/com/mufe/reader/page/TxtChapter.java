// Stand-in for the outside page engine com.mufe.reader: a small replacement. One chapter of the engine's catalogue.
package com.mufe.reader.page;

public class TxtChapter {
    private String link;
    private String title;
    String fileName;
    String price;
    boolean canUse;

    /** Chapter id. */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** Title shown on the page. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Raw title, the base name of the chapter's cache file. */
    public String getFileName() {
        return fileName;
    }

    public String getPrice() {
        return price;
    }

    public boolean isCanUse() {
        return canUse;
    }

    /** Chapters are the same when their links are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof TxtChapter && java.util.Objects.equals(link, ((TxtChapter) o).link);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(link);
    }
}
