package com.app.bimo.account.mvp.model.entiy;

/**
 * Help for users who get no verification code: lines of advice and the customer service number.
 */
public class CodeHelpData {
    private String[] content;
    private String customerService;

    public String[] getContent() {
        return content;
    }

    public String getCustomerService() {
        return customerService;
    }
}
