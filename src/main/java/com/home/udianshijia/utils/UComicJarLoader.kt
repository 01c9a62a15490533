/*
 * Loads comic sources from a jar at run time and serves them to the app. The jar reaches a
 * per-version directory either by copying from assets or by downloading over HTTP. initialize then
 * opens it with a DexClassLoader, calls the static getDesc and getSources of a SourceEntry class
 * by reflection, and caches the UComic list in mSources. Single-source queries go through
 * getCurrentSource, which picks mSources[currentIndex], while search fans out to every source in
 * parallel. Results reach callers only through callback interfaces, on background threads except
 * in downloadJar; queries made before initialize find mSources empty.
 */
package com.home.udianshijia.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.home.udianshijia.net.bean.Result
import com.bramenia.eprendre.base.sources.UComic
import com.bramenia.eprendre.base.utils.CategoryTab
import com.bramenia.eprendre.base.utils.ComicInfo
import com.bramenia.eprendre.base.utils.ComicPage
import com.bramenia.eprendre.base.utils.UIInfo
import com.bramenia.tvcat.net.inter.IGeComicCategoryListCallback
import com.bramenia.tvcat.net.inter.IGeComicEpisodeInfoCallback
import com.bramenia.tvcat.net.inter.IGetComicDetailCallback
import com.bramenia.tvcat.net.inter.IGetComicHomeCategoryCallback
import com.bramenia.tvcat.net.inter.IGetComicRecommendListCallback
import com.bramenia.tvcat.net.inter.IGetComicSearchResultCallback
import com.bramenia.tvcat.net.inter.IGetHomeRecommendUICallback
import com.bramenia.tvcat.net.inter.IJarDownloadCallback
import dalvik.system.DexClassLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A process-wide singleton, so the class loader, the loaded sources and the chosen index are
 * shared by every caller and every thread that calls in.
 */
object UComicJarLoader {

    @SuppressLint("SdCardPath")
    private const val JAR_NAME = "ucomic.jar"
    private const val TAG = "UComicJarLoader"
    /**
     * Location used below Android 14, keyed by the app's package name. initialize,
     * copyJarFromAssets and downloadJar each pick either this or filesDir/jars with the same SDK
     * check, so the three must change together.
     */
    internal val JAR_DIR = "/storage/emulated/0/Android/data/${AppUtils.getAppPackageName()}/files/jars/"
    /**
     * Replaced as a whole list by initialize, never changed in place; it stays empty if initialize
     * fails before getSources runs.
     */
    internal var mSources: List<UComic> = emptyList()
    /**
     * Index into mSources of the source used by the single-source queries. Its first value is read
     * from CommonConfig, and the setter writes every change back there. No range check happens
     * here; getCurrentSource returns null for an index outside mSources.
     */
    var currentIndex = CommonConfig.getComicCurrentIndex()
        set(index) {
            field=index
            CommonConfig.setComicCurrentIndex(index)
        }

    /**
     * Its parent is the app's class loader, so types such as UComic resolve to the app's own
     * classes, and objects built by the jar can pass the is-UComic check in getSources.
     */
    private var classLoader: DexClassLoader? = null
    /**
     * Holds the jar's SourceEntry class; getDesc and getSources call its static methods through
     * invoke(null).
     */
    private var sourceEntryClass: Class<*>? = null
    /**
     * Gates initialize. It becomes true once SourceEntry has loaded, and downloadJar resets it to
     * false so the next initialize loads the new file.
     */
    private var initialized = false

