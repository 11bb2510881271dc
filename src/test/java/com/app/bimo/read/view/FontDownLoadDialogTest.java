/*
 * Tests the reader's font download dialog. A chapter page and its presenter fetch the font list
 * from a stub server into the local font table. The dialog then downloads one listed font into the
 * cache and updates its stored status. The stub server starts when each test instance is created
 * and stops after each test. A second case checks that the dialog's own lifecycle follows show and
 * cancel.
 */
package com.app.bimo.read.view;

import static com.app.bimo.bookrack.BookrackTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.app.bimo.R;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.read.mvp.model.model.R_ReadModel;
import com.app.bimo.read.mvp.presenter.R_ReadPresenter;
import com.app.bimo.read.mvp.ui.fragment.R_ChapterFragment;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.stubserver.StubServer;
import com.mufe.reader.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class FontDownLoadDialogTest {
    private StubServer server = ReadTestSupport.start();

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    @Test
    public void downloadsAListedFontIntoTheFontCacheAndPutsItInUse() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is added without a container view and carries only its book id and an empty
        // page name; the presenter is given it as its view.
        R_ChapterFragment page = new R_ChapterFragment();
        Bundle args = new Bundle();
        args.putString("Novelid", "1001");
        args.putString("pagename", "");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        new R_ReadPresenter(new R_ReadModel(), page).getFont();
        // The stub's list holds four fonts, and the wait ends once all of them are stored.
        waitFor(() -> FontHelper.getsInstance().findAllFont().size() == 4);
        // Ordered by type, the system font comes first and the serif font second; the serif font
        // is the one downloaded below.
        List<FontTypeData> fonts = FontHelper.getsInstance().findAllFontOrderByType();
        assertEquals("系统字体", fonts.get(0).getFontName());
        FontTypeData serif = fonts.get(1);
        assertEquals("宋体", serif.getFontName());

        FontDownLoadDialog dialog = new FontDownLoadDialog(activity);
        dialog.setData(serif);
        dialog.show();
        // Submitting starts the download and the dialog closes itself when it ends, so waiting for
        // it to close waits for the download.
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> !dialog.isShowing());

        assertEquals(3, FontHelper.getsInstance().findFontId(serif.getId()).getStatus());
        Path source;
        // The downloaded bytes must equal the DejaVuSerif.ttf found on the host under
        // /usr/share/fonts. The try block closes the Files.walk stream, and get() throws if no
        // such file exists.
        try (Stream<Path> files = Files.walk(Paths.get("/usr/share/fonts"))) {
            source = files.filter(p -> p.endsWith("DejaVuSerif.ttf")).findFirst().get();
        }
        // Downloaded fonts land in the fonts folder under the cache path, named by font id with no
        // extension.
        File copy = new File(FileUtils.getCachePath(activity) + "/fonts/" + serif.getId());
        assertArrayEquals(Files.readAllBytes(source), Files.readAllBytes(copy.toPath()));

        // A list shorter than the stored fonts updates its own fonts and keeps their stored status.
        FontTypeData offered = new FontTypeData(serif.getId(), "宋体", serif.getType(), "", "", 0, 0, 0, 0);
        FontHelper.getsInstance().updateFonts(Collections.singletonList(offered));
        assertEquals(3, FontHelper.getsInstance().findFontId(serif.getId()).getStatus());
        // Fonts missing from the shorter list are not deleted, so all four stay stored.
        assertEquals(4, FontHelper.getsInstance().findAllFont().size());
    }

    @Test
    public void aDismissedDialogEndsItsLifecycleAtCreated() {
        // The dialog is its own lifecycle owner. Showing it moves it to RESUMED, and dismissing it
        // with the cancel button moves it back to CREATED rather than DESTROYED.
        FontDownLoadDialog dialog = new FontDownLoadDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.show();
        assertEquals(Lifecycle.State.RESUMED, dialog.getLifecycle().getCurrentState());
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(Lifecycle.State.CREATED, dialog.getLifecycle().getCurrentState());
    }
}
