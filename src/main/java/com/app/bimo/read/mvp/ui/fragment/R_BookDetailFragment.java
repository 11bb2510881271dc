/*
 * Shows one novel's detail page: a header with cover, rating, price, summary and recommended
 * books, a list of comments, a footer that links to all comments, and a bottom bar for adding to
 * the shelf, reading and downloading. initView creates the presenter, asks it for the detail, the
 * comments and the recommendations of novelid, and then builds the dialog, toolbar, header,
 * footer, list and bottom bar. Results come back through the *Notify callbacks, which fill views
 * and refresh adapter rows. Every click is routed through one onClick by view id. The shared
 * Bundle, detailData, the comment list and the reply target are kept in fields across these calls.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.RatingBar;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.db.BookData;
import com.app.bimo.db.BookRecord;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.BookDetailClick;
import com.app.bimo.read.mvp.contract.R_BookDetailContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;
import com.app.bimo.read.mvp.model.model.R_BookDetailModel;
import com.app.bimo.read.mvp.presenter.R_BookDetailPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_BookDetailAdapter;
import com.app.bimo.read.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The same route path is written into navigation bundles under ChangeUserData and pagename. It is
 * also the route that a tap on a recommended book opens, which shows another instance of this
 * screen for that book.
 */
@Route(path = "/read/bookDetailFragment")
public class R_BookDetailFragment extends BaseFragment<R_BookDetailPresenter> implements View.OnClickListener, R_BookDetailContract.View, PlatformActionListener {

