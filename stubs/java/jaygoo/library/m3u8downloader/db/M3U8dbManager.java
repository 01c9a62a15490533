// Stand-in for the m3u8 downloader's database (not served): the "downloading" and "done" tables in SQLite, read and
// written with bound arguments. A finished task moves from the first table to the second in one transaction.
package jaygoo.library.m3u8downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

public class M3U8dbManager extends SQLiteOpenHelper {
    private static final String DOWNLOADING = "m3u8_downloading";
    private static final String DONE = "m3u8_done";
    private static M3U8dbManager sInstance;

    private final DownloadingDao mDowningDao = new DownloadingDao();
    private final DoneDao mDoneDao = new DoneDao();
    private final Context mApp;

    private M3U8dbManager(Context context) {
        super(context, "m3u8_downloader.db", null, 1);
        mApp = context;
    }

    /** Opened again when the application changes (a host may run several in one process). */
    public static synchronized M3U8dbManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mApp != app) sInstance = new M3U8dbManager(app);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DOWNLOADING + " (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT NOT NULL UNIQUE,"
                + " taskData TEXT, taskName TEXT, taskPoster TEXT, taskState INTEGER, taskSize INTEGER, fileSize INTEGER,"
                + " channelType INTEGER, sort INTEGER, channelId INTEGER)");
        db.execSQL("CREATE TABLE " + DONE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT NOT NULL UNIQUE,"
                + " taskData TEXT, taskName TEXT, taskPoster TEXT, taskSize INTEGER, fileSize INTEGER, channelType INTEGER,"
                + " watchPosition INTEGER, watchDuration INTEGER, sort INTEGER, channelId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DownloadingDao downingDao() {
        return mDowningDao;
    }

    public DoneDao doneDao() {
        return mDoneDao;
    }

    /** Moves a finished task's row to the done table, with its final size. */
    public void moveToDone(String taskId, long fileSize) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            M3u8DownloadingInfo row = mDowningDao.get(taskId);
            if (row != null) {
                M3U8Task task = row.getTaskData();
                ContentValues values = new ContentValues();
                values.put("taskId", taskId);
                values.put("taskData", task.getUrl());
                values.put("taskName", task.getName());
                values.put("taskPoster", task.getPoster());
                values.put("taskSize", 100);
                values.put("fileSize", fileSize);
                values.put("channelType", task.getChannelType());
                values.put("watchPosition", 0L);
                values.put("watchDuration", 0L);
                values.put("sort", task.getSort());
                values.put("channelId", task.getChannelId());
                db.insertWithOnConflict(DONE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                mDowningDao.delete(taskId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public class DownloadingDao {

        public List<M3u8DownloadingInfo> getAll() {
            return query(null, null);
        }

        public M3u8DownloadingInfo get(String taskId) {
            List<M3u8DownloadingInfo> rows = query("taskId = ?", new String[]{taskId});
            return rows.isEmpty() ? null : rows.get(0);
        }

        private List<M3u8DownloadingInfo> query(String where, String[] args) {
            List<M3u8DownloadingInfo> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(DOWNLOADING, new String[]{"id", "taskId", "taskData", "taskName",
                    "taskPoster", "taskState", "taskSize", "fileSize", "channelType", "sort", "channelId"}, where, args,
                    null, null, "id")) {
                while (c.moveToNext()) {
                    list.add(new M3u8DownloadingInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                            c.getString(4), c.getInt(5), c.getInt(6), c.getLong(7), c.getInt(8), c.getInt(9), c.getInt(10)));
                }
            }
            return list;
        }

        public void insert(String taskId, M3U8Task task) {
            ContentValues values = new ContentValues();
            values.put("taskId", taskId);
            values.put("taskData", task.getUrl());
            values.put("taskName", task.getName());
            values.put("taskPoster", task.getPoster());
            values.put("taskState", task.getState());
            values.put("taskSize", 0);
            values.put("fileSize", 0L);
            values.put("channelType", task.getChannelType());
            values.put("sort", task.getSort());
            values.put("channelId", task.getChannelId());
            getWritableDatabase().insertWithOnConflict(DOWNLOADING, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        public void updateState(String taskId, int state) {
            ContentValues values = new ContentValues();
            values.put("taskState", state);
            getWritableDatabase().update(DOWNLOADING, values, "taskId = ?", new String[]{taskId});
        }

        public void updateProgress(String taskId, int state, int percent, long fileSize) {
            ContentValues values = new ContentValues();
            values.put("taskState", state);
            values.put("taskSize", percent);
            values.put("fileSize", fileSize);
            getWritableDatabase().update(DOWNLOADING, values, "taskId = ?", new String[]{taskId});
        }

        /** Rows a finished process left preparing, downloading or waiting become paused. */
        public void pauseUnfinished() {
            ContentValues values = new ContentValues();
            values.put("taskState", M3U8Task.PAUSE);
            getWritableDatabase().update(DOWNLOADING, values, "taskState IN (?, ?, ?)", new String[]{
                    String.valueOf(M3U8Task.PREPARE), String.valueOf(M3U8Task.DOWNLOADING), String.valueOf(M3U8Task.PENDING)});
        }

        public void delete(String taskId) {
            getWritableDatabase().delete(DOWNLOADING, "taskId = ?", new String[]{taskId});
        }
    }

    public class DoneDao {

        public List<M3u8DoneInfo> getAll() {
            List<M3u8DoneInfo> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(DONE, new String[]{"id", "taskId", "taskData", "taskName",
                    "taskPoster", "fileSize", "channelType", "watchPosition", "watchDuration", "sort", "channelId"},
                    null, null, null, null, "id")) {
                while (c.moveToNext()) {
                    list.add(new M3u8DoneInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                            c.getLong(5), c.getInt(6), c.getLong(7), c.getLong(8), c.getInt(9), c.getInt(10)));
                }
            }
            return list;
        }

        public void updateWatch(String taskId, long position, long duration) {
            ContentValues values = new ContentValues();
            values.put("watchPosition", position);
            values.put("watchDuration", duration);
            getWritableDatabase().update(DONE, values, "taskId = ?", new String[]{taskId});
        }

        public void delete(String taskId) {
            getWritableDatabase().delete(DONE, "taskId = ?", new String[]{taskId});
        }
    }
}
