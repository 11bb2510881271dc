/*
 * Binds comment rows on the book detail page: avatar, name, text, time, like and reply counts, and
 * stars for rows with isFirst 1. Loaded replies are rendered in a CommentListTextView. A load-more
 * label compares the reply count with the loaded list, and a collapse label appears above three
 * replies. Clicks go to BookDetailClick. The comment button and any name or reply click call
 * onClick with a CommentInfo, the labels call loadMore and closeMore, and like is wired only for
 * comments not yet liked. Every visible state is set on both sides of each branch, because holders
 * are reused across rows.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.commonui.view.RatingBar;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.BookDetailClick;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import java.util.ArrayList;
import java.util.List;

public class R_BookDetailAdapter extends RecycleAdapterImpl<CommentData> {
    private BookDetailClick clickListener;

    public R_BookDetailAdapter(List<CommentData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.r_detail_book_adapter_comment;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new R_BookDetailAdapter.Hold(viewType, context);
    }

    public void setClickListener(BookDetailClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void initView(RecyclerViewHolder holds, int position) {
        R_BookDetailAdapter.Hold hold = (R_BookDetailAdapter.Hold) holds;
        CommentData item = getItem(position);
        if (item != null) {
            GlideImagSetUtil.loadCircleCenterCrop(item.getAvatar(), hold.userImg, R.drawable.default_user_img);
            hold.userName.setText(item.getNickname());
            hold.commentContent.setText(item.getContent());
            hold.commentTime.setText(item.getCreateTime());
            // A zero count shows a word instead of 0, while a count of 12 shows "12".
            hold.likeBtn.setText(item.getLaudNum() == 0 ? "赞" : item.getLaudNum() + "");
            hold.commentBtn.setText(item.getReplyNum() == 0 ? "评论" : item.getReplyNum() + "");
            // The top margin depends on whether stars show: 10dp with stars and 5dp without. The
            // right margin is 15dp in both cases. Both branches set the margins, so a reused
            // holder never keeps the other row's spacing.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hold.commentContent.getLayoutParams();
            if (item.getIsFirst() == 1) {
                hold.starView.setStar(item.getStarNum());
                params.setMargins(0, SystemUtil.dip2px(context, 10), SystemUtil.dip2px(context, 15),0);
                hold.commentContent.setLayoutParams(params);
                hold.starView.setVisibility(View.VISIBLE);
            }else {
                hold.starView.setVisibility(View.GONE);
                params.setMargins(0, SystemUtil.dip2px(context, 5), SystemUtil.dip2px(context, 15),0);
                hold.commentContent.setLayoutParams(params);
            }
            // A null or empty reply list hides the whole reply area, including both labels and the
            // divider.
            if (item.getReplyList() != null && item.getReplyList().size() > 0) {
                hold.replayContent.setVisibility(View.VISIBLE);
                hold.bgView.setVisibility(View.VISIBLE);
                hold.line.setVisibility(View.VISIBLE);
                hold.closeMoreReplay.setVisibility(View.GONE);
                // Worked cases for the label: replyNum 5 with 5 loaded shows 已全部显示, and 3 loaded
                // out of 3 hides it. 3 loaded out of 8 gives 8 - 3 = 5 > 0, so it shows 查看更多回复. 3
                // loaded out of 2 gives a negative difference, so it shows 已全部显示.
                if (item.getReplyList().size() == item.getReplyNum()) {
                    //1. 本来回复数 等于 list 的条数
                    if (item.getReplyList().size() > 3) {
                        //这时候如果长度大于3 说明点了加载回复
                        hold.loadMoreReplay.setVisibility(View.VISIBLE);
                        hold.loadMoreReplay.setText("已全部显示");
                    }else {
                        //长度不大于3 并且回复数 等于 list 的条数 说明没有加载更多
                        hold.loadMoreReplay.setVisibility(View.GONE);
                    }

                }else {
                    //2. 本来回复数 不等于 list 的条数
                    hold.loadMoreReplay.setVisibility(View.VISIBLE);
                    if ((item.getReplyNum() - item.getReplyList().size()) > 0) {
                        hold.loadMoreReplay.setVisibility(View.VISIBLE);
                        hold.loadMoreReplay.setText("查看更多回复");
                    }else {
                        //小于零
                        hold.loadMoreReplay.setVisibility(View.VISIBLE);
                        hold.loadMoreReplay.setText("已全部显示");
                    }
                }
                // bindReplies() runs after the GONE above and sets closeMoreReplay visible whenever
                // there are more than 3 replies.
                bindReplies(hold.closeMoreReplay,hold.replayContent,item.getReplyList(),position,item);
            }else {
                hold.replayContent.setVisibility(View.GONE);
                hold.bgView.setVisibility(View.GONE);
                hold.loadMoreReplay.setVisibility(View.GONE);
                hold.closeMoreReplay.setVisibility(View.GONE);
                hold.line.setVisibility(View.GONE);
            }

            // This info carries the comment id with an empty reply id and reply target. Replies
            // built in bindReplies fill those fields from each ReplyData.
            hold.commentBtn.setOnClickListener(v -> {
                if (clickListener != null) {
                    CommentListTextView.CommentInfo info = new CommentListTextView.CommentInfo(item.getCommentid(), "",
                            item.getNickname(),item.getContent(),"");
                    clickListener.onClick(item,info);
                }
            });

            // Listeners are reassigned on every bind so each lambda captures the item now in this
            // row.
            hold.loadMoreReplay.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.loadMore(item);
                }
            });
            hold.closeMoreReplay.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.closeMore(item);
                }
            });

            //判断是否是vip
            if (item.getIsVip() == 1) {
                UiUtil.setImgToTextView(context, R.drawable.comment_vip_icon, hold.userName,4);
            }else {
                UiUtil.setImgToTextView(context, 0, hold.userName,4);
            }

            // An already liked comment gets the red icon and its click listener is removed;
            // otherwise the green icon is set and a click calls like. Clearing the listener
            // matters because the holder may still carry one from a previous, unliked row.
            if (item.getHadLaud() == 1) {
                //如果为1 就把点击事件置空
                hold.likeBtn.setOnClickListener(null);
                UiUtil.setImgToTextView(context, R.drawable.r_book_detail_like_icon_r, hold.likeBtn,3);
            }else {
                UiUtil.setImgToTextView(context, R.drawable.r_book_detail_like_icon_g, hold.likeBtn,3);
                hold.likeBtn.setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.like(item);
                    }
                });
            }
        }
    }

    /**
     * Shows the collapse label only above three replies, so four replies show it and three hide
     * it. Each ReplyData becomes a CommentInfo tied to the parent comment id, and the whole list
     * replaces the view's data. The 10000 line limit keeps long reply lists from being cut. 回复 is
     * placed between the replier and the reply target.
     */
    private void bindReplies(TextView closeMoreReplay, CommentListTextView textView, List<ReplyData> data, int position, CommentData cData) {

        if (data.size() > 3) {
            closeMoreReplay.setVisibility(View.VISIBLE);
        }else {
            closeMoreReplay.setVisibility(View.GONE);
        }
        textView.setMaxlines(10000);
        textView.setNameColor(Color.parseColor("#2A2C41"));
        textView.setCommentColor(Color.parseColor("#757B8A"));

        textView.setTalkStr(" 回复 ");
        textView.setTalkColor(Color.parseColor("#757B8A"));

        List<CommentListTextView.CommentInfo> list = new ArrayList<>();
        for (int i=0;i<data.size();i++) {
            ReplyData reply = data.get(i);
            list.add(new CommentListTextView.CommentInfo(cData.getCommentid(), reply.getReplyid(),reply.getNickname(),reply.getContent(),reply.getReplyNickname()));
        }
        textView.setData(list);

        // Name, target-name and reply clicks all call onClick with the parent comment and the
        // clicked reply's info. Other clicks do nothing.
        textView.setonCommentListener(new CommentListTextView.onCommentListener() {
            @Override
            public void onNickNameClick(int position, CommentListTextView.CommentInfo info) {
                if (clickListener != null) {
                    clickListener.onClick(cData,info);

                }
            }

            @Override
            public void onToNickNameClick(int position, CommentListTextView.CommentInfo info) {
                if (clickListener != null) {
                    clickListener.onClick(cData,info);
                }
            }

            @Override
            public void onCommentItemClick(int position, CommentListTextView.CommentInfo info) {
                if (clickListener != null) {
                    clickListener.onClick(cData,info);
                }
            }

            @Override
            public void onOtherClick() {
            }
        });

    }


    class Hold extends RecyclerViewHolder {
        ImageView userImg;
        TextView userName;
        TextView commentContent;
        TextView commentTime;
        TextView likeBtn;
        TextView commentBtn;
        RatingBar starView;
        CommentListTextView replayContent;
        View bgView;
        TextView loadMoreReplay;
        TextView closeMoreReplay;
        View line;


        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
