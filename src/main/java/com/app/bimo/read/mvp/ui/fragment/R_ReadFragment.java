/*
 * Reader screen for one novel. It is routed in with a novel id and an optional chapter, builds a
 * NetPageLoader over the PageView, and has the presenter fetch the book detail, the chapter
 * catalog and chapter content. Presenter callbacks push catalog, content and purchase results into
 * the loader and ViewDrawUtil, then reopen the current chapter through mHandler. A BuyView drawn
 * over paid pages handles buying and recharge, and keeps a per-book, per-user auto-buy flag in
 * SharedPreUtils. Menus, brightness, the battery and time footer, sharing and the add-to-bookshelf
 * flow on back are wired around the page view.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavOptions;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.commonui.view.ShareDialog;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.model.R_ReadModel;
import com.app.bimo.read.mvp.presenter.R_ReadPresenter;
import com.app.bimo.read.util.BookChapterData;
import com.app.bimo.read.util.BookRecordUtil;
import com.app.bimo.read.util.BrightnessUtils;
import com.app.bimo.read.util.ReadBook;
import com.app.bimo.read.util.ReadBookBuilder;
import com.app.bimo.read.util.ShareUtil;
import com.app.bimo.read.util.ViewDrawUtil;
import com.app.bimo.read.view.BuyView;
import com.app.bimo.read.view.ReadBottomView;
import com.app.bimo.read.view.ReadTopPopView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.mufe.reader.model.BookChapterInterface;
import com.mufe.reader.model.BookInterface;
import com.mufe.reader.model.BookRecordInterface;
import com.mufe.reader.model.PageLoaderInterface;
import com.mufe.reader.model.ViewDrawInterface;
import com.mufe.reader.page.NetPageLoader;
import com.mufe.reader.page.PageLoader;
import com.mufe.reader.page.PageMode;
import com.mufe.reader.page.PageStyleInterface;
import com.mufe.reader.page.PageView;
import com.mufe.reader.page.TxtChapter;
import com.mufe.reader.util.FileUtils;
import com.mufe.reader.util.ReadSettingManager;
import com.mufe.reader.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/read/readFragment")
public class R_ReadFragment extends BaseFragment<R_ReadPresenter> implements View.OnClickListener, R_ReadContract.View, PlatformActionListener {

    /**
     * Routed book id. It also forms part of the auto-buy preference key and the content cache
     * path, so it must stay fixed for the fragment's life.
     */
    @Autowired(name = "Novelid")
    String novelid;

    /**
     * Start chapter position. The reading record uses it only when haveChapterInt is true, and
     * parseChapterInt overwrites it when chapterid resolves.
     */
    @Autowired(name = "chapterInt")
    int chaptetInt = -1;

    @Autowired(name = "chapterIntHave")
    boolean haveChapterInt = false;

    /**
     * Chapter link to open once the catalog is loaded. parseChapterInt clears it after use.
     */
    @Autowired(name = "chapterId")
    String chapterid;

    /**
     * Route that addToBookrackNotify returns to after an add that finishes the screen. When empty,
     * it plainly navigates up.
     */
    @Autowired(name = "pagename")
    String pageName;

    /**
     * When set, a book not on the shelf is added without asking, both when the detail arrives and
     * on back.
     */
    @Autowired(name = "AddToBookRack")
    boolean isAddToBookrack;

    /**
     * True while the loaded detail says the book is off the shelf. toggleMenu shows the add button
     * only in that case.
     */
    private boolean isShowAddBook = false;


    /**
     * Message code handled by mHandler to reopen the current chapter.
     */
    private final static int WHAT_CHAPTER = 2;

    private BookDetailData mBookDetail;

    @Override
    protected int getViewLayoutToolbar() {
        return 0;
    }

    @Override
    protected Toolbar getViewToolBar(View view) {
        return view.findViewById(R.id.toolbar);
    }

    /**
     * Signed-in user, or null. Its uuid keys the auto-buy preference, the content cache folder and
     * the reading record.
     */
    UserData userData;

    DataUploadService dataUploadService;

    /**
     * Resolves the user and the upload service before initView, because the listeners built there
     * read both.
     */
    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
         userData = UserHelper.getsInstance().findUser();
        dataUploadService = (DataUploadService) ARouter.getInstance().build("/service/upload").navigation();
    }

    PageLoader mPageLoader;
    PageView mpageView;

    /**
     * Builds the loading dialog once, tinted with the current page style's background, and shows
     * the same instance on later calls.
     */
    private void initPageLoadDialog(){

        if(pageLoadDialog ==null) {
            pageLoadDialog = DialogUtil.initPageLoadingDialog(getContext(),
                    ReadSettingManager.getInstance(getContext()).getPageStyle().getBgColor());
            pageLoadDialog.show();
            pageLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                // Returning false leaves every key event to the dialog's default handling.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }else{
            pageLoadDialog.show();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created here, and every later step of this method calls it.
        mPresenter = new R_ReadPresenter(new R_ReadModel(), this);
        if(DataUtil.isEmpty(novelid)){
            ARUtil.navigationUp(getView());
        }
        mPresenter.getBookDetail(novelid);
        mpageView = getView(R.id.read_pv_page);
        // initBuyView must run before initPageLoadListener, whose loader callback hands out the
        // viewDrawUtil created there.
        initBuyView();
        if (Build.VERSION.SDK_INT < 18) {
            mpageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The ReadBook starts with only the id. getChaptersNotify later gives it the catalog.
        bookInterface = ReadBookBuilder.createBuilder().
                                        setId(novelid).
                                        build();

        // Order matters: initOtherUI binds the views that initDefaultSetting and changeMenu use,
        // and all of these need mPageLoader from initPageLoadListener.
        initPageListener();
        initPageLoadListener();
        initDialog();
        initData();
        initOtherUI();
        initDefaultSetting();
        // Battery and minute ticks feed the page footer. onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        getAppActivity().registerReceiver(mReceiver, filter);
        // Saved brightness is applied unless auto mode leaves brightness to the system.
        if (ReadSettingManager.getInstance(getContext()).isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(getAppActivity());
        } else {
            BrightnessUtils.setBrightness(getAppActivity(), ReadSettingManager.getInstance(getContext()).getBrightness());
        }
        mPresenter.getFont();

    }

    BuyView buy;

    private ReadBook bookInterface;

    /**
     * Binds the BuyView drawn over paid pages. ViewDrawUtil calls back to redraw the current page,
     * refresh it, or move the buy view to a new top margin.
     */
    private void initBuyView() {
         buy = getView(R.id.buy);
        buy.setNovelid(novelid);
        buy.setAutoBuy();
         viewDrawUtil = new ViewDrawUtil();
        viewDrawUtil.init(buy, new ViewDrawUtil.EndListener() {
            @Override
            public void end() {
                mpageView.drawCurPage(false);
            }

            @Override
            public void refreshAuto() {
                mpageView.refresh();
            }

            @Override
            public void setLayout(int bottom) {
                // The buy view is moved to the given top margin, and the layout is re-set only
                // when the value changes.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buy.getLayoutParams();
                if(bottom!=layoutParams.topMargin) {
                    layoutParams.topMargin = bottom;
                    buy.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the receiver registration done in initView.
        getAppActivity().unregisterReceiver(mReceiver);
        mPageLoader.closeBook();
        mPageLoader = null;
    }

    private ImageView readDown;
    private ImageView readPaytour;
    private ImageView readMore;
    private Toolbar toolbar;
    ReadBottomView bottomView;
    private ImageView commentBtn;
    private TextView chapterName,chapterProgressTv;
    private View changeChapter;
    private ImageView chapterBack;
    private TextView addBookToBookRack;

    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    /**
     * Binds the toolbar and menu views and their click handlers, then installs the bottom-menu and
     * buy listeners through initOtherSetting.
     */
    private void initOtherUI() {

     readDown = getView(R.id.readDown);
     readDown.setOnClickListener(this);

     readPaytour = getView(R.id.readPaytour);
     readPaytour.setOnClickListener(this);

     readMore = getView(R.id.readMore);
     readMore.setOnClickListener(this);

     toolbar = getView(R.id.toolbar);

    bottomView = getView(R.id.bottomView);

    commentBtn = getView(R.id.mcommentBtn);

    chapterName = getView(R.id.chapterName);

    changeChapter = getView(R.id.changeChapter);

    chapterProgressTv = getView(R.id.chapterProgressTv);
    chapterBack = getView(R.id.chapterBack);

    addBookToBookRack = getView(R.id.addBookToBookRack);


    commentBtn.setOnClickListener(this);
    addBookToBookRack.setOnClickListener(this);
    chapterBack.setOnClickListener(this);
    initOtherSetting();

    }


    /**
     * Builds the NetPageLoader and its listeners only while mpageView reports being detached from
     * its window; otherwise the existing loader is kept. initView calls it, and onResume calls it
     * again.
     */
    private void initPageLoadListener() {
        if (!mpageView.isDetachedFromWindow()){
            return;
        }
        // Asks the presenter for locally stored chapters before the loader is created.
        mPresenter.localChapters(novelid);
        boolean isfirst=mpageView.isDetachedFromWindow();
        // mPageLoader is assigned inside getPageLoader below. The lines after this call
        // dereference it, so the page view must call back before this returns.
        mpageView.getPageLoader(new PageLoaderInterface() {
            @Override
            public PageLoader getPageLoader(PageView pageView) {
                if (mPageLoader == null) {
                    // The loader is created once; later calls return the same instance.
                    mPageLoader = new NetPageLoader(pageView, this);
                }
                return mPageLoader;
            }

            @Override
            public BookInterface getBookInterface() {
                return bookInterface;
            }

            @Override
            public BookRecordInterface getBookRecordInterface() {
                if(userData!=null) {
                    // The record starts at the routed chapter position only when the route carried
                    // one, and at -1 otherwise. Without a signed-in user the uuid is empty.
                    return new BookRecordUtil(novelid, haveChapterInt?chaptetInt:-1, "", userData.getUuid());
                }else{
                    return new BookRecordUtil(novelid, haveChapterInt?chaptetInt:-1, "", "");
                }
            }

            @Override
            public ViewDrawInterface getViewDrawInterface() {
                return viewDrawUtil;
            }
        });

        mPageLoader.setPageMode(ReadSettingManager.getInstance(getContext()).getPageMode());

        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                // On each chapter switch, the buy view gets that chapter's price, the current
                // balance and the position, and the upload service logs the chapter link.
                buy.initData(mPageLoader.getChapterCategory().get(pos).getPrice(), getUserBookcoin(), pos);
                dataUploadService.addRecord(mPageLoader.getChapterCategory().get(pos).getLink(),novelid);
            }

            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                // When the per-book auto-buy flag is non-empty for this user, the overload that
                // also takes the current chapter position is used.
                if(userData!=null&&!DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString(novelid + "-" + userData.getUuid() + "-setAutoBuy"))){
                    mPresenter.getChapterContent(novelid,requestChapters,mPageLoader.getChapterPos());
                }else {
                    mPresenter.getChapterContent(novelid, requestChapters);
                }
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                for (TxtChapter chapter : chapters) {
                    // Titles are rebuilt from file names through convertCC, using the page view's
                    // context.
                    chapter.setTitle(StringUtils.convertCC(chapter.getFileName(), mpageView.getContext()));
                }
            }


            @Override
            public void onPageCountChange(int count) {
                // The bar spans page indices: 10 pages give max 9, and 0 or 1 page gives max 0.
                // Progress restarts at 0 for the new count.
                bottomView.setMax(Math.max(0, count - 1));
                bottomView.setProgress(0);
                // Dragging the bar is disabled while the loader's page status is 1 or 3.
                if (mPageLoader.getPageStatus() != 1&&mPageLoader.getPageStatus() != 3) {
                    bottomView.setProgressEnabled(true);
                }else{
                    bottomView.setProgressEnabled(false);
                }
            }

            @Override
            public void onPageChange(int pagePos) {
                // Posted, so the progress update runs from the bottom view's message queue.
                bottomView.post(()-> bottomView.setProgress(pagePos));
            }
        });
        if(isfirst) {
            parseChapterInt();
        }
    }



    /**
     * Resolves the account service on every call, so each caller gets the balance it currently
     * reports.
     */
    final String getUserBookcoin(){
        return ((LoginService) ARouter.getInstance().build("/account/Account").
                navigation()).
                getUserBookcoin();
    }

    private void initPageListener() {
        // Page touch routing: a touch first closes an open menu, a centre tap toggles the menu,
        // and the previous and next callbacks skip whole chapters.
        mpageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // When the menu was open, this touch only closes it and false is returned.
                return !hideReadMenu();
            }

            @Override
            public boolean isChildTouch(MotionEvent event) {
                // The buy view takes the touch only while page status is 2 and the event falls on
                // it.
                return mPageLoader.getPageStatus() ==2&&buy.isTouch(event,mpageView);
            }

            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public void prePage() {
                mPageLoader.skipPreChapter();
            }

            @Override
            public void nextPage() {
                mPageLoader.skipNextChapter();
            }

            @Override
            public void end() {
                // Nothing happens before the book detail arrives. A complete book (isComplete 1)
                // opens its comments; otherwise a last-page message is shown.
                if (mBookDetail != null){
                    if (mBookDetail.getIsComplete() ==1){
                        bundle.putString("Novelid", novelid);
                        ARUtil.navigationFragment("/read/commentFragment",getView(),bundle,new NavOptions.Builder().
                                setEnterAnim(R.anim.r_enter).setExitAnim(R.anim.r_exit));
                    }else{
                        showMessage("亲，这已经是最后一页了");
                    }
                }
            }

            @Override
            public void cancel() {

            }
        });

    }


    /**
     * One Bundle is reused by every navigation and dialog in this fragment, so keys put for one
     * route remain in it for later ones.
     */
    Bundle bundle = new Bundle();
    private ViewDrawUtil viewDrawUtil;

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_read;
    }



    private void initData() {
        // Requests the catalog. The result arrives in getChaptersNotify.
        mPresenter.getChapters(novelid,null);
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        // Account state is read once per click and shared by all branches below.
        boolean isRealUser = ((LoginService)ARouter.getInstance().build("/account/Account").
                navigation()).
                isRealUser();
        if(id==R.id.readPaytour){
            // Guests are sent to login with type 0. gotoLogin also stores the current position so
            // the reader can reopen there.
            if (!isRealUser){
                bundle.putString("ChangeUserData", "/read/readFragment");
                bundle.putInt("chooseLoginType", 0);
                gotoLogin();
                return;
            }
            if(playtourDialog!=null) {
                bundle.putString("Novelid", novelid);
                // The current chapter link is added only when the catalog is non-empty.
                if(mPageLoader.getChapterCategory().size()>0){
                    bundle.putString("chapterId",mPageLoader.getChapterCategory().get(mPageLoader.getChapterPos()).getLink());

                }
                playtourDialog.setArguments(bundle);
                playtourDialog.show(getFragmentManager(), novelid);
            }

        }
        if(id==R.id.readMore){
           // Toggles the popup below the toolbar, shifted 15dp to the left.
           if(!moreDialog.isShowing()) {
               moreDialog.showAsDropDown(toolbar, -SystemUtil.dip2px(getContext(),15), 0, 5);
           }else{
               moreDialog.dismiss();
           }
        }

        if(id==R.id.readDown) {
            if (!isRealUser) {
                bundle.putString("ChangeUserData", "/read/readFragment");
                bundle.putInt("chooseLoginType", 0);
                gotoLogin();
                return;
            }
            initDownLoadDialog();
        }
        if (id==R.id.mcommentBtn){
            // Commenting needs a real user (login type 1) and a bound phone. Without a phone, the
            // binding screen opens with bookDetailFragment as the return route.
            if (!isRealUser){
                bundle.putString("ChangeUserData", "/read/readFragment");
                bundle.putInt("chooseLoginType", 1);
                gotoLogin();
                return;
            }
            if (DataUtil.isEmpty(
                    ((LoginService)ARouter.getInstance().build("/account/Account").
                            navigation()).
                            getMobile())){
                bundle.putString("ChangeUserData", "/read/bookDetailFragment");
                ARUtil.navigationFragment("/user/bindingPhoneFragment", v,bundle);
            }else{
                bundle.putString("Novelid", novelid);
                ARUtil.navigationFragment("/read/sendCommentFragment", getView(),bundle);
            }
        }
        if (id==R.id.addBookToBookRack){
            mPresenter.addToBookrack(novelid,false);
        }
        if (id ==R.id.chapterBack){
            bottomView.refreshProgress();
        }
        // dialogLeft and dialogRight belong to the back dialog from initBackDialog. Left leaves
        // without adding. Right adds with isFinish true, so addToBookrackNotify then navigates
        // away.
        if (id==R.id.dialogLeft){
            backDialog.dismiss();
            ARUtil.navigationUp(getView());
        }
        if (id==R.id.dialogRight){
            backDialog.dismiss();
            mPresenter.addToBookrack(novelid,true);
        }
    }


    private DialogFragment playtourDialog;

    private ReadTopPopView moreDialog;

    private Dialog backDialog;

    private Dialog pageLoadDialog ;
    private void initUnLockDialog(int categpos){
        // categpos is a catalog position. The unlock dialog gets that chapter's link and title,
        // the current view, and this fragment as its view.
        R_UnLockDialogFragment dialogFg=null;
        TxtChapter txtChapter = mPageLoader.getChapter(categpos);
        dialogFg=(R_UnLockDialogFragment) ARUtil.getFragment("/read/unlockDialogFragment");
        bundle.putString("Novelid", novelid);
        bundle.putString("chapterId",txtChapter.getLink());
        bundle.putString("chapterName", txtChapter.getTitle());

        if(dialogFg!=null){
            dialogFg.setArguments(bundle);
            dialogFg.show(getFragmentManager(), "DialogFragment");
            dialogFg.setPreView(getView());
            dialogFg.setrView(this);
        }
    }

    private void initDownLoadDialog() {
        // Needs a current chapter, whose link and title seed the download dialog.
        R_DownLoadDialogFragment downLoadDialog =(R_DownLoadDialogFragment) ARUtil.getFragment("/read/downLoadDialogFragment");
        bundle.putString("Novelid", novelid);
        bundle.putString("chapterId",mPageLoader.getCurrentChapter().getLink());
        bundle.putString("chapterName", mPageLoader.getCurrentChapter().getTitle());
        if(downLoadDialog!=null){
            downLoadDialog.setArguments(bundle);
            downLoadDialog.show(getFragmentManager(), "DialogFragment");
            downLoadDialog.setPreView(getView());
            downLoadDialog.setrView(this);
        }
    }

    private void gotoLogin() {
        // Stores the position under the same keys the route injects (Novelid, chapterInt,
        // chapterIntHave, chapterId), so reopening this route starts at this chapter. The reader
        // is left before login opens.
        bundle.putString("Novelid", novelid);
        bundle.putInt("chapterInt",mPageLoader.getChapterPos());
        bundle.putBoolean("chapterIntHave",true);
        bundle.putString("chapterId",mPageLoader.getCurrentChapter().getLink());

        ARUtil.navigationUp(getView());
        ARUtil.navigationFragment("/account/LoginActivity", getView(), bundle);
    }


    @Override
    public void detailDataNotify(BookDetailData bookDetail) {
        // Caches the detail used by back handling, the end-of-book check and sharing.
        this.mBookDetail = bookDetail;

        isShowAddBook = this.mBookDetail.getInBookshelf() ==0 ;
        // With the route flag set, a book off the shelf is added at once through the overload that
        // only refreshes the detail and does not navigate.
        if (isAddToBookrack && bookDetail.getInBookshelf()==0){
            mPresenter.addToBookrack(bookDetail.getNovelid(),this.mBookDetail);
        }
    }

    @Override
    public void buyOneChapterNotify(ChapterData data) {
        // In scroll mode with auto-buy on, the view and loader are rebuilt from the bought
        // chapter, whose number is 1-based: number 5 opens index 4. Without auto-buy, only the
        // content is refreshed. Other modes reopen only when the bought chapter is the current
        // one.
        viewDrawUtil.setChapterData(data);
        if (mPageLoader.getPageMode()== PageMode.SCROLL){
            if (userData!=null&&!SharedPreUtils.getInstance(getContext()).getString(novelid+"-"+userData.getUuid()+"-setAutoBuy").equals("")){
                mpageView.reSet();
                mPageLoader.clear();
                mPageLoader.skipToChapter(data.getChapterNumber()-1);
            }else{
                mpageView.refreshContent();
            }
        }else if (mPageLoader.getCurrentChapter()!=null &&
                  mPageLoader.getCurrentChapter().getLink().equals(data.getChapterid())){
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
    }

    @Override
    public void buyMoreChapterNotify(List<ChapterData> datas ) {
        // Every purchased chapter is marked usable from local storage and pushed into the loader
        // before the on-screen check. A book never opened before has no stored chapters.
        if (datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ChapterData data = datas.get(i);
            BookChapterData bookChapterData = new BookChapterData(data);
            bookChapterData.setCanUseLocal(true);
            loadLocal(bookChapterData);
            viewDrawUtil.setChapterData(data);
        }
        // Only the first purchased chapter is compared with the chapter on screen.
        ChapterData chapterData =datas.get(0);
        if (mPageLoader.getPageMode()==PageMode.SCROLL){
            mpageView.refreshContent();
        }else if (mPageLoader.getCurrentChapter()!=null && mPageLoader.getCurrentChapter().getLink().equals(chapterData.getChapterid())){
            mHandler.sendEmptyMessage(WHAT_CHAPTER);

        }
    }


    @Override
    public void readPageUnLockNotify(List<ChapterData> datas) {
        for (int i = 0; i < datas.size(); i++) {
            ChapterData data = datas.get(i);
            viewDrawUtil.setChapterData(data);
        }

        // The current chapter is reopened when it is among the unlocked ones, wherever it stands
        // in the answer.
        if (mPageLoader.getPageMode()==PageMode.SCROLL){
            mpageView.refreshContent();
        }else if (mPageLoader.getCurrentChapter()!=null){
            for (ChapterData chapterData : datas) {
                if (mPageLoader.getCurrentChapter().getLink().equals(chapterData.getChapterid())) {
                    mHandler.sendEmptyMessage(WHAT_CHAPTER);
                }
            }
        }
    }

    @Override
    public boolean canRead(TxtChapter textChapter) {
        if(!buy.isBuyNext()){
            return true;
        }else{
            // The lookup goes through TxtChapter equality; parseChapterInt finds chapters by link
            // alone through the same indexOf.
            int pos = mPageLoader.getChapterCategory().indexOf(textChapter);
            if(pos==-1){
                return true;
            }
           return  !viewDrawUtil.canBuy(pos);
        }
    }


    @Override
    public void getChaptersNotify(List<BookChapterInterface> chapters,List<ChapterData> chapterDatas) {
        viewDrawUtil.setChapterDataList(chapterDatas);

        if(chapters!=null&&chapters.size()>0){
            // The price shown first is that of the chapter held in the reading record, with
            // position argument 0.
            int pos = mPageLoader.getPageLoaderInterface().getBookRecordInterface().getChapter();
            buy.initData(chapters.get(pos).getPrice(),getUserBookcoin(),0);
        }

        // The catalog goes into ReadBook and the loader rereads it. Only then can a routed chapter
        // id be resolved against it.
        bookInterface.setBookChapters(chapters);
        mPageLoader.refreshChapterList();
        parseChapterInt();
    }


    /**
     * Jumps to the routed chapter id once the catalog is non-empty and reports whether it jumped.
     * With catalog [a, b, c], id b opens position 1 and an unknown id opens 0. The id is cleared
     * from both the field and the arguments, so later calls and re-injection do not jump again.
     */
    private boolean parseChapterInt(){
        if(!DataUtil.isEmpty(chapterid)&&mPageLoader.getChapterCategory().size()>0){
                TxtChapter txtChapter = new TxtChapter();
                txtChapter.setLink(chapterid);
                 chaptetInt = mPageLoader.getChapterCategory().indexOf(txtChapter);
                if(chaptetInt==-1){
                    chaptetInt = 0;
                }
                chapterid=  "";
                getArguments().remove("chapterId");
                mPageLoader.skipToChapter(chaptetInt);
                return true;
        }else{
            return false;
        }
    }

    @Override
    public void finishChapterContentLoad(ChapterData chapterData) {
        // Content is cached under the book cache path plus "<uuid>/<novelid>", so each user has a
        // separate copy of each book. Without a signed-in user the uuid is empty, as ReadBook reads it.
        mPresenter.saveContent(FileUtils.getBookCachePath(getContext())+(userData!=null?userData.getUuid():"")+ File.separator+novelid, chapterData.getChapterTitle(), chapterData.getContent());
        // The chapter is reopened only while the page status is 1 and the loaded chapter is the
        // current one. Other loads are only cached.
        if (mPageLoader.getPageStatus()==1&&mPageLoader.getCurrentChapter()!=null && mPageLoader.getCurrentChapter().getLink().equals(chapterData.getChapterid())){
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
    }

    @Override
    public void chapterError(boolean isFirst) {

        // Only page status 1 hands the error to the loader; the network message shows for any
        // status.
        if (mPageLoader.getPageStatus()==1){
            mPageLoader.chapterError();
        }
        showMessage("网络异常");
    }

    @Override
    protected void retry() {
        // Retry here only hides the loading state.
        hideLoading();
    }

    @Override
    public void addToBookrackNotify(Object obj, boolean isFinish) {
        showMessage("已加入书架");
        addBookToBookRack.setVisibility(View.GONE);
        isShowAddBook = false;
        // isFinish is true when the add came from the back dialog. The reader then closes and
        // tells the return route that the book was added.
        if (isFinish){
            bundle.putBoolean("addtobookRack",true);
            if (!DataUtil.isEmpty(pageName )){
                ARUtil.navigationUp(getView(),bundle,pageName);
            }else{
                ARUtil.navigationUp(getView());
            }
        }
    }

    @Override
    public void addToBookrackNotify(Object obj, BookDetailData detailData) {
        // This overload only refreshes the shelf state; it shows no message and does not navigate.
        mBookDetail= detailData;

        isShowAddBook = this.mBookDetail.getInBookshelf() ==0 ;
    }

    @Override
    public void loadLocal(BookChapterInterface data) {
        // Hands a chapter available locally to the loader. buyMoreChapterNotify also routes
        // purchased chapters here.
        mPageLoader.refreshChapter(data);
    }

    @Override
    public void fontNotify() {
        bottomView.initFontData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the reading position and stops upload recording; onResume restarts the recording.
        mPageLoader.saveRecord();
        dataUploadService.stopRecord();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The brightness observer is registered here and unregistered in onStop.
        registerBrightObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    @Override
    public boolean onBackPressed() {
       // Back is always consumed. Before the detail loads it just leaves. For a book off the
       // shelf, it adds at once when the route asked, and otherwise shows the add dialog. On the
       // shelf it leaves. Both flagged paths also run settingUserPre.
       if (mBookDetail==null){
           ARUtil.navigationUp(getView());
           return true;
       }
       if (mBookDetail.getInBookshelf()==0){
           if (isAddToBookrack){
               mPresenter.addToBookrack(mBookDetail.getNovelid(),this.mBookDetail);
               settingUserPre();
           }else{
               initBackDialog();
           }
       }else{
           ARUtil.navigationUp(getView());
           if (isAddToBookrack){
               settingUserPre();
           }
       }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs setup that may have changed while away: menu hidden, balance refreshed,
        // recording restarted, loader rebuilt if the page view is detached, typeface and saved
        // settings reapplied.
        hideReadMenu();
        buy.refreshTotal(getUserBookcoin());
        dataUploadService.startRecord(novelid);
        initPageLoadListener();
        mPageLoader.refreshTypeFace();
        initDefaultSetting();
        hideDialogLoading();
    }

    private void initDefaultSetting() {
        // Reapplies text size, system bar, brightness and page style from saved settings. initView
        // and onResume both use it.
        ReadSettingManager instance = ReadSettingManager.getInstance(getContext());
        mPageLoader.setTextSize(instance.getTextSize(getContext()));
        // Posted to the page view's queue, so the system bar change runs after the current pass.
        mpageView.post(()->hideSystemBar());
        if (!instance.isBrightnessAuto()) {
            BrightnessUtils.setBrightness(getActivity(), ReadSettingManager.getInstance(getContext()).getBrightness());
        }

        PageStyleInterface pageStyle = instance.getPageStyle();
        changeMenu(pageStyle);
        chapterChangeView(pageStyle.isNight());
    }

    private void chapterChangeView(boolean isNight) {
        // Night styles take the darker drawables and grey text for the chapter preview strip; day
        // styles take the green ones and white text.
        changeChapter.setBackground(getResources().getDrawable(isNight?R.drawable.bg_green_166c4f_r2dp:R.drawable.bg_green_00bc7e_r_2dp));
        chapterBack.setBackground(getResources().getDrawable(isNight?R.drawable.bg_green_10533c_tr_br_r2dp:R.drawable.bg_green_03a570_tr_br_r2dp));
        chapterBack.setImageDrawable(getResources().getDrawable(isNight?R.drawable.r_chapter_back_g:R.drawable.r_chapter_back_w));
        chapterName.setTextColor(getResources().getColor(isNight?R.color.gc4c4c4:R.color.white));
        chapterProgressTv.setTextColor(getResources().getColor(isNight?R.color.gc4c4c4:R.color.white));
    }

    private void chapterChangeSetData(int progress) {
        TxtChapter curChapter = mPageLoader.getCurrentChapter();
        int max = bottomView.getMax();
        // Shows the preview percentage of progress against the bar's max. A max of 0 shows 0%
        // without calling div.
        if (max>0) {
            chapterProgressTv.setText("本章进度" + StringUtils.div(progress, max) + "%");
        }else{
            chapterProgressTv.setText("本章进度0%");
        }
        // Reads the loader's current chapter, which must be non-null when this runs.
        chapterName.setText(StringUtils.convertCC(curChapter.getTitle(),mpageView.getContext()));

    }


    private void  initOtherSetting (){
        // Bottom menu actions: font size and typeface go to the loader, brightness to the window,
        // style to changeMenu, and navigation to the comment and chapter screens.
        bottomView.setListener(new ReadBottomView.BottomChangeListener() {
            @Override
            public void fontAdd(int fontSize) {
                mPageLoader.setTextSize(fontSize);
            }

            @Override
            public void fontSub(int fontSize) {
                mPageLoader.setTextSize(fontSize);
            }

            @Override
            public void fontType() {
                mPageLoader.refreshTypeFace();
            }

            @Override
            public void lightChange(int light) {
                BrightnessUtils.setBrightness(getActivity(),light);
            }

            @Override
            public void lightSystem(boolean isCheck) {
                // Unchecked restores the brightness saved in the settings. Checked hands the window
                // back to the system brightness.
                if (!isCheck){
                    BrightnessUtils.setBrightness(getActivity(),ReadSettingManager.getInstance(getContext()).getBrightness());
                }else{
                    BrightnessUtils.setDefaultBrightness(getActivity());
                }
            }



            @Override
            public void changePageColor(PageStyleInterface pageStyle) {
                changeMenu(pageStyle);
            }

            @Override
            public void gotoComment() {
                toggleMenu(true);
                bundle.putString("Novelid", novelid);
                ARUtil.navigationFragment("/read/commentFragment", getView(), bundle);
            }

            @Override
            public void gotoChapter() {
                // In scroll mode the page view is reset before every jump, here and in the other
                // skip paths.
                if(mPageLoader.getPageMode()==PageMode.SCROLL){
                    mpageView.reSet();
                }
                toggleMenu(true);
                bundle.putString("Novelid", novelid);
                bundle.putString("pagename", "/read/readFragment");
                // Saves the position before opening the chapter list, which gets this route as
                // pagename to return to.
                mPageLoader.saveRecord();
                changeChapter.setVisibility(View.GONE);
                ARUtil.navigationFragment("/read/chapterFragment", getView(), bundle);
            }

            @Override
            public void gotoNextChapter() {
                if(mPageLoader.getPageMode()==PageMode.SCROLL){
                    mpageView.reSet();
                }
                if(!mPageLoader.hasNextChapter()){
                    // The last-chapter message does not stop the skip call below.
                    showMessage("亲，这已经是最后一章了");
                }
                mPageLoader.skipNextChapter();
                commentBtn.setVisibility(View.GONE);
                changeChapter.setVisibility(View.GONE);
                chapterChangeSetData(0);
            }

            @Override
            public void gotoPreChapter() {
                if(mPageLoader.getPageMode()==PageMode.SCROLL){
                    mpageView.reSet();
                }
                mPageLoader.skipPreChapter();
                commentBtn.setVisibility(View.GONE);
                changeChapter.setVisibility(View.VISIBLE);
                chapterChangeSetData(0);
            }

            @Override
            public void setting() {
                changeChapter.setVisibility(View.GONE);

            }
            @Override
            public void progressChange(int changeProgress) {
                // Previews the target chapter progress only while the bottom menu is visible.
                if (bottomView.getVisibility() == View.VISIBLE){
                changeChapter.setVisibility(View.VISIBLE);
                commentBtn.setVisibility(View.GONE);
                chapterChangeSetData(changeProgress);
                }
            }

            @Override
            public void progressChangeEnd(int changeProgress,boolean isSkip) {
                // Jumps only when the chosen page differs from the current one. isSkip alone
                // decides whether the preview is hidden.
                if(changeProgress !=mPageLoader.getPagePos()) {
                    if(mPageLoader.getPageMode()==PageMode.SCROLL){
                        mpageView.reSet();
                    }
                    mPageLoader.skipToPage(changeProgress);
                }
                if (isSkip)
                changeChapter.setVisibility(View.GONE);
            }

            @Override
            public void changePageMode(PageMode pageMode) {
                mPageLoader.setPageMode(pageMode);
            }
        });

        buy.setListener(new BuyView.BuyPageListener() {

            @Override
            public void pay() {
                // isShowRecharge blocks a second recharge dialog; it is reset only when the
                // recharge dialog is dismissed.
                if (isShowRecharge){
                    return;
                }
                isShowRecharge = true;
                if (!((LoginService) ARouter.getInstance().build("/account/Account").
                        navigation()).
                        isRealUser()) {
                    bundle.putString("ChangeUserData", "/read/readFragment");
                    bundle.putInt("chooseLoginType", 0);
                    gotoLogin();
                    return;
                }
                DialogFragment rechargeDialogFragment =(DialogFragment)  ARUtil.getFragment("/user/rechargeDialogFragment");
                rechargeDialogFragment.show(getFragmentManager(),rechargeDialogFragment.getClass().getName());

                ((BaseDialogFragment)rechargeDialogFragment).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                      // After recharge, the balance, buy view and current page are redrawn so the
                      // new coin total shows.
                      isShowRecharge = false;
                        buy.refreshTotal(getUserBookcoin());
                        viewDrawUtil.refreshView(buy,true);
                        mpageView.drawCurPage(true);
                    }
                });
            }

            @Override
            public void buyOne(int pos) {
                // With auto-buy on, it fetches the chapter and its neighbours within bounds. In a
                // 10-chapter catalog, pos 0 requests [0, 1], pos 4 requests [3, 4, 5] and pos 9
                // requests [8, 9]. Without auto-buy, only chapter pos is bought by its link. A pos
                // at or past the catalog size does nothing. Without a signed-in user auto-buy is off.
                if (userData!=null&&!DataUtil.isEmpty(SharedPreUtils.getInstance(getContext()).getString(novelid+"-"+userData.getUuid()+"-setAutoBuy"))) {
                    if (mPageLoader.getChapterCategory().size() > pos) {
                        showDialogLoading();
                        List<TxtChapter> txtChapters = new ArrayList<>();
                        if (pos - 1 >= 0) {
                            txtChapters.add(mPageLoader.getChapterCategory().get(pos - 1));
                        }
                        txtChapters.add(mPageLoader.getChapterCategory().get(pos));
                        if (pos + 1 < mPageLoader.getChapterCategory().size()) {
                            txtChapters.add(mPageLoader.getChapterCategory().get(pos + 1));
                        }
                        mPresenter.getChapterContent(novelid, txtChapters, pos);
                    }
                }else{
                    if (mPageLoader.getChapterCategory().size() > pos) {
                        showDialogLoading();
                        mPresenter.buyOneChapter(novelid,mPageLoader.getChapterCategory().get(pos).getLink());
                    }
                }
            }

            @Override
            public void buyMore(int chapterNubmer) {
                // chapterNubmer is used as a catalog position by initUnLockDialog.
                initUnLockDialog(chapterNubmer);
            }

            @Override
            public void checkBuyNext(boolean isBuyNext) {
                // Persists the auto-buy choice per book and user: novelid means on, "" means off.
                // Without a signed-in user there is no one to keep it for.
                if (userData!=null) {
                    SharedPreUtils.getInstance(getContext()).putString(novelid+"-"+userData.getUuid()+"-setAutoBuy",isBuyNext?novelid:"");
                }
            }

        });


    }


    private void changeMenu(PageStyleInterface pageStyle) {
        // Applies a page style to the buy view, loader, toolbar, status bar text, icons and add
        // button. Night styles use light status bar text, day styles dark.
        buy.setBackground(pageStyle.getBgColor());
        buy.setNight(pageStyle.isNight());
        buy.setTextColor(pageStyle.getFontColor(),pageStyle.getOtherAlpha());
        mPageLoader.setPageStyle(pageStyle);
        viewDrawUtil.refreshView(buy,true);
        // Scroll mode needs an explicit refresh to show the new style.
        if(mPageLoader.getPageMode()==PageMode.SCROLL){
            mpageView.refresh();
        }

        if (pageStyle.isNight()){
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_n));
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(false)
                    .init();
        }else{
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(true)
                    .init();
        }
        // The toolbar back arrow follows the same bookshelf logic as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (pageStyle.isNight()){

            readDown.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_down_icon_n));
            readPaytour.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_paytour_icon_n));
            readMore.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_more_icon_n));
        }else{
            readDown.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_down_icon));
            readPaytour.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_paytour_icon));
            readMore.setImageDrawable(getResources().getDrawable(R.drawable.r_read_top_more_icon));

        }

        toolbar.setBackgroundColor(getResources().getColor(pageStyle.getMenuColor()));

         commentBtn.setImageResource(pageStyle.isNight()?R.drawable.r_read_comment_night_icon:R.drawable.r_read_comment_day_icon);
        UiUtil.setImgToTextView(getContext(),pageStyle.isNight()?R.drawable.add_green_night:R.drawable.add_green_day,addBookToBookRack, 3);
        addBookToBookRack.setTextColor(getResources().getColor(pageStyle.isNight()?R.color.green_166C4F:R.color.green_00BC7E));
        addBookToBookRack.setBackground(getResources().getDrawable(pageStyle.isNight()?R.drawable.res_read_add_to_book_rack_night_bg:R.drawable.res_read_add_to_book_rack_day_bg));

        chapterChangeView(pageStyle.isNight());
    }


    private boolean hideReadMenu() {
        // Always hides the system bar. Returns true only when the toolbar was visible and has now
        // been closed.
        hideSystemBar();
        if (toolbar.getVisibility() ==View.VISIBLE){
            toggleMenu(true);
            return true;
        }
        return false;
    }

    private void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();
        // Closing starts the out animations, then hides the toolbar, bottom menu, preview, comment
        // and add button. Opening shows the add button only while the book is off the shelf.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.startAnimation(mTopOutAnim);
            bottomView.startAnimation(mBottomOutAnim);
            toolbar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            changeChapter.setVisibility(View.GONE);
            commentBtn.setVisibility(View.GONE);
            addBookToBookRack.setVisibility(View.GONE);
            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {

            toolbar.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            commentBtn.setVisibility(View.VISIBLE);
            if (isShowAddBook) {
                addBookToBookRack.setVisibility(View.VISIBLE);
            }
            toolbar.startAnimation(mTopInAnim);
            bottomView.startAnimation(mBottomInAnim);

            showSystemBar();
        }
    }


    private void initMenuAnim() {
        // Loads the four animations once; a non-null mTopInAnim means all of them exist.
        if (mTopInAnim != null) return;
        mTopInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }


    private void showSystemBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    /**
     * 隐藏SystemBar
     */
    private void hideSystemBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        // The toolbar is left untouched here; hideReadMenu and toggleMenu check it and hide it.
        bottomView.setVisibility(View.GONE);
        commentBtn.setVisibility(View.GONE);
        changeChapter.setVisibility(View.GONE);
        addBookToBookRack.setVisibility(View.GONE);
    }

    private boolean isRegistered = false;

    /**
     * Follows system brightness changes while the bottom menu is set to follow the system.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form forwards a null uri, which none of the branches below match.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Self-triggered changes, and any change while the bottom view does not follow system
            // brightness, are ignored.
            if (selfChange || !bottomView.isBrightFollowSystem()) {
                return;
            }

            // A mode change alone does nothing. A level change applies the system level while auto
            // is off. An auto-adjust change restores default brightness while auto is on.
            if (BRIGHTNESS_MODE_URI.equals(uri)) {

            } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(getActivity())) {
                BrightnessUtils.setBrightness(getActivity(), BrightnessUtils.getScreenBrightness(getActivity()));
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(getActivity())) {
                BrightnessUtils.setDefaultBrightness(getActivity());
            }
        }
    };


    private final Uri BRIGHTNESS_MODE_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI =
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    /**
     * Looked up by its raw setting name.
     */
    private final Uri BRIGHTNESS_ADJ_URI =
            Settings.System.getUriFor("screen_auto_brightness_adj");

    private boolean isShowRecharge = false;

    private ShareDialog shareDialog;

    private void initShare(){
        // The dialog is built once, but a new listener is set on each call. Every share needs the
        // loaded detail and reports back through this fragment's PlatformActionListener.
        if(shareDialog==null){
            shareDialog = new ShareDialog(getContext());
            shareDialog.setShareTitleTv(getString(R.string.novel_share_dialog_title));
        }

        shareDialog.setListener(id -> {
            if (mBookDetail == null){
                return;
            }
            showDialogLoading();
            if (id == R.id.friends){
                new ShareUtil().shareNovel(getContext(), WechatMoments.NAME, mBookDetail.getNovelName(),
                        mBookDetail.getNovelid(), mBookDetail.getSummary(), mBookDetail.getCover(), R_ReadFragment.this);
            }else if (id == R.id.wechat){
                new ShareUtil().shareNovel(getContext(), Wechat.NAME, mBookDetail.getNovelName(), mBookDetail.getNovelid(),
                        mBookDetail.getSummary(), mBookDetail.getCover(), R_ReadFragment.this);
            }else if (id == R.id.qq){
                new ShareUtil().shareNovel(getContext(), QQ.NAME, mBookDetail.getNovelName(), mBookDetail.getNovelid(),
                        mBookDetail.getSummary(), mBookDetail.getCover(), R_ReadFragment.this);
            }else if (id == R.id.qzone){
                new ShareUtil().shareNovel(getContext(), QZone.NAME, mBookDetail.getNovelName(), mBookDetail.getNovelid(),
                        mBookDetail.getSummary(), mBookDetail.getCover(), R_ReadFragment.this);
            }else if (id == R.id.weibo){
                new ShareUtil().shareNovel(getContext(), SinaWeibo.NAME, mBookDetail.getNovelName(), mBookDetail.getNovelid(),
                        mBookDetail.getSummary(), mBookDetail.getCover(), R_ReadFragment.this);
            }
        });
        shareDialog.show();
    }

    /**
     * Created with the looper of the thread that constructs the fragment. WHAT_CHAPTER defers
     * openChapter from presenter callbacks to a later message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==WHAT_CHAPTER){
                mPageLoader.openChapter();
            }
        }


    };

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Only success shows a message; errors and cancels do nothing.
        showMessage(getString(R.string.share_succ));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }



    private void initDialog() {
            // The dialog routed at /read/plyTourFragment refreshes the balance and buy view when
            // dismissed. The more popup offers share, bookrack and book detail.
            playtourDialog= (DialogFragment) ARUtil.getFragment("/read/plyTourFragment");
            ((BaseDialogFragment) playtourDialog).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    buy.refreshTotal(getUserBookcoin());
                    viewDrawUtil.refreshView(buy,true);
                }
            });

            moreDialog = new ReadTopPopView(getContext());
            moreDialog.setListener(new ReadTopPopView.MoreClickListener() {
                @Override
                public void share() {
                    initShare();
                }

                @Override
                public void gotoBookrack() {
                    ARUtil.navigationFragment("/bookrack/BookrackActivity", getView());
                }

                @Override
                public void gotoDetail() {
                    if (novelid!=null){
                      bundle.putSerializable("Novelid",novelid);
                        ARUtil.navigationFragment("/read/bookDetailFragment",getView(),bundle);
                    }
                }

            });

    }

    private void initBackDialog(){
        // Built once. Its buttons go through this fragment's onClick by their ids dialogLeft and
        // dialogRight.
        if (backDialog ==null){
            backDialog = DialogUtil.initAddBookrackDialog(getContext());
            TextView titleTv = backDialog.findViewById(R.id.dialog_title);
            TextView contentTv = backDialog.findViewById(R.id.dialog_content);

            titleTv.setText("加入书架");
            contentTv.setText("是否将本书加入书架");

            TextView left =backDialog.findViewById(R.id.dialogLeft);
            TextView right =backDialog.findViewById(R.id.dialogRight);

            left.setText("取消");
            right.setText("加入");

            left.setOnClickListener(this);
            right.setOnClickListener(this);
        }
        backDialog.show();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the page view is detached. The battery level defaults
            // to 0 when the extra is absent, and time ticks arrive once a minute.
            if(mpageView.isDetachedFromWindow()){
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                mPageLoader.updateTime();
            }
        }
    };


    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null && !isRegistered) {
                final ContentResolver cr = getActivity().getContentResolver();
                // Unregisters first so a repeat call cannot add the observer twice. isRegistered
                // pairs it with the unregister, and any failure is swallowed.
                cr.unregisterContentObserver(mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                isRegistered = true;
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * 反注册亮度监听
     */
    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null && isRegistered) {
                final ContentResolver cr = getActivity().getContentResolver();
                cr.unregisterContentObserver(mBrightObserver);
                isRegistered = false;
                // Leaving the screen returns the window to default brightness.
                BrightnessUtils.setDefaultBrightness(getAppActivity());
            }
        } catch (Throwable ignored) {

        }
    }

    private void settingUserPre(){
        // Runs only for a stored user. With neither flag set and channel 0, a type-1 user is
        // marked isFirstSettingPreferences and sent to the preference screen. With NotAllowBack
        // set, success unset and channel 0, account like is set to 1. Every other case does
        // nothing.
        boolean settingPreNotAllowBack = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreNotAllowBack", false);
        boolean settingPreSucess = SharedPreUtils.getInstance(getContext()).getBoolean("settingPreSucess", false);
        UserData userData = UserHelper.getsInstance().findUser();
        if (userData==null){
            return;
        }
        if ((settingPreNotAllowBack||settingPreSucess) || userData.getChannel()!= 0){
            if (settingPreNotAllowBack && !settingPreSucess && userData.getChannel() == 0) {
                ((LoginService) ARouter.getInstance().build("/account/Account").
                        navigation()).setAccountLike(1);
            }
        }else{
            if (userData.getType() ==1 && userData.getChannel()== 0){
                SharedPreUtils.getInstance(getContext()).putString("isFirstSettingPreferences", "isFirstSettingPreferences");
                bundle.putBoolean("PreferenceHaveTop",false);
                bundle.putInt("isRegister",1);
                ARUtil.navigationFragment("/account/PreferenceFragment", getView(), bundle);
            }
        }
    }

    @Override
    public void showLoading() {
        // Loading also shows the page loading dialog, and hideLoading dismisses it.
        super.showLoading();
        initPageLoadDialog();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        pageLoadDialog.dismiss();
    }
}
