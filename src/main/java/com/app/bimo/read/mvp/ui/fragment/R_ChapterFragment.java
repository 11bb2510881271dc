/*
 * Shows the chapter list of one novel, opened through the router path with Novelid and pagename
 * extras. onLazyBeforeView resolves the current user's uuid and reading record. initView builds
 * the toolbar and a single-column list, creates the presenter and requests chapters.
 * getChaptersNotify refills the shared list in the chosen direction, highlights the recorded
 * chapter and scrolls to it. The toolbar's right button flips between descending and ascending by
 * reversing the list in place.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookRecord;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.model.R_ReadModel;
import com.app.bimo.read.mvp.presenter.R_ReadPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_ChapterAdapter;
import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.page.TxtChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/read/chapterFragment")
public class R_ChapterFragment extends BaseFragment<R_ReadPresenter> implements View.OnClickListener,R_ReadContract.View {

    private HeadFootRecyclerView listView;

    private GridLayoutManager gridLayoutManager;

    private TextView title, right;

    private R_ChapterAdapter adapter;

    /**
     * The adapter holds this same list object. The fragment only mutates it in place (clear,
     * addAll, reverse) and then notifies, so the adapter keeps seeing the current chapters.
     */
    private List<ChapterData> list = new ArrayList<>();

    @Autowired(name = "Novelid")
    String  novelid;

    @Autowired(name = "pagename")
    String  pageName;

    private BookRecord bookRecord;

    /**
     * Starts true to match the sort-down icon set in initToolbar.
     */
    private boolean isDec = true;

    /**
     * Keeps its initial value when no user is found. It is used with novelid to look up the
     * reading record and is passed to the adapter.
     */
    private String uuid = "";

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        if (UserHelper.getsInstance().findUser() != null) {
            uuid = UserHelper.getsInstance().findUser().getUuid();
        } else {
            uuid = "";
        }
        // initListView reads bookRecord and uuid. If it ran before this method, the adapter would
        // start at chapter 0 with the initial uuid.
        bookRecord = ChapterHelper.getInstance().getBookRecord(novelid , uuid);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initToolbar();
        initListView();
        // The presenter is created here, so any chapter request must come after this line.
        // onResume and retry also use mPresenter.
        mPresenter = new R_ReadPresenter(new R_ReadModel(),this);
        mPresenter.getChapters(novelid,null);
    }

    // 初始化数据列表
    private void initListView() {
        listView = getView(R.id.list);
        initLinearView();
        adapter = new R_ChapterAdapter(list, getContext(),bookRecord != null ? bookRecord.getChapter() : 0,pageName,uuid);
        listView.setAdapter(adapter);
    }

    private void initLinearView() {
        gridLayoutManager = new GridLayoutManager(getContext(), 1);                 //单列的GridLayoutManager
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    /**
     * Re-reads the record and refetches on every return, so the highlighted chapter follows
     * reading done elsewhere. The highlight is applied at once, before the new data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        bookRecord = ChapterHelper.getInstance().getBookRecord(novelid, uuid);
        mPresenter.getChapters(novelid,null);
        if (bookRecord != null) {
            adapter.setCurrentChapterIndex(bookRecord.getChapter());
            listView.scrollToPosition(bookRecord.getChapter());
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_chapter;
    }

    @Override
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_title_toolbar;
    }


    private void initToolbar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        UiUtil.setImgToTextView(getContext(),R.drawable.r_chapter_sort_down, right, 4);
        title.setText("目录");
        title.setTextColor(getResources().getColor(R.color.g0F132D));
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {
            // Toggling reverses the current list instead of sorting it again. The order stays
            // correct only because each toggle undoes the previous one exactly.
            isDec = !isDec;
            Collections.reverse(list);
            adapter.setDec(isDec);
            adapter.notifyDataSetChanged();
            UiUtil.setImgToTextView(getContext(),isDec ? R.drawable.r_chapter_sort_down : R.drawable.r_chapter_sort_up, right, 4);
        }
    }

    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    @Override
    protected void retry() {
        super.retry();
        showDialogLoading();
        mPresenter.getChapters(novelid,null);
    }

    @Override
    public void showError() {
        super.showError();
        // The sort button is hidden while the error view shows; getChaptersNotify makes it visible
        // again.
        right.setVisibility(View.GONE);
        hideDialogLoading();
    }

    /**
     * The reading, purchase and bookshelf callbacks of R_ReadContract.View do nothing on this
     * screen, and canRead returns false.
     */
    @Override
    public void chapterError(boolean hasFirst) {

    }

    @Override
    public void detailDataNotify(BookDetailData bookDetailData) {

    }

    @Override
    public void fontNotify() {

    }

    @Override
    public void getChaptersNotify(List<BookChapterInterface> bookChapters, List<ChapterData> chapterData) {
        right.setVisibility(View.VISIBLE);
        list.clear();
        list.addAll(chapterData);
        // Incoming data is reversed only when isDec is false. A refresh therefore keeps the
        // direction last picked on the toolbar, with the received order counting as descending.
        if (!isDec) {
            Collections.reverse(list);
        }
        adapter.notifyDataSetChanged();
        bookRecord = ChapterHelper.getInstance().getBookRecord(novelid , uuid);
        if (bookRecord != null) {
            adapter.setCurrentChapterIndex(bookRecord.getChapter());
            listView.scrollToPosition(bookRecord.getChapter());
        }
    }

    @Override
    public void buyMoreChapterNotify(List<ChapterData> chapterDatas) {

    }

    @Override
    public void buyOneChapterNotify(ChapterData chapterData) {

    }

    @Override
    public void readPageUnLockNotify(List<ChapterData> lockChapterDatas) {

    }

    @Override
    public void finishChapterContentLoad(ChapterData chapterData) {

    }

    @Override
    public void addToBookrackNotify(Object isAdd, BookDetailData bookDetailData) {

    }

    @Override
    public void loadLocal(BookChapterInterface bookChapterInterface) {

    }

    @Override
    public boolean canRead(TxtChapter txtChapter) {
        return false;
    }

    @Override
    public void addToBookrackNotify(Object isAdd, boolean addObject) {

    }
}
