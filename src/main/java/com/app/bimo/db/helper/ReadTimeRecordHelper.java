/*
 * Manages per-novel reading-time records in a greenDAO ReadTimeRecordDao through a lazily created
 * singleton. Records move by status: changeRecordStatus writes a new status or, for 2, deletes the
 * row. findUnUseRecord returns the current user's status 0 records for a novel that hold at least
 * one chapter entry. removeUsedRecord purges leftover status 2 rows and rows with an empty Chapter
 * column.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.ReadTimeRecordDao;
import com.app.bimo.db.UserData;

import java.util.ArrayList;
import java.util.List;

public class ReadTimeRecordHelper {
    private static volatile ReadTimeRecordHelper sInstance;
    private static DaoSession daoSession;
    private static ReadTimeRecordDao recordDao;

    public static ReadTimeRecordHelper getsInstance() {
        if (sInstance == null) {
            synchronized (UserHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    recordDao = daoSession.getReadTimeRecordDao();
                    sInstance = new ReadTimeRecordHelper();
                }
            }
        }
        return sInstance;
    }

    public void saveRead(ReadTimeRecord bean) {
        recordDao.insertOrReplace(bean);
        // Detaching after the write keeps the DAO from caching the caller's object, so later
        // queries return new instances.
        recordDao.detach(bean);
    }

    public void updateRead(ReadTimeRecord bean) {
        recordDao.update(bean);
    }

    public void removeRecord() {
        recordDao.deleteAll();
    }

    public void removeUsedRecord() {
        List<ReadTimeRecord> recordList = recordDao.queryBuilder()
                .where(ReadTimeRecordDao.Properties.Status.eq(2))
                .list();
        recordDao.deleteInTx(recordList);
        // This second pass removes rows whose stored Chapter value is the empty string, in its own
        // transaction.
        List<ReadTimeRecord> lastRecordList = recordDao.queryBuilder()
                .where(ReadTimeRecordDao.Properties.Chapter.eq(""))
                .list();
        recordDao.deleteInTx(lastRecordList);
    }

    public void removeUsedRecord(ReadTimeRecord record) {
        recordDao.delete(record);
    }

    public void changeRecordStatus(int status, ReadTimeRecord record) {
        // Status 2 deletes the row instead of storing it, the same rows removeUsedRecord clears.
        if (status == 2) {
            recordDao.delete(record);
        } else {
            record.setStatus(status);
            recordDao.update(record);
        }
    }

    public List<ReadTimeRecord> findUnUseRecord(String novelid) {
        List<ReadTimeRecord> unUsedRecords;
        UserData user = UserHelper.getsInstance().findUser();
        // Without a user no query runs and an empty list is returned.
        if (user == null) {
            return new ArrayList<>();
        }

        List<ReadTimeRecord> allRecords = recordDao.queryBuilder()
                .where(ReadTimeRecordDao.Properties.Novelid.eq(novelid),
                        ReadTimeRecordDao.Properties.Status.eq(0),
                        ReadTimeRecordDao.Properties.Uuid.eq(user.getUuid()))
                .list();
        unUsedRecords = new ArrayList<>();
        for (int i = 0; i < allRecords.size(); i++) {
            // The chapter check runs in memory after the query, so records with an empty chapter
            // list are left out even though they match status 0.
            if (allRecords.get(i).getChapter().size() > 0) {
                unUsedRecords.add(allRecords.get(i));
            }
        }
        return unUsedRecords;
    }
}
