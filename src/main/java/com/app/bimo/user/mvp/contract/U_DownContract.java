package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.BookData;

import java.util.List;

/**
 * Contract of the download manager; the books come from the local database.
 */
public interface U_DownContract {

    interface Model extends IModel {
    }

    interface View extends IView {
        void getBooksNotify(List<BookData> list);
    }
}
