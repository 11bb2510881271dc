package com.app.bimo.bookrack.mvp.contract;

import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;

import java.util.List;

/**
 * The edit-shelf page; its model is BookrackContract.Model.
 */
public interface BookrackDelContract {

    interface View extends IView {

        void booksNotify(List<BookData> list);

        void delNotify();
    }
}
