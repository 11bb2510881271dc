package com.app.bimo.read.mvp.model.entiy;

import java.io.Serializable;

/**
 * Small key-value answers: a book's extra information (限免 time left), the like count after a
 * like, and the id of a posted reply.
 */
public class OtherData implements Serializable {
    private String restTimeString;
    private int laudNum;
    private String replyid;

    public String getRestTimeString() {
        return restTimeString;
    }

    public int getLaudNum() {
        return laudNum;
    }

    public String getReplyid() {
        return replyid;
    }
}
