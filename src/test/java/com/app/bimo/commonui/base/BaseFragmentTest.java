/*
 * Checks BaseFragment's hook order and its error and empty placeholders through an OrderFragment
 * subclass, which records each hook call in its calls list. setUp attaches the fragment with a
 * bookId argument to a bare activity using commitNow, so its hooks have already run when each test
 * starts.
 */
package com.app.bimo.commonui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bimo.commonui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    private OrderFragment fragment;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("bookId", "b1");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void argumentsBeforeLazyHookAndViewsBeforeInitView() {
        // The lazy-load hook must run first and already see the bookId argument, but no views yet;
        // the init hook must run after the views and the toolbar exist.
        assertEquals(Arrays.asList("lazy b1 views=false", "init views=true toolbar=true"), fragment.calls);
    }

    @Test
    public void errorAndEmptyViewsRetry() {
        // showError puts the network message in emptyTv, and retry must remove the placeholder and
        // call the retry hook; showEmpty repeats this with the empty-data message. The two "retry"
        // entries follow the two setup entries at indexes 0 and 1.
        fragment.showError();
        TextView text = fragment.getView(R.id.emptyTv);
        assertEquals(fragment.getString(R.string.empty_network), text.getText().toString());
        fragment.<TextView>getView(R.id.retryBtn).performClick();
        assertNull(fragment.getView(R.id.emptyTv));

        fragment.showEmpty();
        assertEquals(fragment.getString(R.string.empty_data), fragment.<TextView>getView(R.id.emptyTv).getText().toString());
        fragment.<TextView>getView(R.id.retryBtn).performClick();
        assertNull(fragment.getView(R.id.emptyTv));
        assertEquals(Arrays.asList("retry", "retry"), fragment.calls.subList(2, 4));
    }
}
