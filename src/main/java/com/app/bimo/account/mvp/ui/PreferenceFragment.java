/*
 * A reading-preference screen built as a two-step flow. The first layout chooses channel 1 or 2
 * through two images, and the second shows the preference list loaded for that channel. The
 * settings button is enabled once at least one item is chosen, and saving sends the channel, the
 * choices and isRegister. On success the local user's channel is updated, and the injected route
 * arguments (LastPage, ChangeUserData, LastLoginPage) decide how far to pop and where to go next.
 * Back presses first return from the list to the chooser before leaving the screen.
 */
package com.app.bimo.account.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.account.R;
import com.app.bimo.account.mvp.constract.PreferenceContract;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.account.mvp.model.model.PreferenceUserModel;
import com.app.bimo.account.mvp.persenter.PreferencePresenter;
import com.app.bimo.account.mvp.ui.minterface.UserPreferAdapterClickListener;
import com.app.bimo.account.mvp.ui.view.UserPreferView;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;

import java.util.List;

@Route(path = "/account/PreferenceFragment")
public class PreferenceFragment extends BaseFragment<PreferencePresenter> implements View.OnClickListener, PreferenceContract.View {

    private UserPreferView preferView;
    private View chooseLay;
    private View settingLay;
    private ImageView men;
    private ImageView women;
    private ImageView menCheck;
    private ImageView womenCheck;
    private TextView settingBtn;
    /**
     * Kept at 1 or 2. Both the stored user value and the clicks only set those two values.
     */
    private int channel=1;
    Bundle bundle=new Bundle();
    @Autowired(name = "ChangeUserData")
    String changeUserData;
    @Autowired(name = "isRegister")
    int isRegister=0;
    @Autowired(name = "PreferenceHaveTop")
    boolean preferenceHaveTop=false;
    @Autowired(name = "LastPage")
    String LastPage;
    @Autowired(name = "LastLoginPage")
    String lastLoginPage;
    @Autowired(name = "Novelid")
    String novelid;
    @Autowired(name = "chapterInt")
    int chaptetInt=-1;
    @Autowired(name = "chapterIntHave")
    boolean haveChapterInt=false;
    @Autowired(name = "chapterId")
    String chapterid;
    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a network the error state is shown at once; the overridden showError also hides
        // the loading dialog.
        if (!SystemUtil.isNetworkAvailable(getContext())){
           showError();
        }
        mPresenter=new PreferencePresenter(new PreferenceUserModel(),this);
        initToolbar();
        chooseLay=getView(R.id.chooseLay);
        settingLay=getView(R.id.settingLay);
        men=getView(R.id.men);
        menCheck=getView(R.id.menCheck);
        women=getView(R.id.women);
        womenCheck=getView(R.id.womenCheck);
        preferView=getView(R.id.userPrefer);
        men.setOnClickListener(this);
        women.setOnClickListener(this);
        getView(R.id.chooseBtn).setOnClickListener(this);
        settingBtn=getView(R.id.settingBtn);
        settingBtn.setOnClickListener(this);
        // Starts disabled, and the listener below enables it only while getChooseSize() is above
        // zero.
        settingBtn.setEnabled(false);
        initData();
        hideLoading();
        // Without a toolbar the screen records settingPreNotAllowBack, and exit() returns true to
        // match.
        if (!preferenceHaveTop){
            SharedPreUtils.getInstance(getContext()).putBoolean("settingPreNotAllowBack",true);
        }
        preferView.setListener(new UserPreferAdapterClickListener() {
            @Override
            public void click() {
                if (preferView.getChooseSize()>0){
                    settingBtn.setEnabled(true);
                }else {
                    settingBtn.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        UserData data= UserHelper.getsInstance().findUser();
        // With no stored user, channel keeps its default of 1 and the check marks stay as the
        // layout defines them.
        if (data==null) return;
        channel=data.getChannel();
        // Any stored channel other than 1 or 2, such as 0, falls back to 1.
        if (channel!=1&&channel!=2){
            channel=1;
        }
        if (channel==1){
            menCheck.setVisibility(View.VISIBLE);
            womenCheck.setVisibility(View.GONE);
        }else {
            menCheck.setVisibility(View.GONE);
            womenCheck.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar() {
        ((TextView)getView(R.id.title)).setText("阅读偏好设置");
        if (preferenceHaveTop){
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationOnClickListener(view -> back());
        }else {
            toolbar.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.account_preference_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.men) {
            menCheck.setVisibility(View.VISIBLE);
            womenCheck.setVisibility(View.GONE);
            channel=1;
        }
        if (id == R.id.women) {
            womenCheck.setVisibility(View.VISIBLE);
            menCheck.setVisibility(View.GONE);
            channel=2;
        }
        // Switches to the list layout and loads preferences for the channel currently selected.
        // retry() reloads that same channel.
        if (id == R.id.chooseBtn) {
            chooseLay.setVisibility(View.GONE);
            settingLay.setVisibility(View.VISIBLE);
            mPresenter.getPreFromModel(channel);
        }

        if (id == R.id.settingBtn) {
            // isRegister is 1 when the screen was opened after a new phone registration, and 0 by
            // default.
            mPresenter.setPreFromModel(channel,preferView.getChooseString(),isRegister);
        }
    }


    @Override
    public boolean onBackPressed() {
        back();
        // Returning true means the back press is always handled here, and back() decides whether
        // to leave.
        return true;
    }

    private void back() {
        // A hidden chooser means the list is showing, so back returns to the chooser instead of
        // navigating up.
        if (chooseLay.getVisibility()==View.GONE){
            chooseLay.setVisibility(View.VISIBLE);
            settingLay.setVisibility(View.GONE);
        }else {
            ARUtil.navigationUp(getView());
        }

    }


    @Override
    public void getPreDataNotify(List<PreferenceData> data) {
        preferView.setList(data);
    }

    @Override
    public void setPreDataNotify() {
        // Stores a success flag and writes the chosen channel into the local user record before
        // navigating.
        SharedPreUtils.getInstance(getContext()).putBoolean("settingPreSucess",true);
        showMessage("设置成功");
        UserData data= UserHelper.getsInstance().findUser();
        if (data!=null){
            data.setChannel(channel);
            UserHelper.getsInstance().updateUser(data);
        }
        // LastPage takes priority: it pops once, opens the bookrack, and skips the ChangeUserData
        // handling.
        if (!DataUtil.isEmpty(LastPage)){
            ARUtil.navigationUp(getView());
            ARUtil.navigationFragment("/bookrack/BookrackActivity", getView());
            return;
        }
        if (!DataUtil.isEmpty(changeUserData)){
            // This "back" value is only used by the final branch, which navigates up with the
            // bundle toward the changeUserData destination.
            bundle.putString("ChangeUserData", "back");
            // This is the value PhoneLoginFragment sends after a registration. The code pops once,
            // then LastLoginPage chooses between storing a marker for the mine page and reopening
            // the reader.
            if (changeUserData.equals("/account/LoginActivity")){
                ARUtil.navigationUp(getView());
                if (!DataUtil.isEmpty(lastLoginPage)){
                    if (lastLoginPage.equals("/user/mineFragment")){
                        SharedPreUtils.getInstance(getContext()).putString("LastLoginPage","LastLoginPage");
                        //mine页面登录直接返回，不需要后续操作
                    }else if (lastLoginPage.equals("/read/readFragment")){
                        backToRead();
                    }
                }
            }else if (changeUserData.equals("/account/PreferenceFragment")){
                // When the caller was itself a preference screen, three destinations are popped.
                ARUtil.navigationUp(getView());
                ARUtil.navigationUp(getView());
                ARUtil.navigationUp(getView());
            }else {
                ARUtil.navigationUp(getView(), bundle, changeUserData);
            }
        }else {
            ARUtil.navigationUp(getView());
        }
    }

    @Override
    public String getErrorText() {
        return getResources().getString(R.string.empty_network);
    }

    @Override
    public String getEmptyRetryText() {
        return getResources().getString(R.string.empty_network_retry);
    }

    @Override
    public boolean exit() {
        // Exiting is allowed only when the screen has no toolbar, matching the
        // settingPreNotAllowBack flag written in initView.
        return !preferenceHaveTop;
    }

    @Override
    protected void retry() {
        super.retry();
        showDialogLoading();
        mPresenter.getPreFromModel(channel);
    }

    @Override
    public void showError() {
        super.showError();
        hideDialogLoading();
    }
    /**
     * Reopens the reader with the injected novel and chapter values under the same keys the
     * injector reads, so the reader gets back its position. The local bundle hides the field of
     * the same name.
     */
    private void backToRead() {
        Bundle bundle=new Bundle();
        bundle.putString("Novelid",novelid);
        bundle.putInt("chapterInt",chaptetInt);
        bundle.putBoolean("chapterIntHave",haveChapterInt);
        bundle.putString("chapterId",chapterid);
        ARUtil.navigationFragment("/read/readFragment", getView(), bundle);
    }
}
