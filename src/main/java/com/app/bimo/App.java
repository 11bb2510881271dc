/*
 * Starts the process-wide services in a fixed order: Timber logging, ARouter with a route table
 * built by hand, the default pull-to-refresh header, the base module's start-up hooks, the push
 * SDK, and last the network client's client-token header, taken from the stored token.
 * registerRoutes must run after ARouter.init, because it adds each group to ARouter.getInstance().
 * The static routerStarted flag is the only state shared between App objects. It lets a later App
 * in the same process tear down the router the earlier one set up.
 */
package com.app.bimo;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.app.bimo.account.mvp.ui.LoginFragment;
import com.app.bimo.account.mvp.ui.PhoneLoginFragment;
import com.app.bimo.account.mvp.ui.PreferenceFragment;
import com.app.bimo.account.service.AccountService;
import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackDelFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackReadRecordFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.BookrackSearchFragment;
import com.app.bimo.bookrack.mvp.ui.fragment.Bookrack_FindViewPageFragment;
import com.app.bimo.commonui.view.CustomHeader;
import com.app.bimo.db.helper.BaseModuleInit;
import com.app.bimo.home.mvp.ui.fragment.BookClassFragment;
import com.app.bimo.home.mvp.ui.fragment.BookFinishFragment;
import com.app.bimo.home.mvp.ui.fragment.BookStorViewPageFragment;
import com.app.bimo.home.mvp.ui.fragment.HotViewPageFragment;
import com.app.bimo.home.mvp.ui.fragment.OtherListFragment;
import com.app.bimo.home.mvp.ui.fragment.WebFragment;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.ui.fragment.R_BookDetailFragment;
import com.app.bimo.read.mvp.ui.fragment.R_ChapterFragment;
import com.app.bimo.read.mvp.ui.fragment.R_CommentFragment;
import com.app.bimo.read.mvp.ui.fragment.R_DownLoadDialogFragment;
import com.app.bimo.read.mvp.ui.fragment.R_PlyTourFragment;
import com.app.bimo.read.mvp.ui.fragment.R_ReadFragment;
import com.app.bimo.read.mvp.ui.fragment.R_SendCommentFragment;
import com.app.bimo.read.mvp.ui.fragment.R_UnLockDialogFragment;
import com.app.bimo.read.service.BookServiceImpl;
import com.app.bimo.pull.PushIntentService;
import com.app.bimo.pull.PushService;
import com.app.bimo.read.service.DataUploadProvider;
import com.app.bimo.user.mvp.ui.fragment.U_BindingPhoneFragment;
import com.app.bimo.user.mvp.ui.fragment.U_DownLoadFragment;
import com.app.bimo.user.mvp.ui.fragment.U_MineFragment;
import com.app.bimo.user.mvp.ui.fragment.U_RechargeDialogFragment;
import com.app.bimo.user.mvp.ui.fragment.U_RechargeFragment;
import com.app.bimo.user.mvp.ui.fragment.U_RecordFragment;
import com.app.bimo.user.mvp.ui.fragment.U_SettingFragment;
import com.app.bimo.user.mvp.ui.fragment.U_VipFragment;
import com.app.bimo.user.mvp.ui.fragment.U_WebFragment;
import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import timber.log.Timber;

/**
 * The application: starts logging, ARouter with the app's routes, the modules' start-up work
 * (the database) and sends the stored login token again.
 */