    /**
     * Repeated calls do nothing while initialized is true. A failure before SourceEntry loads,
     * such as the class not being found in the jar, is caught and logged and leaves the flag
     * false, so a later call tries again.
     */
    fun initialize(context: Context) {
        if (!initialized) {
            try {

                // Must match the directory chosen in copyJarFromAssets and downloadJar, or the jar
                // written there is not the one loaded here.
                val jarDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Android 14+ 应用私有目录
                    File(context.filesDir, "jars")

                } else {
                    // 传统公共目录
                    File(JAR_DIR)
                }

                // The directory being absent while mkdirs returns false means it could not be
                // created; the IOException is caught below and loading is abandoned.
                if (!jarDir.exists() && !jarDir.mkdirs()) {
                    throw IOException("Failed to create directory: ${jarDir.absolutePath}")
                }

                val jarFile = File(jarDir, JAR_NAME)
                // 2. 创建dex输出目录
                val dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE)

                // 3. 从文件加载DexClassLoader
                classLoader = DexClassLoader(
                    jarFile.path,          // 使用文件路径
                    dexOutputDir.absolutePath,
                    null,
                    context.classLoader
                )

                // 4. 加载SourceEntry类
                sourceEntryClass = classLoader?.loadClass("com.bramenia.eprendre.ucomic.SourceEntry")

                // Set before getDesc and getSources run, because both call ensureInitialized,
                // which would log an error while the flag is still false.
                initialized = true

                LogUtils.dTag(TAG,"des:  ${getDesc()}" )
                // Cached here so later queries do not repeat the reflective call.
                mSources = getSources()
                // Each source's fields are read inside their own try, so one failing getter stops
                // neither the listing nor initialization.
                mSources.forEach { comic ->
                    // 输出源信息
                    try {
                        println("Source Name: ${comic.name}")
                        println("Source URL: ${comic.url}")
                        println("Source Description: ${comic.desc}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                LogUtils.dTag(TAG,"ucomic size:  ${mSources.size}" )

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.dTag(TAG,"Failed to initialize SourceEntrySingleton: ${e.message}" )
            }
        }
    }

    /**
     * Copies the bundled jar from assets into the directory that initialize reads. Only
     * IOException is caught; it is logged and not reported to the caller.
     */
    fun copyJarFromAssets(context: Context) {
        try {
            val jarDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14+ 应用私有目录
                File(context.filesDir, "jars")

            } else {
                // 传统公共目录
                File(JAR_DIR)
            }

            if (!jarDir.exists() && !jarDir.mkdirs()) {
                throw IOException("Failed to create directory: ${jarDir.absolutePath}")
            }

            val jarFile = File(jarDir, JAR_NAME)
            val inputStream: InputStream = context.assets.open(JAR_NAME)
            val outputStream: OutputStream = jarFile.outputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes
            // until then; a zero-length read also ends it.
            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }
            outputStream.flush()
            outputStream.close()
            inputStream.close()

            // 设置jar不可写
            jarFile.setWritable(false)
            jarFile.setReadable(true)

            LogUtils.dTag(TAG,"Jar file copied from assets successfully." )
        } catch (e: IOException) {
            e.printStackTrace()
            LogUtils.dTag(TAG,"Error copying jar file from assets: ${e.message}" )
        }
    }

    /**
     * Only logs when initialize has not run. It neither throws nor returns early, so callers
     * continue with the current state; getDesc, for example, then throws a NullPointerException
     * from its !! on sourceEntryClass.
     */
    private fun ensureInitialized() {
        if (!initialized) {
            LogUtils.eTag(TAG,"SourceEntrySingleton is not initialized. Call initialize() first." )
        }
    }

    /**
     * Reflection failures propagate to the caller; initialize catches them in its own try.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun getDesc(): String {
        ensureInitialized()
        return sourceEntryClass!!.getMethod("getDesc")
            .invoke(null) as String
    }

    /**
     * Keeps only the UComic instances in the jar's list and logs the rest. A failure in the
     * reflective call or the List cast is caught and yields an empty list instead of an exception.
     */
    fun getSources(): List<UComic> {
        ensureInitialized()
        val sources = mutableListOf<UComic>()
        try {
            val res = sourceEntryClass!!.getMethod("getSources").invoke(null) as List<*>

            res.forEach { source ->
                try {
                    if (source is UComic) {
                        sources.add(source)
                    } else {
                        println("Invalid source type: ${source?.javaClass?.name}")
                    }
                } catch (e: Exception) {
                    println("Error processing source: ${source?.javaClass?.name}")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            println("Error retrieving sources from jar: ${e.message}")
            e.printStackTrace()
        }
        return sources
    }




    /** 全源并发搜索 */
    private var searchJob: Job? = null

    /**
     * Queries every loaded source concurrently and reports through callback as each one finishes.
     * There is one 206 partial result per source except the last, then one final result: 200 if at
     * least one source returned a list, 500 if all failed. An empty list counts as success; only
     * an exception counts as failure. Starting a new search replaces searchJob, so cancelSearch
     * reaches only the latest one.
     */
    fun search(
        keywords: String,
        page: Int,
        callback: IGetComicSearchResultCallback
    ) {
        // replay 容纳所有源的结果，收集开始前发出的结果不会丢失
        val resultFlow = MutableSharedFlow<List<ComicInfo>?>(replay = mSources.size)
        // These counters and searchResults change only inside collect, which runs in the single
        // outer coroutine, so the per-source child coroutines never write them.
        var completedCount = 0
        val searchResults = ArrayList<ComicInfo>()
        var successCount = 0
        var failedCount = 0
        // 创建新的Job并保存引用
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            // Read again inside the coroutine; take(sourceCount) ends the collection after that
            // many emissions.
            val sourceCount = mSources.size
            if (sourceCount == 0) {
                // no source loaded (e.g. the plug-in is missing): nothing to wait for
                callback.onResult(Result(status = "error", code = 500, msg = "搜索错误: 0/0"))
                return@launch
            }
            // Each source runs in its own child coroutine of searchJob, so cancelling searchJob
            // cancels these too.
            mSources.forEach { source ->
                launch {
                    // An exception becomes null, so a failing source still emits exactly once,
                    // which the take below needs in order to finish.
                    val data = try {
                        source.search(keywords, page).list
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    resultFlow.emit(data)
                }
            }

            // Without one emission per source this collect would never complete and no final
            // result would be sent.
            resultFlow.take(sourceCount).collect { data ->
                completedCount++
                if (data != null) {
                    successCount++
                    searchResults.addAll(data)
                } else {
                    failedCount++
                }
                // Integer division: with 3 sources, the values after each completion are 33, 66
                // and 100.
                val progress = completedCount * 100 / sourceCount
                if (completedCount < sourceCount) {
                    // 返回中间结果（206状态码）
                    callback.onResult(
                        Result(
                            status = "partial",
                            code = 206,
                            data = SearchData(
                                Results = searchResults.toList(),
                                Count = completedCount,
                                Progress = progress
                            ),
                            msg = "in progress",
                            total = searchResults.size
                        )
                    )
                } else if (successCount == 0) {
                    // 所有源均失败
                    callback.onResult(Result(
                        status = "error",
                        code = 500,
                        msg = "搜索错误: $failedCount/$sourceCount"
                    ))
                } else {
                    // 最终结果回调（200状态码）
                    callback.onResult(
                        Result(
                            status = "success",
                            code = 200,
                            data = SearchData(
                                Results = searchResults.toList(),
                                Count = completedCount,
                                Progress = progress
                            ),
                            msg = "completed",
                            total = searchResults.size
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs the same steps as the three-argument search, including replacing searchJob, so a change
     * to one must be mirrored in the other to keep them alike.
     */
    fun search(
        keywords: String,
        page: Int,
        isMerge: Boolean,
        callback: IGetComicSearchResultCallback
    ) {
        // replay 容纳所有源的结果，收集开始前发出的结果不会丢失
        val resultFlow = MutableSharedFlow<List<ComicInfo>?>(replay = mSources.size)
        var completedCount = 0
        val searchResults = ArrayList<ComicInfo>()
        var successCount = 0
        var failedCount = 0

        // 创建新的Job并保存引用
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            val sourceCount = mSources.size
            if (sourceCount == 0) {
                // no source loaded (e.g. the plug-in is missing): nothing to wait for
                callback.onResult(Result(status = "error", code = 500, msg = "搜索错误: 0/0"))
                return@launch
            }
            mSources.forEach { source ->
                launch {
                    val data = try {
                        source.search(keywords, page).list
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    resultFlow.emit(data)
                }
            }

            // As in the other overload, exactly one emission per source is needed for the take to
            // finish and the final result to be sent.
            resultFlow.take(sourceCount).collect { data ->
                completedCount++
                if (data != null) {
                    successCount++
                    searchResults.addAll(data)
                } else {
                    failedCount++
                }
                val progress = completedCount * 100 / sourceCount
                if (completedCount < sourceCount) {
                    // 返回中间结果（206状态码）
                    callback.onResult(
                        Result(
                            status = "partial",
                            code = 206,
                            data = SearchData(
                                Results = searchResults.toList(),
                                Count = completedCount,
                                Progress = progress
                            ),
                            msg = "in progress",
                            total = searchResults.size
                        )
                    )
                } else if (successCount == 0) {
                    // 所有源均失败
                    callback.onResult(Result(
                        status = "error",
                        code = 500,
                        msg = "搜索错误: $failedCount/$sourceCount"
                    ))
                } else {
                    // 最终结果回调（200状态码）
                    callback.onResult(
                        Result(
                            status = "success",
                            code = 200,
                            data = SearchData(
                                Results = searchResults.toList(),
                                Count = completedCount,
                                Progress = progress
                            ),
                            msg = "completed",
                            total = searchResults.size
                        )
                    )
                }
            }
        }
    }

    /**
     * Cancels the coroutine of the most recent search together with its per-source children; when
     * no search has started yet, searchJob is null and nothing happens.
     */
    fun cancelSearch() {
        searchJob?.cancel()  // 取消当前Job
    }

    /**
     * 返回主页分类标签
     */
    fun getHomeCategory(callback: IGetComicHomeCategoryCallback) {
        // A fresh single-thread executor is made per call and shut down after the loop so its
        // thread can end.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // Allows up to four attempts, the first plus three retries. After the fourth failure
            // retryCount is 4, above maxRetries, so the failure is reported; the thread sleeps one
            // second between attempts.
            var retryCount = 0
            val maxRetries = 3
            while (true) {
                try {
                    val source = getCurrentSource()
                    // A null source is reported as a failure at once, without retry, because the
                    // loop breaks after either branch.
                    if (source != null) {
                        val data = source.homeCategory
                        callback.onResult(Result<List<CategoryTab>>().success(data))
                    } else {
                        callback.onResult(Result<List<CategoryTab>>().fail("Current Comic source is null"))
                    }
                    break
                } catch (e: Exception) {
                    retryCount++
                    if (retryCount > maxRetries) {
                        e.printStackTrace()
                        callback.onResult(Result<List<CategoryTab>>().fail("Failed after $maxRetries retries: ${e.message}"))
                        break
                    }
                    // 可选：添加延迟再执行重试
                    Thread.sleep(1000) // 延迟1秒
                }
            }
            executor.shutdown()

        }
    }

    /**
     * 返回url地址的UI信息
     */
    fun getHomeRecommendUI(url:String, callback: IGetHomeRecommendUICallback) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // Same attempt count and one-second pause as getHomeCategory, with the url passed to
            // the current source.
            var retryCount = 0
            val maxRetries = 3
            while (true) {
                try {
                    val source = getCurrentSource()
                    if (source != null) {
                        val data = source.getHomeRecommendUI(url)
                        callback.onResult(Result<List<UIInfo>>().success(data))
                    } else {
                        callback.onResult(Result<List<UIInfo>>().fail("Current Comic source is null"))
                    }
                    break
                } catch (e: Exception) {
                    retryCount++
                    if (retryCount > maxRetries) {
                        e.printStackTrace()
                        callback.onResult(Result<List<UIInfo>>().fail("Failed after $maxRetries retries: ${e.message}"))
                        break
                    }
                    // 可选：添加延迟再执行重试
                    try {
                        Thread.sleep(1000) // 延迟1秒
                    } catch (ie: InterruptedException) {
                        ie.printStackTrace()
                    }
                }
            }
            executor.shutdown()
        }
    }

    /**
     * Runs once, with no retry; the returned Future lets the caller cancel or wait. shutdown in
     * finally lets the executor's only thread end after this task.
     */
    fun getComicDetailInfo(url: String, callback: IGetComicDetailCallback): Future<*> {
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit {
            try {
                val source = getCurrentSource()
                if (source != null) {
                    val data = source.getComicDetailInfo(url)
                    callback.onResult(Result<ComicInfo>().success(data))
                } else {
                    callback.onResult(Result<ComicInfo>().fail("Current UComic source is null"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // e.message may be null, and toString then yields the text null.
                callback.onResult(Result<ComicInfo>().fail(e.message.toString()))
            } finally {
                executor.shutdown() // 确保关闭线程
            }
        }
        return future // 返回 Future 对象
    }

    /**
     * Same single-attempt pattern as getComicDetailInfo; total is passed to the source unchanged.
     */
    fun getRecommendList(
        total: Int,
        callback: IGetComicRecommendListCallback
    ): Future<*> {
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit {
            try {
                val source = getCurrentSource()
                if (source != null) {
                    val data = source.getRecommendList(total)
                    val result = Result<List<ComicInfo>>().success(data)
                    callback.onResult(result)
                } else {
                    val result = Result<List<ComicInfo>>().fail("Current UComic source is null")
                    callback.onResult(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val result = Result<List<ComicInfo>>().fail(e.message.toString())
                callback.onResult(result)
            } finally {
                executor.shutdown() // 确保关闭线程
            }
        }
        return future
    }

    /**
     * Runs in a fresh IO coroutine scope that is not kept, so no handle is returned for
     * cancelling. Result and error alike go only to callback, on an IO thread.
     */
    fun getComicEpisodeInfo(url: String, callback: IGeComicEpisodeInfoCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val source = getCurrentSource()
                if (source != null) {
                    val data = source.getComicEpisodeInfo(url)
                    callback.onResult(Result<ComicInfo>().success(data))
                } else {
                    callback.onResult(Result<ComicInfo>().fail("Current UComic source is null"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onResult(Result<ComicInfo>().fail(e.message.toString()))
            }
        }
    }

    /**
     * Same pattern as getComicEpisodeInfo, passing url and page to the current source.
     */
    fun getCategoryList(url: String,page:Int, callback: IGeComicCategoryListCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val source = getCurrentSource()
                if (source != null) {
                    val data = source.getCategoryList(url, page)
                    callback.onResult(Result<ComicPage>().success(data))
                } else {
                    callback.onResult(Result<ComicPage>().fail("Current UComic source is null"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onResult(Result<ComicPage>().fail(e.message.toString()))
            }
        }
    }


    /**
     * Reads mSources once into a local, so the index check and the lookup see the same list. It
     * returns null when currentIndex is outside that list, for example index 2 with two sources,
     * or any index with none.
     */
    fun getCurrentSource(): UComic? {
        ensureInitialized()
        val sources = mSources
        return if (currentIndex in sources.indices) {
            sources[currentIndex]
        } else {
            null
        }
    }

    /**
     * Returns the cached list itself, which is empty until initialize has loaded sources.
     */
    fun getAllSources(): List<UComic> {
        ensureInitialized()
        return mSources
    }


    /**
     * Downloads a jar to the path initialize reads and reports on the main thread. A response
     * without a positive length, such as one with no Content-Length header where the length is -1,
     * is rejected before anything is written. After success the old class loader and mSources stay
     * in use until initialize runs again.
     */
    fun downloadJar(urlString: String, callback: IJarDownloadCallback) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val connection = URL(urlString).openConnection() as HttpURLConnection
                connection.connect()
                val contentLength = connection.contentLength
                if (contentLength <= 0) {
                    withContext(Dispatchers.Main) {
                        callback.onFailure("Invalid content length: $contentLength")
                    }
                    return@launch
                }

                // the same folder initialize() reads (app-private on Android 14+)
                val jarFile = File(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) File(Utils.getApp().filesDir, "jars") else File(JAR_DIR), JAR_NAME)
                jarFile.parentFile?.mkdirs()
                // use closes both streams even if the copy throws; that exception then reaches the
                // catch below.
                connection.inputStream.use { input ->
                    FileOutputStream(jarFile).use { output ->
                        input.copyTo(output)
                    }
                }
                connection.disconnect()
                initialized = false // the next initialize() loads the new jar

                withContext(Dispatchers.Main) {
                    callback.onSuccess()
                }
            } catch (e: Exception) {
                // Errors from connect, the copy or the file write all end here and are reported on
                // the main thread with the exception message.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback.onFailure(e.message.toString())
                }
            }
        }
    }


}
