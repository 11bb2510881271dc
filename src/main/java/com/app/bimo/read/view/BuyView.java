/*
 * Shows a chapter purchase panel inside the reader: price, balance, buy-one and buy-more buttons
 * and an auto-buy checkbox. The host fills it with initData and refreshTotal, which compare price
 * with balance and pass the result to setNight, and setNight restyles the buttons for day or night
 * and for enough or too little balance. The panel handles no clicks itself: callers pass
 * MotionEvents to isTouch, which hit-tests the child views through PageView and reports taps to a
 * BuyPageListener. setViewDrawUtil must come before initData, setNight or isTouch, which use
 * viewDrawUtil without a null check, and setNovelid before auto-buy is read or cleared, since the
 * preference key is built from it.
 */
package com.app.bimo.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.pagestyle.PageStyle1;
import com.app.bimo.read.util.ViewDrawUtil;
import com.mufe.reader.page.PageView;

public class BuyView extends ConstraintLayout {
    /**
     * Redraws this panel through refreshView and refreshAuto and decides through canBuy whether a
     * page accepts taps; it stays null until setViewDrawUtil is called.
     */
    private ViewDrawUtil viewDrawUtil;

    private TextView priceTxtView,totalTxtView,buyOneBtn,buyMoreBtn;
    private CheckBox autoBuy;
    private TextView hint1;
    private View line1,line2;

    /**
     * The last state applied by setNight, which returns early when both flags match; since both
     * start false, a first setNight(false, false) applies no button styling at all.
     */
    private boolean isNight = false;
    private boolean isNoMoney = false;

    private BuyPageListener listener;
    private String novelid;

    /**
     * Starts at -1 so the first initData call is not skipped as a repeat.
     */
    private int mCurrent = -1;//订阅时使用的章节id

    public BuyView(Context context) {
        this(context,null);
    }

    public BuyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Top padding of 60dp, converted to pixels, sits above the inflated layout.
        setPadding(0, SystemUtil.dip2px(getContext(), 60),0,0);
        LayoutInflater.from(getContext()).inflate(R.layout.r_view_read_buy, this, true);
        priceTxtView = findViewById(R.id.price);
        totalTxtView = findViewById(R.id.total);
        hint1 = findViewById(R.id.hint1);
        autoBuy = findViewById(R.id.hint2);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        buyOneBtn = findViewById(R.id.buyOneBtn);
        buyMoreBtn = findViewById(R.id.buyMoreBtn);

