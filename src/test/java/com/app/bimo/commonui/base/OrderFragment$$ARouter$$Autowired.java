package com.app.bimo.commonui.base;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** What ARouter's compiler would generate for OrderFragment's @Autowired field. */
public class OrderFragment$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        OrderFragment fragment = (OrderFragment) target;
        fragment.bookId = fragment.getArguments().getString("bookId", fragment.bookId);
    }
}
