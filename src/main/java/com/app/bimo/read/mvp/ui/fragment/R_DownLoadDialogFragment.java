/*
 * Bottom dialog in the reader that unlocks and downloads a batch of chapters, chosen from up to
 * four packages. On start it reads the book id, chapter id and chapter name from its arguments and
 * asks the presenter for the packages. The first package is then priced, and each tab click prices
 * its own package through the presenter or a cache keyed by chapter count. The submit button
 * either starts a download or, when the balance is below the discounted price and chapters still
 * need paying, opens the recharge dialog. A download finishes only after both the presenter's
 * getUnlock reply and a ChapterRecord bus event have arrived, in either order, and then the dialog
 * closes. Chapter contents delivered along the way are saved to the chapter database and, with a
 * stored user, to a per-user book cache folder.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.contract.R_UnLockContract;
import com.app.bimo.read.mvp.model.entiy.UnLockData;
import com.app.bimo.read.mvp.model.model.R_UnLockModel;
import com.app.bimo.read.mvp.presenter.R_Unlock1Presenter;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.ui.fragment.U_RechargeDialogFragment;
import com.mufe.reader.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @DESC: 阅读界面--下载popWindow
 */
@Route(path = "/read/downLoadDialogFragment")
public class R_DownLoadDialogFragment extends BaseDialogFragment<R_Unlock1Presenter> implements R_UnLockContract.View {

    private TextView userMoneyHint;
    private TextView needPayChapter;
    private TextView needPayMoney;
    private TextView discounts;
    private TextView oldNeedPay;
    private TextView curChapterName;
    private TextView submitBtn;

    private TextView chapterGroup1;
    private TextView chapterGroup2;
    private TextView chapterGroup3;
    private TextView chapterGroup4;
    private TextView wait_tv;

    private UserData userData;
    /**
     * Packages from getUnlockMeal, in tab order: index i belongs to chapterGroups.get(i), and
     * chooseIndex points into this list.
     */
    private List<UnLockData> discountsList = new ArrayList<>();
    /**
     * The four tab views in layout order, rebuilt by initChapterGroupUI.
     */
    private List<TextView> chapterGroups = new ArrayList<>();
    /**
     * Priced packages keyed by chapter count, filled by every getUnlockMoney reply and kept for
     * the life of the fragment.
     */
    private ArrayMap<Integer, UnLockData> oldUnlockMap = new ArrayMap<>();
    private int chooseIndex = 0; //选中标签
    private String novelid = "";
    private String chapterid = "";
    private String chapterName = "";
    /**
     * Null until the first price reply arrives, and changeSubmitBtn does nothing while it is null.
     */
    private UnLockData unLockData; //需要购买的信息
    private boolean isNeedRecharge = false; //是否需要充值
    /**
     * Reset to false on each submit; the first of the two completion events sets it to true and
     * the second one finishes the download.
     */
    private boolean isSuccessgetDetailAndDownLoad = false; //用于加载顺序：是否成功获取到详情和下载成功
    /**
     * Handed to the recharge dialog; without it the recharge branch of the submit button does
     * nothing.
     */
    private View preView;

    private R_ReadContract.View rView; //回调章节状态到view

