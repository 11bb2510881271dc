package com.app.bimo.home.mvp.presenter;

import android.content.Context;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.BookData;
import com.app.bimo.home.mvp.contract.HomeContract;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.ui.fragment.BookStorListFragment;
import com.app.bimo.networklib.RxObservableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The store tab's pages and their data. Page types (the module tag of a page): 1 recommended,
 * 5 male, 6 female, 2 free, 3 VIP.
 */
public class HomePresenter extends BasePresenter<HomeContract.Model, HomeContract.View> {

    public HomePresenter(HomeContract.Model model, HomeContract.View rootView) {
        super(model, rootView);
    }

    /** The five pages in tab order; the male and female pages keep their own channel. */
    public List<BookStorListFragment> getFragments(int channel) {
        List<BookStorListFragment> fragments = new ArrayList<>();
        fragments.add(new BookStorListFragment(channel, 1));
        fragments.add(new BookStorListFragment(1, 5));
        fragments.add(new BookStorListFragment(2, 6));
        fragments.add(new BookStorListFragment(channel, 2));
        fragments.add(new BookStorListFragment(channel, 3));
        return fragments;
    }

    /** The new channel for the pages that follow the user's channel and already have their views. */
    public void changeFragmentsChannel(List<BookStorListFragment> fragments, int channel) {
        for (int i = 0; i < fragments.size(); i++) {
            BookStorListFragment fragment = fragments.get(i);
            if (i != 1 && i != 2 && fragment.getView() != null) {
                fragment.changeChannel(channel);
            }
        }
    }

    /** The banner position of a page type. */
    public int getBannerType(int type) {
        switch (type) {
            case 5:
                return 2;
            case 6:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    /** The page's modules, ending the loading dialog a retry shows; a failure shows the page's error view. */
    public void requestFromModel(int channel, int type) {
        RxObservableUtil.subscribe(mModel.getBooks(channel, type), bindCustomLifecycle(true), list -> {
            mRootView.hideDialogLoading();
            mRootView.channelDataNotify(list);
        });
    }

    public void getBannerFromModel(List<ADData> ads, int bannerType) {
        RxObservableUtil.subscribe(mModel.getBanner(bannerType), bindCustomLifecycle(),
                list -> mRootView.bannerDataNotify(list));
    }

    public void getFree() {
        RxObservableUtil.subscribe(mModel.getFree(), bindCustomLifecycle(), data -> mRootView.freeNotify(data));
    }

    public void getHotSearchFromModel() {
        RxObservableUtil.subscribe(mModel.getHotSearch(), bindCustomLifecycle(), data -> mRootView.hotSearchDataNotify(data));
    }

    /**
     * The rows of the page's list, replacing what out held: per module a "head" row, then its
     * books (full-width rows when the module's showType is 2, grid cells otherwise); the empty
     * placeholder module becomes the "setting" row.
     */
    public void initList(Context context, List<BookData> out, List<BookStoreData> modules) {
        out.clear();
        for (BookStoreData module : modules) {
            if (module.getModuleid() == null) {
                out.add(new BookData("setting", 0));
                continue;
            }
            out.add(new BookData("head", module.getModuleid(), module.getModuleName(), module.getDescription(),
                    module.getShowType(), module.getModulePromotionType(), module.getExt(), module.getIsShowMore()));
            if (module.getNovelList() != null) {
                for (BookData book : module.getNovelList()) {
                    book.setmType(module.getShowType() == 2 ? 2 : 1);
                    out.add(book);
                }
            }
        }
    }
}
