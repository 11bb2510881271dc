/*
 * Compound view that inflates a grid and shows preference categories through UserPreferAdapter,
 * which shares this view's own list. setList refills that list in place, taps flip each item's
 * choose flag, and the getters read the flags back as a count or a comma-joined id string.
 */
package com.app.bimo.account.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.bimo.account.R;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.account.mvp.ui.minterface.UserPreferAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

public class UserPreferView extends LinearLayout {

    private GridView gridView;
    private UserPreferAdapter adapter;
    /**
     * The adapter holds this same object, so the list is changed in place and never reassigned.
     */
    private List<PreferenceData> list = new ArrayList<>();

    /**
     * Holds the last joined result and is overwritten on each getChooseString call.
     */
    private String chooseString = "";

    public UserPreferView(Context context) {
        this(context, null);
    }

    public UserPreferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.account_view_user_prefer_class, this);
        this.gridView = findViewById(R.id.grid);
        adapter = new UserPreferAdapter(context, list);
        gridView.setAdapter(adapter);
    }


    public void setListener(UserPreferAdapterClickListener listener) {
        adapter.setListener(listener);
    }

    /**
     * Example: if items with ids a, b and c have a and c chosen, the result is "a,c"; with none
     * chosen it is an empty string.
     */
    private String getString(List<PreferenceData> upList) {
        String s = "";
        for (int i = 0; i < upList.size(); i++) {
            if (upList.get(i).isChoose()) {
                // separator only between chosen ids
                if (!"".equals(s)) {
                    s = s + "," + upList.get(i).getCategoryid();
                } else {
                    s = upList.get(i).getCategoryid();
                }
            }
        }
        chooseString = s;
        return chooseString;
    }

    public String getChooseString() {
        return getString(list);
    }

    public int getChooseSize() {
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoose()) {
                size++;
            }
        }
        return size;
    }

    public void setList(List<PreferenceData> relist) {
        // Clear followed by addAll keeps the adapter's reference valid; later additions to or
        // removals from relist are not seen here.
        list.clear();
        list.addAll(relist);
        adapter.notifyDataSetChanged();
    }

}
