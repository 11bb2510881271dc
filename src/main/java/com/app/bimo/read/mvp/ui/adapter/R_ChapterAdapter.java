/*
 * Binds the chapter list: title, a lock icon and a text colour for each chapter. On the reader
 * fragment the lock follows canRead; on other pages a paid chapter is locked when it cannot be
 * downloaded. Read chapters are dark, the current one green and unread ones grey. A tap opens the
 * reader fragment with the novel id, the chapter id and the chapter's index, counted from the
 * other end when the list is not descending.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.read.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class R_ChapterAdapter extends RecycleAdapterImpl<ChapterData> {

    /**
     * Zero-based, compared against the one-based chapterNumber.
     */
    int currentChapterIndex;
    /**
     * When false, the click handler reverses a copy of the list before the index lookup. With 10
     * chapters, tapping row 0 then sends index 9.
     */
    boolean isDec = true;
    private String pageName;
    private String uuid;

    public R_ChapterAdapter(List<ChapterData> list, Context context, int chapterIndex,String pageName,String uuid) {
        super(list, context);
        this.currentChapterIndex = chapterIndex;
        this.pageName = pageName;
        this.uuid = uuid;
    }

    /**
     * Rebinds every row, because the highlighted chapter can move to any position.
     */
    public void setCurrentChapterIndex(int currentChapterIndex) {
        this.currentChapterIndex = currentChapterIndex;
        notifyDataSetChanged();
    }

    public void setDec(boolean dec) {
        isDec = dec;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.r_adapter_chapter;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder viewHolders, int position) {
        Hold hold = (Hold) viewHolders;

        ChapterData data = getItem(position);
        if (data != null) {
            hold.chapter.setText(data.getChapterTitle());
            // The same route the click handler opens. There, a chapter with canRead 0 shows the
            // lock.
            if (pageName.equals("/read/readFragment")) {
                if (data.getCanRead() == 0) {
                    UiUtil.setImgToTextView(context, R.drawable.r_read_chapter_lock, hold.chapter, 4);
                }else {
                    UiUtil.setImgToTextView(context, 0, hold.chapter, 4);
                }
            }else {
                // Free chapters never show the lock. A paid one (isFree 0) shows it only when
                // canDownload is 0.
                if (data.getIsFree() == 0) {
                    if (data.getCanDownload() == 0) {
                        UiUtil.setImgToTextView(context, R.drawable.r_read_chapter_lock, hold.chapter, 4);
                    }else {
                        UiUtil.setImgToTextView(context, 0, hold.chapter, 4);
                    }
                }else {
                    //免费
                    UiUtil.setImgToTextView(context, 0, hold.chapter, 4);
                }
            }

            // Looks up the read state per bind by chapter id and user id.
            if (ChapterHelper.getInstance().isRead(data.getId(),uuid)) {
                // chapterNumber counts from 1 while currentChapterIndex counts from 0, so
                // currentChapterIndex 4 highlights chapter number 5.
                if (data.getChapterNumber() == currentChapterIndex + 1) {
                    hold.chapter.setTextColor(context.getResources().getColor(R.color.green_00BC7E));
                }else {
                    hold.chapter.setTextColor(context.getResources().getColor(R.color.g0F132D));
                }
            }else {
                hold.chapter.setTextColor(context.getResources().getColor(R.color.g757b8a));
            }

        }
        hold.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            // The reverse works on a copy, so the adapter's own list order is left unchanged.
            // indexOf finds the row by equals.
            List<ChapterData> chapters = new ArrayList<ChapterData>(list);
            if (!isDec) {
                Collections.reverse(chapters);
            }
            int index = chapters.indexOf(data);
            bundle.putInt("chapterInt", index);
            bundle.putBoolean("chapterIntHave", true);
            bundle.putString("chapterId", data.getChapterid());
            ARUtil.navigationFragment("/read/readFragment", view, bundle);
        });
    }

    class Hold extends RecyclerViewHolder {
        TextView chapter;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }

}
