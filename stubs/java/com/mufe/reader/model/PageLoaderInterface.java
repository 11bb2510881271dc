// Stand-in for the outside page engine com.mufe.reader: a small replacement. What the app hands the engine when a PageView is wired.
package com.mufe.reader.model;

import com.mufe.reader.page.PageLoader;
import com.mufe.reader.page.PageView;

public interface PageLoaderInterface {
    PageLoader getPageLoader(PageView pageView);

    BookInterface getBookInterface();

    BookRecordInterface getBookRecordInterface();

    ViewDrawInterface getViewDrawInterface();
}