        // Default PageStyle1 colors; the redraw inside setTextColor is skipped here because
        // viewDrawUtil is still null during construction.
        setBackground(new PageStyle1().getBgColor());
        setTextColor(new PageStyle1().getFontColor(),new PageStyle1().getOtherAlpha());
    }


    /**
     * Returns early when the chapter id equals the one last shown or the price parses to zero, so
     * repeat calls cost nothing. Otherwise price and total are parsed as doubles (a non-numeric
     * string throws NumberFormatException); for example price "30" and total "20" give 30 > 20, so
     * setNight gets isNoMoney true and the pay state is shown.
     */
    public void initData(String price,String total,int mcurrent){
        if(mcurrent == this.mCurrent || Double.parseDouble(price) == 0)
            return;
        this.mCurrent = mcurrent;
        setNight(isNight,Double.parseDouble(price) > Double.parseDouble(total));
        priceTxtView.setText(String.format(getResources().getString(R.string.r_price_text),price));
        // The raw price string is kept as the tag so refreshTotal can compare it with a new
        // balance.
        priceTxtView.setTag(price);
        totalTxtView.setText(String.format(getResources().getString(R.string.r_total_text),total));
        viewDrawUtil.refreshView(this,true);
    }

    /**
     * Always updates the balance text, but only flips the money state in one direction per call: a
     * no-money panel returns to the buy state once price < total, and a funded panel turns to pay
     * once price > total. Equal values change nothing, so price 30 and total 30 keep whichever
     * state is current. A missing tag becomes the string "null", which fails to parse, and that
     * exception, like any other here, is swallowed.
     */
    public void refreshTotal(String total){
        totalTxtView.setText(String.format(getResources().getString(R.string.r_total_text),total));
        try {
            if(isNoMoney){
                if(Double.parseDouble(priceTxtView.getTag()+"") < Double.parseDouble(total)){
                    setNight(isNight,false);
                }
            } else {
                if(Double.parseDouble(priceTxtView.getTag()+"") > Double.parseDouble(total)){
                    setNight(isNight,true);
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Only ever makes the checkbox visible, when no saved flag exists, and then sets its check
     * state from the saved flag.
     */
    public void setAutoBuy(){
        if(!isCheckAutoBuy())
            autoBuy.setVisibility(VISIBLE);
        autoBuy.setChecked(isCheckAutoBuy());
        if(null != viewDrawUtil)
            viewDrawUtil.refreshAuto(this);
    }

    public void setBackground(@ColorRes int bgRes){
        setBackgroundColor(getResources().getColor(bgRes));
    }

    /**
     * Reads the key "<novelid>-<uuid>-setAutoBuy" from shared preferences and treats any non-empty
     * value as on; with no logged-in user it returns false.
     */
    private boolean isCheckAutoBuy(){
        UserData userData = UserHelper.getsInstance().findUser();
        if(userData == null){
            return false;
        }
        String key = novelid + "-" + userData.getUuid() + "-" + "setAutoBuy";
        String isAuto = SharedPreUtils.getInstance(getContext()).getString(key);
        return !DataUtil.isEmpty(isAuto);
    }

    /**
     * Writing an empty string under the same key makes isCheckAutoBuy read false afterwards; with
     * no user nothing is written.
     */
    private void clearAutoBuy(){
        UserData userData = UserHelper.getsInstance().findUser();
        if(userData != null){
            SharedPreUtils.getInstance(getContext()).putString(novelid + "-" + userData.getUuid() + "-" + "setAutoBuy", "");
        }
    }

    public void setTextColor(@ColorRes int color,@ColorRes int hintColor){
        hint1.setTextColor(getResources().getColor(hintColor));
        autoBuy.setTextColor(getResources().getColor(hintColor));
        line1.setBackgroundColor(getResources().getColor(color));
        // Alpha 80 out of 255 draws the divider lines as a faint tint of the text color.
        line1.getBackground().setAlpha(80);
        line2.setBackgroundColor(getResources().getColor(color));
        line2.getBackground().setAlpha(80);

        totalTxtView.setTextColor(getResources().getColor(color));
        priceTxtView.setTextColor(getResources().getColor(color));

        if(null != viewDrawUtil){
            viewDrawUtil.refreshView(this);
        }
    }

    public void setListener(BuyPageListener listener) {
        this.listener = listener;
    }

    /**
     * 主题样式已经在style中设置 这里设置点击按钮的图片和背景
     * @param isNight
     */
    public void setNight(boolean isNight){
        setNight(isNight,isNoMoney);
    }


    /**
     * Stores both flags before styling. In the no-money branches the first button becomes pay,
     * buy-more and the checkbox are hidden, and the saved flag is cleared. In the funded branches
     * the checkbox is checked and enabled but shown only when no saved flag exists, so isBuyNext
     * reports true by default.
     */
    public void setNight(boolean isNight,boolean isNoMoney){
        if(this.isNight == isNight && isNoMoney == this.isNoMoney)
            return;
        this.isNight = isNight;
        this.isNoMoney = isNoMoney;
        if(isNight) {
            if(isNoMoney){
                buyOneBtn.setText(R.string.r_pay_text);
                buyOneBtn.setTextColor(getResources().getColor(R.color.gc4c4c4));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_yad7157_r_22dp));
                buyMoreBtn.setVisibility(GONE);
                autoBuy.setVisibility(GONE);
                autoBuy.setChecked(false);
                // Turns auto-buy off for this book and user, then unchecks and disables the checkbox.
                clearAutoBuy();
                autoBuy.setEnabled(false);
            } else {
                autoBuy.setEnabled(true);
                buyMoreBtn.setVisibility(VISIBLE);
                autoBuy.setChecked(true);
                buyOneBtn.setText(R.string.r_single_text);
                buyOneBtn.setTextColor(getResources().getColor(R.color.gc4c4c4));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_green_166c4f_r_22dp));
                buyMoreBtn.setTextColor(getResources().getColor(R.color.green_166C4F));
                buyMoreBtn.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_green_1644cf_r_22dp));
                if(isCheckAutoBuy())
                    autoBuy.setVisibility(GONE);
                else
                    autoBuy.setVisibility(VISIBLE);
            }
            UiUtil.setImgToTextView(getContext(), R.drawable.selector_read_buy_night_check_btn,autoBuy,3);
        } else {
            if(isNoMoney){
                buyOneBtn.setText(R.string.r_pay_text);
                buyMoreBtn.setVisibility(GONE);
                buyOneBtn.setTextColor(getResources().getColor(R.color.white));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_yff8041_r22));
                autoBuy.setChecked(false);
                autoBuy.setVisibility(GONE);
                clearAutoBuy();
                autoBuy.setEnabled(false);
            } else {
                autoBuy.setChecked(true);
                autoBuy.setEnabled(true);
                buyMoreBtn.setVisibility(VISIBLE);
                buyOneBtn.setText(R.string.r_single_text);
                buyOneBtn.setTextColor(getResources().getColor(R.color.white));
                buyOneBtn.setBackground(getResources().getDrawable(R.drawable.bg_green_00bc7e_r_22dp));
                buyMoreBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
                buyMoreBtn.setBackground(getResources().getDrawable(R.drawable.bg_tran_b_green00bc7e_r_22dp));
                if(isCheckAutoBuy())
                    autoBuy.setVisibility(GONE);
                else
                    autoBuy.setVisibility(VISIBLE);
            }
            UiUtil.setImgToTextView(getContext(), R.drawable.selector_read_check_btn,autoBuy,3);
        }
        // Redraws the panel after any change of state.
        viewDrawUtil.refreshView(this,true);
    }


    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public void setViewDrawUtil(ViewDrawUtil viewDrawUtil) {
        this.viewDrawUtil = viewDrawUtil;
    }

    /**
     * Reports the checkbox state, which setNight sets to true in the funded state and false in the
     * no-money state.
     */
    public boolean isBuyNext() {
        return autoBuy.isChecked();
    }

    /**
     * DOWN and MOVE fall through to return false. On UP nothing happens unless canBuy accepts the
     * page under the finger. The three hit tests are independent, so overlapping views could each
     * fire. listener is null-checked only for the checkbox; buyOne, buyMore and pay call it
     * directly, so setListener must come first. The result is true when any of the three views was
     * hit.
     */
    public boolean isTouch(MotionEvent e,PageView mpageView) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if(!viewDrawUtil.canBuy(mpageView.getCurrentPage((int) e.getRawX(),(int) e.getRawY())))
                    return false;
                boolean isTouchAuto = mpageView.isInClick(autoBuy,(int) e.getRawX(),(int) e.getRawY());
                if(isTouchAuto){
                    // Toggles the checkbox locally before the listener is told, and refreshAuto
                    // runs only when a listener is set.
                    boolean isCheck = !autoBuy.isChecked();
                    autoBuy.setChecked(isCheck);
                    if(null != listener) {
                        listener.checkBuyNext(isCheck);
                        if(null != viewDrawUtil)
                            viewDrawUtil.refreshAuto(this);
                    }
                }
                boolean isTouchBuyOne = mpageView.isInClick(buyOneBtn,(int) e.getRawX(),(int) e.getRawY());
                if(isTouchBuyOne){
                    if(isNoMoney)
                        listener.pay();
                    else
                        listener.buyOne(mpageView.getCurrentPage((int) e.getRawX(),(int) e.getRawY()));
                }
                boolean isTouchBuyMore = mpageView.isInClick(buyMoreBtn,(int) e.getRawX(),(int) e.getRawY());
                if(isTouchBuyMore){
                    listener.buyMore(mpageView.getCurrentPage((int) e.getRawX(),(int) e.getRawY()));

                }
                return isTouchAuto || isTouchBuyOne || isTouchBuyMore;
        }
        return false;
    }


    /**
     * buyOne and buyMore receive the value PageView.getCurrentPage returns for the touch point.
     */
    public interface BuyPageListener{
        void buyOne(int mcurrent);
        void buyMore(int mcurrent);
        void checkBuyNext(boolean isCheck);
        void pay();//未满足金额时点击
    }
}
