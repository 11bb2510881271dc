/*
 * Binds each row of a book-detail comment list: avatar, name, text, time, like and reply counts,
 * an optional star rating, and a nested reply block drawn by CommentListTextView. initView fills a
 * Hold for one position and hands reply rendering to bindReplies, which turns each ReplyData into
 * a CommentInfo tagged with the parent comment id. Every user action is forwarded to the
 * BookDetailClick passed to setClickListener: replying, loading more, collapsing, liking, or
 * tapping a name or reply. Each handler checks that receiver when the tap happens, so while it is
 * null, taps do nothing.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.GlideImagSetUtil;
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

public class R_CommentAdapter extends RecycleAdapterImpl<CommentData> {

    /**
     * The lambdas read this field at click time, so a listener set after rows are bound still
     * receives their taps.
     */
    private BookDetailClick clickListener;

    public R_CommentAdapter(List<CommentData> infos, Context context) {
        super(infos, context);
    }

    @Override
    public int getViewId(int viewType) {
        return  R.layout.r_detail_book_adapter_comment;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType,context);
    }

    /**
     * initView casts every holder it receives to this type, so getHold must keep returning Hold.
     */
    class Hold extends RecyclerViewHolder {
        ImageView userImg;
        TextView userName;
        RatingBar starView;
        TextView commentContent;
        TextView commentTime;
        CommentListTextView replayContent;
        TextView loadMoreReplay;
        TextView closeMoreReplay;
        View line;
        View bgView;
        TextView likeBtn;
        TextView commentBtn;
        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }

    public void setClickListener(BookDetailClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rows are recycled, so each visibility, text and listener is set in both branches of every
     * condition; otherwise a row would keep state from the comment it showed before.
     */
    @Override
    public void initView(RecyclerViewHolder hold, int position) {
        Hold rHold = (Hold) hold;
        CommentData cData = getItem(position);

        if (cData != null) {
            GlideImagSetUtil.loadCircleCenterCrop(cData.getAvatar(), rHold.userImg,R.drawable.default_user_img);
            rHold.userName.setText(cData.getNickname());
            rHold.commentContent.setText(cData.getContent());
            rHold.commentTime.setText(cData.getCreateTime());
            // A zero count shows a fixed label instead of a number: 0 likes gives the label, 12
            // likes gives "12". The reply button below follows the same rule.
            rHold.likeBtn.setText(cData.getLaudNum() == 0 ? "赞" : cData.getLaudNum()+"");
            rHold.commentBtn.setText(cData.getReplyNum() == 0 ? "评论" : cData.getReplyNum()+"");
            // Only isFirst == 1 shows the rating; any other value hides it.
            if(cData.getIsFirst() == 1){
                rHold.starView.setStar(cData.getStarNum());
                rHold.starView.setVisibility(View.VISIBLE);
            }else{
                rHold.starView.setVisibility(View.GONE);
            }


            // Both checks are needed, since the reply list may be null as well as empty.
            if (cData.getReplyList() != null && cData.getReplyList().size() > 0) {
                rHold.replayContent.setVisibility(View.VISIBLE);
                rHold.bgView.setVisibility(View.VISIBLE);
                rHold.line.setVisibility(View.VISIBLE);
                rHold.closeMoreReplay.setVisibility(View.GONE);

                // With replyNum 5 and 5 replies loaded, the footer shows the all-shown label
                // because 5 > 3. With 3 of 3 loaded, the footer is hidden.
                if (cData.getReplyList().size() == cData.getReplyNum()) {
                    // 全部显示
                    if(cData.getReplyList().size() > 3){
                        rHold.loadMoreReplay.setVisibility(View.VISIBLE);
                        rHold.loadMoreReplay.setText("已全部显示");
                    } else {
                        rHold.loadMoreReplay.setVisibility(View.GONE);
                    }
                } else {
                    //需要加载更多
                    rHold.loadMoreReplay.setVisibility(View.VISIBLE);
                    // With replyNum 8 and 3 loaded, 8 - 3 = 5 > 0 gives the load-more label. If
                    // more replies are loaded than replyNum counts, for example 6 against 4, the
                    // all-shown label is used.
                    if(cData.getReplyNum() - cData.getReplyList().size() > 0){
                        rHold.loadMoreReplay.setVisibility(View.VISIBLE);
                        rHold.loadMoreReplay.setText("查看更多回复");
                    } else {
                        rHold.loadMoreReplay.setVisibility(View.VISIBLE);
                        rHold.loadMoreReplay.setText("已全部显示");
                    }
                }
                // The close button becomes visible when there are more than three replies. This
                // overrides the GONE set above.
                bindReplies(rHold.closeMoreReplay, rHold.replayContent, cData.getReplyList(), position,cData);
            } else {
                rHold.replayContent.setVisibility(View.GONE);
                rHold.bgView.setVisibility(View.GONE);
                rHold.loadMoreReplay.setVisibility(View.GONE);
                rHold.line.setVisibility(View.GONE);
                rHold.closeMoreReplay.setVisibility(View.GONE);
            }

            // This CommentInfo is built from the comment itself, with empty strings for the reply
            // id and the replied-to name. The ones built in bindReplies carry a real reply id and
            // target nickname.
            rHold.commentBtn.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(cData,new CommentListTextView.CommentInfo(cData.getCommentid(), "", cData.getNickname(),cData.getContent(), ""));
                }
            });

            rHold.loadMoreReplay.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.loadMore(cData);
                }
            });

            rHold.closeMoreReplay.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.closeMore(cData);
                }
            });

            // The non-VIP branch also resets the name colour, so a recycled row does not keep the
            // VIP colour.
            if(cData.getIsVip()==1){
                UiUtil.setImgToTextView(context,R.drawable.comment_vip_icon, rHold.userName, 4);
                rHold.userName.setTextColor(context.getResources().getColor(R.color.yFFC43D));
            }else{
                UiUtil.setImgToTextView(context,0, rHold.userName, 4);
                rHold.userName.setTextColor(context.getResources().getColor(R.color.g757b8a));
            }

            // For a comment already liked, the click listener is removed, so repeat taps do
            // nothing. The icon only changes when the item is bound again with new data.
            if(cData.getHadLaud()==1){
                rHold.likeBtn.setOnClickListener(null);
                UiUtil.setImgToTextView(context,R.drawable.r_book_detail_like_icon_r, rHold.likeBtn, 3);
            }else{
                UiUtil.setImgToTextView(context,R.drawable.r_book_detail_like_icon_g, rHold.likeBtn, 3);
                rHold.likeBtn.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.like(cData);
                    }
                });
            }

        }
    }



    /**
     * Shows the collapse button when there are more than three replies. It styles the reply text
     * and fills it with one CommentInfo per ReplyData, in list order, each holding the parent
     * comment id, reply id, author, content and replied-to nickname.
     */
    private void bindReplies(TextView closeMoreReplay, CommentListTextView replayContent,
                      List<ReplyData> rdlist, int position,CommentData cData) {
        if (rdlist.size() > 3) {
            closeMoreReplay.setVisibility(View.VISIBLE);
        } else {
            closeMoreReplay.setVisibility(View.GONE);
        }
        // A limit of 10000 lines is high enough that the reply block is not cut short.
        replayContent.setMaxlines(10000);
        replayContent.setNameColor(Color.parseColor("#2a2c41"));
        replayContent.setCommentColor(Color.parseColor("#757B8A"));
        replayContent.setTalkStr(" 回复 ");
        replayContent.setTalkColor(Color.parseColor("#757B8A"));
        List<CommentListTextView.CommentInfo> temp = new ArrayList<>();
        CommentListTextView.CommentInfo info = null;
        for (int i = 0; i < rdlist.size(); i++) {
            ReplyData rd = rdlist.get(i);
            info = new CommentListTextView.CommentInfo(cData.getCommentid(),rd.getReplyid(), rd.getNickname(), rd.getContent(),rd.getReplyNickname());
            temp.add(info);
        }
        replayContent.setData(temp);
        // All three tap kinds report to onClick with the cData captured at this bind, so a
        // recycled view reports the comment it currently shows. Taps elsewhere are ignored.
        replayContent.setonCommentListener(new CommentListTextView.onCommentListener() {
            @Override
            public void onNickNameClick(int startPos, CommentListTextView.CommentInfo commentinfo) {
                if (clickListener != null) {
                    clickListener.onClick(cData,commentinfo);
                }
            }

            @Override
            public void onToNickNameClick(int endPos, CommentListTextView.CommentInfo commentinfo) {
                if (clickListener != null) {
                    clickListener.onClick(cData,commentinfo);
                }
            }

            @Override
            public void onCommentItemClick(int position, CommentListTextView.CommentInfo commentinfo) {
                if (clickListener != null) {
                    clickListener.onClick(cData,commentinfo);
                }
            }

            @Override
            public void onOtherClick() {
            }
        });
    }


    /**
     * getViewId ignores viewType and returns one layout, so every row uses the same holder
     * whatever type this returns.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
