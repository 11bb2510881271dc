/*
 * Keeps at most one open session. startRecord creates dayRecord and timeRecord together and
 * stopRecord clears them together. Each addRecord call stretches both end times to now and writes
 * them back. Opening another novel first closes the current session. uploadDay groups the
 * unreported day records by the date of their start time and sends one summed total per date.
 */
package com.app.bimo.read.service;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.DataUploadService;
import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.db.ReadDayRecord;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.ReadDayRecordHelper;
import com.app.bimo.db.helper.ReadTimeRecordHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.model.api.service.ReaderService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Reading-time accounting. A reading session is kept as a ReadDayRecord (start and end time) and
 * a ReadTimeRecord (the book and the chapters shown). uploadDay reports each finished day's
 * reading seconds with POST read/time and marks that day's records used.
 */
@Route(path = "/service/upload")
public class DataUploadProvider implements DataUploadService {
    /**
     * These two fields are both set or both null, and saveEndTime relies on that pairing.
     */
    private ReadDayRecord dayRecord;
    private ReadTimeRecord timeRecord;

    @Override
    public void init(Context context) {
    }

    @Override
    public void startRecord(String novelid) {
        // The same novel is already open, so the session is kept rather than restarted for each
        // chapter.
        if (timeRecord != null && timeRecord.getNovelid().equals(novelid)) {
            return;
        }
        // A session for another novel is closed first, which saves its end time.
        stopRecord();
        UserData user = UserHelper.getsInstance().findUser();
        // With no stored user no session starts, so timeRecord stays null and addRecord does
        // nothing.
        if (user == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Start and end both begin at now, so a session closed at once counts 0 ms.
        dayRecord = new ReadDayRecord(null, user.getUuid(), now, now, 0);
        ReadDayRecordHelper.getsInstance().saveRead(dayRecord);
        timeRecord = new ReadTimeRecord(null, novelid, user.getUuid(), new ArrayList<>(), 0, now, now);
        ReadTimeRecordHelper.getsInstance().saveRead(timeRecord);
    }

    @Override
    public void addRecord(String chapterLink, String novelid) {
        startRecord(novelid);
        if (timeRecord == null) {
            return;
        }
        // Each chapter link is stored once; returning to a chapter only moves the end time.
        if (!timeRecord.getChapter().contains(chapterLink)) {
            timeRecord.getChapter().add(chapterLink);
        }
        saveEndTime();
    }

    @Override
    public void stopRecord() {
        if (timeRecord == null) {
            return;
        }
        saveEndTime();
        // A session that recorded no chapter leaves no time record behind, though its day record
        // is kept and still counted by uploadDay.
        if (timeRecord.getChapter().isEmpty()) {
            ReadTimeRecordHelper.getsInstance().removeUsedRecord(timeRecord);
        }
        dayRecord = null;
        timeRecord = null;
    }

    private void saveEndTime() {
        long now = System.currentTimeMillis();
        // Both records get the same timestamp so their end times stay in step.
        dayRecord.setEndTime(now);
        ReadDayRecordHelper.getsInstance().updateRead(dayRecord);
        timeRecord.setEndTime(now);
        ReadTimeRecordHelper.getsInstance().updateRead(timeRecord);
    }

    /** Reports the reading seconds of every day before today that is not reported yet, one call a day. */
    @Override
    public void uploadDay() {
        // LinkedHashMap keeps the dates in the order the query returned them, and the requests go
        // out in that order.
        Map<String, List<ReadDayRecord>> days = new LinkedHashMap<>();
        for (ReadDayRecord record : ReadDayRecordHelper.getsInstance().findUnUseRecord()) {
            // The open session's day record is skipped while its end time is still moving. Every
            // other unused record is grouped, whatever its date.
            if (dayRecord != null && record.getId().equals(dayRecord.getId())) {
                continue;
            }
            // getCreatTime is in milliseconds, so it is divided by 1000 into the seconds that
            // TimeStamp2Date takes.
            String day = TimeUnit.TimeStamp2Date(String.valueOf(record.getCreatTime() / 1000), "yyyy-MM-dd");
            days.computeIfAbsent(day, d -> new ArrayList<>()).add(record);
        }
        for (Map.Entry<String, List<ReadDayRecord>> entry : days.entrySet()) {
            long millis = 0;
            for (ReadDayRecord record : entry.getValue()) {
                millis += record.getEndTime() - record.getCreatTime();
            }
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("day", entry.getKey());
            // Durations are summed in milliseconds and divided once. Records of 90 000 ms and 30
            // 500 ms on one date give 120 500 ms, which is sent as readTime "120".
            params.put("readTime", String.valueOf(millis / 1000));
            // Each date is its own request. A failed date is only logged, and its records are not
            // marked by changeRecordStatus.
            RxObservableUtil.compose(RetrofitServiceManager.getInstance()
                    .createRetrofit("com.app.bimo.read", ReaderService.class).dayReadTime(params))
                    .subscribe(result -> {
                        ReadDayRecordHelper.getsInstance().changeRecordStatus(2, entry.getValue());
                        ReadDayRecordHelper.getsInstance().removeUsedRecord(TimeUnit.getTimesmorning());
                    }, e -> Timber.w("read time of %s not sent: %s", entry.getKey(), e.getMessage()));
        }
    }
}
