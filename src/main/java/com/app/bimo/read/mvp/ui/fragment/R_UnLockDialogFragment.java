/*
 * Shows a bottom dialog where the reader picks a group of chapters, sees its price and either buys
 * it or goes to recharge. initView reads the novel and chapter ids and asks the presenter for the
 * group list. getUnlockMeal fills discountsList and prices the first group. Each price reply
 * reaches getUnlockMoney, is cached in oldUnlockMap by group size, and is shown only if it is for
 * the group at chooseIndex. changeSubmitBtn compares balance and price to set isNeedRecharge,
 * which decides whether the submit click buys through the presenter or opens the recharge dialog.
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
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.db.ChapterData;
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
 *  章节购买对话框
 */


@Route(path = "/read/unlockDialogFragment")
public class R_UnLockDialogFragment extends BaseDialogFragment<R_Unlock1Presenter> implements R_UnLockContract.View {

    /**
     * Groups from the presenter in order; entry i belongs to chapterGroups view i, and only the
     * first four can be shown.
     */
    private List<UnLockData> discountsList = new ArrayList<>();
    private TextView chapterGroup1;
    private TextView chapterGroup2;
    private TextView chapterGroup3;
    private TextView chapterGroup4;
    /**
     * The four group views in layout order, so a view's position equals its group's index in
     * discountsList and the value chooseIndex takes when it is clicked.
     */
    private List<TextView> chapterGroups = new ArrayList<>();
    //解锁详情布局部分
    private TextView userMoneyHint;
    private TextView needPayChapter;
    private TextView needPayMoney;
    private TextView discounts;
    private TextView oldNeedPay;
    private TextView submitBtn;
    //当前阅读章节TextView
    private TextView curChapterName;
    //从上一个界面传过来的数据
    private String novelid = "";
    private String chapterid = "";
    private String chapterName = "";
    //记录之前获取的折扣
    private ArrayMap<Integer, UnLockData> oldUnlockMap = new ArrayMap<>();
    //记录当前目标解锁信息
    private UnLockData unLockData;
    /**
     * Index of the selected group in both lists; it starts at 0, which is why getUnlockMeal prices
     * the first group.
     */
    private int chooseIndex = 0;
    /**
     * Reader screen told about bought chapters in getUnlock; if it was never set, nobody is
     * notified.
     */
    private R_ReadContract.View rView;
    /**
     * User read from the local store in onResume and after recharge; null counts as a balance of 0
     * and an empty uuid.
     */
    private UserData userData;
    /**
     * Needed to open the recharge dialog; while it is null a click in recharge mode does nothing.
     */
    private View preView;
    /**
     * Created on the first purchase click and reused; it stays up until getUnlock or showError
     * closes it.
     */
    private Dialog loadingDialog;
    //标识是否需要充值
    private boolean isNeedRecharge = false;

    /**
     * Styles the window before the base class inflates the layout: bottom gravity with the slide
     * style, no title, white background, closable by touching outside; requestFeature has to run
     * before content is added.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributes.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 传给充值弹窗使用的View
     */
    public void setPreView(View view) {
        preView = view;
    }

    /**
     * Has to be set before a purchase completes for the reader screen to get the bought chapters.
     */
    public void setrView(R_ReadContract.View view) {
        this.rView = view;
    }

