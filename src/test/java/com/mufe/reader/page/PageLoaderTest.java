/*
 * Tests how PageLoader splits chapters into pages, turns pages and records the reading position,
 * using a NetPageLoader behind a real PageView. Chapters come from an in-memory Book. When a
 * chapter has text, it is written to the app's chapter cache under uid u and book b, the path
 * isChapterCached checks. wire creates a new view and loader and logs every listener callback as a
 * string in events, and each test checks that log. open then lays the view out at 480 by 800 and
 * loads the chapter list. One Record serves every loader in a test, so opening again restores the
 * position that was saved.
 */
package com.mufe.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.model.BookInterface;
import com.mufe.reader.model.BookRecordInterface;
import com.mufe.reader.model.PageLoaderInterface;
import com.mufe.reader.model.ViewDrawInterface;
import com.mufe.reader.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * book, record and events last for one test and are shared by every loader that test wires.
     */
    private final Book book = new Book();
    private final Record record = new Record();
    private final List<String> events = new ArrayList<>();

    /**
     * Each paragraph is one line ending in a newline, so the paragraph count sets chapter length.
     * Forty paragraphs already span several pages at 480 by 800.
     */
    private static String text(int paragraphs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) {
            sb.append("Paragraph ").append(i).append(" tells how the river ran past the old mill.\n");
        }
        return sb.toString();
    }

    /** Catalogue entry; its text, when given, is written where the app writes chapter caches. */
    private void chapter(String id, String content) {
        if (content != null) {
            save(id, content);
        }
        // canUse is true only when text was saved, so a chapter without text counts as not cached
        // and has to be requested.
        book.chapters.add(new Chapter(id, content != null));
    }

    private void save(String id, String content) {
        // The path is the cache root plus uid and book id, the same place Book.isChapterCached
        // looks. The saved title uses the same id-plus-title form as Chapter.getTitle.
        FileUtils.saveChapterInfo(FileUtils.getBookCachePath(context) + "u" + File.separator + "b", id + " title", content);
    }

    private PageView view;
    private PageLoader loader;

    /** Wires a new view as the reader does, with a tiny app on the other side. */
    private void wire() {
        view = new PageView(context);
        loader = view.getPageLoader(new PageLoaderInterface() {
            PageLoader made;

            @Override
            public PageLoader getPageLoader(PageView pageView) {
                // The loader is built once and then returned on every later call, so the view and
                // the test share one loader.
                return made != null ? made : (made = new NetPageLoader(pageView, this));
            }

            @Override
            public BookInterface getBookInterface() {
                return book;
            }

            @Override
            public BookRecordInterface getBookRecordInterface() {
                return record;
            }

            @Override
            public ViewDrawInterface getViewDrawInterface() {
                return null;
            }
        });
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                events.add("chapter " + pos);
            }

            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                // Only the first requested chapter is logged. Its link is the chapter id, as the
                // turning test's "request c1" shows.
                events.add("request " + requestChapters.get(0).getLink());
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                events.add("category");
            }

            @Override
            public void onPageCountChange(int count) {
                events.add("count");
            }

            @Override
            public void onPageChange(int pagePos) {
                events.add("page");
            }
        });
        view.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return true;
            }

            @Override
            public boolean isChildTouch(MotionEvent event) {
                return false;
            }

            @Override
            public void center() {
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }

            @Override
            public void end() {
                // end is the only touch callback logged; the turning test expects it when paging
                // forward past the last chapter.
                events.add("end");
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void open() {
        wire();
        // Layout runs before refreshChapterList, so the loader already has a size and opens the
        // chapter at once.
        view.layout(0, 0, 480, 800);
        loader.refreshChapterList();
    }

    @Test
    public void noCallbackBeforeTheViewHasASize() {
        // Before layout the loader has no size, so loading the list, changing text size and
        // skipping must log nothing. The first layout then logs the category before anything else
        // and opens chapter 0 with status 2, the status shown once pages exist.
        chapter("c0", text(3));
        wire();
        loader.refreshChapterList();
        loader.setTextSize(40);
        loader.skipToChapter(0);
        assertTrue(events.isEmpty());
        view.layout(0, 0, 480, 800);
        assertEquals("category", events.get(0));
        assertTrue(events.contains("chapter 0"));
        assertEquals(2, loader.getPageStatus());
    }

    @Test
    public void paginationKeepsEveryCharacterOnceAndInOrder() {
        String content = text(40);
        chapter("c0", content);
        open();
        int pages = loader.pages.size();
        assertTrue(pages > 1);
        PageLoader.TxtPage first = loader.pages.get(0);
        // The first titleLines lines of the first page hold the chapter title.
        assertEquals("c0 title", String.join("", first.lines.subList(0, first.titleLines)));
        StringBuilder body = new StringBuilder();
        for (PageLoader.TxtPage page : loader.pages) {
            body.append(String.join("", page.lines.subList(page.titleLines, page.lines.size())));
        }
        // Joining the body lines of every page, then dropping newlines and the INDENT added to
        // each paragraph, must give back the text exactly. So no character was lost, repeated or
        // moved.
        assertEquals(content.replace("\n", ""), body.toString().replace(PageLoader.INDENT, ""));
        // A larger text size fits fewer characters on a page, so the same chapter needs more
        // pages.
        loader.setTextSize(80);
        assertTrue(loader.pages.size() > pages);
    }

    @Test
    public void turningAcrossAChapterEndAsksForAndOpensTheNextChapter() {
        chapter("c0", text(40));
        chapter("c1", null);
        open();
        int last = loader.pages.size() - 1;
        loader.skipToPage(last);
        events.clear();
        // x 450 is on the right of the 480-wide view and turns forward; x 30 further down turns
        // back. All taps are at y 700.
        tap(view, 450);
        assertEquals(1, loader.getChapterPos());
        // c1 has no cache, so the loader moves to chapter 1, shows status 1 and asks the listener
        // for c1.
        assertEquals(1, loader.getPageStatus());
        assertTrue(events.contains("request c1"));
        save("c1", "The end.");
        // After c1's text is saved, refreshing with a usable chapter loads it and the status
        // becomes 2.
        loader.refreshChapter(new Chapter("c1", true));
        assertEquals(2, loader.getPageStatus());
        assertTrue(events.contains("chapter 1"));
        tap(view, 450);
        // c1 is the last chapter and holds a single page, so a forward tap reports end.
        assertTrue(events.contains("end"));
        tap(view, 30);
        assertEquals(0, loader.getChapterPos());
        // Turning back from c1's first page lands on the last page of c0.
        assertEquals(last, loader.getPagePos());
    }

    @Test
    public void positionIsSavedAndRestoredThroughTheRecord() {
        chapter("c0", text(3));
        chapter("c1", text(40));
        open();
        loader.skipToChapter(1);
        loader.skipToPage(1);
        // saveRecord fills Record with the book id, chapter index, chapter id and page, then calls
        // saveBookRecord, which sets saved.
        loader.saveRecord();
        assertEquals("b 1 c1 1 saved", record.bookId + " " + record.chapter + " " + record.chapterId + " " + record.pagePos + (record.saved ? " saved" : ""));
        // open wires a new loader that reads the same Record and restores chapter 1, page 1.
        open();
        assertEquals(1, loader.getChapterPos());
        assertEquals(1, loader.getPagePos());
    }

    /**
     * A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
     */
    private static void tap(PageView view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 700, 0));
    }

    /**
     * Free chapters with price 0, titled by id plus " title" to match what save writes to the
     * cache.
     */
    private static final class Chapter implements BookChapterInterface {
        final String id;
        final boolean canUse;

        Chapter(String id, boolean canUse) {
            this.id = id;
            this.canUse = canUse;
        }

        @Override
        public String getPrice() {
            return "0";
        }

        @Override
        public String getChapterId() {
            return id;
        }

        @Override
        public String getTitle() {
            return id + " title";
        }

        @Override
        public boolean isCanUse() {
            return canUse;
        }
    }

    /**
     * Only the chapter list and the cache check matter. setBookChapters and the saves do nothing,
     * so the loader cannot replace the test's list.
     */
    private final class Book implements BookInterface {
        final List<BookChapterInterface> chapters = new ArrayList<>();

        @Override
        public String getId() {
            return "b";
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
            return chapters;
        }

        @Override
        public void setBookChapters(List<BookChapterInterface> list) {
        }

        @Override
        public void saveBook() {
        }

        @Override
        public String getUid() {
            return "u";
        }

        @Override
        public void setIsUpdate(boolean isUpdate) {
        }

        @Override
        public void setUpdated(String time) {
        }

        @Override
        public void setLastChapter(String lastChapter) {
        }

        @Override
        public void setLastRead(String time) {
        }

        @Override
        public boolean isChapterCached(Context c, TxtChapter chapter) {
            // A chapter counts as cached only if it is usable and its .bimo file exists under u/b.
            return chapter.isCanUse() && new File(FileUtils.getBookCachePath(c) + "u/b/" + chapter.getFileName() + ".bimo").exists();
        }

        @Override
        public void saveReadRecord(TxtChapter chapter) {
        }
    }

    /**
     * The getters return the last values set, which the next loader reads back to restore its
     * position.
     */
    private static final class Record implements BookRecordInterface {
        String bookId;
        String chapterId;
        int chapter;
        int pagePos;
        boolean saved;

        @Override
        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        @Override
        public void setChapter(int chapter) {
            this.chapter = chapter;
        }

        @Override
        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public void setPagePos(int pagePos) {
            this.pagePos = pagePos;
        }

        @Override
        public void saveBookRecord() {
            saved = true;
        }

        @Override
        public int getChapter() {
            return chapter;
        }

        @Override
        public int getPagePos() {
            return pagePos;
        }
    }
}
