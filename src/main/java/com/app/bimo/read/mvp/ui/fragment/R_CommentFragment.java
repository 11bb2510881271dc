/*
 * Shows a novel's comment list under a header of book details and sends the user on to replying,
 * liking, sharing or writing a comment. initView creates the presenter, asks it for the book
 * detail and the first page of comments, then binds the views; the presenter answers through the
 * notify callbacks, which fill the header and the adapter's list. The list, the page number and
 * the lastCommentId cursor are shared by refresh, load-more and commentsDataNotify. commentData
 * and replyItem carry the reply target from an adapter click to the dialog's send button. The
 * share SDK reports back through onComplete, onError and onCancel.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.RatingBar;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.BookDetailClick;
import com.app.bimo.read.mvp.contract.R_CommentContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;
import com.app.bimo.read.mvp.model.model.R_CommentlModel;
import com.app.bimo.read.mvp.presenter.R_CommentPresenter;
import com.app.bimo.read.mvp.ui.adapter.R_CommentAdapter;
import com.app.bimo.read.util.ShareUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述： 小说评论列表页面
 */

@Route(path = "/read/commentFragment")
public class R_CommentFragment extends BaseFragment<R_CommentPresenter> implements View.OnClickListener, R_CommentContract.View, PlatformActionListener {
    /**
     * The list has one header view, so the comment at list index i sits at adapter position i + 1;
     * every notifyItemChanged below adds that 1.
     */
    private HeadFootRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private ImageView book;
    private TextView bookName;
    private TextView title;
    private TextView auther;
    private TextView bookClass;
    private TextView price;
    private RatingBar starView;
    private TextView starNum;
    private TextView bookTop;
    private TextView headExpland;
    private TextView upLoadTime;
    private TextView chapter;
    private TextView summary;
    /**
     * The adapter is given this same list instance, so it is changed in place and then the adapter
     * is notified, never replaced.
     */
    List<CommentData> list = new ArrayList<>();
    R_CommentAdapter adapter;
    Dialog replyDialog;
    EditText replyDialogEdit;
    /**
     * A single Bundle is reused for every navigation, so keys put for one route stay in it for the
     * later ones.
     */
    Bundle bundle = new Bundle();
    /**
     * Filled by ARouter injection; when empty, initView starts no requests.
     */
    @Autowired(name = "Novelid")
    String novelid;
    /**
     * Only tested for null: when set, onResume reloads the first page.
     */
    @Autowired(name = "NovelData")
    CommentData reCommentData;
    /**
     * Each request asks for 50 comments. page only decides whether the next result replaces the
     * list (1) or is appended to it.
     */
    private int pageSize = 50;
    private int page = 1;
    private BookDetailData detailData;
    private TextView commentTotleNum;
    private TextView right;
    CommentData commentData;
    private ShareDialog shareDialog;
    private SmartRefreshLayout refresh;
    /**
     * Cursor for the next page: the id of the last comment shown. It is null for the first request
     * in initView and "" after a refresh.
     */
    private String lastCommentId;
    CommentListTextView.CommentInfo replyItem;


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Built here and not injected; it must exist before the requests below and before any
        // click or refresh handler runs.
        mPresenter = new R_CommentPresenter(new R_CommentlModel(), this);
        if (!DataUtil.isEmpty(novelid)) {
            mPresenter.getBookDetail(novelid);
            mPresenter.getCommentList(novelid, pageSize, lastCommentId);
        }
        initRefresh();
        initDialog();
        initToolbar();
        initHeadFootView();
        initListView();
        getView(R.id.sendCommentBtn).setOnClickListener(this);
        // Records the touch's y position. Returning false leaves the event to the list's own
        // scrolling.
        listView.setOnTouchListener((v, event) -> {
            y = (int) event.getY();
            return false;
        });
        hideLoading();
    }

    /**
     * Builds the share dialog on first use and reuses it after that. onClick only calls this once
     * detailData has arrived, so the detail getters below have data. Each button passes one
     * platform name plus the book's name, id, summary and cover. This fragment is the share
     * listener, so its callbacks close the loading dialog opened at the start of the share.
     */
    private void initShare() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv(getString(R.string.novel_share_dialog_title));
            shareDialog.setListener(id -> {
                showDialogLoading();
                if (id == R.id.friends) {

                    new ShareUtil().shareNovel(getContext(), WechatMoments.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_CommentFragment.this);
                } else if (id == R.id.wechat) {

                    new ShareUtil().shareNovel(getContext(), Wechat.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_CommentFragment.this);
                } else if (id == R.id.qq) {

                    new ShareUtil().shareNovel(getContext(), QQ.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_CommentFragment.this);
                } else if (id == R.id.qzone) {

                    new ShareUtil().shareNovel(getContext(), QZone.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_CommentFragment.this);
                } else if (id == R.id.weibo) {

                    new ShareUtil().shareNovel(getContext(), SinaWeibo.NAME, detailData.getNovelName(), detailData.getNovelid(), detailData.getSummary(), detailData.getCover(), R_CommentFragment.this);
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Must run before initListView, which adds headView as the list header.
     */
    private void initHeadFootView() {
        headView = View.inflate(getContext(), R.layout.r_comment_head, null);
        book = headView.findViewById(R.id.book);
        bookTop = headView.findViewById(R.id.bookTop);
        bookName = headView.findViewById(R.id.bookName);
        starView = headView.findViewById(R.id.starView);
        starNum = headView.findViewById(R.id.starNum);
        auther = headView.findViewById(R.id.auther);
        bookClass = headView.findViewById(R.id.bookClass);
        price = headView.findViewById(R.id.price);
        commentTotleNum = headView.findViewById(R.id.commentTotleNum);
        headView.findViewById(R.id.commentBtn).setOnClickListener(this);
    }

    /**
     * Fills the header and the toolbar title from the book detail; the title view comes from
     * initToolbar.
     */
    private void setHeadFootData(BookDetailData detailData) {
        ConstraintLayout.LayoutParams rootParams = (ConstraintLayout.LayoutParams) book.getLayoutParams();
        if (rootParams != null) {
            rootParams.width = SystemUtil.getImgW122(getContext());
            book.setLayoutParams(rootParams);
        }
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(detailData.getCover(), book, SystemUtil.dip2px(getContext(), 3));
        bookName.setText(detailData.getNovelName());
        title.setText(detailData.getNovelName());
        starView.setStar(detailData.getStarNum());
        // For example, an average of 8.5 from 20 ratings shows as "8.5分（20人打分）".
        starNum.setText(detailData.getAverageScore() + "分（" + detailData.getScoreNum() + "人打分）");
        String classNames = "";
        // Each category name is followed by two spaces, so categories A and B give "A  B  ".
        for (int i = 0; i < detailData.getCategoryNames().size(); i++) {
            classNames = classNames + detailData.getCategoryNames().get(i).getClassName() + "  ";
        }
        bookClass.setText(classNames);
        auther.setText(detailData.getAuthorName());
        if (detailData.getIsVip() == 1) {
            bookTop.setText("VIP");
            bookTop.setVisibility(View.VISIBLE);
            bookTop.setBackground(getResources().getDrawable(R.drawable.bg_ye2ac56_r_3dp));
        } else {
            bookTop.setVisibility(View.GONE);
        }
        // Runs after the VIP check, so a promotion's tag wins; without one a VIP book keeps its tag.
        if (detailData.getPromotionType() == 1) {
            bookTop.setText("限免");
            bookTop.setVisibility(View.VISIBLE);
            price.setText(detailData.getExt().getRestTimeString());
            bookTop.setBackground(getResources().getDrawable(R.drawable.bg_red5e58_r_3dp));
        } else {
            // With no promotion, the tag's visibility is set again from isVip, and price shows the
            // per-thousand-words price followed by the word count.
            bookTop.setVisibility(detailData.getIsVip() == 1 ? View.VISIBLE : View.GONE);
            price.setText(detailData.getWordPrice() + "墨点/千字，" + detailData.getWordNum());
        }
        commentTotleNum.setText(String.format(getString(R.string.comment_total), detailData.getCommentNum()));
    }

    /**
     * Both dialog buttons are handled in onClick, by their ids cancel and send.
     */
    private void initDialog() {
        replyDialog = DialogUtil.initReplyDialog(getContext());
        replyDialog.findViewById(R.id.cancel).setOnClickListener(this);
        replyDialog.findViewById(R.id.send).setOnClickListener(this);
        replyDialogEdit = replyDialog.findViewById(R.id.edit);
        replyDialog.setOnDismissListener(dialog -> {
        });
    }

    private void initLinearView() {
        // A grid with one column, so the comments lay out as a single vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setHasFixedSize(true);
    }

    private void initListView() {
        listView = getView(R.id.list);
        // The header is added before the adapter is set, which makes the adapter positions in the
        // list comment above hold.
        listView.addHeaderView(headView);
        getView(R.id.bottomBtn).setOnClickListener(this);
        initLinearView();
        adapter = new R_CommentAdapter(list, getContext());
        listView.setAdapter(adapter);
        adapter.setClickListener(new BookDetailClick() {
            // Read on every reply and like click, as onClick below does, so a login made on the
            // login page counts when the user comes back.
            boolean isLogin() {
                return ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isRealUser();
            }


            @Override
            public void onClick(CommentData data, CommentListTextView.CommentInfo info) {
                if (!isLogin()) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    bundle.putInt("chooseLoginType", 1);
                    ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);

                    return;
                }
                // Replying also needs a bound phone number; like below only checks the login.
                if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    ARUtil.navigationFragment("/user/bindingPhoneFragment", getView(), bundle);

                    return;
                }
                // Kept so the send button in onClick knows which comment and which reply to
                // answer.
                replyItem = info;
                commentData = data;
                replyDialog.show();
                replyDialogEdit.setHint("回复：" + info.getNickname());
                // Waits 100 ms after showing the dialog, then focuses the input and opens the
                // keyboard.
                new Handler().postDelayed(() -> {
                    replyDialogEdit.requestFocus();
                    UiUtil.setInputHidden(replyDialogEdit, false);
                }, 100);
            }

            @Override
            public void loadMore(CommentData data) {
                // Passes the id of the last loaded reply as the cursor, so the comment must
                // already hold at least one reply.
                mPresenter.getReplyList(data, data.getReplyList().get(data.getReplyList().size() - 1).getReplyid());
            }

            @Override
            public void like(CommentData data) {
                if (!isLogin()) {
                    bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                    bundle.putInt("chooseLoginType", 1);
                    ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
                    return;
                }
                mPresenter.like(data);
            }

            @Override
            public void closeMore(CommentData data) {
                // Cuts an expanded reply list back to its first three, for example seven replies
                // down to three; three or fewer are left as they are.
                List<ReplyData> replyData = data.getReplyList();
                if (replyData == null) {
                    return;
                }
                if (replyData.size() > 3) {
                    // The copy is taken before clear() because subList is only a view of the list
                    // that clear() empties.
                    List<ReplyData> firstReplies = new ArrayList<>(replyData.subList(0, 3));
                    data.getReplyList().clear();
                    data.setReplyList(firstReplies);
                    adapter.notifyItemChanged(list.indexOf(data) + 1);
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again from the first page with an empty cursor, so a comment posted elsewhere
        // shows up on return.
        if (reCommentData != null) {
            page = 1;
            lastCommentId = "";
            mPresenter.getCommentList(novelid, pageSize, lastCommentId);
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_comment;
    }

    private void initToolbar() {
        title = getView(R.id.title);
        right = getView(R.id.right);
        right.setTextColor(getResources().getColor(R.color.g515767));
        right.setTextSize(15);
        right.setText("分享");
        right.setOnClickListener(this);
    }

    @Override
    protected int getBaseViewLayout() {
        return super.getBaseViewLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Looked up on every click, as the adapter listener does.
        boolean isLogin = ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isRealUser();
        // detailData is null until the detail request returns, so share does nothing before that.
        if (id == R.id.right) {
            if (detailData != null) {
                initShare();
            }
        }
        if (id == R.id.cancel) {
            replyDialog.dismiss();
        }
        // The comment button, the bottom button and the send-comment button all run the same
        // checks: log in first, then bind a phone, then open the comment editor.
        if (id == R.id.commentBtn) {
            if (!isLogin) {

                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                bundle.putInt("chooseLoginType", 1);
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);

                return;
            }
            if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", v, bundle);
                return;
            }
            // The routed id, so the button works before the detail request has returned.
            bundle.putSerializable("Novelid", novelid);
            bundle.putString("pagename", "/read/commentFragment");
            ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);

        }
        if (id == R.id.send) {
            // commentData and replyItem hold the target chosen by the last reply click in the
            // adapter.
            mPresenter.sendReply(commentData, replyItem, replyDialogEdit.getText().toString());
        }
        // Same path as commentBtn, above.
        if (id == R.id.bottomBtn || id == R.id.sendCommentBtn) {
            if (!isLogin) {

                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                bundle.putInt("chooseLoginType", 1);
                ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);

                return;
            }
            if (DataUtil.isEmpty(((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getMobile())) {
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", v, bundle);
                return;
            }
            bundle.putSerializable("Novelid", novelid);
            bundle.putString("pagename", "/read/commentFragment");
            ARUtil.navigationFragment("/read/sendCommentFragment", getView(), bundle);

        }

    }

    private void initRefresh() {
        refresh = getView(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page only marks the result as an append; the position in the list comes from
                // lastCommentId, which is set by the last page.
                page++;
                mPresenter.getCommentList(novelid, pageSize, lastCommentId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page back at 1, commentsDataNotify clears the list before adding the new
                // comments.
                page = 1;
                lastCommentId = "";
                mPresenter.getCommentList(novelid, pageSize, lastCommentId);
            }
        });
    }

    /**
     * Always ends the pull-to-refresh animation. When there is no more data, load-more shows the
     * no-more-data footer instead of just stopping.
     */
    private void finishRefresh(boolean hasMore) {
        refresh.finishRefresh();
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void showMessage(@NonNull String message) {
        super.showMessage(message);
        // Any message also stops both indicators and leaves load-more enabled. The share callbacks
        // show messages too, so they do the same.
        finishRefresh(true);
    }

    @Override
    public void detailDataNotify(BookDetailData detailData) {
        this.detailData = detailData;
        setHeadFootData(detailData);
    }

    @Override
    public void commentsDataNotify(List<CommentData> comments) {
        // Only an empty page ends paging: a page of 1 comment out of the 50 asked for still counts
        // as having more.
        finishRefresh(comments.size() > 0);
        // For example, after a refresh, page 1 replaces the 50 old comments with the new page; on
        // page 2 the new comments are appended after them.
        if (page == 1) {
            list.clear();
        }
        list.addAll(comments);
        if (list.size() > 0) {
            // The cursor advances to the last comment now in the list, for the next load-more.
            lastCommentId = list.get(list.size() - 1).getCommentid();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void replyDataNotify(CommentData comment) {
        // Redraws only the comment whose replies were loaded, at its list index + 1.
        this.adapter.notifyItemChanged(list.indexOf(comment) + 1);
    }

    @Override
    public void sendReplyNotify(CommentData comment) {
        this.adapter.notifyItemChanged(list.indexOf(comment) + 1);
        // Clears the reply target and the text so the next reply starts empty.
        commentData = null;
        replyItem = null;
        replyDialogEdit.setText("");
        replyDialog.dismiss();
    }

    @Override
    public void likeNotify(CommentData data) {
        // Redraws the liked comment's row; the presenter has already updated the data.
        adapter.notifyItemChanged(list.indexOf(data) + 1);
    }


    /**
     * Last touch y on the list, written by the listener set in initView.
     */
    private int y;
    /**
     * Inflated in initHeadFootView and added to the list as its only header.
     */
    private View headView;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The share finished: close the loading dialog opened by the share listener, then confirm
        // the share.
        hideDialogLoading();
        showMessage(getString(R.string.share_succ));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The share failed: close the loading dialog and show a failure message.
        hideDialogLoading();
        showMessage("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled share only closes the loading dialog; no message is shown.
        hideDialogLoading();
    }
}