public class App extends Application {
    /** True once ARouter was started in this process; a host may create a new App in it. */
    private static boolean routerStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // A DebugTree is planted only when no tree exists, so a second App in the same process
        // does not add another tree and log every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        if (routerStarted) {
            // ARouter keeps its routes and providers per process; a new App starts them afresh.
            ARouter.openDebug();
            // destroy clears the routes and providers loaded by the earlier App; ARouter only
            // honours it in debug mode, which is why openDebug is called just before.
            ARouter.getInstance().destroy();
        }
        ARouter.init(this);
        // The flag is static, so it outlives this App object and makes the next one tear the
        // router down before init.
        routerStarted = true;
        registerRoutes();
        // SmartRefreshLayout reads this static creator when a layout is built, so it has to be set
        // before the first refresh layout is inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new CustomHeader(context));

        // Runs onInitAhead before onInitLow, the order IModuleInit asks for; both boolean results
        // are ignored here.
        IModuleInit moduleInit = new BaseModuleInit();
        moduleInit.onInitAhead(this);
        moduleInit.onInitLow(this);

        // The SDK is initialised first, and the intent service that receives its messages is
        // registered after it.
        PushManager.getInstance().initialize(this, PushService.class);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);

        // getString returns "" for a key never written, so a fresh install takes the removeAllHead
        // branch.
        String token = SharedPreUtils.getInstance(this).getString("client-token");
        if (DataUtil.isEmpty(token)) {
            // Dropping the header keeps a token from an earlier session off requests once the
            // stored token is gone.
            RetrofitServiceManager.getInstance().removeAllHead("client-token");
        } else {
            // The header is keyed by the same name the token is stored under, "client-token".
            RetrofitServiceManager.getInstance().addAllHead("client-token", token);
        }
    }

    /**
     * The route table that ARouter's compiler would generate: one group per first path segment.
     */
    private void registerRoutes() {
        ARouter router = ARouter.getInstance();
        // ARouter's own group is added ahead of the app's groups. Each lambda below is an
        // IRouteGroup whose loadInto puts path-to-RouteMeta entries into the map ARouter hands it,
        // named atlas here.
        router.addRouteGroup(new ARouter$$Group$$arouter());
        // Every path in a group must begin with that group's segment, because route() derives the
        // group from the path. LoginService's lookup at "/account/Account" resolves to
        // AccountService here.
        router.addRouteGroup(atlas -> {
            atlas.put("/account/Account", route(RouteType.PROVIDER, AccountService.class, "/account/Account"));
            atlas.put("/account/LoginActivity", route(RouteType.FRAGMENT, LoginFragment.class, "/account/LoginActivity"));
            atlas.put("/account/PhoneLogin", route(RouteType.FRAGMENT, PhoneLoginFragment.class, "/account/PhoneLogin"));
            atlas.put("/account/PreferenceFragment", route(RouteType.FRAGMENT, PreferenceFragment.class, "/account/PreferenceFragment"));
        });
        router.addRouteGroup(atlas -> {
            // "/service/upload" is the path DataUploadService is reached at, served by
            // DataUploadProvider.
            atlas.put("/service/upload", route(RouteType.PROVIDER, DataUploadProvider.class, "/service/upload"));
        });
        router.addRouteGroup(atlas -> {
            atlas.put("/read/readFragment", route(RouteType.FRAGMENT, R_ReadFragment.class, "/read/readFragment"));
            atlas.put("/read/commentFragment", route(RouteType.FRAGMENT, R_CommentFragment.class, "/read/commentFragment"));
            atlas.put("/read/chapterFragment", route(RouteType.FRAGMENT, R_ChapterFragment.class, "/read/chapterFragment"));
            atlas.put("/read/sendCommentFragment", route(RouteType.FRAGMENT, R_SendCommentFragment.class, "/read/sendCommentFragment"));
            atlas.put("/read/plyTourFragment", route(RouteType.FRAGMENT, R_PlyTourFragment.class, "/read/plyTourFragment"));
            atlas.put("/read/bookDetailFragment", route(RouteType.FRAGMENT, R_BookDetailFragment.class, "/read/bookDetailFragment"));
            atlas.put("/read/downLoadDialogFragment", route(RouteType.FRAGMENT, R_DownLoadDialogFragment.class, "/read/downLoadDialogFragment"));
            atlas.put("/read/unlockDialogFragment", route(RouteType.FRAGMENT, R_UnLockDialogFragment.class, "/read/unlockDialogFragment"));
            // The only provider in the read group: BookService callers reach BookServiceImpl
            // through this path, while the fragments above are opened through ARUtil.
            atlas.put("/read/Service", route(RouteType.PROVIDER, BookServiceImpl.class, "/read/Service"));
        });
        router.addRouteGroup(atlas -> {
            // The bookrack fragments, grouped under "bookrack" by their first path segment.
            atlas.put("/bookrack/BookrackActivity", route(RouteType.FRAGMENT, BookrackFragment.class, "/bookrack/BookrackActivity"));
            atlas.put("/bookrack/BookrackFindFragment", route(RouteType.FRAGMENT, Bookrack_FindViewPageFragment.class, "/bookrack/BookrackFindFragment"));
            atlas.put("/bookrack/BookrackSearchFragment", route(RouteType.FRAGMENT, BookrackSearchFragment.class, "/bookrack/BookrackSearchFragment"));
            atlas.put("/bookrack/ReadRecord", route(RouteType.FRAGMENT, BookrackReadRecordFragment.class, "/bookrack/ReadRecord"));
            atlas.put("/bookrack/BookrackDelFragment", route(RouteType.FRAGMENT, BookrackDelFragment.class, "/bookrack/BookrackDelFragment"));
        });
        router.addRouteGroup(atlas -> {
            // The user pages, all fragment routes under the "user" group.
            atlas.put("/user/mineFragment", route(RouteType.FRAGMENT, U_MineFragment.class, "/user/mineFragment"));
            atlas.put("/user/vipFragment", route(RouteType.FRAGMENT, U_VipFragment.class, "/user/vipFragment"));
            atlas.put("/user/rechargeDialogFragment", route(RouteType.FRAGMENT, U_RechargeDialogFragment.class, "/user/rechargeDialogFragment"));
            atlas.put("/user/rechargeFragment", route(RouteType.FRAGMENT, U_RechargeFragment.class, "/user/rechargeFragment"));
            atlas.put("/user/setting", route(RouteType.FRAGMENT, U_SettingFragment.class, "/user/setting"));
            atlas.put("/user/downLoadFragment", route(RouteType.FRAGMENT, U_DownLoadFragment.class, "/user/downLoadFragment"));
            atlas.put("/user/recordFragment", route(RouteType.FRAGMENT, U_RecordFragment.class, "/user/recordFragment"));
            atlas.put("/user/webFragment", route(RouteType.FRAGMENT, U_WebFragment.class, "/user/webFragment"));
            atlas.put("/user/bindingPhoneFragment", route(RouteType.FRAGMENT, U_BindingPhoneFragment.class, "/user/bindingPhoneFragment"));
        });
        router.addRouteGroup(atlas -> {
            // The home fragments; "/home/HomeActivity" resolves to a fragment class, like every
            // other route of type FRAGMENT here.
            atlas.put("/home/HomeActivity", route(RouteType.FRAGMENT, BookStorViewPageFragment.class, "/home/HomeActivity"));
            atlas.put("/home/bookhot", route(RouteType.FRAGMENT, HotViewPageFragment.class, "/home/bookhot"));
            atlas.put("/home/class", route(RouteType.FRAGMENT, BookClassFragment.class, "/home/class"));
            atlas.put("/home/bookfinish", route(RouteType.FRAGMENT, BookFinishFragment.class, "/home/bookfinish"));
            atlas.put("/home/otherListFragment", route(RouteType.FRAGMENT, OtherListFragment.class, "/home/otherListFragment"));
            atlas.put("/home/web", route(RouteType.FRAGMENT, WebFragment.class, "/home/web"));
        });
    }

    private static RouteMeta route(RouteType type, Class<?> destination, String path) {
        // The group is the text between the leading slash and the next one: for
        // "/read/readFragment", indexOf('/', 1) is 5 and substring(1, 5) gives "read". The path
        // must contain a second '/'; otherwise indexOf returns -1 and substring throws.
        String group = path.substring(1, path.indexOf('/', 1));
        // Every route gets the same null params map, priority -1 and extra Integer.MIN_VALUE; only
        // the type, class, path and group differ between routes.
        return RouteMeta.build(type, destination, path, group, null, -1, Integer.MIN_VALUE);
    }
}
