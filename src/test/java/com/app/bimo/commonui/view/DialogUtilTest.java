/*
 * Robolectric test that builds the loading and code-help dialogs on a fully set-up activity, shows
 * them, checks their key views, and checks that the close view dismisses the help dialog.
 */
package com.app.bimo.commonui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bimo.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void dialogsOpenWithTheirViews() {
        // setup() runs the activity through create, start and resume, so the dialogs have a live
        // window to show in.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        Dialog loading = DialogUtil.initLoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
        assertTrue(loading.findViewById(R.id.img).getBackground() instanceof AnimationDrawable);
        assertNotNull(loading.findViewById(R.id.wait_tv));

        Dialog help = DialogUtil.initCodeHelpDialog(activity);
        help.show();
        assertNotNull(help.findViewById(R.id.content));
        assertNotNull(help.findViewById(R.id.serverNum));
        // performClick runs the click listener synchronously, so isShowing can be checked right
        // after it.
        help.findViewById(R.id.close).performClick();
        assertFalse(help.isShowing());
    }
}
