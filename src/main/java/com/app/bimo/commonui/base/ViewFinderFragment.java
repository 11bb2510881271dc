package com.app.bimo.commonui.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/**
 * Holds the page's root view and the generic getView. It sits outside the generic BaseFragment so
 * that pages extending the raw BaseFragment still get getView's generic return type.
 */
abstract class ViewFinderFragment extends Fragment {
    View rootView;

    /** Finds a view anywhere in the page: toolbar, content or state views. */
    public <T extends View> T getView(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
