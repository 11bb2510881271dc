/*
 * A TextView that shows a list of replies as one spannable text, one line per CommentInfo. Each
 * name, connecting word and content part becomes a coloured, underline-free ClickableSpan. setData
 * reads the colours and talkStr at call time, so the setters must be called before setData to take
 * effect. A span click goes to the onCommentListener method for the part hit. The spanClicked flag
 * lets the view's own click listener tell a span click from a click elsewhere.
 */
package com.app.bimo.commonui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Replies under a comment, one line each: "nickname[ talk toNickname]：content". The nicknames and
 * the line are clickable; a click beside them reports onOtherClick.
 */
public class CommentListTextView extends AppCompatTextView {
    /**
     * Colours are ARGB ints, not resource ids; the setters expect the same form.
     */
    private int nameColor = 0xFF2A2C41;
    private int commentColor = 0xFF757B8A;
    private int talkColor = 0xFF757B8A;
    private String talkStr = " 回复 ";
    private onCommentListener listener;
    /**
     * Set by a span's onClick and cleared by the view's click listener. This relies on the span's
     * onClick running before the view's click for the same tap, so that onOtherClick fires only
     * for taps outside the spans.
     */
    private boolean spanClicked;

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(v -> {
            if (!spanClicked && listener != null) listener.onOtherClick();
            spanClicked = false;
        });
    }

    public void setMaxlines(int maxLines) {
        setMaxLines(maxLines);
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setCommentColor(int commentColor) {
        this.commentColor = commentColor;
    }

    public void setTalkStr(String talkStr) {
        this.talkStr = talkStr;
    }

    public void setTalkColor(int talkColor) {
        this.talkColor = talkColor;
    }

    public void setonCommentListener(onCommentListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentInfo> infos) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            final int position = i;
            final CommentInfo info = infos.get(i);
            // Lines are joined with a newline, so n replies give n-1 breaks and no trailing
            // newline.
            if (i > 0) text.append("\n");
            // Each lambda captures the reply's index and info. The listener is only checked when a
            // span is clicked, so a listener set after setData is still used, and with none set
            // the span does nothing.
            append(text, info.nickname, nameColor, () -> listener.onNickNameClick(position, info));
            // The talk word and target name appear only when toNickname is non-empty. Example:
            // nickname A, toNickname B and content hi give A, then talkStr, then B, followed by
            // "：hi".
            if (info.toNickname != null && !info.toNickname.isEmpty()) {
                append(text, talkStr, talkColor, () -> listener.onCommentItemClick(position, info));
                append(text, info.toNickname, nameColor, () -> listener.onToNickNameClick(position, info));
            }
            // A null content still gets the full-width colon. The colon belongs to the content
            // span, so a click on it counts as an item click.
            append(text, "：" + (info.content == null ? "" : info.content), commentColor, () -> listener.onCommentItemClick(position, info));
        }
        setText(text);
    }

    private void append(SpannableStringBuilder text, String part, int color, Runnable onClick) {
        // A null part adds no text and no span; a null nickname therefore leaves the line starting
        // with the talk word or the colon.
        if (part == null) return;
        int start = text.length();
        text.append(part);
        // The span covers exactly the text just appended; SPAN_EXCLUSIVE_EXCLUSIVE keeps later
        // appends out of it.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                spanClicked = true;
                if (listener != null) onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link colour and underline with this part's colour and no
                // underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class CommentInfo {
        private final String commentid;
        private final String id;
        private final String nickname;
        private final String content;
        private final String toNickname;

        public CommentInfo(String commentid, String id, String nickname, String content, String toNickname) {
            this.commentid = commentid;
            this.id = id;
            this.nickname = nickname;
            this.content = content;
            this.toNickname = toNickname;
        }

        public String getCommentid() {
            return commentid;
        }

        /** The reply's id; "" for the comment itself. */
        public String getID() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * Positions are indexes in the list given to setData.
     */
    public interface onCommentListener {
        void onNickNameClick(int position, CommentInfo info);

        void onToNickNameClick(int position, CommentInfo info);

        void onCommentItemClick(int position, CommentInfo info);

        void onOtherClick();
    }
}
