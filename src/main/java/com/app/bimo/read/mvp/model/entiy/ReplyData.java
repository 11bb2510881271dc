package com.app.bimo.read.mvp.model.entiy;

import java.io.Serializable;

/**
 * A reply under a comment; replyNickname is the user replied to, empty for a reply to the comment.
 */
public class ReplyData implements Serializable {
    private String replyid;
    private String nickname;
    private String replyNickname;
    private String content;

    public ReplyData(String replyid, String nickname, String replyNickname, String content) {
        this.replyid = replyid;
        this.nickname = nickname;
        this.replyNickname = replyNickname;
        this.content = content;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public String getContent() {
        return content;
    }
}
