/*
 * Builds the reader's bottom panel, which has two panes: a bar for chapter navigation, the night
 * toggle and chapter progress, and a settings pane for brightness, text size, font, page-turn mode
 * and page background. Field initializers read the starting values from ReadSettingManager. initUI
 * then wires each section, and initPageStyle paints the panel for day or night. User actions are
 * written back to ReadSettingManager (fonts go to FontHelper) and forwarded to the
 * BottomChangeListener; most handlers do nothing while no listener is set. The background radio
 * group, the night button and the repaint code all share defaultPageStyle and checkPageId, which
 * together decide which page style is active.
 */
package com.app.bimo.read.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.pagestyle.PageStyle1;
import com.app.bimo.read.pagestyle.PageStyle2;
import com.app.bimo.read.pagestyle.PageStyle3;
import com.app.bimo.read.pagestyle.PageStyle4;
import com.app.bimo.read.pagestyle.PageStyle5;
import com.app.bimo.read.pagestyle.PageStyle6;
import com.app.bimo.read.pagestyle.PageStyle7;
import com.mufe.reader.page.PageMode;
import com.mufe.reader.page.PageStyleInterface;
import com.mufe.reader.util.FileUtils;
import com.mufe.reader.util.ReadSettingManager;
import com.mufe.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Night mode is represented by style7, and the six day backgrounds map to style1 through style6
 * through the radio ids bg1 to bg6.
 */
public class ReadBottomView extends RelativeLayout implements View.OnClickListener {

    private View readBottom;
    private View readSetting;
    private TextView preChapterBtn;
    private TextView nextChapterBtn;
    private SeekBar chapterProgress;
    private TextView chapterBtn;
    private TextView nightBtn;
    private TextView settingBtn;
    private TextView commentBtn;
    private TextView commentRed;
    private TextView fontSizeSub;
    private TextView fontSizeAdd;
    private TextView fontSizeTv;
    private TextView fontType;
    private ImageView nolightBtn;
    private TextView lightSystem;
    private ImageView lightBtn;
    private SeekBar lightProgress;
    private PageStyle1 style1;
    private PageStyle2 style2;
    private PageStyle3 style3;
    private PageStyle4 style4;
    private PageStyle5 style5;
    private PageStyle6 style6;
    private PageStyle7 style7;
    private TextView changePageTv;
    private TextView bgTv;
    private TextView fontTv;
    private TextView fontSizeHintTv;
    private TextView lightTv;
    /**
     * Section captions that changeHintTvUI recolours together.
     */
    private List<TextView> hintTvList = new ArrayList<>();
    private RadioGroup fontGroup;
    private RadioGroup pageChangeGroup;
    private RadioGroup pageColorGroup;
    private BottomChangeListener listener;
    private PageStyleInterface defaultPageStyle;
    /**
     * Day and night backgrounds for the page color radio buttons, indexed by child position in
     * pageColorGroup.
     */
    private int[] nightBg = {R.drawable.selectot_read_night_pagestyle1, R.drawable.selectot_read_night_pagestyle2, R.drawable.selectot_read_night_pagestyle3, R.drawable.selectot_read_night_pagestyle4, R.drawable.selectot_read_night_pagestyle5, R.drawable.selectot_read_night_pagestyle6};
    private int[] dayBg = {R.drawable.selectot_read_day_pagestyle1, R.drawable.selectot_read_day_pagestyle2, R.drawable.selectot_read_day_pagestyle3, R.drawable.selectot_read_day_pagestyle4, R.drawable.selectot_read_day_pagestyle5, R.drawable.selectot_read_day_pagestyle6};
    /**
     * Day and night indicator drawables for the font radio buttons, indexed by list position in
     * initFontData.
     */
    private int[] dayfont = {R.drawable.check_font_d_1, R.drawable.check_font_d_2, R.drawable.check_font_d_3, R.drawable.check_font_d_4, R.drawable.check_font_d_5, R.drawable.check_font_d_6, R.drawable.check_font_d_7, R.drawable.check_font_d_8, R.drawable.check_font_d_9};
    private int[] nightFont = {R.drawable.check_font_n_1, R.drawable.check_font_n_2, R.drawable.check_font_n_3, R.drawable.check_font_n_4, R.drawable.check_font_n_5, R.drawable.check_font_n_6, R.drawable.check_font_n_7, R.drawable.check_font_n_8, R.drawable.check_font_n_9};
    /**
     * Mirrors the children of fontGroup in order: child i is the button for entry i, and that
     * button's view id is i.
     */
    private List<FontTypeData> fontTypeDataList = new ArrayList<>();

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getContext() is
     * already set here and all these values come from the saved settings.
     */
    private ReadSettingManager settingManager = ReadSettingManager.getInstance(getContext());
    private int defaultTextSize = settingManager.getTextSize(getContext());
    /**
     * Text size step shown to the user, 1 to 10, where step n means 14 + (n - 1) * 2 sp;
     * initTextSizeIndex fills it.
     */
    private int defaultTextSizeIndex = 0;
    private int defaultBrightness = settingManager.getBrightness();
    /**
     * Radio id of the chosen day background, kept through night mode so that leaving night mode
     * can restore it.
     */
    private int checkPageId = settingManager.getPageStyleCheck();
    private boolean isBrightFollowSystem = ReadSettingManager.getInstance(getContext()).isBrightnessAuto();
    /**
     * Chapter bar position at the moment the last drag started.
     */
    private int progress = 0;
    private List<FontTypeData> fonts = new ArrayList<>();

