/*
 * Walks the settings page through one signed-in session against the stub server, each step waiting
 * until both the stored user and the server's record agree. First it picks an avatar by answering
 * the image-pick request with a small file, then it saves a new nickname. Next it binds and then
 * unbinds a WeChat account whose openid is placed in the ShareSDK platform store. Last it runs the
 * update check and logs out back to the mine page with its login button.
 */
package com.app.bimo.user.mvp.ui.fragment;

import static com.app.bimo.user.mvp.ui.fragment.UserPages.login;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.open;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.page;
import static com.app.bimo.user.mvp.ui.fragment.UserPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.stubserver.StubState;
import com.app.bimo.user.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class U_SettingFragmentTest {

    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        UserPages.close(activity, server);
    }

    private View view(int id) {
        return page(activity).getView().findViewById(id);
    }

    @Test
    public void avatarNicknameBindingUpdateCheckAndLogout() throws Exception {
        StubState.User user = login(server);
        activity = open("/user/setting", null);

        view(R.id.userImg).performClick();
        // The file is written before the result is delivered because the page reads it from the
        // returned uri. The stub keeps the uploaded bytes in avatarImage.
        File picture = new File(activity.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // The avatar tap starts an activity for result, and that intent is answered with RESULT_OK
        // and the file's uri.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> user.avatar != null && user.avatar.equals(UserHelper.getsInstance().findUser().getAvatar()));
        assertEquals("[1, 2, 3, 4]", Arrays.toString(user.avatarImage));

        ((EditText) view(R.id.nickName)).setText("新名字");
        view(R.id.saveName).performClick();
        waitFor(() -> "新名字".equals(UserHelper.getsInstance().findUser().getNickname()));
        assertEquals("新名字", user.nickname);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The openid in the platform store is the identity the bind step sends to the server.
        wechat.getDb().put("openid", "wx-openid-1");
        view(R.id.bindWx).performClick();
        waitFor(() -> UserHelper.getsInstance().findUser().getWechat() == 1);
        // Clearing the local account leaves the binding on the server, which lists this user under
        // that openid.
        wechat.removeAccount(true);
        assertEquals("u13800000001", server.state.logins.get("3:wx-openid-1"));
        // A second tap on the same row unbinds, and the stored wechat flag returns to 0.
        view(R.id.bindWx).performClick();
        waitFor(() -> UserHelper.getsInstance().findUser().getWechat() == 0);

        view(R.id.checkUpdate).performClick();
        waitFor(() -> "1.3.0".equals(SharedPreUtils.getInstance(activity).getString("red_version")));

        view(R.id.logout).performClick();
        waitFor(() -> page(activity) instanceof U_MineFragment);
        assertEquals(View.VISIBLE, view(R.id.loginBtn).getVisibility());
    }
}
