/*
 * Reuses the paged book list with its own layout. load fetches categories instead of books, and
 * paging waits until a category is checked. classDataNotify rebuilds the radio buttons and checks
 * the first one. That sets categoryid and refreshes, which resets to page 1 and requests that
 * category's books through request.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.home.R;
import com.app.bimo.home.mvp.model.entiy.ClassData;

import java.util.List;

/**
 * 分类: the categories of the user's channel on the left, the books of the checked one beside.
 */
@Route(path = "/home/class")
public class BookClassFragment extends BookPageListFragment {
    /**
     * Null until a category is checked, and request sends nothing while it is null.
     */
    private String categoryid;

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_hot_list;
    }

    @Override
    protected String getTitle() {
        return "分类";
    }

    @Override
    protected void load() {
        mPresenter.getCategories(channel);
    }

    @Override
    protected void request(int page) {
        // A pull-to-refresh before any category is checked arrives here without a category and
        // sends nothing.
        if (categoryid != null) {
            mPresenter.getCategoryBooks(categoryid, page);
        }
    }

    @Override
    public void classDataNotify(List<ClassData> classes) {
        RadioGroup radioLay = getView(R.id.radioLay);
        // Cleared first so a second categories answer, for example after retry, replaces the
        // buttons instead of adding to them.
        radioLay.removeAllViews();
        for (int i = 0; i < classes.size(); i++) {
            ClassData data = classes.get(i);
            RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.home_radiobtn, null);
            button.setText(data.getCategoryName());
            // Ids are list positions, so check(0) below fires button 0's listener and loads the
            // first category's books.
            button.setId(i);
            // Only the newly checked button loads (the group reports a change more than once).
            button.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (checked) {
                    categoryid = data.getCategoryid();
                    onRefresh(refresh);
                }
            });
            radioLay.addView(button);
        }
        radioLay.check(0);
    }
}
