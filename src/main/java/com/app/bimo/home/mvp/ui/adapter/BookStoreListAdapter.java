/*
 * Binds the mixed row list that HomePresenter.initList builds, choosing a layout for each row from
 * its novelid marker or its mType. getItemViewType decides the row kind and getViewId maps that
 * kind to a layout. initView works out the same kind again to bind the holder, so all three must
 * agree. Book rows share bindBook with HotAdapter, which also reuses Hold. Each tap navigates
 * through ARUtil with a Bundle of arguments.
 */
package com.app.bimo.home.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;

import java.util.List;

/**
 * A store page's rows (HomePresenter.initList): a module's "head" row (its "more" opens the
 * module's list), the "setting" row (opens the reading preferences), full-width book rows
 * (mType 2) and grid cells. A book opens its detail page.
 */
public class BookStoreListAdapter extends RecycleAdapterImpl<BookData> {
    /**
     * View-type codes: HEAD and SETTING come from the marker strings in novelid, LINE and GRID
     * come from mType.
     */
    private static final int HEAD = 0;
    private static final int SETTING = 1;
    private static final int LINE = 2;
    private static final int GRID = 3;

    public BookStoreListAdapter(List<BookData> list, Context context, int type) {
        super(list, context);
    }

    @Override
    public int getItemViewType(int position) {
        BookData data = list.get(position);
        // Marker rows carry their kind in novelid, so they are tested before mType is used to
        // choose between LINE and GRID.
        if (data.getNovelid().equals("head")) return HEAD;
        if (data.getNovelid().equals("setting")) return SETTING;
        // mType 2 (set by initList for a module with showType 2) gives a full-width row. Any other
        // mType, including the 1 initList sets otherwise, gives a grid cell.
        return data.getmType() == 2 ? LINE : GRID;
    }

    @Override
    public int getViewId(int viewType) {
        switch (viewType) {
            case HEAD:
                return R.layout.home_bookstor_list_adapter_head;
            case SETTING:
                return R.layout.home_bookstor_list_adapter_setting;
            case LINE:
                return R.layout.home_bookstor_list_adapter_line;
            default:
                // GRID and any unknown code both fall back to the grid layout.
                return R.layout.home_bookstor_list_adapter_grid;
        }
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        BookData data = list.get(position);
        // Worked out again rather than read from the holder, so it must match what getItemViewType
        // returned when the holder was made.
        int type = getItemViewType(position);
        if (type == HEAD) {
            hold.moduleName.setText(data.getModuleName());
            hold.description.setText(data.getDescription());
            // Only isShowMore 1 shows the link. The GONE branch is needed because holders are
            // recycled and a row may still show an earlier VISIBLE.
            hold.more.setVisibility(data.getIsShowMore() == 1 ? View.VISIBLE : View.GONE);
            hold.more.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", data.getModuleName());
                // OtherListFragment, registered at this path, reads moduleName both as its title
                // and as the module it requests.
                bundle.putInt("type", 2);
                ARUtil.navigationFragment("/home/otherListFragment", v, bundle);
            });
        } else if (type == SETTING) {
            hold.setting.setOnClickListener(v -> {
                // The store page rebuilds its list without this row when it resumes.
                SharedPreUtils.getInstance(context).putString("isGotoPreference", "goto");
                Bundle bundle = new Bundle();
                bundle.putBoolean("PreferenceHaveTop", true);
                ARUtil.navigationFragment("/account/PreferenceFragment", v, bundle);
            });
        } else {
            bindBook(hold, data);
            // Only line rows show a summary; grid cells may show a promotion label instead.
            if (type == LINE) hold.summary.setText(data.getSummary());
            if (type == GRID) {
                // promotionType 1 shows the red label. Any other value hides it, which also clears
                // a label left on a recycled cell.
                if (data.getPromotionType() == 1) {
                    hold.bookTop.setText("限免");
                    hold.bookTop.setBackgroundResource(R.drawable.bg_red5e58_r_3dp);
                    hold.bookTop.setVisibility(View.VISIBLE);
                } else {
                    hold.bookTop.setVisibility(View.GONE);
                }
            }
        }
    }

    /** Cover, name and author of a book row, which opens the book's detail page. */
    static void bindBook(Hold hold, BookData data) {
        // Static and package-private so HotAdapter binds its rows the same way. The cover's corner
        // radius is 2dp converted to pixels for the device.
        hold.bookName.setText(data.getNovelName());
        hold.auther.setText(data.getAuthorName());
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(hold.itemView.getContext(), 2));
        // The click listener is replaced on every bind, so a recycled row opens the book currently
        // bound, passed as Novelid.
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
        });
    }

    /**
     * One holder class serves every layout here and in HotAdapter; initView only touches the
     * fields of the row kind it is binding.
     */
    static class Hold extends RecyclerViewHolder {
        TextView moduleName, description, more, setting, bookName, auther, bookTop, summary;
        ImageView book;

        Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
