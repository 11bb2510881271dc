/*
 * Shows a popup menu with share, go-to-bookshelf and go-to-detail entries; each entry dismisses
 * the popup and then calls the matching MoreClickListener method when one is set. Every show
 * override restyles the background, icons and text colors from ReadSettingManager's night-mode
 * flag before showing, so the look follows the mode in force at each display rather than at
 * construction. The popup is 141dp wide and closes on outside touches.
 */
package com.app.bimo.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.read.R;
import com.mufe.reader.util.ReadSettingManager;

public class ReadTopPopView extends PopupWindow {

    private TextView menu_share,menu_gotoBookrack,menu_gotoDetail;

    private MoreClickListener listener;

    public void setListener(MoreClickListener listener) {
        this.listener = listener;
    }

    public ReadTopPopView(Context context) {
        this(context, null);
    }

    public ReadTopPopView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.r_menu_read_more, null);
        menu_share = view.findViewById(R.id.menu_share);
        // Dismisses first, so the popup is closed even when no listener is set.
        menu_share.setOnClickListener(v -> {
            dismiss();
            if(listener != null){
                listener.share();
            }
        });
        menu_gotoBookrack = view.findViewById(R.id.menu_gotoBookrack);
        menu_gotoBookrack.setOnClickListener(v -> {
            dismiss();
            if(listener != null) {
                listener.gotoBookrack();
            }
        });
        menu_gotoDetail = view.findViewById(R.id.menu_gotoDetail);
        menu_gotoDetail.setOnClickListener(v -> {
            dismiss();
            if(listener != null) {
                listener.gotoDetail();
            }
        });

        setContentView(view);
        setWidth(SystemUtil.dip2px(context, 141));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the popup take the back key and close when touched
        // outside.
        setFocusable(true);
        setOutsideTouchable(true);
        // Applies the size and flags set above to the popup.
        update();

    }

    /**
     * All four show overrides apply the current night or day styling before delegating.
     */
    @Override
    public void showAsDropDown(View anchor) {
        setBgAndIcon(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setBgAndIcon(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setBgAndIcon(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBgAndIcon(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Resources come from the anchor's context. Night mode picks pop_night, the "_n" icons and
     * g666668 text; day mode picks res_menu_w_, the "_d" icons and g0F132D text.
     */
    private void setBgAndIcon(View anchor){
        boolean isNightMode = ReadSettingManager.getInstance(anchor.getContext()).isNightMode();
        setBackgroundDrawable(anchor.getContext().getResources().getDrawable(isNightMode ? R.drawable.pop_night : R.drawable.res_menu_w_));
        UiUtil.setImgToTextView(menu_share,isNightMode ? R.drawable.r_read_page_share_n : R.drawable.r_read_page_share_d,3);
        UiUtil.setImgToTextView(menu_gotoBookrack,isNightMode ? R.drawable.r_read_page_goto_bookrack_n : R.drawable.r_read_page_goto_bookrack_d,3);
        UiUtil.setImgToTextView(menu_gotoDetail,isNightMode ? R.drawable.r_read_page_goto_detail_n : R.drawable.r_read_page_goto_detail_d,3);

        menu_share.setTextColor(anchor.getResources().getColor(isNightMode ? R.color.g666668 : R.color.g0F132D));
        menu_gotoBookrack.setTextColor(anchor.getResources().getColor(isNightMode ? R.color.g666668 : R.color.g0F132D));
        menu_gotoDetail.setTextColor(anchor.getResources().getColor(isNightMode ? R.color.g666668 : R.color.g0F132D));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callbacks run after the popup has already been dismissed.
     */
    public interface MoreClickListener{
        void share();
        void gotoBookrack();
        void gotoDetail();
    }
}
