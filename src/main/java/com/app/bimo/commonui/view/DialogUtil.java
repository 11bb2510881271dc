/*
 * Static factories that each build an unshown Dialog from a style and a layout, then place and
 * size its window. Each one sets the content view, reads the window's LayoutParams, changes
 * gravity and size, and hands them back to the window with setAttributes. The two loading
 * factories tie a frame animation to the dialog's show and dismiss events. A few factories wire
 * their own close button. The rest leave buttons, text and showing to the caller.
 */
package com.app.bimo.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.R;

public class DialogUtil {
    public static Dialog initLoadingDialog(Context context){
        // The content layout must be set before findViewById, which searches only that layout and
        // returns null for an id that is not in it.
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.view_prograss_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        ImageView img=dialog.findViewById(R.id.img);
        // The image's background must be an AnimationDrawable or this cast throws, and the local
        // is final so the two listeners below can hold it.
        final AnimationDrawable drawable= (AnimationDrawable) img.getBackground();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Starting on show and stopping on dismiss keeps the frames running only while the
                // dialog is on screen, and restarts them each time the same dialog is shown again.
                drawable.start();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                drawable.stop();
            }
        });
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * color is a colour resource id resolved through getColor, not a packed ARGB value, and an id
     * that names no resource makes getColor throw.
     */
    public static Dialog initPageLoadingDialog(Context context, int color){
        Dialog dialog=new Dialog(context, R.style.DialogRadiuStyle);
        dialog.setContentView(R.layout.view_prograss_page_loading_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        // This loading cover fills the whole window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        ImageView img=dialog.findViewById(R.id.img);
        View bg=dialog.findViewById(R.id.bg);
        // Only the bg view takes the chosen colour, and the dialog style's own window background
        // is left as the style defines it.
        bg.setBackgroundColor(context.getResources().getColor(color));
        // The same start-on-show and stop-on-dismiss pairing as the plain loading dialog, with the
        // same AnimationDrawable requirement on the image background.
        final AnimationDrawable drawable= (AnimationDrawable) img.getBackground();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                drawable.start();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                drawable.stop();
            }
        });
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog initChoosePhoto(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_choose_photo);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Bottom gravity with full width and content height pins a sheet to the foot of the
        // screen, and the pay, VIP pay and reply factories use the same placement.
        params.gravity= Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog initPayDialog(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_pay);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog initVipPayDialog(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_vip_pay);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog initInstallDialog(Context context){
        Dialog dialog=new Dialog(context, R.style.DialogRadiuStyle);
        dialog.setContentView(R.layout.dialog_install_apk);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is the screen width less a 70 dp margin, which the centred gravity splits
        // across both sides. For a screen 1080 px wide where dip2px(context, 70) returns 210, the
        // dialog is 870 px wide.
        int width=SystemUtil.getWidth(context)- SystemUtil.dip2px(context, 70);
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // Touches outside the window dismiss it. Most other factories do not set this and leave it
        // as the style or Dialog gives it.
        dialog.setCanceledOnTouchOutside(true);
        return  dialog;
    }

    public static Dialog initReplyDialog(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_reply);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog initDialogTips(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_tips);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Same sizing rule with a 60 dp margin: on a 1080 px screen where dip2px returns 180, the
        // width is 900 px.
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;

    }

    public static Dialog initAddBookrackDialog(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        // Same layout, style and sizing as initDialogTips, so the two differ only in what the
        // caller later puts into them.
        dialog.setContentView(R.layout.dialog_tips);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;

    }

    public static Dialog initShareGifts(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_share);
        // The close view only dismisses, and the lambda can capture the local dialog because it is
        // effectively final.
        dialog.findViewById(R.id.shareClose).setOnClickListener(v -> {
            dialog.dismiss();
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The full screen width with no margin, unlike the other centred dialogs, which subtract
        // 60 or 70 dp.
        int width=SystemUtil.getWidth(context);
        params.gravity= Gravity.CENTER;
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;

    }

    public static Dialog initUpLoadAPP(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_up_loadapp);
        TextView tv=dialog.findViewById(R.id.content);
        // A ScrollingMovementMethod lets the content view scroll its text when it holds more than
        // it can show at once.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;

    }

    public static Dialog initCodeHelpDialog(Context context) {
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_code_help);
        TextView tips = dialog.findViewById(R.id.content);
        tips.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Close is wired here, so callers need no handler of their own to dismiss this dialog.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog initNotifyDialog(Context context) {
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_notify_tip);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        // The back key and outside touches cannot dismiss this dialog, so the close view wired
        // above is the only way out the dialog itself offers.
        dialog.setCancelable(false);
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
    public static Dialog initFontDialogTips(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_down_load);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        // It cannot be cancelled and no close handler is wired, so this dialog stays up until the
        // caller dismisses it in code.
        dialog.setCancelable(false);
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog initFontProgressDialog(Context context){
        Dialog dialog=new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_down_load);
        // Same layout as initFontDialogTips, but the close view is wired, so the user can dismiss
        // it even though the back key and outside touches are blocked.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width=SystemUtil.getWidth(context)-SystemUtil.dip2px(context,60);
        params.gravity= Gravity.CENTER;
        dialog.setCancelable(false);
        params.width=width;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
