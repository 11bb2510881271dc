package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask: a billing service with no wallet behind it. payV2 answers unpaid
 * (resultStatus "6001", cancelled) unless a test called setPaid(true); then it sends the payment
 * notice Alipay's server would send to the order string's notify_url (out_trade_no and
 * total_amount of its biz_content, trade_status TRADE_SUCCESS) and answers "9000" when the
 * merchant server accepted it with "success", else "4000".
 */
public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Test use only: whether later payments go through. */
    public static void setPaid(boolean pays) {
        paid = pays;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("result", "");
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            return result;
        }
        boolean accepted;
        try {
            Uri order = Uri.parse("?" + orderInfo);
            JSONObject biz = new JSONObject(order.getQueryParameter("biz_content"));
            String notice = new Uri.Builder()
                    .appendQueryParameter("out_trade_no", biz.getString("out_trade_no"))
                    .appendQueryParameter("total_amount", biz.getString("total_amount"))
                    .appendQueryParameter("trade_status", "TRADE_SUCCESS")
                    .build().getEncodedQuery();
            HttpURLConnection http = (HttpURLConnection) new URL(order.getQueryParameter("notify_url")).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(notice.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                accepted = "success".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            }
        } catch (IOException | JSONException | RuntimeException e) {
            accepted = false;
        }
        result.put("resultStatus", accepted ? "9000" : "4000");
        result.put("memo", accepted ? "" : "系统繁忙，请稍后再试");
        return result;
    }
}
