/*
 * Callbacks for actions on a single comment: each method receives the affected CommentData, and
 * onClick also gets the clicked CommentInfo.
 */
package com.app.bimo.read.minterface;

import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.read.mvp.model.entiy.CommentData;

public interface BookDetailClick {
    void onClick(CommentData commentData, CommentListTextView.CommentInfo commentInfo);

    void closeMore(CommentData commentData);

    void loadMore(CommentData commentData);

    void like(CommentData commentData);
}