    private ImageView book;
    private TextView bookName;
    private TextView bookClass;
    private TextView bookTop;
    private TextView auther;
    private TextView price;
    private TextView summary;
    private TextView chapter;
    private TextView upLoadTime;
    private TextView commentTotleNum;
    private TextView commentEmpty;
    private TextView starNum;
    private RatingBar starView;
    private HeadFootRecyclerView listView;
    R_BookDetailAdapter adapter;
    /**
     * These are the comment rows that the adapter shows. Because the header takes adapter position
     * 0, comment i sits at position i + 1, and the footer sits after the last comment.
     */
    List<CommentData> list = new ArrayList<>();
    private View headView;
    private TextView footContent;
    private View headExplandBg;
    private View footView;
    private TextView headExpland;
    private TextView commentFootBtn;
    /**
     * Whether the footer content is shown. It is saved under ReadBottomisExpland with a default of
     * true, and is loaded in initView before initHeadFootView reads it.
     */
    private boolean isfootExpland = true;
    /**
     * Tracks whether the summary shows all its lines (true) or only three (false). It is flipped
     * by taps on headExplandBg.
     */
    private boolean isHeadExpland = false;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout recommentBookLay;
    private ImageView expland;
    private View line1;
    private TextView footTitle;
    private TextView title;
    private TextView right;
    Dialog replyDialog;
    private TextView addBtn;
    private TextView recommendBtn;
    private TextView readBtn;
    private TextView downBtn;
    private TextView readBg;
    private TextView recommendtitle;
    private TextView commentfootBg;
    /**
     * replyItem and commentData together name the reply target. The adapter click sets them just
     * before the reply dialog opens, onClick reads them when send is tapped, and sendReplyNotify
     * clears them.
     */
    CommentListTextView.CommentInfo replyItem;
    /**
     * ARouter's Autowired injection fills these fields from the route arguments under the given
     * keys. novelid drives every request and every navigation on this page.
     */
    @Autowired(name = "Novelid")
    String novelid;
    /**
     * Only whether this is non-null is used: when it is set, onResume reloads the comments and the
     * detail on every resume.
     */
    @Autowired(name = "NovelData")
    CommentData reCommentData;
    /**
     * When true, onResume shows the in-shelf state on the add button without any request.
     */
    @Autowired(name = "addtobookRack")
    boolean addToBookRack;
    CommentData commentData;
    private ShareDialog shareDialog;
    /**
     * Stays null until detailDataNotify stores it. Sharing and downloading check for null first,
     * because both read its fields.
     */
    private BookDetailData detailData;
    /**
     * One Bundle is reused for every navigation from this page. Keys put for an earlier
     * navigation, such as chooseLoginType or pagename, therefore stay in it for later ones.
     */
    Bundle bundle = new Bundle();

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created before any request, and it receives this fragment as the view
        // that its results are delivered to.
        mPresenter = new R_BookDetailPresenter(new R_BookDetailModel(), this);
        // With an empty novelid no request is made, so the header, comments and recommendations
        // stay unfilled.
        if (!DataUtil.isEmpty(novelid)) {
            mPresenter.getBookDetail(novelid);
            mPresenter.getCommentList(novelid);
            mPresenter.getRecommendBookData(novelid);
        }
        // This must come before initHeadFootView, which sets the footer content's visibility from
        // this flag.
        isfootExpland = SharedPreUtils.getInstance(getContext()).getBoolean("ReadBottomisExpland", true);
        initDialog();
        initToolbar();
        // The header and footer must be inflated before initListView, which attaches them to the
        // list. initToolbar and initUI must also have run before any presenter result arrives,
        // because setHeadFootData writes to title, addBtn and readBtn.
        initHeadFootView();
        initListView();
        initUI();
    }

    /**
     * The bottom bar takes taps on readBg rather than readBtn, which only shows the text computed
     * by the presenter. addBtn gets its listener later, from setHeadFootData or setAddToBookUI,
     * depending on the shelf state.
     */
    private void initUI() {
        addBtn = getView(R.id.addBtn);
        readBg = getView(R.id.readBg);
        readBtn = getView(R.id.readBtn);
        readBg.setOnClickListener(this);
        downBtn = getView(R.id.downBtn);
        downBtn.setOnClickListener(this);


    }

    /**
     * The dialog is built on first use and kept, so later taps only show it again. Each item id
     * maps to one share platform, and the loading indicator is shown before the share starts. The
     * results go to this fragment's onComplete, onError and onCancel, because it passes itself as
     * the listener. An id outside the five shows the loading indicator without starting a share.
     */
    private void initShare() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv(getString(R.string.novel_share_dialog_title));
            shareDialog.setListener(item -> {
                showDialogLoading();
                if (item == R.id.friends) {
                    // detailData cannot be null here, because onClick only calls initShare after
                    // checking it.
                    new ShareUtil().shareNovel(getContext(), WechatMoments.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (item == R.id.wechat) {
                    new ShareUtil().shareNovel(getContext(), Wechat.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (item == R.id.qq) {
                    new ShareUtil().shareNovel(getContext(), QQ.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (item == R.id.qzone) {
                    new ShareUtil().shareNovel(getContext(), QZone.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                } else if (item == R.id.weibo) {
                    new ShareUtil().shareNovel(getContext(), SinaWeibo.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), this);
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Inflates the header and footer without a parent so that initListView can attach them to the
     * list. It also looks up every header and footer view that the notify callbacks write to
     * later.
     */
    private void initHeadFootView() {
        //head
        headView = View.inflate(getContext(), R.layout.r_detail_head, null);
        book = headView.findViewById(R.id.book);
        bookTop = headView.findViewById(R.id.bookTop);
        bookName = headView.findViewById(R.id.bookName);
        starView = headView.findViewById(R.id.starView);
        starNum = headView.findViewById(R.id.starNum);
        auther = headView.findViewById(R.id.auther);
        bookClass = headView.findViewById(R.id.bookClass);
        price = headView.findViewById(R.id.price);
        summary = headView.findViewById(R.id.summary);
        chapter = headView.findViewById(R.id.chapter);
        upLoadTime = headView.findViewById(R.id.upLoadTime);
        headExplandBg = headView.findViewById(R.id.headExplandBg);
        headExpland = headView.findViewById(R.id.headExpland);
        recommentBookLay = headView.findViewById(R.id.recommentBookLay);
        recommendtitle = headView.findViewById(R.id.recommendtitle);
        recommendBtn = headView.findViewById(R.id.recommendBtn);
        line1 = headView.findViewById(R.id.line1);
        commentEmpty = headView.findViewById(R.id.commentEmpty);
        // Show the expand toggle only when the summary spans at least three lines
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (summary.getLineCount() < 3) {
                    headExpland.setVisibility(View.GONE);
                    headExplandBg.setVisibility(View.GONE);
                } else {
                    headExpland.setVisibility(View.VISIBLE);
                    headExplandBg.setVisibility(View.VISIBLE);
                }
                // Until the detail request has filled in the summary, frames draw as usual and the
                // check runs again on the next one.
                if (summary.getText().length() == 0) return true;
                // The listener then removes itself, so the check runs once on the loaded summary.
                // Returning false cancels that frame, so it is redrawn with the new visibility.
                summary.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        summary.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        commentTotleNum = headView.findViewById(R.id.commentTotleNum);
        headView.findViewById(R.id.recommendBtn).setOnClickListener(this);
        headView.findViewById(R.id.commentBtn).setOnClickListener(this);
        headView.findViewById(R.id.chapterBtn).setOnClickListener(this);
        headExplandBg.setOnClickListener(this);
        //foot
        footView = View.inflate(getContext(), R.layout.r_detail_foot, null);
        footTitle = footView.findViewById(R.id.footTitle);
        expland = footView.findViewById(R.id.expland);
        expland.setVisibility(View.VISIBLE);
        footTitle.setVisibility(View.VISIBLE);
        commentFootBtn = footView.findViewById(R.id.commentFootBtn);
        commentfootBg = footView.findViewById(R.id.commentfootBg);
        expland.setOnClickListener(this);
        footContent = footView.findViewById(R.id.footContent);
        // The footer content starts out shown or hidden as stored in the preference read in
        // initView.
        footContent.setVisibility(isfootExpland ? View.VISIBLE : View.GONE);
        footView.findViewById(R.id.commentFootBtn).setOnClickListener(this);
    }

    /**
     * The button and its background are switched together, so the footer link to all comments is
     * either fully visible or fully gone.
     */
    private void setCommentFootBtn(boolean isShow) {
        if (isShow) {
            commentFootBtn.setVisibility(View.VISIBLE);
            commentfootBg.setVisibility(View.VISIBLE);
        } else {
            commentFootBtn.setVisibility(View.GONE);
            commentfootBg.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the toolbar title, the header and the bottom bar from one detail result. The cover
     * width comes from SystemUtil.getImgW122, and it is only applied when the image already has
     * layout params.
     */
    private void setHeadFootData(BookDetailData detailData) {
        title.setText(detailData.getNovelName());
        //book
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) book.getLayoutParams();
        if (params != null) {
            params.width = SystemUtil.getImgW122(getContext());
            book.setLayoutParams(params);
        }
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(detailData.getCover(), book, SystemUtil.dip2px(getContext(), 3));
        bookName.setText(detailData.getNovelName());
        starView.setStar(detailData.getStarNum());
        // For example, an average score of 8.5 from 120 ratings gives "8.5分（120人打分）".
        starNum.setText(detailData.getAverageScore() + "分（" + detailData.getScoreNum() + "人打分）");
        String classname = "";
        // Each category name is followed by two spaces. For example, categories A and B give "A  B
        // ", trailing spaces included.
        for (int i = 0; i < detailData.getCategoryNames().size(); i++) {
            classname += detailData.getCategoryNames().get(i).getClassName() + "  ";
        }
        bookClass.setText(classname);
        auther.setText(detailData.getAuthorName());
        // The VIP check comes first, so a VIP book that also has promotionType 1 shows the VIP
        // badge and per-word price. A non-VIP promotion instead shows the remaining free time from
        // ext.
        if (detailData.getIsVip() == 1) {
            bookTop.setText("VIP");
            bookTop.setVisibility(View.VISIBLE);
            bookTop.setBackground(getResources().getDrawable(R.drawable.bg_ye2ac56_r_3dp));
            price.setText(detailData.getWordPrice() + "墨点/千字，" + detailData.getWordNum());
        } else if (detailData.getPromotionType() == 1) {
            bookTop.setText("限免");
            bookTop.setVisibility(View.VISIBLE);
            bookTop.setBackground(getResources().getDrawable(R.drawable.bg_red5e58_r_3dp));
            price.setText(detailData.getExt().getRestTimeString());
        } else {
            bookTop.setVisibility(View.GONE);
            price.setText(detailData.getWordPrice() + "墨点/千字，" + detailData.getWordNum());
        }
        if (DataUtil.isEmpty(detailData.getLastChapter().getChapterTitle())) {
            chapter.setText("");
        } else {
            chapter.setText(detailData.getLastChapter().getChapterTitle());
        }
        upLoadTime.setText(detailData.getLastChapter().getDecTime());
        summary.setText(detailData.getSummary());
        commentTotleNum.setText(String.format(getString(R.string.comment_total), detailData.getCommentNum()));

        // The link to the full comment list appears only when there are more than five comments.
        // For example, 5 comments hide it and 6 show it.
        boolean isShow = detailData.getCommentNum() > 5;
        setCommentFootBtn(isShow);
        // A book already on the shelf gets the dimmed in-shelf look and loses its click listener,
        // so addToBookrack cannot be requested again from this button.
        if (detailData.getInBookshelf() == 1) {
            addBtn.setText("已在书架");
            addBtn.setTextColor(getResources().getColor(R.color.green_9900BC7E));
            UiUtil.setImgToTextView(addBtn, R.drawable.r_book_detail_addbook_icon_r, 1);
            addBtn.setOnClickListener(null);
        } else {
            addBtn.setText("加入书架");
            addBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
            UiUtil.setImgToTextView(addBtn, R.drawable.r_book_detail_addbook_icon, 1);
            addBtn.setOnClickListener(this);
        }
        readBtn.setText(mPresenter.getBottomStr(detailData));
    }

    /**
     * The reply dialog is built once and reused for every reply, and its cancel and send buttons
     * are routed to onClick. Dismissing it in any way closes the soft keyboard.
     */
    private void initDialog() {
        replyDialog = DialogUtil.initReplyDialog(getContext());
        replyDialog.findViewById(R.id.cancel).setOnClickListener(this);
        replyDialog.findViewById(R.id.send).setOnClickListener(this);
        replyDialogEdit = replyDialog.findViewById(R.id.edit);
        replyDialog.setOnDismissListener(dialog -> SystemUtil.closeInput(getAppActivity()));
    }

    /**
     * The reply text field, assigned in initDialog. sendReplyNotify empties it after a reply
     * succeeds.
     */
    EditText replyDialogEdit;

    private void initLinearView() {
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    /**
     * The header is added before the footer, and that order gives the position mapping used by
     * every notifyItemChanged(index + 1) call. The adapter shares the list field, so changes to
     * list followed by a notify are what the user sees.
     */
    private void initListView() {
        listView = getView(R.id.list);
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        initLinearView();
        adapter = new R_BookDetailAdapter(list, getContext());
        listView.setAdapter(adapter);
        adapter.setClickListener(new BookDetailClick() {
            @Override
            public void onClick(CommentData comment, CommentListTextView.CommentInfo info) {
                LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                if (!loginService.isRealUser()) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    bundle.putInt("chooseLoginType", 1);
                    ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                } else if (DataUtil.isEmpty(loginService.getMobile())) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/user/bindingPhoneFragment", getView(), bundle);
                } else {
                    replyItem = info;
                    commentData = comment;
                    replyDialog.show();
                    replyDialogEdit.setHint("回复：" + info.getNickname());
                    // Focus and the keyboard are requested 100 ms after the dialog is shown, not
                    // right away.
                    new Handler().postDelayed(() -> {
                        replyDialogEdit.requestFocus();
                        UiUtil.setInputHidden(replyDialogEdit, false);
                    }, 100);
                }
            }

            @Override
            public void loadMore(CommentData comment) {
                mPresenter.getReplyList(comment, comment.getReplyList().get(comment.getReplyList().size() - 1).getReplyid());
            }

            @Override
            public void like(CommentData comment) {
                LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                if (!loginService.isRealUser()) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                } else {
                    mPresenter.like(comment);
                }
            }

            @Override
            public void closeMore(CommentData comment) {
                List<ReplyData> replyDataList = comment.getReplyList();
                if (replyDataList == null) return;
                if (replyDataList.size() > 3) {
                    ArrayList<ReplyData> firstReplies = new ArrayList<>(replyDataList.subList(0, 3));
                    comment.getReplyList().clear();
                    comment.setReplyList(firstReplies);
                    adapter.notifyItemChanged(list.indexOf(comment) + 1);
                }
            }
        });
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_book_detail;
    }

    /**
     * The share entry on the right of the toolbar only becomes visible in detailDataNotify, and
     * showError hides it again. The navigation icon goes back through onBackPressed.
     */
    private void initToolbar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15);
        right.setText("分享");
        right.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }

    /**
     * Each id matches at most one of these separate checks, so only one action runs per tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {
            if (detailData != null)
                initShare();
        }
        if (id == R.id.cancel) {
            replyDialog.dismiss();
        }
        if (id == R.id.send) {
            // Sends the typed text for the comment and reply captured when the dialog opened. The
            // dialog closes only in sendReplyNotify, after the reply has been accepted.
            mPresenter.sendReply(commentData, replyItem, replyDialogEdit.getText().toString());
        }
        if (id == R.id.expland) {
            isfootExpland = !isfootExpland;
            expland.setImageResource(isfootExpland ? R.drawable.arrow_top : R.drawable.arrow_down);
            footContent.setVisibility(isfootExpland ? View.VISIBLE : View.GONE);
            // Position list.size() is the last comment row because the header is at 0. For
            // example, with 4 comments the list scrolls to position 4.
            listView.scrollToPosition(list.size());
            SharedPreUtils.getInstance(getContext()).putBoolean("ReadBottomisExpland", isfootExpland);
        }
        if (id == R.id.headExplandBg) {
            isHeadExpland = !isHeadExpland;
            UiUtil.setImgToTextView(getContext(), isHeadExpland ? R.drawable.green_arrow_up : R.drawable.green_arrow_down, headExpland, 4);
            headExpland.setText(isHeadExpland ? "收起更多" : "展开更多");
            // A limit of 10000 lines lets the summary show in full. Collapsing returns to 3 lines,
            // the same count the pre-draw check uses to decide whether the toggle is needed. The
            // bottom padding changes between 50 dp and 30 dp along with it.
            summary.setMaxLines(isHeadExpland ? 10000 : 3);
            summary.setPadding(0, 0, 0, SystemUtil.dip2px(getContext(), isHeadExpland ? 50 : 30));
        }
        if (id == R.id.recommendBtn) {
            mPresenter.getRecommendBookData(novelid);
        }
        if (id == R.id.commentFootBtn) {
            // The novel id is stored under Novelid with putString here and with putSerializable
            // elsewhere. Both store the same String value under the same key.
            bundle.putString("Novelid", novelid);
            ARUtil.navigationFragment("/read/commentFragment", getView(), bundle);
        }
        if (id == R.id.readBg) {
            bundle.putString("Novelid", novelid);
            bundle.putString("pagename", "/read/bookDetailFragment");
            ARUtil.navigationFragment("/read/readFragment", getView(), bundle);
        }
        if (id == R.id.chapterBtn) {
            bundle.putString("Novelid", novelid);
            bundle.putString("pagename", "/read/bookDetailFragment");
            ARUtil.navigationFragment("/read/chapterFragment", getView(), bundle);
        }
        // Only reachable while the book is not on the shelf, because the in-shelf state removes
        // this listener.
        if (id == R.id.addBtn) {
            mPresenter.addToBookrack(novelid);
        }
        if (id == R.id.commentBtn) {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            if (!loginService.isRealUser()) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                bundle.putInt("chooseLoginType", 1);
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
            } else if (DataUtil.isEmpty(loginService.getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                // This branch passes the tapped view v as the navigation anchor, where the other
                // branches pass getView().
                ARUtil.navigationFragment("/user/bindingPhoneFragment", v, bundle);
            } else {
                bundle.putSerializable("Novelid", novelid);
                bundle.putString("pagename", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);
            }
        }
        if (id == R.id.downBtn) {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
            if (!loginService.isRealUser()) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
            } else {
                // The download dialog needs detailData to find the first chapter, so nothing
                // happens before the detail has loaded.
                if(detailData==null)return;
                initDownLoadDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideDialogLoading();
        readBtn.setText(mPresenter.getBottomStr(detailData));
        if (reCommentData != null) {
            mPresenter.getCommentList(novelid);
            mPresenter.getBookDetail(novelid);
        }
        if (addToBookRack) {
            setAddToBookUI();
        }
    }

    /**
     * Opens the download dialog at a starting chapter. The reading record for this novel and user
     * is looked up, with an empty uuid when no user is stored. If the record has a chapter id,
     * that chapter is used. Otherwise the first chapter from the detail is used.
     */
    private void initDownLoadDialog() {
        UserData userData = UserHelper.getsInstance().findUser();
        String uuid = "";
        if (userData != null) {
            uuid = userData.getUuid();
        }
        BookRecord bookRecord = ChapterHelper.getInstance().getBookRecord(novelid, uuid);
        ChapterData chapterData=detailData.getFirstChapter();
        String chapterId;
        if (!DataUtil.isEmpty(bookRecord.getChapterId())) {
            chapterId=bookRecord.getChapterId();
            chapterData= ChapterHelper.getInstance().getChapterData(novelid, chapterId);
        }else{
            chapterId=chapterData.getChapterid();
        }
        R_DownLoadDialogFragment downLoadDialogFragment=(R_DownLoadDialogFragment) ARUtil.getFragment("/read/downLoadDialogFragment");
        bundle.putString("Novelid",novelid);
        bundle.putString("chapterId",chapterId);
        // The chapter name is empty when the stored chapter lookup returns null. The chapter id is
        // still passed on.
        bundle.putString("chapterName",chapterData!=null?chapterData.getChapterTitle():"");
        // The dialog is only configured and shown when the route resolves to a fragment.
        if(downLoadDialogFragment!=null){
            downLoadDialogFragment.setArguments(bundle);
            downLoadDialogFragment.show(getFragmentManager(), "DialogFragment");
            downLoadDialogFragment.setPreView(getView());
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
    }

    @Override
    public void detailDataNotify(BookDetailData detailData) {
        this.detailData = detailData;
        setHeadFootData(detailData);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void commentsDataNotify(List<CommentData> comments) {
        commentEmpty.setVisibility(View.GONE);
        list.clear();
        list.addAll(comments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void replyDataNotify(CommentData comment) {
        // The +1 skips the header row added in initListView, so comment i sits at adapter position
        // i + 1. If the comment is no longer in list, indexOf gives -1 and position 0, the header,
        // is refreshed instead.
        adapter.notifyItemChanged(list.indexOf(comment) + 1);
    }

    @Override
    public void sendReplyNotify(CommentData comment) {
        showMessage("评论成功");
        adapter.notifyItemChanged(list.indexOf(comment) + 1);
        commentData = null;
        replyItem = null;
        replyDialogEdit.setText("");
        replyDialog.dismiss();
    }

    @Override
    public void likeNotify(CommentData commentData) {
        adapter.notifyItemChanged(list.indexOf(commentData) + 1);
    }

    @Override
    public void recommendBooksNotify(RecommendBookData recommendBooks) {
        List<BookData> list = recommendBooks.getList();
        if (recommendBooks.getShowChange() == 1) {
            recommendBtn.setVisibility(View.VISIBLE);
        } else {
            recommendBtn.setVisibility(View.GONE);
        }
        if (list != null && list.size() > 0) {
            recommentBookLay.setVisibility(View.VISIBLE);
            recommentBookLay.removeAllViews();
            recommendtitle.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            int size = list.size();
            if (size > 3) size = 3;

            for (int i = 0; i < size; i++) {
                BookData bookData = list.get(i);
                View item = View.inflate(getContext(), R.layout.r_detail_book_grid, null);
                ImageView book = item.findViewById(R.id.book);
                TextView bookName = item.findViewById(R.id.bookName);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) book.getLayoutParams();
                params.width = SystemUtil.getImgW122(getContext());
                book.setLayoutParams(params);
                GlideImagSetUtil.loadImgRoundedCornersCenterCrop(bookData.getCover(), book, SystemUtil.dip2px(getContext(), 2));
                bookName.setText(bookData.getNovelName());
                // Tapping a recommended book opens this same route with that book's id, placed in
                // the shared bundle.
                item.setOnClickListener(v -> {
                    bundle.putSerializable("Novelid", bookData.getNovelid());
                    ARUtil.navigationFragment("/read/bookDetailFragment", getView(), bundle);
                });
                recommentBookLay.addView(item);

            }
        } else {
            recommentBookLay.setVisibility(View.GONE);
            recommendtitle.setVisibility(View.GONE);
            recommendBtn.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onBackPressed() {
        ARUtil.navigationUp(getView());
        return true;
    }

    @Override
    public void addToBookrackNotify(Object object) {
        showMessage("已添加到书架");
        setAddToBookUI();
    }

    /**
     * Matches the in-shelf branch of setHeadFootData and also marks the stored detail as in the
     * shelf, so the cached detailData agrees with what the button shows.
     */
    private void setAddToBookUI() {
        if (detailData != null) {
            detailData.setInBookshelf(1);
        }
        addBtn.setText("已在书架");
        addBtn.setTextColor(getResources().getColor(R.color.green_9900BC7E));
        UiUtil.setImgToTextView(addBtn, R.drawable.r_book_detail_addbook_icon_r, 1);
        addBtn.setOnClickListener(null);
    }

    @Override
    public void shareSuccessNotify(OtherData data) {

    }

    @Override
    public void commentEmpty() {
        commentEmpty.setVisibility(View.VISIBLE);
        commentfootBg.setVisibility(View.GONE);
        commentFootBtn.setVisibility(View.GONE);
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
        showDialogLoading();
        if (!DataUtil.isEmpty(novelid)) {
            mPresenter.getBookDetail(novelid);
            mPresenter.getCommentList(novelid);
            mPresenter.getRecommendBookData(novelid);
        }
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
        right.setVisibility(View.GONE);
    }

    @Override
    protected void emptyRetry() {
        onBackPressed();
    }

    /**
     * Share results arrive here because this fragment is passed to ShareUtil as the listener. Only
     * success shows a message. The loading indicator shown at share start is cleared in onResume.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        showMessage(getString(R.string.share_succ));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {
    }


}