    /**
     * Created lazily by initLoading and then reused, so it is null until the first download
     * starts.
     */
    private Dialog loadingDialog;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window attributes are set before super inflates the layout, so the dialog opens docked
        // at the bottom with the bottom animation.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//设置Dialog在窗体底部
        params.windowAnimations = R.style.BottomDialogAnimation;//弹出屏幕底部的动画
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);     //是否显示标题头部，在布局之前声明才有效
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setPreView(View preView) {
        this.preView = preView;
    }

    public void setrView(R_ReadContract.View rView) {
        this.rView = rView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created here, before any request below uses it.
        mPresenter = new R_Unlock1Presenter(new R_UnLockModel(), this);
        initChapterGroupUI();
        initOtherUI();
        if (getArguments() != null) {
            novelid = getArguments().getString("Novelid");
            chapterid = getArguments().getString("chapterId");
            chapterName = getArguments().getString("chapterName");
        } else {
            dismiss();
        }

        // Packages are requested only when both ids are present; otherwise the dialog closes
        // without loading anything.
        if (!DataUtil.isEmpty(novelid) && !DataUtil.isEmpty(chapterid)) {
            mPresenter.getUnlockMeal(novelid, chapterid);
        } else {
            dismiss();
        }

        //获取点击下载回调
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(getLifecycle()), ChapterRecord.class, chapterRecord -> {
            // Any ChapterRecord posted on the bus while this fragment's lifecycle is active counts
            // as the download event. If it comes first it only sets the flag; if getUnlock already
            // set it, the loading dialog and this fragment close.
            try {
                if (isSuccessgetDetailAndDownLoad) {
                    loadingDialog.dismiss();
                    showMessage("下载成功");
                    dismiss();
                } else {
                    isSuccessgetDetailAndDownLoad = true;
                }

            } catch (Exception e) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The loading dialog is built once and reused; wait_tv is looked up in that dialog's layout,
     * so it stays null before the first call.
     */
    private void initLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.initLoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
            wait_tv = loadingDialog.findViewById(com.app.bimo.read.R.id.wait_tv);
        }
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
        // Stretches the dialog to the screen width with a wrap-content height.
        getDialog().getWindow().setLayout(SystemUtil.getWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT);
        // The balance comes from the locally stored user, read after asking the account service to
        // refresh user info. Until a package is priced, changeSubmitBtn returns at once.
        userData = UserHelper.getsInstance().findUser();
        setOtherData();
        changeSubmitBtn(unLockData);
    }

    @Override
    protected int getViewLayoutId() {
        return com.app.bimo.read.R.layout.r_fragment_dialog_download;
    }

    /**
     * 界面其余信息，充值，等
     */
    private void initOtherUI() {
        userMoneyHint = getView(com.app.bimo.read.R.id.userMoneyHint);
        needPayChapter = getView(com.app.bimo.read.R.id.needPayChapter);
        needPayMoney = getView(com.app.bimo.read.R.id.needPayMoney);
        discounts = getView(com.app.bimo.read.R.id.discounts);
        oldNeedPay = getView(com.app.bimo.read.R.id.oldNeedPay);
        submitBtn = getView(com.app.bimo.read.R.id.submitBtn);
        curChapterName = getView(com.app.bimo.read.R.id.curChapterName);

        getView(com.app.bimo.read.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No packages means nothing to buy or download yet.
                if (discountsList.size() == 0) {
                    return;
                }
                // isNeedRecharge was set by submitBtnTvChange from the last priced package.
                if (!isNeedRecharge) {
                    initLoading();
                    // Example: a 50-chapter package gets the short wait text, a 51-chapter one the
                    // longer notice about large files.
                    if (discountsList.get(chooseIndex).getNum() <= 50) {
                        wait_tv.setText("请稍候");
                    } else {
                        wait_tv.setText("文件内容较大，下载需要较长时间\n请耐心等待");
                    }
                    // The chosen package's chapter count goes to getUnlock, whose reply is handled
                    // in getUnlock(List) below. Each download waits for its own two events, and
                    // with no stored user its records go under an empty uuid.
                    isSuccessgetDetailAndDownLoad = false;
                    mPresenter.getUnlock(novelid, chapterid, discountsList.get(chooseIndex).getNum(), true, userData != null ? userData.getUuid() : "");
                } else {
                    //去充值
                    if (preView != null) {
                        U_RechargeDialogFragment dialogFragment = (U_RechargeDialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
                        if (dialogFragment != null) {
                            dialogFragment.show(getFragmentManager(), "tag");
                            dialogFragment.setPview(preView);
                            // When the recharge dialog closes, the user and balance are reloaded
                            // exactly as in onResume, so the button can switch from recharge to
                            // download.
                            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
                                    getDialog().getWindow().setLayout(SystemUtil.getWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT);
                                    userData = UserHelper.getsInstance().findUser();
                                    setOtherData();
                                    changeSubmitBtn(unLockData);
                                }
                            });
                        }
                    }

                }

            }
        });
    }

    /**
     * 章节选择标签
     */
    private void initChapterGroupUI() {
        // Clearing first keeps the list at four entries if this method runs again.
        chapterGroups.clear();
        chapterGroup1 = getView(com.app.bimo.read.R.id.chapterGroup1);
        chapterGroup2 = getView(com.app.bimo.read.R.id.chapterGroup2);
        chapterGroup3 = getView(com.app.bimo.read.R.id.chapterGroup3);
        chapterGroup4 = getView(com.app.bimo.read.R.id.chapterGroup4);

        chapterGroups.add(chapterGroup1);
        chapterGroups.add(chapterGroup2);
        chapterGroups.add(chapterGroup3);
        chapterGroups.add(chapterGroup4);

        for (int i = 0; i < chapterGroups.size(); i++) {
            // The tab at chooseIndex, 0 at first, starts highlighted; the others get the grey
            // style.
            if (i == chooseIndex) {
                chapterGroups.get(i).setBackground(getResources().getDrawable(com.app.bimo.read.R.drawable.bg_t_b_yff8041_r3dp));
                chapterGroups.get(i).setTextColor(getResources().getColor(com.app.bimo.read.R.color.yff8041));
            } else {
                chapterGroups.get(i).setTextColor(getResources().getColor(com.app.bimo.read.R.color.g999DA8));
                chapterGroups.get(i).setBackground(getResources().getDrawable(com.app.bimo.read.R.drawable.bg_t_b_g999da8_r3dp));
            }
            // Copied into a final local so each listener keeps its own tab index.
            final int finalI = i;
            chapterGroups.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tab without a package, as before the package list has arrived, does nothing.
                    if (finalI >= discountsList.size()) return;
                    // The placeholder text shows while a price is fetched; a cache hit overwrites
                    // it at once through setMoneyData.
                    getCalculateMoneyChangeUI();
                    chooseIndex = finalI;
                    // 已请求过的套餐直接使用缓存，避免重复请求
                    if (oldUnlockMap.get(discountsList.get(chooseIndex).getNum()) == null) {
                        mPresenter.getUnlockMoney(novelid, chapterid, discountsList.get(chooseIndex).getNum());
                    } else {
                        unLockData = oldUnlockMap.get(discountsList.get(chooseIndex).getNum());
                        changeSubmitBtn(unLockData);
                        setMoneyData(unLockData);
                    }
                    // Every tab is restyled so only the new choice stays highlighted.
                    for (int i = 0; i < chapterGroups.size(); i++) {
                        if (i == chooseIndex) {
                            chapterGroups.get(i).setBackground(getResources().getDrawable(com.app.bimo.read.R.drawable.bg_t_b_yff8041_r3dp));
                            chapterGroups.get(i).setTextColor(getResources().getColor(com.app.bimo.read.R.color.yff8041));
                        } else {
                            chapterGroups.get(i).setTextColor(getResources().getColor(com.app.bimo.read.R.color.g999DA8));
                            chapterGroups.get(i).setBackground(getResources().getDrawable(com.app.bimo.read.R.drawable.bg_t_b_g999da8_r3dp));
                        }
                    }
                }
            });
        }
    }

    /**
     * 计算中
     */
    private void getCalculateMoneyChangeUI() {
        needPayMoney.setText("计算中…");
        discounts.setVisibility(View.GONE);
        oldNeedPay.setText("");
    }

    /**
     * 设置下载折扣数据
     */
    private void setGroupData() {
        // Only the last package gets the remaining-chapters label; earlier ones get the next-N
        // label. Example: counts 20, 50, 100, 300 show next 20, next 50, next 100 and remaining
        // 300.
        if (discountsList.size() == 4) {
            for (int i = 0; i < chapterGroups.size(); i++) {
                chapterGroups.get(i).setVisibility(View.VISIBLE);
                if (i == 3) {
                    chapterGroups.get(i).setText("剩余" + discountsList.get(i).getNum() + "章");
                } else {
                    chapterGroups.get(i).setText("后" + discountsList.get(i).getNum() + "章");
                }
            }
        } else if (discountsList.size() == 3) {
            // With three packages the fourth tab is INVISIBLE, so it still keeps its space in the
            // row.
            for (int i = 0; i < chapterGroups.size(); i++) {
                if (i == 3) {
                    chapterGroups.get(i).setVisibility(View.INVISIBLE);
                } else {
                    chapterGroups.get(i).setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    chapterGroups.get(i).setText("剩余" + discountsList.get(i).getNum() + "章");
                } else if (i < 3) {
                    chapterGroups.get(i).setText("后" + discountsList.get(i).getNum() + "章");
                }
            }
        } else if (discountsList.size() == 2) {
            // With two packages, tabs three and four are GONE and take no space.
            for (int i = 0; i < chapterGroups.size(); i++) {
                if (i < 2) {
                    chapterGroups.get(i).setVisibility(View.VISIBLE);
                } else {
                    chapterGroups.get(i).setVisibility(View.GONE);
                }
                if (i == 1) {
                    chapterGroups.get(i).setText("剩余" + discountsList.get(i).getNum() + "章");
                } else if (i < 2) {
                    chapterGroups.get(i).setText("后" + discountsList.get(i).getNum() + "章");
                }
            }
        } else if (discountsList.size() == 1) {
            // With one package the second tab stays INVISIBLE as a spacer and the last two are
            // GONE. An empty list, or one longer than four, leaves the tabs as they were.
            for (int i = 0; i < chapterGroups.size(); i++) {
                if (i == 0) {
                    chapterGroups.get(i).setVisibility(View.VISIBLE);
                    chapterGroups.get(i).setText("剩余" + discountsList.get(i).getNum() + "章");
                } else if (i == 1) {
                    chapterGroups.get(i).setVisibility(View.INVISIBLE);
                } else {
                    chapterGroups.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void setMoneyData(UnLockData unLockData) {
        needPayChapter.setText("需付费：" + unLockData.getUnlockChapterNum() + "章");
        needPayMoney.setText(unLockData.getAfterDiscountBookCoin() + "墨点");
        // A discount value of exactly 1 hides the discount label; any other value shows its name.
        if (unLockData.getDiscount() == 1) {
            discounts.setVisibility(View.GONE);
        } else {
            discounts.setVisibility(View.VISIBLE);
            discounts.setText(unLockData.getDiscountName());
        }
        oldNeedPay.setText("应付：" + unLockData.getBookCoin() + "墨点");
        // OR-ing the strike-through flag keeps the paint's other flags.
        oldNeedPay.getPaint().setFlags(oldNeedPay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        changeSubmitBtn(unLockData);
    }

    /**
     * Without a stored user the balance counts as 0, so any package with a positive price and
     * chapters to pay asks for a recharge.
     */
    private void changeSubmitBtn(UnLockData unLockData) {
        if (unLockData == null) {
            return;
        }
        if (userData != null) {
            userMoneyHint.setText("剩余墨点：" + userData.getBookCoinInt() + "墨点");
            submitBtnTvChange(userData.getBookCoinInt(), unLockData.getAfterDiscountBookCoin(), unLockData.getUnlockChapterNum());
        } else {
            userMoneyHint.setText("剩余墨点：0" + "墨点");
            submitBtnTvChange(0, unLockData.getAfterDiscountBookCoin(), unLockData.getUnlockChapterNum());
        }
    }

    /**
     * Delegates to ChapterHelper with the book, current chapter, user uuid and chapter count;
     * without a stored user it reports false, so the button offers a download.
     */
    public boolean isDown(int num) {
        if (userData == null) {
            return false;
        }
        return ChapterHelper.getInstance().isDown(novelid, chapterid, userData.getUuid(), num);
    }

    /**
     * Recharge is offered only when the balance is below the discounted price and unLock is above
     * 0. Example: balance 30, price 50 and 10 chapters to pay gives recharge; the same with 0
     * chapters, or a balance of 80, falls through to the downloaded-or-download check.
     */
    private void submitBtnTvChange(int yourMoney, int needPayMoney, int unLock) {
        if (yourMoney < needPayMoney) {
            if (unLock > 0) {
                submitBtn.setEnabled(true);
                isNeedRecharge = true;
                submitBtn.setText("余额不足，点击充值");
            } else {
                // Both download branches need a selected package to check; with none the button is
                // left as it was.
                if (discountsList == null || discountsList.size() == 0) {
                    return;
                }
                boolean isDown = isDown(discountsList.get(chooseIndex).getNum());
                if (isDown) {
                    isNeedRecharge = false;
                    submitBtn.setEnabled(false);
                    submitBtn.setText("已下载");
                } else {
                    isNeedRecharge = false;
                    submitBtn.setText("立即下载");
                    submitBtn.setEnabled(true);
                }
            }
        } else {
            if (discountsList == null || discountsList.size() == 0) {
                return;
            }
            boolean isDown = isDown(discountsList.get(chooseIndex).getNum());
            if (isDown) {
                isNeedRecharge = false;
                submitBtn.setEnabled(false);
                submitBtn.setText("已下载");
            } else {
                isNeedRecharge = false;
                submitBtn.setText("立即下载");
                submitBtn.setEnabled(true);
            }
        }

    }

    private void setOtherData() {
        if (userData != null) {
            userMoneyHint.setText("剩余墨点：" + userData.getBookCoinInt() + "墨点");
        } else {
            userMoneyHint.setText("剩余墨点：0" + "墨点");
        }
        // A null chapter name is shown as empty rather than as the text null.
        if (chapterName == null) {
            chapterName = "";
        }
        curChapterName.setText("当前阅读到：" + chapterName);
    }

    @Override
    public void getUnlockMeal(List<UnLockData> unLockDataList) {
        // The list is refilled in place, so chooseIndex keeps whatever value it had before.
        discountsList.clear();
        discountsList.addAll(unLockDataList);
        setGroupData();
        // The first package is priced straight away because chooseIndex starts at 0, matching the
        // tab highlighted in initChapterGroupUI. An empty list leaves nothing to price.
        if (unLockDataList.size() > 0) {
            mPresenter.getUnlockMoney(novelid, chapterid, unLockDataList.get(0).getNum());
        }
    }

    @Override
    public void getUnlockMoney(UnLockData unLockData) {
        // The cache is keyed by the chapter count the request was sent for. A reply for a package
        // that is no longer selected is only cached.
        oldUnlockMap.put(unLockData.getNum(), unLockData);
        if (unLockData.getNum() != discountsList.get(chooseIndex).getNum()) return;
        this.unLockData = unLockData;
        changeSubmitBtn(unLockData);
        setMoneyData(unLockData);
    }

    @Override
    public void getUnlock(List<ChapterData> chapters) {
        // If this reply comes after the bus event, it hands the chapters to rView and closes the
        // loading dialog and this fragment; if it comes first, it only sets the flag.
        if (isSuccessgetDetailAndDownLoad) {
            loadingDialog.dismiss();
            if (rView != null) {
                rView.buyMoreChapterNotify(chapters);
            }
            showMessage("下载成功");
            dismiss();
        } else {
            isSuccessgetDetailAndDownLoad = true;
        }

    }

    @Override
    public void showError() {
        // A presenter error closes only the loading dialog; this dialog stays open.
        loadingDialog.dismiss();
    }

    @Override
    public void finishChapterContentLoad(ChapterData data) { //下载内容返回
        // Each delivered chapter is saved to the chapter database asynchronously. Its text is
        // written under the book cache path followed by the user's uuid and then the book id.
        ChapterHelper.getInstance().saveBookChaptersWithAsync(data);
        // Without a stored user only the database save happens.
        if (userData != null) {
            mPresenter.saveContent(FileUtils.getBookCachePath(getContext()) + userData.getUuid() + File.separator + novelid,
                    data.getChapterTitle(), data.getContent());
        }
    }

}