    /**
     * Creates the presenter and binds every view before any request, so presenter callbacks always
     * find their views.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new R_Unlock1Presenter(new R_UnLockModel(), this);
        initChapterGroupUI();
        initOtherUI();
        if (getArguments() == null) {
            // dismiss() does not return from this method, so the id check below still runs.
            dismiss();
        } else {
            novelid = getArguments().getString("Novelid");
            chapterid = getArguments().getString("chapterId");
            chapterName = getArguments().getString("chapterName");
        }

        if (DataUtil.isEmpty(novelid) || DataUtil.isEmpty(chapterid)) {
            dismiss();
        } else {
            // The group list comes back through getUnlockMeal.
            mPresenter.getUnlockMeal(novelid, chapterid);
        }
    }

    /**
     * Builds the loading dialog once and shows it; touching outside cannot close it.
     */
    private void initLoading(){
        if(loadingDialog==null){
            loadingDialog = DialogUtil.initLoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * Runs each time the dialog comes back to the front. It asks the account service to reload the
     * user, rereads the stored user and redraws the balance and button. On the first resume no
     * price has arrived yet, so changeSubmitBtn returns without changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        //刷新用户数据
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
        getDialog().getWindow().setLayout(SystemUtil.getWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        //刷新用户数据
        userData = UserHelper.getsInstance().findUser();
        //刷新页面展示
        setOtherData();
        changeSubmitBtn(unLockData);
    }

    @Override
    protected int getViewLayoutId() {
        return com.app.bimo.read.R.layout.r_fragment_dialog_unlock;
    }

    /**
     * Binds the price area and wires the close and submit buttons.
     */
    private void initOtherUI() {
        userMoneyHint = getView(com.app.bimo.read.R.id.userMoneyHint);
        needPayChapter = getView(com.app.bimo.read.R.id.needPayChapter);
        needPayMoney = getView(com.app.bimo.read.R.id.needPayMoney);
        discounts = getView(com.app.bimo.read.R.id.discounts);
        oldNeedPay = getView(com.app.bimo.read.R.id.oldNeedPay);
        submitBtn = getView(com.app.bimo.read.R.id.submitBtn);
        curChapterName = getView(com.app.bimo.read.R.id.curChapterName);
        //关闭事件监听
        getView(com.app.bimo.read.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //解锁按钮监听
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no groups there is no chapter count to buy.
                if (discountsList.size() == 0) {//异常拦截
                    return;
                }
                // isNeedRecharge comes from the last submitBtnTvChange; the chosen group's num is
                // the count sent, and a logged-out user sends an empty uuid.
                if (!isNeedRecharge) {
                    initLoading();
                    mPresenter.getUnlock(novelid, chapterid, discountsList.get(chooseIndex).getNum(), false, userData != null ? userData.getUuid() : "");
                } else {//需要充值
                    if (preView != null) {
                        // The recharge dialog comes from the router; a null result opens nothing.
                        U_RechargeDialogFragment dialogFragment = (U_RechargeDialogFragment) ARUtil.getFragment("/user/rechargeDialogFragment");
                        if (dialogFragment != null) {
                            dialogFragment.show(getFragmentManager(), "tag");
                            dialogFragment.setPview(preView);
                            // Repeats the onResume refresh when recharge closes, since this
                            // fragment stays resumed while another dialog is on top and onResume
                            // would not run.
                            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    //刷新用户数据
                                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserInfo();
                                    getDialog().getWindow().setLayout(SystemUtil.getWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
                                    //刷新用户数据
                                    userData = UserHelper.getsInstance().findUser();
                                    //刷新页面展示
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
     * Collects the four group views, draws chooseIndex with the selected drawable and colour and
     * the rest as unselected, and wires each click.
     */
    private void initChapterGroupUI() {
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
            //设置默认选中项
            if (i == chooseIndex) {
                chapterGroups.get(i).setBackground(getResources().getDrawable(com.app.bimo.read.R.drawable.bg_t_b_yff8041_r3dp));
                chapterGroups.get(i).setTextColor(getResources().getColor(com.app.bimo.read.R.color.yff8041));
            } else {
                chapterGroups.get(i).setTextColor(getResources().getColor(com.app.bimo.read.R.color.g999DA8));
                chapterGroups.get(i).setBackground(getResources().getDrawable(com.app.bimo.read.R.drawable.bg_t_b_g999da8_r3dp));
            }
            // Final copy of i for the listener to capture.
            int groupIndex = i;
            //点击事件
            chapterGroups.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group without an entry, as before the group list has arrived, does nothing.
                    if (groupIndex >= discountsList.size()) return;
                    //loading变动,显示重新请求折扣
                    getCalculateMoneyChangeUI();

                    chooseIndex = groupIndex;
                    //如果已经请求过直接获取,否则重新请求
                    if (oldUnlockMap.get(discountsList.get(chooseIndex).getNum()) == null) {
                        mPresenter.getUnlockMoney(novelid, chapterid, discountsList.get(chooseIndex).getNum());
                    } else {
                        unLockData = oldUnlockMap.get(discountsList.get(chooseIndex).getNum());
                        changeSubmitBtn(unLockData);
                        setMoneyData(unLockData);
                    }

                    //设置选中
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
     * 计算折扣中loading展示
     */
    private void getCalculateMoneyChangeUI() {
        //显示正在计算状态
        needPayMoney.setText("计算中…");
        discounts.setVisibility(View.GONE);
        oldNeedPay.setText("");
    }

    /**
     * 折扣分组最多展示四个,最后一个为剩余章节
     */
    private void setGroupData() {
        //设置分组展示
        if (discountsList.size() == 4) {
            // Only lists of 1 to 4 groups are handled; an empty or longer list leaves the group
            // views unchanged. With four, all are shown and the last one is labelled as the
            // remaining chapters.
            for (int i = 0; i < chapterGroups.size(); i++) {
                chapterGroups.get(i).setVisibility(View.VISIBLE);
                if (i == 3) {
                    chapterGroups.get(i).setText("剩余" + discountsList.get(i).getNum() + "章");
                } else {
                    chapterGroups.get(i).setText("后" + discountsList.get(i).getNum() + "章");
                }
            }
        } else if (discountsList.size() == 3) {
            // Three groups: the fourth slot is INVISIBLE, so it keeps its space; the third is the
            // remaining-chapters label, and texts are set only for the three slots that have an
            // entry.
            for (int i = 0; i < chapterGroups.size(); i++) {
                if (i == 3) {//第四个设置不可见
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
            // Two groups: slots 3 and 4 are GONE and give up their space; slot 2 holds the
            // remaining chapters.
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
            // One group: slot 1 shows the remaining chapters, slot 2 is INVISIBLE and keeps its
            // space, and slots 3 and 4 are GONE.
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

    /**
     * 设置折扣数据展示
     */
    private void setMoneyData(UnLockData unLockData) {
        //显示需要解锁的章节
        needPayChapter.setText("需付费：" + unLockData.getUnlockChapterNum() + "章");
        //显示需要支付的章节费用
        needPayMoney.setText(unLockData.getAfterDiscountBookCoin() + "墨点");
        //有折扣的情况下才显示折扣名称
        if (unLockData.getDiscount() == 1) {
            // A discount value of 1 means full price, so the discount label is hidden.
            discounts.setVisibility(View.GONE);
        } else {
            discounts.setVisibility(View.VISIBLE);
            discounts.setText(unLockData.getDiscountName());
        }
        //显示原价
        oldNeedPay.setText("应付：" + unLockData.getBookCoin() + "墨点");
        // ORs the strike-through flag into the existing paint flags, so the original price is
        // crossed out and the other flags stay.
        oldNeedPay.getPaint().setFlags(oldNeedPay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //设置解锁按钮样式
        changeSubmitBtn(unLockData);

    }

    /**
     * Does nothing until a price is known, then redraws the balance and button from the user's
     * coins, with a logged-out user counted as 0.
     */
    private void changeSubmitBtn(UnLockData unLockData) {
        if (unLockData == null) {
            return;
        }
        if (userData != null) {
            userMoneyHint.setText("剩余墨点：" + userData.getBookCoinInt() + "墨点");
            submitBtnTvChange(userData.getBookCoinInt(), unLockData.getAfterDiscountBookCoin(), unLockData.getUnlockChapterNum());
        } else {//未登录
            userMoneyHint.setText("剩余墨点：0墨点");
            submitBtnTvChange(0, unLockData.getAfterDiscountBookCoin(), unLockData.getUnlockChapterNum());

        }
    }

    /**
     * 根据余额、价格和可解锁章节数切换解锁按钮的状态和文字
     */
    private void submitBtnTvChange(int balance, int price, int num) {

        // Four cases. With chapters left, a short balance sets recharge mode and enough balance
        // enables unlock. With no chapters left, the button is disabled as unlocked whatever the
        // balance. Example: price 80 and 5 chapters gives recharge at balance 50 and unlock at
        // balance 100; 0 chapters gives the disabled unlocked text.
        if (balance < price) {//余额不足，需要充值
            if (num > 0) { //且有可解锁的章节
                submitBtn.setEnabled(true);
                isNeedRecharge = true;
                submitBtn.setText("余额不足，点击充值");
            } else {//且没章节了
                isNeedRecharge = false;
                submitBtn.setEnabled(false);
                submitBtn.setText("已解锁");
            }
        } else { //余额充足
            if (num > 0) {
                isNeedRecharge = false;
                submitBtn.setText("立即解锁");
                submitBtn.setEnabled(true);

            } else {
                isNeedRecharge = false;
                submitBtn.setEnabled(false);
                submitBtn.setText("已解锁");

            }

        }
    }

    /**
     * 在回到此页面时刷新余额信息
     */
    private void setOtherData() {
        // Also shows the chapter name from the arguments; a null name is stored back as empty.
        if (userData != null) {
            userMoneyHint.setText("剩余墨点：" + userData.getBookCoinInt() + "墨点");
        } else {//未登录
            userMoneyHint.setText("剩余墨点：0墨点");
        }
        if (chapterName == null) {
            chapterName = "";
        }
        curChapterName.setText("当前阅读到：" + chapterName);
    }

    /**
     * Replaces the group list and redraws the group buttons; chooseIndex is not reset here.
     */
    @Override
    public void getUnlockMeal(List<UnLockData> list) {
        discountsList.clear();
        discountsList.addAll(list);
        setGroupData();
        // Requests the price of the first group, matching the default chooseIndex of 0. An empty
        // list leaves nothing to price.
        if (list.size() > 0) {
            mPresenter.getUnlockMoney(novelid, chapterid, list.get(0).getNum());
        }
    }

    /**
     * Example of the check below: pick 10, then 20 before the 10 reply arrives; the 10 reply is
     * cached but does not replace what is shown, and the 20 reply is displayed.
     */
    @Override
    public void getUnlockMoney(UnLockData unLockData) {
        // Stored under the group the request was sent for; a reply for a group no longer chosen is
        // only stored.
        oldUnlockMap.put(unLockData.getNum(), unLockData);
        if (unLockData.getNum() != discountsList.get(chooseIndex).getNum()) return;
        this.unLockData = unLockData;
        //刷新购买按钮状态
        changeSubmitBtn(this.unLockData);
        setMoneyData(this.unLockData);

    }

    /**
     * Purchase succeeded: passes the chapters to the reader screen, closes this dialog and the
     * loading dialog opened by the submit click, then shows a message.
     */
    @Override
    public void getUnlock(List<ChapterData> list) {
        if (rView != null) {
            rView.buyMoreChapterNotify(list);
        }
        dismiss();//关闭当前章节解锁弹窗
        loadingDialog.dismiss();
        showMessage("解锁成功");
    }

    /**
     * Closes the loading dialog opened by the submit click.
     */
    @Override
    public void showError() {
        loadingDialog.dismiss();
    }

    /**
     * Saves the chapter record asynchronously. For a logged-in user it also passes the chapter
     * title and content to the presenter's saveContent, under the book cache path followed by the
     * uuid and the novel id.
     */
    @Override
    public void finishChapterContentLoad(ChapterData chapterData) {
        ChapterHelper.getInstance().saveBookChaptersWithAsync(chapterData);
        if (userData != null) {
            mPresenter.saveContent(FileUtils.getBookCachePath(getContext()) + userData.getUuid() + File.separator + novelid, chapterData.getChapterTitle(), chapterData.getContent());
        }
    }
}
