package com.sy277.app.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.bytedance.bdtracker.mo
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts, cancels and lists game downloads through the system DownloadManager. Each task is stored as a
 * DownloadInfo row (DownloadDao) keyed by the game id, with the DownloadManager id as taskId; screens register a
 * progress listener per task id, which DownloadHelper's refresh calls as the system reports progress, and once
 * as soon as it is registered (a paused task reports nothing more).
 */
class DownloadController private constructor() {

    /** Called with the DownloadManager status (1 pending, 2 running, 4 paused, 8 successful, 16 failed). */
    fun interface ProgressListener {
        fun onProgress(state: Int, progress: Int, total: Int)
    }

    val taskIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    private val main = Handler(Looper.getMainLooper())
    val progressListeners: MutableMap<Long, ProgressListener> = object : ConcurrentHashMap<Long, ProgressListener>() {
        override fun put(key: Long, value: ProgressListener): ProgressListener? {
            main.removeCallbacks(DownloadHelper.refreshRunnable)
            main.post(DownloadHelper.refreshRunnable)
            return super.put(key, value)
        }
    }

    /** The rows the download manager shows, by task id: the refresh updates these same objects. */
    val listed: MutableMap<Long, DownloadInfo> = ConcurrentHashMap()
    private var context: Context? = null
    private var observer: DownloadObserver? = null

    fun init(context: Context) {
        val app = context.applicationContext
        this.context = app
        if (observer == null) {
            observer = DownloadObserver(Handler(Looper.getMainLooper()))
            app.contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer!!)
        }
    }

    fun manager(): DownloadManager? = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

    /** The system's status of a task it still holds; null once it is gone (removed, or never queued). */
    private fun systemStatus(dm: DownloadManager, taskId: Long): Int? =
        dm.query(DownloadManager.Query().setFilterById(taskId))?.use { c ->
            if (c.moveToFirst()) c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else null
        }

    /**
     * Queues the game's download. An installed game with no task, or with a finished one, is opened; a finished
     * task whose file is there goes to the installer. The game's stored task that the system still has queued,
     * running or paused is not queued again: it goes on with its progress. A finished task without its file, a
     * failed or removed one starts anew.
     */
    fun start(info: DownloadInfo) {
        val dm = manager() ?: return
        val app = context!!
        val stored = info.rowId > 0
        val status = if (stored) systemStatus(dm, info.taskId) else null
        val finished = info.state == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_SUCCESSFUL
        if (!info.packageName.isNullOrEmpty() && (!stored || finished) && mo.g(app, info.packageName)) {
            mo.h(app, info.packageName)
            return
        }
        val file = info.path?.let { File(it) }
        if (finished && file != null && file.exists()) {
            DownloadHelper.install(app, info, file)
            return
        }
        when (status) {
            DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED -> return
        }
        val name = (info.packageName ?: info.gameId) + ".apk"
        val request = DownloadManager.Request(Uri.parse(info.url))
            .setTitle(info.gameName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
        info.taskId = dm.enqueue(request)
        info.path = File(context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).absolutePath
        info.state = DownloadManager.STATUS_PENDING
        DownloadDao.getInstance().save(info)
    }

    fun cancel(taskId: Long) {
        manager()?.remove(taskId)
        val info = DownloadDao.getInstance().findByTaskId(taskId) ?: return
        info.state = DownloadManager.STATUS_PAUSED
        DownloadDao.getInstance().update(info)
    }

    fun removeTask(taskId: Long) {
        manager()?.remove(taskId)
        DownloadDao.getInstance().findByTaskId(taskId)?.let { DownloadDao.getInstance().delete(it) }
        taskIds.remove(taskId)
        progressListeners.remove(taskId)
    }

    fun getDownloadList(): List<DownloadInfo> = DownloadDao.getInstance().getAll().also { list ->
        listed.clear()
        list.forEach { listed[it.taskId] = it }
    }

    /** Drops the screens' listeners; the tasks themselves go on. */
    fun release() {
        taskIds.clear()
        progressListeners.clear()
    }

    companion object {
        @JvmField
        val instance = DownloadController()

        fun getTask(gameId: String): DownloadInfo? = DownloadDao.getInstance().findByGameId(gameId)

        fun getTaskIds(): MutableSet<Long> = instance.taskIds

        fun getListeners(): MutableMap<Long, ProgressListener> = instance.progressListeners

        fun addTask(info: DownloadInfo) = instance.start(info)

        fun clear() = instance.release()
    }
}
