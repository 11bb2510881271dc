/*
 * Runs the daily read-time upload end to end against a stub server. A device login creates the
 * local user, then two day records are stored on either side of the day boundary. The upload
 * service, reached through the router, sends the finished day and removes it locally. A fresh stub
 * server is started before each test and stopped after it, and the assertions read both the
 * server's recorded state and the local database.
 */
package com.app.bimo.read.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.db.ReadDayRecord;
import com.app.bimo.db.helper.DaoDbHelper;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.read.ReadTestSupport;
import com.app.bimo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUploadProviderTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = ReadTestSupport.start();
    }

    @After
    public void stopServer() {
        ReadTestSupport.stop(server);
    }

    /** The device login of the start screen, then the day upload MainActivity runs on every start. */
    @Test
    public void deviceLoginThenUploadDayReportsYesterday() throws InterruptedException {
        ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(true);
        waitFor(() -> UserHelper.getsInstance().findUser() != null);
        String uuid = UserHelper.getsInstance().findUser().getUuid();
        // Used as the day boundary: the first record lies wholly before it and the second wholly
        // after it.
        long morning = TimeUnit.getTimesmorning();
        // Runs from one hour to half an hour before the boundary, so 3,600,000 - 1,800,000 =
        // 1,800,000 ms, which the server should hold as 1800 seconds for that date.
        ReadDayRecord yesterday = new ReadDayRecord(null, uuid, morning - 3_600_000, morning - 1_800_000, 0);
        ReadDayRecord today = new ReadDayRecord(null, uuid, morning + 1000, morning + 61_000, 0);
        ReadDayRecordHelper.getsInstance().saveRead(yesterday);
        ReadDayRecordHelper.getsInstance().saveRead(today);

        ((DataUploadService) ARouter.getInstance().build("/service/upload").navigation()).uploadDay();
        // The date key is built from the record's start converted to seconds, which puts it on the
        // day before the boundary.
        String day = TimeUnit.TimeStamp2Date(String.valueOf((morning - 3_600_000) / 1000), "yyyy-MM-dd");
        // One row left shows that the uploaded record was removed and that today's unfinished
        // record was kept.
        waitFor(() -> DaoDbHelper.getInstance().getSession().getReadDayRecordDao().count() == 1);

        assertEquals(Long.valueOf(1800), server.state.users.get(uuid).readTime.get(day));
        ReadDayRecord left = DaoDbHelper.getInstance().getSession().getReadDayRecordDao().loadAll().get(0);
        assertEquals(morning + 1000, left.getCreatTime());
        assertEquals(0, left.getStatus());
    }

    /**
     * Polls up to 3000 times, sleeping 10 ms and draining the main looper each round so posted
     * callbacks run. After about 30 seconds it returns without failing, and the assertions that
     * follow report the problem.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
