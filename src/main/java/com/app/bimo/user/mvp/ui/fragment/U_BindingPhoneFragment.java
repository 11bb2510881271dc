/*
 * Lets the user enter a phone number and a verification code, checks both locally and hands them
 * to the presenter, which requests the code or binds the number. The presenter is built in
 * initView from a new model and this view. Its success callback bindingNotify shows a toast and
 * navigates up. Both buttons read the number through phone(), so the same trimmed text is
 * validated and sent.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_BindingPhoneContract;
import com.app.bimo.user.mvp.model.model.U_BindingPhoneModel;
import com.app.bimo.user.mvp.presenter.U_BindingPhonePresenter;

/**
 * 绑定手机: a code is sent to the number, then the number is bound to the user. Afterwards it goes
 * back to the page that opened it, which reads the stored user's number again.
 */
@Route(path = "/user/bindingPhoneFragment")
public class U_BindingPhoneFragment extends BaseFragment<U_BindingPhonePresenter> implements U_BindingPhoneContract.View {

    private EditText phoneNumEdit, codeEdit;

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_binding_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) toolbar.findViewById(R.id.title)).setText("绑定手机");
        // The presenter must exist before the click listeners below can fire, since both of them
        // call it.
        mPresenter = new U_BindingPhonePresenter(new U_BindingPhoneModel(), this);
        phoneNumEdit = getView(R.id.phoneNumEdit);
        codeEdit = getView(R.id.codeEdit);
        getView(R.id.getCode).setOnClickListener(v -> {
            // The bind button runs this check again, so a number edited after the code was sent is
            // still validated.
            if (SystemUtil.isPhone(phone())) {
                mPresenter.getCode(phone());
            } else {
                showMessage("请输入正确的手机号");
            }
        });
        getView(R.id.bindBtn).setOnClickListener(v -> {
            if (!SystemUtil.isPhone(phone())) {
                showMessage("请输入正确的手机号");
            } else if (codeEdit.getText().length() == 0) {
                showMessage("请输入验证码");
            } else {
                mPresenter.bindingPhone(phone(), codeEdit.getText().toString());
            }
        });
        // The page makes no initial request, so the loading state is cleared right away.
        hideLoading();
    }

    private String phone() {
        // Trimmed so that leading or trailing spaces neither fail isPhone nor reach the presenter.
        return phoneNumEdit.getText().toString().trim();
    }

    @Override
    public void bindingNotify() {
        showMessage("绑定成功");
        ARUtil.navigationUp(getView());
    }
}
