/*
 * Serves the phone-binding page's model calls by forwarding each one to UserService, which
 * RetrofitServiceManager builds under the user module's key.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_BindingPhoneContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

/**
 * <PRE>
 *     desc   : 绑定手机 model
 * </PRE>
 */
public class U_BindingPhoneModel implements U_BindingPhoneContract.Model {

    /** Code type of a binding; login codes are type 1. */
    private static final int CODE_TYPE_BIND = 2;

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Every request method goes through this helper, so all of them use the same module key.
     */
    private UserService service() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class);
    }

    @Override
    public Observable<BaseResult<Object>> getCode(String mobile) {
        // Passing the binding type keeps this code apart from a login code for the same number.
        return service().getCode(mobile, CODE_TYPE_BIND);
    }

    @Override
    public Observable<BaseResult<Object>> bindingPhone(String mobile, String code) {
        return service().bindingPhone(mobile, code);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return service().getUserInfo();
    }
}
