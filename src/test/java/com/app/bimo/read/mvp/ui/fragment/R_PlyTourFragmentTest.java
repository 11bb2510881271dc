/*
 * Shows the tip dialog for book 1001, chapter 100103, in a bare AppCompatActivity, and checks
 * coins against the stub user's balance. tip shows the same DialogFragment instance under the tag
 * "1001", picks a reward option and submits it. Because the instance is reused, the test can show
 * it a second time after it closes.
 */
package com.app.bimo.read.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.idle;
import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.app.bimo.R;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class R_PlyTourFragmentTest {
    private StubServer server = ReadTestSupport.start();

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    private void tip(AppCompatActivity activity, DialogFragment dialog, int choice) {
        dialog.show(activity.getSupportFragmentManager(), "1001");
        idle();
        dialog.getDialog().findViewById(choice).performClick();
        dialog.getDialog().findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void tipsFromTheBalanceAndIsRefusedPastIt() {
        StubState.User user = ReadTestSupport.phoneUser(server, 120);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) ARUtil.getFragment("/read/plyTourFragment");
        Bundle args = new Bundle();
        args.putString("Novelid", "1001");
        args.putString("chapterId", "100103");
        dialog.setArguments(args);

        tip(activity, dialog, R.id.reward3);
        // The dialog is gone after a paid tip. A balance of 120 less the third reward leaves 20,
        // so that reward costs 100, which the record line later reports.
        waitFor(() -> dialog.getDialog() == null);
        assertEquals(20, (int) user.bookCoin);

        tip(activity, dialog, R.id.reward2);
        TextView record = dialog.getDialog().findViewById(R.id.rewardRecord);
        // The second reward costs more than the remaining 20, so a toast reports the shortfall and
        // nothing is taken. The wait also needs the record line to be filled, which loads with the
        // reopened dialog.
        waitFor(() -> "书币余额不足".equals(ShadowToast.getTextOfLatestToast()) && record.getText().length() > 0);
        assertEquals("已有1位书友打赏100墨点", record.getText().toString());
        assertEquals(20, (int) user.bookCoin);
    }
}
