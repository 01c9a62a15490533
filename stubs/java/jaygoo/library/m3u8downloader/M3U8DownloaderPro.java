// Stand-in for the m3u8 downloader's engine (not served; a small working replacement): fetches the playlist over
// HTTP (following a master playlist's first variant), downloads its segments into the task's folder (skipping those
// already there, so a paused or interrupted task resumes), writes a local playlist naming them, and moves the row to
// the done table. At most M3U8DownloaderConfig.getDownloadCount() tasks run; the rest wait in order. Progress goes to
// the task's listener (from the download thread) and out on the default EventBus as DownLoadTaskEvents.
// Encryption keys (#EXT-X-KEY) are not fetched: their lines are kept as they are.
package jaygoo.library.m3u8downloader;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

/**
 * Tracks running workers in a map and waiting tasks in a first-in, first-out queue, both guarded
 * by this instance's lock, while listeners sit in a concurrent map keyed by playlist url so they
 * can be replaced from any thread. download and startNext put a task in the running map and hand
 * its Worker to a cached thread pool; pause and the delete paths take it out under the lock and
 * set the worker's stopped flag. The worker checks that flag between segments, inside each read
 * loop and again under the lock before every database write, so a stopped task writes no progress,
 * success or error over the pause or deletion. A worker that ends in success or error calls
 * startNext, as do pause and delete, so a freed slot goes to the next queued task. Segment files
 * are named by their index in the playlist, and the count reported at start is the number of
 * consecutive files already present from index 0.
 */
public class M3U8DownloaderPro {
    private static M3U8DownloaderPro sInstance;

    private final Map<String, OnTaskDownloadListener> mListeners = new ConcurrentHashMap<>();
    private final Map<String, Worker> mRunning = new HashMap<>();
    private final Deque<M3U8Task> mPending = new ArrayDeque<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static synchronized M3U8DownloaderPro getInstance() {
        if (sInstance == null) sInstance = new M3U8DownloaderPro();
        return sInstance;
    }

    private static M3U8dbManager db() {
        return M3U8dbManager.getInstance(M3U8Library.getContext());
    }

    private static void post(String type, M3U8Task task) {
        EventBus.getDefault().post(new DownLoadTaskEvent(type, task));
    }

    /** The task's listener replaces the one set before. */
    public void addTaskListener(String url, OnTaskDownloadListener listener) {
        if (url != null && listener != null) mListeners.put(url, listener);
    }

    public void download(int channelId, M3U8Task task, String name, String poster, int channelType, int sort,
                         OnTaskDownloadListener listener) {
        download(channelId, task.getUrl(), name, poster, channelType, sort, listener);
    }

    /** Starts (or resumes) the task, or queues it when enough tasks run. A running or waiting task is left alone. */
    public void download(int channelId, String url, String name, String poster, int channelType, int sort,
                         OnTaskDownloadListener listener) {
        if (url == null) return;
        addTaskListener(url, listener);
        M3U8Task task;
        Worker worker = null;
        synchronized (this) {
            if (mRunning.containsKey(url) || findPending(url, false) != null) return;
            String taskId = M3U8Downloader.getTaskId(url);
            task = new M3U8Task(url, name, poster, channelId, channelType, sort, M3U8Task.PENDING);
            M3u8DownloadingInfo row = db().downingDao().get(taskId);
            if (row != null) task.setProgress(row.getTaskSize());
            if (mRunning.size() < M3U8DownloaderConfig.getDownloadCount()) {
                task.setState(M3U8Task.PREPARE);
                worker = new Worker(task);
                mRunning.put(url, worker);
            } else {
                mPending.add(task);
            }
            if (row == null) db().downingDao().insert(taskId, task);
            else db().downingDao().updateState(taskId, task.getState());
        }
        OnTaskDownloadListener l = mListeners.get(url);
        if (l != null) l.onListen(task);
        post("download_listen", task);
        if (worker != null) mExecutor.execute(worker);
    }

    public void pause(String url) {
        if (url == null) return;
        M3U8Task task;
        synchronized (this) {
            Worker worker = mRunning.remove(url);
            M3U8Task waiting = findPending(url, true);
            if (worker != null) {
                worker.stopped = true;
                task = worker.task;
            } else if (waiting != null) {
                task = waiting;
            } else {
                M3u8DownloadingInfo row = db().downingDao().get(M3U8Downloader.getTaskId(url));
                if (row == null) return;
                task = row.getTaskData();
            }
            task.setState(M3U8Task.PAUSE);
            db().downingDao().updateState(M3U8Downloader.getTaskId(url), M3U8Task.PAUSE);
        }
        OnTaskDownloadListener l = mListeners.get(url);
        if (l != null) l.onPause(task);
        post("download_pause", task);
        startNext();
    }

    /** Stops the tasks and deletes their files and downloading rows. */
    public void cancelAndDelete(List<M3U8Task> tasks, OnDeleteTaskListener listener) {
        delete(tasks, listener, false);
    }

    /** Deletes finished downloads: their files and done rows. */
    public void deleteDoneLocal(List<M3U8Task> tasks, OnDeleteTaskListener listener) {
        delete(tasks, listener, true);
    }

    private void delete(List<M3U8Task> tasks, OnDeleteTaskListener listener, boolean done) {
        listener.onStart();
        if (tasks == null || tasks.isEmpty()) {
            listener.onFail();
            return;
        }
        mExecutor.execute(() -> {
            for (M3U8Task task : tasks) {
                listener.onStart(task);
                String url = task.getUrl();
                String taskId = M3U8Downloader.getTaskId(url);
                synchronized (this) {
                    Worker worker = mRunning.remove(url);
                    if (worker != null) worker.stopped = true;
                    findPending(url, true);
                    if (done) db().doneDao().delete(taskId);
                    else db().downingDao().delete(taskId);
                }
                mListeners.remove(url);
                File dir = M3U8Downloader.getTaskDir(url);
                if (!deleteRecursively(dir)) listener.onError(task, new IOException("can't delete " + dir));
            }
            listener.onSuccess();
            startNext();
        });
    }

