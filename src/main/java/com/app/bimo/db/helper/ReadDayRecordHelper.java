/*
 * Keeps per-user reading-day records in a greenDAO ReadDayRecordDao behind a lazily created
 * singleton. Write methods save, update, re-status or delete rows. Read methods filter by the
 * current user's uuid from UserHelper and return an empty list when no user is found. findWeekTime
 * adds up the spans of this week's records, and removeUsedRecord clears status 2 rows whose end
 * time is before the given time.
 */
package com.app.bimo.db.helper;

import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.db.DaoSession;
import com.app.bimo.db.ReadDayRecord;
import com.app.bimo.db.ReadDayRecordDao;
import com.app.bimo.db.UserData;

import java.util.ArrayList;
import java.util.List;

public class ReadDayRecordHelper {
    private static volatile ReadDayRecordHelper sInstance;
    private static DaoSession daoSession;
    private static ReadDayRecordDao recordDao;

    public static ReadDayRecordHelper getsInstance() {
        if (sInstance == null) {
            // The lock object is UserHelper.class, the same one ReadTimeRecordHelper's
            // getsInstance uses.
            synchronized (UserHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    recordDao = daoSession.getReadDayRecordDao();
                    sInstance = new ReadDayRecordHelper();
                }
            }
        }
        return sInstance;
    }

    public void saveRead(ReadDayRecord bean) {
        recordDao.insertOrReplace(bean);
        // detach drops the bean from the DAO's identity scope after the write, so later queries
        // build fresh objects instead of returning this instance.
        recordDao.detach(bean);
    }

    public void updateRead(ReadDayRecord bean) {
        recordDao.update(bean);
    }

    public void removeRecord() {
        recordDao.deleteAll();
    }

    public void removeUsedRecord(long nowTime) {
        List<ReadDayRecord> recordList = recordDao.queryBuilder()
                .where(ReadDayRecordDao.Properties.Status.eq(2), ReadDayRecordDao.Properties.EndTime.lt(nowTime))
                .list();
        recordDao.deleteInTx(recordList);
    }

    public void changeRecordStatus(int status, List<ReadDayRecord> readDayRecords) {
        for (int i = 0; i < readDayRecords.size(); i++) {
            readDayRecords.get(i).setStatus(status);
        }
        // Statuses are set in memory first and then written together in one transaction.
        recordDao.updateInTx(readDayRecords);
    }

    public List<ReadDayRecord> findUnUseRecord() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) {
            return new ArrayList<>();
        }
        // Only status 0 rows created before TimeUnit.getTimesmorning() qualify, and they come back
        // oldest first.
        return recordDao.queryBuilder()
                .where(ReadDayRecordDao.Properties.Uuid.eq(user.getUuid()),
                        ReadDayRecordDao.Properties.CreatTime.lt(TimeUnit.getTimesmorning()),
                        ReadDayRecordDao.Properties.Status.eq(0))
                .orderAsc(ReadDayRecordDao.Properties.CreatTime)
                .list();
    }


    private List<ReadDayRecord> getThisWeekRecords() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) {
            return new ArrayList<>();
        }
        return recordDao.queryBuilder()
                .where(ReadDayRecordDao.Properties.Uuid.eq(user.getUuid()),
                        ReadDayRecordDao.Properties.CreatTime.gt(TimeUnit.getWeekStartTime()))
                .list();
    }

    public long findWeekTime() {
        List<ReadDayRecord> thisWeekRecords = getThisWeekRecords();
        if (thisWeekRecords.size() == 0) {
            return 0;
        }
        long totalTime = 0;
        for (int i = 0; i < thisWeekRecords.size(); i++) {
            ReadDayRecord record = thisWeekRecords.get(i);
            // Each record adds endTime minus creatTime; records spanning 1000 to 1600 and 2000 to
            // 2300 give 600 + 300 = 900 in the stored time unit.
            totalTime = totalTime + record.getEndTime() - record.getCreatTime();
        }

        return totalTime;
    }
}
