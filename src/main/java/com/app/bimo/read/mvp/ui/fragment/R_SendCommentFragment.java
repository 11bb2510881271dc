/*
 * The comment page shows a "写评论" title and a visible "发表" toolbar action over an edit box and a
 * star bar, all wired to R_SendCommentPresenter. Tapping the action sends the novel id, the text
 * and the rating in whole stars. The back key and the toolbar arrow both navigate up without
 * sending anything.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_SendCommentContract;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.model.R_SendCommentModel;
import com.app.bimo.read.mvp.presenter.R_SendCommentPresenter;

/**
 * 写评论: a star rating and the text; once sent, goes back to pagename with the new comment as
 * NovelData so that page reloads its comments.
 */
@Route(path = "/read/sendCommentFragment")
public class R_SendCommentFragment extends BaseFragment<R_SendCommentPresenter> implements R_SendCommentContract.View {

    @Autowired(name = "Novelid")
    String novelid;
    @Autowired(name = "pagename")
    String pageName;

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_send_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new R_SendCommentPresenter(new R_SendCommentModel(), this);
        TextView title = getView(R.id.title);
        title.setText("写评论");
        TextView right = getView(R.id.right);
        right.setText("发表");
        right.setVisibility(android.view.View.VISIBLE);
        EditText edit = getView(R.id.edit);
        RatingBar star = getView(R.id.starBar);
        // getRating is a float, and the cast drops any fraction, so 3.5 stars are sent as 3. The
        // text goes out untrimmed because the presenter trims it.
        right.setOnClickListener(v -> mPresenter.sendComment(novelid, edit.getText().toString(), (int) star.getRating()));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void sendCommentNotify(CommentData data) {
        showMessage("评论成功");
        // With no return page named, the page simply navigates up, and the new comment is not
        // handed back.
        if (DataUtil.isEmpty(pageName)) {
            ARUtil.navigationUp(getView());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", novelid);
            bundle.putSerializable("NovelData", data);
            // The bundle uses the same "Novelid" and "NovelData" keys that R_CommentFragment and
            // R_BookDetailFragment read when injecting their arguments.
            ARUtil.navigationUp(getView(), bundle, pageName);
        }
    }

    @Override
    public boolean onBackPressed() {
        ARUtil.navigationUp(getView());
        return true;
    }
}
