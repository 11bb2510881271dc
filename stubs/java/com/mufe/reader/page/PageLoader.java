// Stand-in for the outside page engine com.mufe.reader: a small replacement. Keeps the catalogue and the position,
// splits the current chapter into pages for the view's size, text size and font, and draws them.
package com.mufe.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.model.BookInterface;
import com.mufe.reader.model.BookRecordInterface;
import com.mufe.reader.model.PageLoaderInterface;
import com.mufe.reader.model.ViewDrawInterface;
import com.mufe.reader.util.ReadSettingManager;
import com.mufe.reader.util.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class PageLoader {
    static final int STATUS_LOADING = 1;
    static final int STATUS_FINISH = 2;
    static final int STATUS_ERROR = 3;
    /** Put before each paragraph. */
    static final String INDENT = "\u3000\u3000";

    final Context context;
    final BookInterface book;
    private final PageView pageView;
    private final PageLoaderInterface loaderInterface;
    private BookRecordInterface record;
    private OnPageChangeListener listener;

    private final List<TxtChapter> chapters = new ArrayList<>();
    /** Links the app has reported usable, also before the catalogue holds them. */
    private final Set<String> usable = new HashSet<>();
    List<TxtPage> pages = new ArrayList<>();
    private String text;
    private int chapterPos;
    private int pagePos;
    private int status = STATUS_LOADING;
    private int shownChapter = -1;
    private boolean restored;
    private boolean toLastPage;
    private boolean categoryPending;
    private boolean openPending;
    private boolean closed;

    private PageMode pageMode;
    private int width;
    private int height;
    private int battery = 100;
    private final int margin;
    private final int tipHeight;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    PageLoader(PageView pageView, PageLoaderInterface loaderInterface) {
        this.pageView = pageView;
        this.loaderInterface = loaderInterface;
        this.context = pageView.getContext();
        this.book = loaderInterface.getBookInterface();
        ReadSettingManager settings = ReadSettingManager.getInstance(context);
        pageMode = settings.getPageMode();
        margin = ScreenUtils.dpToPx(15, context);
        tipHeight = ScreenUtils.dpToPx(28, context);
        tipPaint.setTextSize(ScreenUtils.spToPx(12, context));
        applyStyle(settings.getPageStyle());
        textPaint.setTextSize(settings.getTextSize(context));
        titlePaint.setTextSize(textPaint.getTextSize() * 1.2f);
        applyTypeface(settings.getFontFile());
    }

    /** Whether the chapter's text can be had now. */
    abstract boolean hasChapter(TxtChapter chapter);

    /** The chapter's text, or null when it is not there yet. */
    abstract String loadChapter(TxtChapter chapter);

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public PageLoaderInterface getPageLoaderInterface() {
        return loaderInterface;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        pageView.reSet();
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    /** Applies and keeps the style. */
    public void setPageStyle(PageStyleInterface style) {
        ReadSettingManager.getInstance(context).setPageStyle(style);
        applyStyle(style);
        pageView.invalidate();
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.2f);
        relayout();
    }

    /** Loads the font file kept in the settings again. */
    public void refreshTypeFace() {
        applyTypeface(ReadSettingManager.getInstance(context).getFontFile());
        relayout();
    }

    public void updateBattery(int level) {
        battery = level;
        pageView.invalidate();
    }

    public void updateTime() {
        pageView.invalidate();
    }

    /** 1 loading, 2 showing the chapter, 3 the chapter failed to load. */
    public int getPageStatus() {
        return status;
    }

    /** Builds the catalogue from the book again; the first time the position comes from the record. */
    public void refreshChapterList() {
        List<TxtChapter> list = new ArrayList<>();
        for (BookChapterInterface bc : book.getBookChapters()) {
            TxtChapter chapter = new TxtChapter();
            chapter.setLink(bc.getChapterId());
            chapter.setTitle(bc.getTitle());
            chapter.fileName = bc.getTitle();
            chapter.price = bc.getPrice();
            chapter.canUse = bc.isCanUse() || usable.contains(bc.getChapterId());
            list.add(chapter);
        }
        chapters.clear();
        chapters.addAll(list);
        if (chapters.isEmpty()) {
            return;
        }
        if (!restored) {
            restored = true;
            chapterPos = record().getChapter();
            pagePos = Math.max(0, record().getPagePos());
        }
        chapterPos = Math.max(0, Math.min(chapterPos, chapters.size() - 1));
        categoryPending = true;
        openPending |= status != STATUS_FINISH;
        flush();
    }

    /** Takes the app's news of one chapter; opens it when it is the one waited for and now there. */
    public void refreshChapter(BookChapterInterface data) {
        if (data.isCanUse()) {
            usable.add(data.getChapterId());
        }
        int pos = chapters.indexOf(link(data.getChapterId()));
        if (pos < 0) {
            return;
        }
        TxtChapter chapter = chapters.get(pos);
        chapter.canUse |= data.isCanUse();
        if (data.getPrice() != null) {
            chapter.price = data.getPrice();
        }
        if (pos == chapterPos && status != STATUS_FINISH && ready() && hasChapter(chapter)) {
            openChapter();
        }
    }

    public List<TxtChapter> getChapterCategory() {
        return chapters;
    }

    public TxtChapter getChapter(int pos) {
        return chapters.get(pos);
    }

    public TxtChapter getCurrentChapter() {
        return chapters.isEmpty() ? null : chapters.get(chapterPos);
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }

    /** Opens the current chapter, or asks the app for it when its text is not there. */
    public void openChapter() {
        if (chapters.isEmpty()) {
            return;
        }
        if (!ready()) {
            openPending = true;
            return;
        }
        TxtChapter chapter = chapters.get(chapterPos);
        String content = loadChapter(chapter);
        if (content == null) {
            status = STATUS_LOADING;
            pages.clear();
            if (listener != null) {
                listener.onPageCountChange(0);
                List<TxtChapter> wanted = new ArrayList<>();
                wanted.add(chapter);
                if (hasNextChapter() && !hasChapter(chapters.get(chapterPos + 1))) {
                    wanted.add(chapters.get(chapterPos + 1));
                }
                listener.requestChapters(wanted);
            }
            pageView.invalidate();
            return;
        }
        text = content;
        pages = paginate(chapter, content);
        status = STATUS_FINISH;
        pagePos = toLastPage ? pages.size() - 1 : Math.min(pagePos, pages.size() - 1);
        toLastPage = false;
        if (listener != null) {
            if (shownChapter != chapterPos) {
                listener.onChapterChange(chapterPos);
            }
            listener.onPageCountChange(pages.size());
            listener.onPageChange(pagePos);
        }
        shownChapter = chapterPos;
        book.saveReadRecord(chapter);
        pageView.invalidate();
    }

    /** The app could not get the current chapter: shows the error page (a tap retries). */
    public void chapterError() {
        if (chapters.isEmpty()) {
            return;
        }
        status = STATUS_ERROR;
        pages.clear();
        if (listener != null && ready()) {
            listener.onPageCountChange(0);
        }
        pageView.invalidate();
    }

    public boolean skipPreChapter() {
        if (chapterPos <= 0) {
            return false;
        }
        skipToChapter(chapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (!hasNextChapter()) {
            return false;
        }
        skipToChapter(chapterPos + 1);
        return true;
    }

    public boolean hasNextChapter() {
        return chapterPos + 1 < chapters.size();
    }

    /** Opens the chapter at its first page. */
    public void skipToChapter(int pos) {
        if (chapters.isEmpty()) {
            return;
        }
        restored = true;
        chapterPos = Math.max(0, Math.min(pos, chapters.size() - 1));
        pagePos = 0;
        toLastPage = false;
        openChapter();
    }

    public void skipToPage(int pos) {
        if (status != STATUS_FINISH) {
            return;
        }
        pagePos = Math.max(0, Math.min(pos, pages.size() - 1));
        pageChanged();
    }

    /** Drops the laid-out pages, so the next opening lays the chapter out again from its file. */
    public void clear() {
        pages.clear();
        status = STATUS_LOADING;
    }

    public void saveRecord() {
        if (chapters.isEmpty()) {
            return;
        }
        BookRecordInterface rec = record();
        rec.setBookId(book.getId());
        rec.setChapter(chapterPos);
        rec.setChapterId(chapters.get(chapterPos).getLink());
        rec.setPagePos(pagePos);
        rec.saveBookRecord();
    }

    public void closeBook() {
        closed = true;
        listener = null;
        pages.clear();
    }

    /** Next page, crossing into the next chapter at a chapter's end; false at the book's end or without pages. */
    boolean next() {
        if (status != STATUS_FINISH) {
            return false;
        }
        if (pagePos + 1 < pages.size()) {
            pagePos++;
            pageChanged();
            return true;
        }
        return skipNextChapter();
    }

    /** Previous page, crossing to the last page of the previous chapter at a chapter's start. */
    boolean prev() {
        if (status != STATUS_FINISH) {
            return false;
        }
        if (pagePos > 0) {
            pagePos--;
            pageChanged();
            return true;
        }
        if (chapterPos <= 0) {
            return false;
        }
        chapterPos--;
        toLastPage = true;
        openChapter();
        return true;
    }

    /** Chapter of the page on show, -1 when none is. */
    int shownChapter() {
        return status == STATUS_FINISH ? chapterPos : -1;
    }

    void setSize(int w, int h) {
        width = w;
        height = h;
        relayout();
        flush();
    }

    /** Draws the page delta pages away from the current one (its background only when that is not laid out). */
    void drawPage(Canvas canvas, int delta) {
        if (!ready()) {
            return;
        }
        canvas.drawRect(0, 0, width, height, bgPaint);
        if (chapters.isEmpty()) {
            return;
        }
        int at = pagePos + delta;
        TxtPage page = status == STATUS_FINISH && at >= 0 && at < pages.size() ? pages.get(at) : null;
        String title = chapters.get(chapterPos).getTitle();
        canvas.drawText(title == null ? "" : title, margin, tipHeight * 0.7f, tipPaint);
        if (page == null) {
            if (delta == 0) {
                String msg = status == STATUS_ERROR ? "加载失败，点击重试" : "正在加载…";
                canvas.drawText(msg, (width - textPaint.measureText(msg)) / 2, height / 2f, textPaint);
            }
            return;
        }
        for (int i = 0; i < page.lines.size(); i++) {
            canvas.drawText(page.lines.get(i), margin, page.ys.get(i), i < page.titleLines ? titlePaint : textPaint);
        }
        float base = height - tipHeight * 0.3f;
        float bw = tipPaint.getTextSize() * 1.8f;
        float bh = tipPaint.getTextSize() * 0.9f;
        tipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(margin, base - bh, margin + bw, base, tipPaint);
        tipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(margin + bw, base - bh * 0.7f, margin + bw + 3, base - bh * 0.3f, tipPaint);
        canvas.drawRect(margin + 2, base - bh + 2, margin + 2 + (bw - 4) * Math.max(0, Math.min(battery, 100)) / 100f, base - 2, tipPaint);
        canvas.drawText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), margin + bw + tipPaint.getTextSize(), base, tipPaint);
        String num = (at + 1) + "/" + pages.size();
        canvas.drawText(num, width - margin - tipPaint.measureText(num), base, tipPaint);
        ViewDrawInterface drawer = loaderInterface.getViewDrawInterface();
        if (drawer != null) {
            drawer.drawContent(canvas, page.chapterPos, height - tipHeight, 0);
        }
    }

    /** Splits the title and the paragraphs into lines of the text width and the lines into pages of the text height. */
    List<TxtPage> paginate(TxtChapter chapter, String content) {
        List<TxtPage> out = new ArrayList<>();
        float lineWidth = width - 2 * margin;
        float top = tipHeight;
        float bottom = height - tipHeight;
        float size = textPaint.getTextSize();
        TxtPage page = new TxtPage(chapterPos);
        float y = top;
        String title = chapter.getTitle() == null ? "" : chapter.getTitle();
        while (!title.isEmpty()) {
            int n = fit(titlePaint, title, lineWidth);
            page.add(title.substring(0, n), y + titlePaint.getTextSize());
            page.titleLines++;
            y += titlePaint.getTextSize() * 1.5f;
            title = title.substring(n);
        }
        y += page.titleLines > 0 ? size : 0;
        for (String para : content.split("\n")) {
            String rest = para.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (rest.isEmpty()) {
                continue;
            }
            rest = INDENT + rest;
            while (!rest.isEmpty()) {
                if (y + size > bottom && !page.lines.isEmpty()) {
                    out.add(page);
                    page = new TxtPage(chapterPos);
                    y = top;
                }
                int n = fit(textPaint, rest, lineWidth);
                page.add(rest.substring(0, n), y + size);
                y += size * 1.5f;
                rest = rest.substring(n);
            }
            y += size * 0.5f;
        }
        if (!page.lines.isEmpty() || out.isEmpty()) {
            out.add(page);
        }
        return out;
    }

    private static int fit(Paint paint, String s, float width) {
        return Math.max(1, paint.breakText(s, true, width, null));
    }

    private boolean ready() {
        return width > 0 && height > 0 && !closed;
    }

    /** Sends what waited for the view's size. */
    private void flush() {
        if (!ready()) {
            return;
        }
        if (categoryPending) {
            categoryPending = false;
            if (listener != null) {
                listener.onCategoryFinish(chapters);
            }
        }
        if (openPending) {
            openPending = false;
            openChapter();
        }
    }

    /** Lays the open chapter out again, keeping the place in it. */
    private void relayout() {
        if (status != STATUS_FINISH || !ready() || text == null) {
            return;
        }
        int before = Math.max(1, pages.size());
        pages = paginate(chapters.get(chapterPos), text);
        pagePos = Math.min(pagePos * pages.size() / before, pages.size() - 1);
        if (listener != null) {
            listener.onPageCountChange(pages.size());
        }
        pageChanged();
    }

    private void pageChanged() {
        if (listener != null) {
            listener.onPageChange(pagePos);
        }
        pageView.invalidate();
    }

    private BookRecordInterface record() {
        if (record == null) {
            record = loaderInterface.getBookRecordInterface();
        }
        return record;
    }

    private void applyStyle(PageStyleInterface style) {
        bgPaint.setColor(ContextCompat.getColor(context, style.getBgColor()));
        textPaint.setColor(ContextCompat.getColor(context, style.getFontColor()));
        titlePaint.setColor(textPaint.getColor());
        tipPaint.setColor(ContextCompat.getColor(context, style.getOtherAlpha()));
    }

    private void applyTypeface(String fontFile) {
        Typeface face = Typeface.DEFAULT;
        if (!fontFile.isEmpty() && new File(fontFile).exists()) {
            try {
                face = Typeface.createFromFile(fontFile);
            } catch (RuntimeException e) {
                face = Typeface.DEFAULT;
            }
        }
        textPaint.setTypeface(face);
        titlePaint.setTypeface(Typeface.create(face, Typeface.BOLD));
    }

    private static TxtChapter link(String id) {
        TxtChapter chapter = new TxtChapter();
        chapter.setLink(id);
        return chapter;
    }

    /** One laid-out page: its lines and the baseline of each. */
    static final class TxtPage {
        final int chapterPos;
        final List<String> lines = new ArrayList<>();
        final List<Float> ys = new ArrayList<>();
        int titleLines;

        TxtPage(int chapterPos) {
            this.chapterPos = chapterPos;
        }

        void add(String line, float y) {
            lines.add(line);
            ys.add(y);
        }
    }

    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        void requestChapters(List<TxtChapter> requestChapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pagePos);
    }
}