    public ReadBottomView(Context context) {
        this(context, null);
    }

    public ReadBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // An empty listener makes the panel clickable, so taps on its blank areas are consumed
        // here instead of reaching the views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The layout must be attached before initUI, which finds every child view by id.
        // initTextSizeIndex must run before initUI because initFontSizeUI displays the step it
        // computes.
        addView(inflate(context, R.layout.r_view_read_bottom, null));
        initTextSizeIndex();
        initUI();
    }

    public void setListener(BottomChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Runs last in initUI because setCheck and setSettingBackGround touch views that the earlier
     * init steps look up.
     */
    private void initPageStyle() {
        style1 = new PageStyle1();
        style2 = new PageStyle2();
        style3 = new PageStyle3();
        style4 = new PageStyle4();
        style5 = new PageStyle5();
        style6 = new PageStyle6();
        style7 = new PageStyle7();
        // Selects the saved background radio. No listener is set yet, so the group's change
        // handler returns early and nothing is saved or forwarded.
        setCheck(checkPageId, false);
        // In night mode style7 replaces the restored background. Otherwise the style object comes
        // from the settings manager rather than from style1 to style6.
        defaultPageStyle = settingManager.isNightMode() ? style7 : settingManager.getPageStyle();
        setSettingBackGround(defaultPageStyle.isNight());
    }

    /**
     * Acts only for day mode: it maps a background radio id to its style and checks that radio,
     * leaving night mode's style7 untouched. An id matching none of bg1 to bg6 falls back to bg1
     * and saves that choice, so a stale stored id is replaced on first use.
     */
    private void setCheck(int pageId, boolean isNight) {
        if (!isNight) {
            if (pageId == R.id.bg1) {
                defaultPageStyle = style1;
            } else if (pageId == R.id.bg2) {
                defaultPageStyle = style2;
            } else if (pageId == R.id.bg3) {
                defaultPageStyle = style3;
            } else if (pageId == R.id.bg4) {
                defaultPageStyle = style4;
            } else if (pageId == R.id.bg5) {
                defaultPageStyle = style5;
            } else if (pageId == R.id.bg6) {
                defaultPageStyle = style6;
            } else {
                pageId = R.id.bg1;
                settingManager.setPageStyleCheck(pageId);
                defaultPageStyle = style1;
            }
            pageColorGroup.check(pageId);
        }
    }

    /**
     * Hiding the panel also resets it to the navigation pane, so the next time it is shown the
     * settings pane is closed.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            readBottom.setVisibility(VISIBLE);
            readSetting.setVisibility(GONE);
        }
    }

    private void initHintUI() {
        lightTv = findViewById(R.id.lightTv);
        fontSizeHintTv = findViewById(R.id.fontSizeHintTv);
        fontTv = findViewById(R.id.fontTv);
        changePageTv = findViewById(R.id.changePageTv);
        bgTv = findViewById(R.id.bgTv);
        hintTvList.clear();
        hintTvList.add(lightTv);
        hintTvList.add(fontSizeHintTv);
        hintTvList.add(fontTv);
        hintTvList.add(changePageTv);
        hintTvList.add(bgTv);
    }

    private void initBgUI() {
        //背景
        pageColorGroup = findViewById(R.id.pageColor);
        // Any background choice leaves night mode. An id outside bg1 to bg6 keeps the previous
        // style but is still stored as checkPageId, and the setCheck call inside
        // setSettingBackGround then maps it to bg1.
        pageColorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (listener == null) return;
            ReadSettingManager.getInstance(getContext()).setNightMode(false);
            if (checkedId == R.id.bg1) {
                defaultPageStyle = style1;
            } else if (checkedId == R.id.bg2) {
                defaultPageStyle = style2;
            } else if (checkedId == R.id.bg3) {
                defaultPageStyle = style3;
            } else if (checkedId == R.id.bg4) {
                defaultPageStyle = style4;
            } else if (checkedId == R.id.bg5) {
                defaultPageStyle = style5;
            } else if (checkedId == R.id.bg6) {
                defaultPageStyle = style6;
            }
            checkPageId = checkedId;
            settingManager.setPageStyleCheck(checkPageId);
            listener.changePageColor(defaultPageStyle);
            // Repaints in day colors. The setCheck inside re-checks the radio that is already
            // checked, which does not fire this handler again, so there is no recursion.
            setSettingBackGround(false);
        });
    }

    private void initPageChangeUI() {
        pageChangeGroup = findViewById(R.id.pageChangeGroup);
        // Each radio maps to one PageMode, which is forwarded to the listener and saved: pageReal
        // is SIMULATION, pageUp is SCROLL, pageScroll is COVER and pageNone is NONE.
        pageChangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener == null) return;
                //翻页方式
                if (checkedId == R.id.pageReal) { //仿真
                    listener.changePageMode(PageMode.SIMULATION);
                    ReadSettingManager.getInstance(getContext()).setPageMode(PageMode.SIMULATION);
                } else if (checkedId == R.id.pageUp) {//上下滚动
                    listener.changePageMode(PageMode.SCROLL);
                    ReadSettingManager.getInstance(getContext()).setPageMode(PageMode.SCROLL);
                } else if (checkedId == R.id.pageScroll) {//平移模式
                    listener.changePageMode(PageMode.COVER);
                    ReadSettingManager.getInstance(getContext()).setPageMode(PageMode.COVER);
                } else if (checkedId == R.id.pageNone) {//无模式
                    listener.changePageMode(PageMode.NONE);
                    ReadSettingManager.getInstance(getContext()).setPageMode(PageMode.NONE);
                }
            }
        });
        // Runs before any listener is set, so selecting the saved mode's radio here neither saves
        // nor forwards anything.
        initPageChangeData();
    }

    /**
     * Inverse of the mapping in initPageChangeUI; SIMULATION and any unlisted mode both select
     * pageReal.
     */
    private void initPageChangeData() {
        PageMode pageMode = ReadSettingManager.getInstance(getContext()).getPageMode();
        if (pageMode == PageMode.SCROLL) {
            pageChangeGroup.check(R.id.pageUp);
        } else if (pageMode == PageMode.COVER) {
            pageChangeGroup.check(R.id.pageScroll);
        } else if (pageMode == PageMode.NONE) {
            pageChangeGroup.check(R.id.pageNone);
        } else {
            pageChangeGroup.check(R.id.pageReal);
        }
    }

    private void initLightUI() {
        nolightBtn = findViewById(R.id.nolightBtn);
        lightBtn = findViewById(R.id.lightBtn);
        lightSystem = findViewById(R.id.lightSystem);
        lightProgress = findViewById(R.id.lightProgress);
        lightBtn.setOnClickListener(this);
        nolightBtn.setOnClickListener(this);
        lightSystem.setOnClickListener(this);
        // Set before the change listener is attached, so this first move raises no callback.
        lightProgress.setProgress(defaultBrightness);
        lightProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any move of the bar, whether a drag or a light button, turns off system
                // brightness. The flag and the local fields change even with no listener set, but
                // the value is saved only when a listener exists.
                ReadSettingManager.getInstance(getContext()).setAutoBrightness(false);
                isBrightFollowSystem = false;
                defaultBrightness = progress;
                if (listener == null) return;
                // Stored first: lightSystem(false) applies the stored value.
                ReadSettingManager.getInstance(getContext()).setBrightness(progress);
                listener.lightChange(progress);
                listener.lightSystem(isBrightFollowSystem);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The bar already holds this value, so progress does not change and onProgressChanged does
        // not run; building the view leaves the auto brightness flag as it was.
        lightProgress.setProgress(defaultBrightness);
    }

    private void initFontSizeUI() {
        fontSizeAdd = findViewById(R.id.fontSizeAdd);
        fontSizeTv = findViewById(R.id.fontSizeTv);
        fontSizeSub = findViewById(R.id.fontSizeSub);
        fontType = findViewById(R.id.fontType);
        fontSizeAdd.setOnClickListener(this);
        fontSizeSub.setOnClickListener(this);
        fontType.setOnClickListener(this);
        // Shows the step number 1 to 10, not the size in pixels.
        fontSizeTv.setText(defaultTextSizeIndex + "");
    }

    /**
     * Rebuilds the font radio buttons from the font table ordered by type, and runs each time the
     * settings pane opens. Each button's id is its list position and its tag is the entry, so the
     * change handler can match a checked id to fontTypeDataList by index. The entry in status 3
     * starts checked, and an empty table leaves the group empty.
     */
    public void initFontData() {
        fontTypeDataList.clear();
        fontTypeDataList.addAll(FontHelper.getsInstance().findAllFontOrderByType());
        fontGroup.removeAllViews();
        if (fontTypeDataList.size() == 0) return;
        for (int i = 0; i < fontTypeDataList.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setTag(fontTypeDataList.get(i));
            radioButton.setId(i);
            // Buttons are 15dp tall with 15dp gaps; only the first button has no left margin.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, SystemUtil.dip2px(getContext(), 15));
            layoutParams.rightMargin = SystemUtil.dip2px(getContext(), 15);
            if (i != 0)
                layoutParams.leftMargin = SystemUtil.dip2px(getContext(), 15);


            // Icons here come from the fixed day and night arrays, while changeFontUI later uses
            // the icons stored on each entry.
            if (ReadSettingManager.getInstance(getContext()).isNightMode()) {

                radioButton.setButtonDrawable(getResources().getDrawable(nightFont[i]));
            } else {
                radioButton.setButtonDrawable(getResources().getDrawable(dayfont[i]));
            }
            if (fontTypeDataList.get(i).getStatus() == 3) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            fontGroup.addView(radioButton, layoutParams);
        }
    }

    private void initFontUI() {
        //字体样式
        fontGroup = findViewById(R.id.fontGroup);
        // Walks every button: the checked entry is applied or downloaded, every other entry in
        // status 3 drops to 2, and each entry is written back. A checked entry in status 2 is
        // applied at once and becomes 3. One in status 0 opens FontDownLoadDialog and is settled
        // when the dialog closes. One already at 3 is only written back.
        fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (fontTypeDataList.size() == 0) return;
                // Read before the loop below drops the font in use from 3 to 2.
                FontTypeData usedFont = FontHelper.getsInstance().findUsedFontStatus();

                for (int i = 0; i < fontGroup.getChildCount(); i++) {
                    if (fontGroup.getChildAt(i).getId() == checkedId) {

                        if (fontTypeDataList.get(i).getStatus() == 0) {
                            FontDownLoadDialog fontDownLoadDialog = new FontDownLoadDialog(getContext());
                            FontTypeData fontTypeData = fontTypeDataList.get(i);
                            fontDownLoadDialog.setData(fontTypeData);
                            fontDownLoadDialog.show();
                            // 如果取消就又切回原来的字体
                            int finalI = i;
                            fontDownLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Status is read again from FontHelper because the dialog may
                                    // have changed it. If the chosen font now has status 3, it is
                                    // applied. Otherwise the radio goes back to the font that was
                                    // in use before this choice, or to the first entry when none
                                    // was.
                                    FontTypeData fontTypeData = usedFont;
                                    if (fontTypeData == null) {
                                        fontTypeData = fontTypeDataList.get(0);
                                    }
                                    FontTypeData fontTypeDataLocal = FontHelper.getsInstance().findFontId(fontTypeDataList.get(finalI).getId());
                                    if (fontTypeDataLocal.getStatus() == 3) {
                                        use(fontTypeDataLocal, getContext());
                                    } else {
                                        // indexOf relies on FontTypeData.equals; when it finds no
                                        // match, no radio is rechecked and no font is applied.
                                        if (fontTypeDataList.indexOf(fontTypeData) != -1) {
                                            RadioButton radioButton = (RadioButton) fontGroup.getChildAt(fontTypeDataList.indexOf(fontTypeData));
                                            radioButton.setChecked(true);
                                            use(fontTypeData, getContext());
                                        }
                                    }
                                }
                            });
                        } else if (fontTypeDataList.get(i).getStatus() == 2) {
                            use(fontTypeDataList.get(i), getContext());
                            fontTypeDataList.get(i).setStatus(3);
                        }
                    } else {
                        if (fontTypeDataList.get(i).getStatus() == 3)
                            fontTypeDataList.get(i).setStatus(2);
                    }
                    // Every entry is written back whether or not it changed, so the stored table
                    // matches the list after each selection.
                    FontHelper.getsInstance().updateFont(fontTypeDataList.get(i));
                }
            }
        });
    }

    /**
     * The group and bar fields must all be found before initPageStyle repaints them, which is why
     * it is called at the end.
     */
    private void initUI() {
        initHintUI();
        initBgUI();
        initPageChangeUI();
        initLightUI();
        initFontSizeUI();
        initFontUI();
        readBottom = findViewById(R.id.readBottom);
        readSetting = findViewById(R.id.readSetting);
        nextChapterBtn = findViewById(R.id.nextChapterBtn);
        preChapterBtn = findViewById(R.id.preChapterBtn);
        chapterProgress = findViewById(R.id.chapterProgress);
        chapterBtn = findViewById(R.id.chapterBtn);
        nightBtn = findViewById(R.id.nightBtn);
        settingBtn = findViewById(R.id.settingBtn);
        commentBtn = findViewById(R.id.commentBtn);
        commentRed = findViewById(R.id.commentRed);
        nextChapterBtn.setOnClickListener(this);
        preChapterBtn.setOnClickListener(this);
        chapterBtn.setOnClickListener(this);
        nightBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        chapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out setProgress calls made from code, so only drags forward
                // live positions.
                if (listener != null && fromUser) {
                    listener.progressChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This is the position where the drag started; refreshProgress restores it to undo
                // the jump.
                progress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // false marks a drag that ended; refreshProgress sends true for a restored
                    // position.
                    listener.progressChangeEnd(seekBar.getProgress(), false);
                }
            }
        });
        initPageStyle();
    }

    /**
     * True while brightness follows the system. Any brightness bar move or light button clears it,
     * and lightSystem toggles it.
     */
    public boolean isBrightFollowSystem() {
        return isBrightFollowSystem;
    }


    /**
     * Stores the font file the reader should draw with, then notifies the listener. An entry whose
     * id equals the FontTypeData class name stands for the built-in font and stores an empty path.
     * Any other id is a file name under the cache directory's fonts folder; for example, id "abc"
     * gives <cache>/fonts/abc.
     */
    public void use(FontTypeData fontTypeData, Context context) {
        if (fontTypeData.getId().equals(FontTypeData.class.getName())) {
            ReadSettingManager.getInstance(context).setFontFile("");
        } else {
            ReadSettingManager.getInstance(context).setFontFile(FileUtils.getCachePath(context) + "/fonts/" + fontTypeData.getId());
        }
        if (listener != null)
            listener.fontType();
    }

    /**
     * The blocks are separate ifs rather than else-if, but the ids are distinct, so one block runs
     * per click. With no listener set every click is ignored, including opening the settings pane.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener == null) return;
        if (id == R.id.settingBtn) {
            readBottom.setVisibility(GONE);
            readSetting.setVisibility(VISIBLE);
            // Reloads the font list each time the pane opens, so the buttons reflect the current
            // font table.
            initFontData();
            listener.setting();
        }
        if (id == R.id.fontSizeAdd) {
            // Step n is 14 + (n - 1) * 2 sp, so step 1 is 14sp and step 10 is 32sp, and the 32sp
            // cap stops at step 10. Example: at step 4 (20sp) a tap moves to step 5, 22sp, which
            // is sent to the listener and saved in pixels.
            if (defaultTextSize >= ScreenUtils.spToPx(32, getContext())) return;
            defaultTextSizeIndex++;
            defaultTextSize = ScreenUtils.spToPx(14 + (defaultTextSizeIndex - 1) * 2, getContext());
            listener.fontAdd(defaultTextSize);
            fontSizeTv.setText(defaultTextSizeIndex + "");
            ReadSettingManager.getInstance(getContext()).setTextSize(defaultTextSize);
        }
        if (id == R.id.fontSizeSub) {
            // The floor is 14sp, step 1. A tap from step 5 (22sp) gives step 4, 20sp.
            if (defaultTextSize <= ScreenUtils.spToPx(14, getContext())) return;
            defaultTextSizeIndex--;
            defaultTextSize = ScreenUtils.spToPx(14 + (defaultTextSizeIndex - 1) * 2, getContext());
            listener.fontSub(defaultTextSize);
            fontSizeTv.setText(defaultTextSizeIndex + "");
            ReadSettingManager.getInstance(getContext()).setTextSize(defaultTextSize);
        }
        if (id == R.id.fontType) {
            listener.fontType();
        }
        if (id == R.id.lightSystem) {
            // Toggles between system and manual brightness; the seek bar keeps its position either
            // way.
            isBrightFollowSystem = !isBrightFollowSystem;
            listener.lightSystem(isBrightFollowSystem);
            ReadSettingManager.getInstance(getContext()).setAutoBrightness(isBrightFollowSystem);
        }
        if (id == R.id.nolightBtn) {
            ReadSettingManager.getInstance(getContext()).setAutoBrightness(false);
            isBrightFollowSystem = false;
            // Same as lightBtn below, but 5 steps darker, kept at 0 or above.
            defaultBrightness = Math.max(defaultBrightness - 5, 0);
            lightProgress.setProgress(defaultBrightness);
            listener.lightSystem(isBrightFollowSystem);
        }
        if (id == R.id.lightBtn) {
            ReadSettingManager.getInstance(getContext()).setAutoBrightness(false);
            isBrightFollowSystem = false;
            defaultBrightness = Math.min(defaultBrightness + 5, lightProgress.getMax());
            // The seek bar's onProgressChanged also fires for this programmatic change. That
            // callback forwards the brightness to the listener and persists it; this branch only
            // moves the bar. The value is kept within the bar's range, so at its limit the
            // progress does not change and no callback runs.
            lightProgress.setProgress(defaultBrightness);
            listener.lightSystem(isBrightFollowSystem);
        }
        if (id == R.id.nightBtn) {
            // Leaving night mode calls setSettingBackGround(false), whose setCheck sets
            // defaultPageStyle back to the saved day background, so the listener receives that
            // style rather than style7.
            if (defaultPageStyle.equals(style7)) {
                ReadSettingManager.getInstance(getContext()).setNightMode(false);
                setSettingBackGround(false);
            } else {
                ReadSettingManager.getInstance(getContext()).setNightMode(true);
                defaultPageStyle = style7;
                setSettingBackGround(true);
            }
            listener.changePageColor(defaultPageStyle);
        }
        if (id == R.id.nextChapterBtn) listener.gotoNextChapter();
        if (id == R.id.preChapterBtn) listener.gotoPreChapter();
        if (id == R.id.commentBtn) listener.gotoComment();
        if (id == R.id.chapterBtn) listener.gotoChapter();

    }

    /**
     * Picks the first step from 1 to 11 whose size in pixels is at least the saved size, then
     * clamps the result to 1..10. Example: a saved 19sp lies between step 3 (18sp) and step 4
     * (20sp), giving 4; 33sp gives 11, clamped to 10. A size above 34sp matches no step, leaves
     * the index at 0, and becomes 1.
     */
    private void initTextSizeIndex() {
        for (int i = 1; i < 12; i++) {
            if (defaultTextSize <= ScreenUtils.spToPx(14 + (i - 1) * 2, getContext())) {
                defaultTextSizeIndex = i;
                break;
            }
        }
        if (defaultTextSizeIndex <= 0) {
            defaultTextSizeIndex = 1;
        }
        if (defaultTextSizeIndex >= 10) {
            defaultTextSizeIndex = 10;
        }
    }

    /**
     * Repaints the whole panel for day or night: both panes' backgrounds, the bar buttons' text
     * and icons, and both seek bars, then every settings section through changeUI. It also calls
     * setCheck, which in day mode restores defaultPageStyle and the checked radio from
     * checkPageId.
     */
    private void setSettingBackGround(boolean night) {

        if (!night) {
            readBottom.setBackgroundColor(getResources().getColor(R.color.gfafafa));
            readSetting.setBackgroundColor(getResources().getColor(R.color.gfafafa));
            chapterBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            nightBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            settingBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            commentBtn.setTextColor(getResources().getColor(R.color.g0F132D));
            nextChapterBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
            preChapterBtn.setTextColor(getResources().getColor(R.color.green_00BC7E));
            chapterProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_day));
            setProgressbarBg(chapterProgress, R.drawable.progressbg_day);
            lightProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_day));
            setProgressbarBg(lightProgress, R.drawable.progressbg_day);
        } else {
            readSetting.setBackgroundColor(getResources().getColor(R.color.g0D0E12));
            readBottom.setBackgroundColor(getResources().getColor(R.color.g0D0E12));
            chapterBtn.setTextColor(getResources().getColor(R.color.g666668));
            nightBtn.setTextColor(getResources().getColor(R.color.g666668));
            settingBtn.setTextColor(getResources().getColor(R.color.g666668));
            commentBtn.setTextColor(getResources().getColor(R.color.g666668));
            nextChapterBtn.setTextColor(getResources().getColor(R.color.g666668));
            preChapterBtn.setTextColor(getResources().getColor(R.color.g666668));
            chapterProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_night));
            setProgressbarBg(chapterProgress, R.drawable.progressbg_night);
            lightProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_night));
            setProgressbarBg(lightProgress, R.drawable.progressbg_night);
        }
        changeUI(night);
        setCheck(checkPageId, night);
        // The night button shows the day label and icon while night colors are on, and the night
        // label otherwise, naming the mode a tap switches to.
        if (night) {
            nightBtn.setText("白天");
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_day_icon, nightBtn, 1);
        } else {
            nightBtn.setText("夜间");
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_night_icon, nightBtn, 1);
        }

        if (night) {
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_chapter_icon_n, chapterBtn, 1);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_setting_icon_n, settingBtn, 1);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_comment_icon_n, commentBtn, 1);
        } else {
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_comment_icon, commentBtn, 1);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_setting_icon, settingBtn, 1);
            UiUtil.setImgToTextView(getContext(), R.drawable.r_read_bottom_chapter_icon, chapterBtn, 1);
        }
    }

    /**
     * Each section repaints only its own views; changeFontUI does nothing until initFontData has
     * loaded fonts.
     */
    private void changeUI(boolean night) {
        changeBgUI(night);
        changePageChangeUI(night);
        changeHintTvUI(night);
        changeLightUI(night);
        changeFontSizeUI(night);
        changeFontUI(night);
    }


    private void changeLightUI(boolean night) {
        if (night) {
            lightProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_night));
            setProgressbarBg(lightProgress, R.drawable.progressbg_night);
            nolightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_nolight_n));
            lightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_light_n));
        } else {
            lightProgress.setThumb(getResources().getDrawable(R.drawable.progressbar_dot_select_day));
            setProgressbarBg(lightProgress, R.drawable.progressbg_day);
            nolightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_nolight));
            lightBtn.setImageDrawable(getResources().getDrawable(R.drawable.r_read_light));
        }
    }

    private void changeFontSizeUI(boolean night) {
        if (night) {
            fontSizeTv.setTextColor(getResources().getColor(R.color.g666668));
            fontSizeAdd.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r15dp));
            fontSizeSub.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r15dp));
            fontType.setBackground(getResources().getDrawable(R.drawable.bg_g666668_r15dp));
        } else {
            fontSizeTv.setTextColor(getResources().getColor(R.color.g0F132D));
            fontSizeAdd.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_15px));
            fontSizeSub.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_15px));
            fontType.setBackground(getResources().getDrawable(R.drawable.bg_gf2f4f7_r_15px));
        }
    }


    /**
     * Child i gets entry i of nightBg or dayBg, which hold six drawables, one per background
     * button.
     */
    private void changeBgUI(boolean night) {
        int childCount = pageColorGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton childAt = (RadioButton) pageColorGroup.getChildAt(i);
            if (night) {
                childAt.setBackground(getResources().getDrawable(nightBg[i]));
            } else {
                childAt.setBackground(getResources().getDrawable(dayBg[i]));
            }
        }
    }

    private void changePageChangeUI(boolean night) {
        int childCount = pageChangeGroup.getChildCount();
        ColorStateList colorStateList;
        if (night) {
            colorStateList = getResources().getColorStateList(R.color.res_text_check_g0f132d_gc4c4c4);
        } else {
            colorStateList = getResources().getColorStateList(R.color.res_text_check_g0f132d_w);
        }
        for (int i = 0; i < childCount; i++) {
            RadioButton childAt = (RadioButton) pageChangeGroup.getChildAt(i);
            childAt.setTextColor(getResources().getColor(R.color.res_text_check_g0f132d_w));
            if (night) {
                childAt.setBackground(getResources().getDrawable(R.drawable.selectot_green_166c4f_g666668_r_13dp_radiobtn));
            } else {
                childAt.setBackground(getResources().getDrawable(R.drawable.selectot_green_00bc73_gf2f4f7_r_13dp_radiobtn));

            }
            // This state list replaces the color set at the top of the loop, giving checked and
            // unchecked buttons separate text colors.
            childAt.setTextColor(colorStateList);
        }
    }


    /**
     * Uses each entry's own day or night icon, pairing child i with entry i. Any exception stops
     * the loop and is ignored, and the remaining buttons keep their previous icons.
     */
    private void changeFontUI(boolean night) {
        if (fontTypeDataList.size() == 0) return;
        int childCount = fontGroup.getChildCount();
        try {
            for (int i = 0; i < childCount; i++) {
                RadioButton childAt = (RadioButton) fontGroup.getChildAt(i);
                if (night) {
                    childAt.setButtonDrawable(getResources().getDrawable(fontTypeDataList.get(i).getNightIcon()));
                } else {
                    childAt.setButtonDrawable(getResources().getDrawable(fontTypeDataList.get(i).getDayIcon()));
                }

            }
        } catch (Exception e) {

        }

    }

    private void changeHintTvUI(boolean night) {
        int size = hintTvList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = hintTvList.get(i);
            if (night) {
                textView.setTextColor(getResources().getColor(R.color.g444444));
            } else {
                textView.setTextColor(getResources().getColor(R.color.gbdc0ca));
            }
        }
    }

    /**
     * Moves the chapter bar from code; onProgressChanged sees fromUser false and does not forward
     * the change.
     */
    public void setProgress(int pagePos) {
        chapterProgress.setProgress(pagePos);
    }

    public void setMax(int max) {
        chapterProgress.setMax(max);
    }

    public int getMax() {
        return chapterProgress.getMax();
    }

    public void setProgressEnabled(boolean enabled) {
        chapterProgress.setEnabled(enabled);
    }

    /**
     * Moves the bar back to where the last drag began and reports that position with isRefresh
     * true.
     */
    public void refreshProgress() {
        chapterProgress.setProgress(progress);
        if (listener != null) {
            listener.progressChangeEnd(progress, true);
        }
    }

    /**
     * Callbacks for the reading screen. Text sizes arrive in pixels and brightness as the bar's
     * progress value.
     */
    public interface BottomChangeListener {

        void changePageMode(PageMode pageMode);

        void changePageColor(PageStyleInterface pageStyle);

        void lightChange(int light);

        void lightSystem(boolean isBrightFollowSystem);

        void fontType();

        void fontAdd(int defaultTextSize);

        void fontSub(int defaultTextSize);

        void gotoNextChapter();

        void gotoPreChapter();

        void setting();

        void gotoComment();

        void gotoChapter();

        void progressChange(int progress);

        void progressChangeEnd(int progress, boolean isRefresh);
    }

    /**
     * A new drawable starts with empty bounds. Copying the old drawable's bounds lets the new
     * track draw at the bar's size without waiting for another layout pass.
     */
    private void setProgressbarBg(SeekBar bar, int bg) {
        Drawable drawable = getResources().getDrawable(bg);
        Rect bounds = bar.getProgressDrawable().getBounds();
        bar.setProgressDrawable(drawable);
        bar.getProgressDrawable().setBounds(bounds);
    }
}