    private M3U8Task findPending(String url, boolean remove) {
        for (Iterator<M3U8Task> it = mPending.iterator(); it.hasNext(); ) {
            M3U8Task task = it.next();
            if (task.getUrl().equals(url)) {
                if (remove) it.remove();
                return task;
            }
        }
        return null;
    }

    /** Starts waiting tasks while there is room. */
    private void startNext() {
        List<Worker> workers = new ArrayList<>();
        synchronized (this) {
            while (mRunning.size() < M3U8DownloaderConfig.getDownloadCount() && !mPending.isEmpty()) {
                M3U8Task task = mPending.poll();
                task.setState(M3U8Task.PREPARE);
                db().downingDao().updateState(M3U8Downloader.getTaskId(task.getUrl()), M3U8Task.PREPARE);
                Worker worker = new Worker(task);
                mRunning.put(task.getUrl(), worker);
                workers.add(worker);
            }
        }
        for (Worker worker : workers) mExecutor.execute(worker);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursively(child);
        return !file.exists() || file.delete();
    }

    private static URLConnection open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    /** Reads the media playlist's lines into out (a master playlist's first variant is followed); returns its url. */
    private static String readPlaylist(String url, List<String> out) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(url).getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line.trim());
        }
        boolean variantNext = false;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                variantNext = true;
            } else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
                return readPlaylist(new URL(new URL(url), line).toString(), out);
            }
        }
        out.addAll(lines);
        return url;
    }

    private class Worker implements Runnable {
        final M3U8Task task;
        volatile boolean stopped;

        Worker(M3U8Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            String url = task.getUrl();
            String taskId = M3U8Downloader.getTaskId(url);
            File dir = M3U8Downloader.getTaskDir(url);
            try {
                OnTaskDownloadListener l = mListeners.get(url);
                if (l != null) l.onStart(task);
                post("download_start", task);
                List<String> lines = new ArrayList<>();
                String base = readPlaylist(url, lines);
                if (stopped) return;
                List<String> segments = new ArrayList<>();
                for (String line : lines) {
                    if (!line.isEmpty() && !line.startsWith("#")) segments.add(new URL(new URL(base), line).toString());
                }
                if (segments.isEmpty()) throw new IOException("no segments in " + base);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't create " + dir);
                int total = segments.size();
                int present = 0;
                while (present < total && new File(dir, present + ".ts").exists()) present++;
                l = mListeners.get(url);
                if (l != null) l.onStartDownload(task, total, present);
                task.setState(M3U8Task.DOWNLOADING);
                long fileSize = 0;
                for (int i = 0; i < total; i++) {
                    if (stopped) return;
                    File ts = new File(dir, i + ".ts");
                    long itemSize = ts.length();
                    if (!ts.exists()) {
                        long start = System.nanoTime();
                        itemSize = fetch(segments.get(i), ts);
                        if (stopped) return;
                        task.setSpeed(itemSize * 1_000_000_000L / Math.max(1, System.nanoTime() - start));
                    }
                    fileSize += itemSize;
                    task.setProgress((i + 1) * 100f / total);
                    synchronized (M3U8DownloaderPro.this) {
                        if (stopped) return;
                        db().downingDao().updateProgress(taskId, M3U8Task.DOWNLOADING, (int) task.getProgress(), fileSize);
                    }
                    l = mListeners.get(url);
                    if (l != null) {
                        l.onDownloading(task, fileSize, itemSize, total, i + 1, segments.get(i));
                        l.onProgress(task);
                    }
                    post("download_progress", task);
                }
                try (PrintWriter writer = new PrintWriter(new File(dir, M3U8Downloader.LOCAL_PLAYLIST), "UTF-8")) {
                    int index = 0;
                    for (String line : lines) {
                        writer.println(!line.isEmpty() && !line.startsWith("#") ? (index++) + ".ts" : line);
                    }
                }
                synchronized (M3U8DownloaderPro.this) {
                    if (stopped) return;
                    mRunning.remove(url);
                    task.setState(M3U8Task.SUCCESS);
                    db().moveToDone(taskId, fileSize);
                }
                l = mListeners.get(url);
                if (l != null) l.onSuccess(task);
                post("download_success", task);
            } catch (Exception e) {
                synchronized (M3U8DownloaderPro.this) {
                    if (stopped) return;
                    mRunning.remove(url);
                    String message = String.valueOf(e.getMessage());
                    task.setState(message.contains("ENOSPC") || message.contains("No space") ? M3U8Task.ENOSPC : M3U8Task.ERROR);
                    db().downingDao().updateState(taskId, task.getState());
                }
                OnTaskDownloadListener l = mListeners.get(url);
                if (l != null) l.onError(task, e);
                post("download_error", task);
            }
            startNext();
        }

        /** Downloads one segment to a temporary file, renamed when complete; returns its size. */
        private long fetch(String url, File dest) throws IOException {
            File tmp = new File(dest.getPath() + ".tmp");
            long size = 0;
            try (InputStream in = open(url).getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (stopped) return size;
                    out.write(buffer, 0, n);
                    size += n;
                }
            }
            if (!tmp.renameTo(dest)) throw new IOException("can't write " + dest);
            return size;
        }
    }
}
