/*
 * Hosts the app's navigation graph under a four-tab bottom bar, and sends startup, deep links,
 * push payloads and clipboard links to pages through ARUtil route paths. onCreate fills the Lottie
 * asset list, wires the destination and tab listeners, builds the bar, picks the start page from
 * stored flags and network state, then sets the graph, which fires the first destination callback.
 * Each destination change checks the matching tab, plays its animation and shows the bar only on
 * the four tab pages, adjusting the content's bottom margin. onResume reads the current intent
 * each time and clears its link data or push extra so each is handled once. An update check may
 * add a red dot to the last tab and show an update dialog, and back presses go to the current page
 * before a two-press exit.
 */
package com.app.bimo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.R;
import com.app.bimo.base.mvp.data.PushData;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.commonui.base.BackPressInterface;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.view.UploadAppDialog;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page switch goes through controller or ARUtil.navigationFragment with the host view, and
 * the bottom bar follows whichever tab page is current.
 */
public class MainActivity extends AppCompatActivity {

    private NavController controller;
    private BottomNavigationView bottomBar;
    /**
     * When true, dispatchTouchEvent hides the soft keyboard on a down touch outside the focused
     * EditText; when false, touches pass through unchanged.
     */
    private boolean isTouchOutsideHid = false;
    /**
     * lastAnView is the Lottie view of the previously animated tab and lastView its static icon;
     * startAnimation sets both together and swaps them back before animating another tab.
     */
    private View lastAnView;
    private View lastView;
    /**
     * Lottie file per tab: index i belongs to bottom item i and to the route the destination
     * listener matches at index i. It must be filled before initBottom reads it.
     */
    private List<String> jsons = new ArrayList<>();
    /**
     * Bottom margin the content takes while the bar shows; 0 until the bar has been measured,
     * which makes setShowBottomBar measure again.
     */
    private int height = 0;
    /**
     * Background view sized to the bar height plus its elevation, shown and hidden together with
     * the bar.
     */
    private View bottom_shape;
    /**
     * The nav host view: every ARUtil.navigationFragment call is given it, and its bottom margin
     * makes room for the bar.
     */
    private View view;
    private boolean isCheckedUpData = false;
    /**
     * Argument bundle shared by the clipboard, preference and intent navigations; nothing clears
     * it, so keys put by one navigation are still present in later ones.
     */
    Bundle bundle = new Bundle();
    /**
     * Time of the last recorded back press for the two-press exit; it starts at 0, so the first
     * exit call always shows the prompt.
     */
    private long mExitTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_main);
        ImmersionBar.with(this).init();
        jsons.add("bookself.json");
        jsons.add("bookstore.json");
        jsons.add("find.json");
        jsons.add("mine.json");
        controller = Navigation.findNavController(this, R.id.my_nav_host_fragment);
        // Runs on every destination change, including the first one caused by setGraph below, so
        // bottomBar must already be set by initBottom before that call. The destination label
        // picks the tab, each of the four routes mapping to item and animation index 0 to 3.
        controller.addOnDestinationChangedListener((controller, destination, arguments) -> {
            boolean isBottomScreen;
            BottomNavigationMenuView bottom =
                    (BottomNavigationMenuView) bottomBar.getChildAt(0);
            MenuItem item = null;
            Menu menu = bottomBar.getMenu();
            String label = (String) destination.getLabel();
            if (label.equals("/bookrack/BookrackActivity")) {
                startAnimation((BottomNavigationItemView) bottom.getChildAt(0));
                item = menu.getItem(0);
            } else if (label.equals("/home/HomeActivity")) {
                startAnimation((BottomNavigationItemView) bottom.getChildAt(1));
                item = menu.getItem(1);
            } else if (label.equals("/bookrack/BookrackFindFragment")) {
                startAnimation((BottomNavigationItemView) bottom.getChildAt(2));
                item = menu.getItem(2);
            } else if (label.equals("/user/mineFragment")) {
                startAnimation((BottomNavigationItemView) bottom.getChildAt(3));
                item = menu.getItem(3);
            }
            if (item != null) {
                item.setChecked(true);
            }
            // The keyboard is closed on every page change.
            SystemUtil.closeInput(this);
            // Only the four tab routes yield an item, so any other page hides the bar and sets the
            // content margin to 0.
            isBottomScreen = false;
            if (item != null) {
                //在底部导航页面
                isBottomScreen = true;
            }

            setShowBottomBar(isBottomScreen);
        });
        view = findViewById(R.id.my_nav_host_fragment);
        initBottom();
        // Maps the tapped item to its route and index, the same pairs the destination listener
        // uses.
        bottomBar.setOnNavigationItemSelectedListener((item) -> {
            String path = "";
            int position = 0;
            switch (item.getItemId()) {
                case R.id.bookselfFragment:
                    path = "/bookrack/BookrackActivity";
                    position = 0;
                    break;
                case R.id.bookStorFragment:
                    path = "/home/HomeActivity";
                    position = 1;
                    break;
                case R.id.findFragment:
                    path = "/bookrack/BookrackFindFragment";
                    position = 2;
                    break;
                case R.id.mineFragment:
                    path = "/user/mineFragment";
                    position = 3;
                    break;
            }
            BottomNavigationMenuView bottom =
                    (BottomNavigationMenuView) bottomBar.getChildAt(0);
            // Tapping the tab already selected only replays its animation; no navigation happens.
            if (item.getItemId() == bottomBar.getSelectedItemId()) {
                startAnimation((BottomNavigationItemView) bottom.getChildAt(position));
            } else {
                // The item stays disabled for 1000 ms after navigating so repeat taps in that
                // second do nothing; the destination listener then checks and animates the new
                // tab.
                item.setEnabled(false);
                ARUtil.navigationFragment(path, view);
                view.postDelayed(() -> {
                    runOnUiThread(() -> item.setEnabled(true));
                }, 1000);
            }
            return true;
        });


        // The graph is inflated here so a start destination can be added to it before it is set.
        NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_graph_main);
        boolean settingPreNotAllowBack = SharedPreUtils.getInstance(getApplicationContext()).getBoolean("settingPreNotAllowBack", false);
        //是否填写兴趣
        boolean isSetPref = SharedPreUtils.getInstance(getApplicationContext()).getBoolean("settingPreSucess", false);
        // Not-allow-back set without a saved preference gives the home route, a saved preference
        // gives the bookrack route, and otherwise the bookrack route is used when a network is
        // available and the home route when not. Example: both flags false and no network gives
        // home.
        if (settingPreNotAllowBack && !isSetPref) {
            setStartPageHome(graph);
        } else if (isSetPref) {
            setStartPageBookRack(graph);
        } else {
            //网路正常 进入书架
            if (SystemUtil.isNetworkAvailable(this)) {
                setStartPageBookRack(graph);
            } else {
                setStartPageHome(graph);
            }
        }
        // Setting the graph opens the start page and fires the destination listener, which selects
        // and animates its tab.
        controller.setGraph(graph, new Bundle());

        // The upload service is looked up by its ARouter path and asked for its daily upload on
        // each creation of this activity.
        DataUploadService dataUploadService = (DataUploadService) ARouter.getInstance().build("/service/upload").navigation();
        dataUploadService.uploadDay();

        // Any Integer posted on the bus hides the red dot on the last tab; the subscription is
        // bound to this activity's lifecycle.
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(this.getLifecycle()), Integer.class, integer -> {
            hideRedView();
        });

        // After a device login has succeeded, a clipboard link opens its book; with an empty
        // clipboard the first-run interest prompt is offered instead.
        if (SharedPreUtils.getInstance(getApplicationContext()).getBoolean("isDevicesLoginSucess", false) && !SharedPreUtils.getInstance(getApplicationContext()).getBoolean("ClipboardIsEmpty", false)) {
            gotoPageClipboard(getApplicationContext());
        } else if (SharedPreUtils.getInstance(getApplicationContext()).getBoolean("isDevicesLoginSucess", false)) {
            settingUserPre();
        }
        checkUpData();
        openNotifyTips();
    }

    /**
     * Uses the stored isSecondOpenApp string as a launch stage: empty on first launch, then
     * written as 2. The local copy is read before that write, so the first launch never matches;
     * on a later launch with notifications off and stage 2 the dialog shows and the stage becomes
     * 3, so the prompt appears at most once.
     */
    private void openNotifyTips() {
        String disTime = SharedPreUtils.getInstance(getApplicationContext()).getString("isSecondOpenApp");
        if (DataUtil.isEmpty(disTime)) {
            SharedPreUtils.getInstance(getApplicationContext()).putString("isSecondOpenApp", "2");
        }
        boolean enabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        if (!enabled && disTime.equals("2")) {
            Dialog notifyDialog = DialogUtil.initNotifyDialog(this);
            View setting = notifyDialog.findViewById(R.id.settingBtn);
            // The settings button closes the dialog and opens the system notification settings.
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDialog.dismiss();
                    SystemUtil.gotoSettingNotify(getApplicationContext());
                }
            });
            notifyDialog.show();
            SharedPreUtils.getInstance(getApplicationContext()).putString("isSecondOpenApp", "3");
        }
    }

    /**
     * Adds a fragment destination for the home route and makes it the start. Its id is the route
     * string's hashCode and its label the route itself, which the destination listener matches to
     * tab 1; the class name comes from the fragment ARUtil returns for the route.
     */
    private void setStartPageHome(NavGraph graph) {
        graph.setStartDestination("/home/HomeActivity".hashCode());
        FragmentNavigator navigator = controller.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        FragmentNavigator.Destination destination = navigator.createDestination();
        destination.setId("/home/HomeActivity".hashCode());
        destination.setClassName(ARUtil.getFragment("/home/HomeActivity").getClass().getName());
        destination.setLabel("/home/HomeActivity");
        graph.addDestination(destination);
    }

    /**
     * Same steps as setStartPageHome for the bookrack route, which the destination listener
     * matches to tab 0.
     */
    private void setStartPageBookRack(NavGraph graph) {
        graph.setStartDestination("/bookrack/BookrackActivity".hashCode());
        FragmentNavigator navigator = controller.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        FragmentNavigator.Destination destination = navigator.createDestination();
        destination.setId("/bookrack/BookrackActivity".hashCode());
        destination.setClassName(ARUtil.getFragment("/bookrack/BookrackActivity").getClass().getName());
        destination.setLabel("/bookrack/BookrackActivity");
        graph.addDestination(destination);
    }

    /**
     * Parses the clipboard text into keys and opens the book named by nid. Each nid is remembered
     * under the key nid plus 11, for example 123 under 12311, so one link opens only once. With a
     * chid the reader opens with the book marked to be added to the rack; without one the detail
     * page opens.
     */
    private void gotoPageClipboard(Context context) {
        String clipStr = SystemUtil.getSysClipboardText(context);
        if (!DataUtil.isEmpty(clipStr)) {
            ArrayMap<String, String> keyMap = SystemUtil.getClipboardTextMap(clipStr);
            String nid = keyMap.get("nid");
            String chid = keyMap.get("chid");
            if (!DataUtil.isEmpty(nid)) {
                if (!DataUtil.isEmpty(SharedPreUtils.getInstance(getApplicationContext()).getString(nid + "11"))) {
                    return;
                }
                SharedPreUtils.getInstance(getApplicationContext()).putString(nid + "11", nid);
                if (!DataUtil.isEmpty(chid)) {
                    bundle.putString("Novelid", nid);
                    bundle.putString("chapterId", chid);
                    bundle.putBoolean("AddToBookRack", true);
                    //跳转到阅读页
                    ARUtil.navigationFragment("/read/readFragment", view, bundle);
                } else {
                    bundle.putString("Novelid", nid);
                    //跳转到小说介绍页
                    ARUtil.navigationFragment("/read/bookDetailFragment", view, bundle);
                }
            }
        }
    }

    /**
     * Returns without navigating when no user is stored. Otherwise, with neither preference flag
     * set and a user of channel 0 and type 1, it opens the preference page with PreferenceHaveTop
     * false and isRegister 1.
     */
    private void settingUserPre() {
        boolean settingPreNotAllowBack = SharedPreUtils.getInstance(getApplicationContext()).getBoolean("settingPreNotAllowBack", false);
        //是否填写兴趣
        boolean isSetPref = SharedPreUtils.getInstance(getApplicationContext()).getBoolean("settingPreSucess", false);
        UserData userInfo = UserHelper.getsInstance().findUser();
        if (userInfo == null) {
            return;
        }
        //去填写兴趣页面
        if (!settingPreNotAllowBack && !isSetPref
                && userInfo.getChannel() == 0 && userInfo.getType() == 1 && userInfo.getChannel() == 0) {
            // 通过isFirstSettingPreferences这个表示第一次进入偏好设置页面
            SharedPreUtils.getInstance(getApplicationContext()).putString("isFirstSettingPreferences", "isFirstSettingPreferences");
            bundle.putBoolean("PreferenceHaveTop", false);
            bundle.putInt("isRegister", 1);
            ARUtil.navigationFragment("/account/PreferenceFragment", view, bundle);
        }
    }

    private void getClipboard(Context context) {
        String fromChannel = SharedPreUtils.getInstance(context).getString("fromChannel");
        String clipboardText = SystemUtil.getSysClipboardText(context);
        if (DataUtil.isEmpty(fromChannel)) {
            if (!DataUtil.isEmpty(clipboardText)) {
                SharedPreUtils.getInstance(context).putString("fromChannel", clipboardText);
                if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(false);
                } else {
                    gotoPageClipboard(context);
                }
            }
        } else {
            if (!fromChannel.equals(clipboardText)) {
                if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(false);
                } else {
                    gotoPageClipboard(context);
                }
            }
        }
    }

    /**
     * Swaps a tab's static icon, child 0 of the item, for its Lottie view and plays it. The
     * previous tab first gets its icon back and its Lottie view hidden, so only one tab shows an
     * animation; the Lottie view is found by the tag initBottom gave it.
     */
    private void startAnimation(BottomNavigationItemView view) {
        if (lastView != null) {
            lastView.setVisibility(View.VISIBLE);
            lastAnView.setVisibility(View.GONE);
        }
        view.getChildAt(0).setVisibility(View.GONE);
        LottieAnimationView anView = view.findViewWithTag(LottieAnimationView.class.getName());
        anView.setVisibility(View.VISIBLE);
        lastAnView = anView;
        lastView = view.getChildAt(0);
        anView.playAnimation();
    }

    /**
     * @功能描述 升级app
     */
    private void checkUpData() {
        // The update check runs at most once per activity instance and ends when it is destroyed.
        if (isCheckedUpData) {
            return;
        }
        isCheckedUpData = true;
        // The service is built for the com.app.bimo.user module name, and each version result is
        // stored through AppDataHelper before the dialog logic runs on it.
        UserService userService = RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class);
        RxObservableUtil.compose(userService.checkAppUpData()).as(RxLifecycleUtils.<AppData>bindLifecycle(getLifecycle())).subscribe(new DefaultObserver<AppData>() {
            @Override
            public void onNext(AppData versionBaseData) {
                AppDataHelper.getsInstance().saveAppData(versionBaseData);
                initUpAppDialog(versionBaseData);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * @功能描述 更新版本弹窗
     */
    @SuppressLint("StringFormatInvalid")
    private void initUpAppDialog(AppData versionBaseData) {
        if (versionBaseData == null) {
            return;
        }
        // Only data with isUpgrade 1 and type above 1 leads to anything; other values return with
        // no dot and no dialog.
        if (versionBaseData.getIsUpgrade() == 1 && versionBaseData.getType() > 1) {
            UploadAppDialog dialog = null;
            String version = SharedPreUtils.getInstance(this).getString("version");
            String red_version = SharedPreUtils.getInstance(this).getString("red_version");
            // The red dot is added when no red_version is stored or the stored one differs from
            // the server version.
            if (DataUtil.isEmpty(red_version)) {
                //没有红点 添加红点
                addRedView();
            } else if (!versionBaseData.getVersion().equals(red_version)) {
                //不一样 添加
                addRedView();
            }
            // The dialog is built only when the stored version is empty or differs; when it
            // matches, this version was dismissed earlier and the method returns.
            if (DataUtil.isEmpty(version)) {
                dialog = new UploadAppDialog(this);
                dialog.setAppData(versionBaseData);
                dialog.setCancelable(false);
            } else if (!versionBaseData.getVersion().equals(version)) {
                dialog = new UploadAppDialog(this);
                dialog.setAppData(versionBaseData);
                dialog.setCancelable(false);
            }
            if (dialog == null) {
                return;
            }
            // Back key down: with type 2 the dialog closes and its version is stored, so it stays
            // hidden until the server version changes; any other type leaves the dialog up and
            // runs the two-press exit. Returning true consumes the down event; other keys and
            // actions return false.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (versionBaseData.getType() == 2) {
                        dialogInterface.dismiss();
                        SharedPreUtils.getInstance(this).putString("version", versionBaseData.getVersion());
                    } else {
                        //退出
                        exit();
                    }
                    return true;
                }
                return false;
            });
            dialog.show();
        }
    }

    /**
     * Gives each bar item a hidden Lottie view; it must run after jsons is filled, and the bar may
     * hold at most four items since item i reads jsons.get(i).
     */
    private void initBottom() {
        bottom_shape = findViewById(R.id.bottom_shape);
        bottomBar = findViewById(R.id.bottom_navigation);
        //背景样式
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float elevation = ViewCompat.getElevation(bottomBar);
                ViewGroup.LayoutParams layoutParams = bottom_shape.getLayoutParams();
                layoutParams.height = (int) elevation + bottomBar.getMeasuredHeight();
                bottom_shape.setLayoutParams(layoutParams);
                ViewCompat.setElevation(bottomBar, 0);
                bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //设置内容底部边距
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.bottomMargin = bottomBar.getMeasuredHeight();
                height = lp.bottomMargin;
                view.setLayoutParams(lp);
            }
        });
        // A null tint list keeps the icons' own colours.
        bottomBar.setItemIconTintList(null);
        BottomNavigationMenuView bottom = (BottomNavigationMenuView) bottomBar.getChildAt(0);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) bottom.getChildAt(i);
            LottieAnimationView lavIcon = new LottieAnimationView(getApplicationContext());
            lavIcon.setTag(LottieAnimationView.class.getName());
            // The Lottie view copies the icon's layout params so it takes the icon's place when
            // the two are swapped.
            lavIcon.setLayoutParams(item.getChildAt(0).getLayoutParams());
            item.addView(lavIcon);
            lavIcon.setVisibility(View.GONE);
            lavIcon.setImageAssetsFolder("assets");
            lavIcon.setAnimation(jsons.get(i));
        }
    }

    private void addRedView() {
        // Item 3 is the mine tab. The dot is tagged so hideRedView can find it again.
        BottomNavigationItemView item = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomBar.getChildAt(0)).getChildAt(3);
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.dot_rff5400_6dp));
        imageView.setPadding(SystemUtil.dip2px(this, 18), SystemUtil.dip2px(this, 3), SystemUtil.dip2px(this, 4), SystemUtil.dip2px(this, 40));
        imageView.setTag(ImageView.class.getName());
        // The dot is inserted as child index 3 of the item view, with its padding converted from
        // dp to px.
        item.addView(imageView, 3);
    }

    private void hideRedView() {
        BottomNavigationItemView item = (BottomNavigationItemView) ((BottomNavigationMenuView) bottomBar.getChildAt(0)).getChildAt(3);
        // Finds the dot by the tag addRedView gave it and hides it.
        ImageView imageView = item.findViewWithTag(ImageView.class.getName());
        imageView.setVisibility(View.GONE);
    }

    /**
     * While height is 0, initBottom's listener has not measured the bar, so the shape height and
     * content margin are computed here from the measured height; if that is still 0, the next call
     * computes them again. Once height is known, the margin just toggles between it and 0.
     */
    public void setShowBottomBar(boolean isShow) {
        bottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        bottom_shape.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (height == 0) {
            float elevation = ViewCompat.getElevation(bottomBar);
            ViewGroup.LayoutParams layoutParams = bottom_shape.getLayoutParams();
            layoutParams.height = (int) elevation + bottomBar.getMeasuredHeight();
            bottom_shape.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            contentParams.bottomMargin = bottomBar.getMeasuredHeight();
            height = contentParams.bottomMargin;
            view.setLayoutParams(contentParams);
        } else {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            contentParams.bottomMargin = isShow ? height : 0;
            view.setLayoutParams(contentParams);
        }
    }

    /**
     * True only when v is an EditText and the touch lies outside its bounds in window coordinates;
     * null or any other view gives false. Bounds are strict, so a touch exactly on an edge counts
     * as outside. Example: an EditText at (0, 100) sized 300 by 50 covers y 100 to 150, so a touch
     * at y 200 returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 拦截事件
     *
     * @param ev ev
     * @return dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTouchOutsideHid) {
            return super.dispatchTouchEvent(ev);
        }
        // Only a down event can hide the keyboard; it is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethod != null) {
                    inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events go to the window first and fall back to onTouchEvent, the same order
        // Activity's own dispatch uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return controller.navigateUp();
    }

    /**
     * A call more than 2000 ms after the last recorded press shows a toast and records the time; a
     * call within 2000 ms finishes the activity and ends the process. Example: presses at 10000
     * and 11500 ms exit, while at 10000 and 12500 ms the second only shows the toast again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The current page is the primary fragment of the nav host's child manager; with no nav
        // host or no page the press is ignored.
        NavDestination curDes = controller.getCurrentDestination();
        if (null != curDes) {
            Fragment navHostFragment =
                    this.getSupportFragmentManager().getPrimaryNavigationFragment();
            if (navHostFragment == null) {
                return;
            }
            Fragment currentPage =
                    navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
            if (currentPage == null) {
                return;
            }
            // A BackPressInterface page decides in order: exit() true starts the two-press exit,
            // onBackPressed() true consumes the press, otherwise the graph navigates up, and only
            // if that fails does the two-press exit run. Pages not implementing it leave the press
            // unhandled.
            if (currentPage instanceof BackPressInterface) {
                BackPressInterface backPressInterface = (BackPressInterface) currentPage;
                if (backPressInterface.exit()) {
                    exit();
                    return;
                }
                if (backPressInterface.onBackPressed()) {
                    return;
                }
                if (MainActivity.this.onSupportNavigateUp()) {
                    return;
                }
                exit();
            }
        } else {
            // With no current destination the press goes straight to the two-press exit.
            exit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the following onResume read its link data or push extra
        // through getIntent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a link or push delivered while the activity exists is handled
        // when it comes back to the front.
        gotoPage();
    }


    /**
     * @功能描述 为跳转页面做好准备
     */
    private void gotoPage() {
        // Link data is matched on its path; without data, a PushData extra is matched on its page
        // type.
        Intent intent = this.getIntent(); // 直接 获取 启动该Activity的intent
        Uri data = intent.getData();
        if (null != data) {
            String nid = data.getQueryParameter("novelid");
            String chid = data.getQueryParameter("chapterid");
            String path = data.getPath();
            // The data is cleared before navigating so a later resume with the same intent does
            // not open the page again.
            intent.setData(null);
            // Path /detail with a novelid opens the detail page, /read opens the reader with
            // novelid and chapterid, where the chapter may be null, and /home opens the home
            // route. Other paths, or a missing novelid, navigate nowhere.
            if (path.equals("/detail")) {
                if (!DataUtil.isEmpty(nid)) {
                    bundle.putString("Novelid", nid);
                    //跳转到小说介绍页
                    ARUtil.navigationFragment("/read/bookDetailFragment", view, bundle);
                }
            } else if (path.equals("/read")) {
                if (!DataUtil.isEmpty(nid)) {
                    bundle.putString("Novelid", nid);
                    bundle.putString("chapterId", chid);
                    //跳转到阅读页
                    ARUtil.navigationFragment("/read/readFragment", view, bundle);
                }

            } else if (path.equals("/home")) {
                ARUtil.navigationFragment("/home/HomeActivity", view);
            }

        } else {
            if (null != intent) {
                //推送逻辑 Serializable
                try {
                    PushData pushData = (PushData) intent.getSerializableExtra("pushData");
                    // Removed like the deep link data, so a later onResume does not open it again.
                    intent.removeExtra("pushData");
                    // Page types map to routes: 1 bookrack, 13 find, 14 mine, 15 vip, 16 recharge,
                    // 9, 10 and 11 routes under /home, 4 to 8 the home route with a goToPageStyle
                    // value, 2 and 3 detail or comments only when a nid is present, and 12 a list
                    // with moduleName and type 2. Other types navigate nowhere.
                    if (null != pushData) {
                        if (pushData.getPageType() == 1) {
                            ARUtil.navigationFragment("/bookrack/BookrackActivity", view);
                        } else if (pushData.getPageType() == 10) {
                            ARUtil.navigationFragment("/home/class", view);
                        } else if (pushData.getPageType() == 7) {
                            bundle.putString("goToPageStyle", "free");
                            ARUtil.navigationFragment("/home/HomeActivity", view, bundle);
                        } else if (pushData.getPageType() == 5) {
                            bundle.putString("goToPageStyle", "men");
                            ARUtil.navigationFragment("/home/HomeActivity", view, bundle);
                        } else if (pushData.getPageType() == 4) {
                            bundle.putString("goToPageStyle", "recommen");
                            ARUtil.navigationFragment("/home/HomeActivity", view, bundle);
                        } else if (pushData.getPageType() == 8) {
                            bundle.putString("goToPageStyle", "vip");
                            ARUtil.navigationFragment("/home/HomeActivity", view, bundle);
                        } else if (pushData.getPageType() == 6) {
                            bundle.putString("goToPageStyle", "women");
                            ARUtil.navigationFragment("/home/HomeActivity", view, bundle);
                        } else if (pushData.getPageType() == 3) {
                            if (!DataUtil.isEmpty(pushData.getNid())) {
                                bundle.putString("Novelid", pushData.getNid());
                                ARUtil.navigationFragment("/read/commentFragment", view, bundle);
                            }
                        } else if (pushData.getPageType() == 2) {
                            if (!DataUtil.isEmpty(pushData.getNid())) {
                                bundle.putString("Novelid", pushData.getNid());
                                ARUtil.navigationFragment("/read/bookDetailFragment", view, bundle);
                            }
                        } else if (pushData.getPageType() == 11) {
                            ARUtil.navigationFragment("/home/bookfinish", view);
                        } else if (pushData.getPageType() == 12) {
                            bundle.putString("moduleName", "精选");
                            bundle.putInt("type", 2);
                            ARUtil.navigationFragment("/home/otherListFragment", view, bundle);
                        } else if (pushData.getPageType() == 9) {
                            ARUtil.navigationFragment("/home/bookhot", view);
                        } else if (pushData.getPageType() == 13) {
                            ARUtil.navigationFragment("/bookrack/BookrackFindFragment", view);
                        } else if (pushData.getPageType() == 14) {
                            ARUtil.navigationFragment("/user/mineFragment", view);
                        } else if (pushData.getPageType() == 15) {
                            ARUtil.navigationFragment("/user/vipFragment", view);
                        } else if (pushData.getPageType() == 16) {
                            ARUtil.navigationFragment("/user/rechargeFragment", view);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
