/*
 * Checks the chapter list page for book 1001: lock icons, text colours for read, current and
 * unread chapters, and that a reversed order survives a pause and resume. The reading state is
 * written straight into the local database through ChapterHelper before MainActivity starts, so
 * the page finds it when it loads.
 */
package com.app.bimo.read.mvp.ui.fragment;

import static com.app.bimo.bookrack.BookrackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bimo.R;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.MD5Utils;
import com.app.bimo.db.BookRecord;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.stubserver.StubServer;
import com.app.bimo.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class R_ChapterFragmentTest {
    private StubServer server = ReadTestSupport.start();

    @After
    public void tearDown() {
        ReadTestSupport.stop(server);
    }

    @Test
    public void listsChaptersWithLocksAndMarksTheCurrentOne() {
        String uid = ReadTestSupport.phoneUser(server, 0).uuid;
        // The record sets chapter index 1, the second chapter, as the one being read, and that row
        // is expected in green.
        BookRecord record = ChapterHelper.getInstance().getBookRecord("1001", uid);
        record.setBookId("1001");
        record.setChapter(1);
        ChapterHelper.getInstance().saveBookRecord(record);
        for (String chapterid : new String[]{"100101", "100102"}) {
            ChapterRecord read = new ChapterRecord();
            // The record id is the 16-character MD5 of the chapter id followed by the book id, for
            // example "100101" followed by "1001".
            read.setId(MD5Utils.strToMd5By16(chapterid + "1001"));
            read.setUid(uid);
            read.setIsRead(1);
            ChapterHelper.getInstance().updateChapterRecord(read);
        }
        MainActivity activity = main();
        Bundle args = new Bundle();
        args.putString("Novelid", "1001");
        args.putString("pagename", "/read/bookDetailFragment");
        ARUtil.navigationFragment("/read/chapterFragment", activity.findViewById(R.id.my_nav_host_fragment), args);
        idle();
        RecyclerView list = (RecyclerView) find(current(activity), R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        TextView[] rows = new TextView[4];
        for (int i = 0; i < 4; i++) {
            // Rows are created and bound by hand through the adapter, so each of the four is
            // checked whether or not the list has laid it out. View type 0 is used for all of
            // them.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows[i] = holder.itemView.findViewById(R.id.chapter);
        }
        assertEquals("第3章 不速之客", rows[2].getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable. The second chapter has none,
        // while the third and fourth have one.
        assertNull(rows[1].getCompoundDrawables()[2]);
        assertNotNull(rows[2].getCompoundDrawables()[2]);
        assertNotNull(rows[3].getCompoundDrawables()[2]);
        // Expected colours by row: the first chapter is read, the second is current, and the last
        // two are unread.
        int[] colours = {R.color.g0F132D, R.color.green_00BC7E, R.color.g757b8a, R.color.g757b8a};
        for (int i = 0; i < 4; i++) {
            assertEquals(RuntimeEnvironment.getApplication().getColor(colours[i]), rows[i].getCurrentTextColor());
        }

        // Reversed, the order stays when the page resumes and reloads its chapters.
        Fragment page = current(activity);
        find(page, R.id.right).performClick();
        int[] changes = {0};
        // The observer counts whole-list change notifications so that the wait can tell when the
        // reload after the resume has finished.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Lowering the page to STARTED and raising it back to RESUMED runs its pause and resume
        // without it leaving the screen.
        page.getParentFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow();
        page.getParentFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow();
        // one change from the resume itself, two from the reloaded list
        waitFor(() -> changes[0] >= 3);
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        // After the reload the first row is the fourth chapter, which shows the reversed order set
        // by the right button was kept.
        assertEquals("第4章 出发", ((TextView) first.itemView.findViewById(R.id.chapter)).getText().toString());
    }
}
