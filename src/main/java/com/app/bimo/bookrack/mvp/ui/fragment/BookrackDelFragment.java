/*
 * Lists the shelf's books through BookrackDelAdapter and deletes the ones ticked there. initView
 * builds the presenter, the title bar and the list, then asks the presenter for the books. The
 * presenter answers through booksNotify and, after a delete, through delNotify. The list field is
 * the adapter's backing list, so each change to it is followed by notifyDataSetChanged.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.contract.BookrackDelContract;
import com.app.bimo.bookrack.mvp.model.model.BookrackModel;
import com.app.bimo.bookrack.mvp.presenter.BookrackDelPresenter;
import com.app.bimo.bookrack.mvp.ui.adapter.BookrackDelAdapter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.BookData;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit shelf: select books and remove them from the shelf.
 */
@Route(path = "/bookrack/BookrackDelFragment")
public class BookrackDelFragment extends BaseFragment<BookrackDelPresenter> implements BookrackDelContract.View {

    /**
     * Shared with the adapter by reference, so booksNotify and delNotify edit it in place instead
     * of replacing it.
     */
    private List<BookData> list = new ArrayList<>();
    private BookrackDelAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created before any click handler or the getBooks call can reach it.
        mPresenter = new BookrackDelPresenter(new BookrackModel(), this);
        TextView title = getView(R.id.title);
        title.setText("编辑书架");
        TextView right = getView(R.id.right);
        right.setText("删除");
        right.setOnClickListener(v -> {
            // With nothing selected, only a toast is shown and no delete request is made.
            if (adapter.getSelected().isEmpty()) {
                showMessage("请选择要删除的书籍");
            } else {
                // A copy of the selection is passed, so later changes to the adapter's selection
                // do not alter the request already sent.
                mPresenter.delBooks(new ArrayList<>(adapter.getSelected()));
            }
        });
        RecyclerView listView = getView(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BookrackDelAdapter(getContext(), list);
        listView.setAdapter(adapter);
        // Runs after the adapter is set, since booksNotify calls adapter.notifyDataSetChanged.
        mPresenter.getBooks();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.bookrack_fragment_del;
    }

    @Override
    public void booksNotify(List<BookData> books) {
        // Clearing and then calling addAll keeps the same list object the adapter holds.
        list.clear();
        list.addAll(books);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void delNotify() {
        // Drops the selected books from the shown list, then empties the selection so no removed
        // book stays selected. If nothing remains, the empty state covers the page.
        list.removeAll(adapter.getSelected());
        adapter.getSelected().clear();
        adapter.notifyDataSetChanged();
        showMessage("删除成功");
        if (list.isEmpty()) {
            showEmpty();
        }
    }
}
