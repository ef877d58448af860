/*
 * Sends requests described by BaseRequest objects through one OkHttp client with a disk cache and
 * header interceptors, and delivers parsed responses to listeners on the Android main thread.
 * execute records a RequestInfo in executingRequests, executeInternal runs the blocking
 * execRequestSync on the io scheduler, and handleResponse removes that entry and then reports
 * success or error, re-executes, or parks the entry in tryLaterRequests. A request counts as
 * cancelled once its entry is gone from executingRequests, so cancelRequest and handleResponse
 * coordinate only through that shared list. Parked requests are replayed when connectivity reports
 * internet or when any response with a body arrives, and registered listeners are told whenever
 * the parked count changes.
 */
package ru.renritec.rutubeapi.network.executor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import ru.renritec.chucker.Chucker
import ru.renritec.chucker.ChuckerTarget
import ru.renritec.rutubeapi.manager.connectivity.NetworkState
import ru.renritec.rutubeapi.manager.connectivity.base.ConnectivityProviderBase
import ru.renritec.rutubeapi.manager.connectivity.base.IConnectivityProvider
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.exception.RequestCancelledException
import ru.renritec.rutubeapi.network.executor.exception.RtUnknownNetworkException
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode
import ru.renritec.rutubeapi.network.utils.Functions
import ru.renritec.rutubeapi.network.utils.JSONFormatter
import ru.renritec.rutubeapi.network.utils.OkHttpClientFactory
import ru.renritec.rutubeapi.network.utils.addParametersToUrl

@Deprecated("Use NetworkClient")
open class RtNetworkExecutor @JvmOverloads constructor(
    context: Context,
    endpoint: Endpoint,
    debugLogEnabled: Boolean,
    authDelegate: RtAuthDelegate?,
    overrideUserAgent: String? = null,
    deviceIdInterceptor: DeviceIdInterceptor,
    visitorIdInterceptor: VisitorIdInterceptor,
    chucker: Chucker? = null,
) {

    /**
     * Carries the response out of the Single built in executeInternal.
     */
    data class Wrapper<E : BaseResponse>(val response: E)
    /**
     * Network interceptor that gives every network response the header Cache-Control: max-age=600,
     * so the disk cache may serve it for ten minutes.
     */
    class CacheInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val response = chain.proceed(originalRequest)
            // requests that ask for no-cache keep the server's caching headers
            if (originalRequest.header("Cache-Control") == "no-cache") {
                return response
            }

            val cacheControl = CacheControl.Builder().maxAge(10, TimeUnit.MINUTES).build()

            return response
                .newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .build()
        }

    }

    /**
     * Last state pushed by the connectivity observer; isOnline fills it lazily if no update has
     * arrived yet.
     */
    private var networkState: NetworkState? = null
    /**
     * Default User-Agent, built on first use by getUserAgent and then reused.
     */
    private var cachedUserAgent: String? = null
    /**
     * Links a request to its listener and, once execRequestSync has started it, to the OkHttp Call
     * that cancelRequest cancels.
     */
    data class RequestInfo(
        val request: BaseRequest<BaseResponse>,
        val listener: AbstractRequestListener<BaseResponse>?,
        var call: Call? = null
    )

    /**
     * URL and response code of the most recently parked request, passed to listeners by
     * notifyTryLaterRequestChanged.
     */
    var tryLatterRequestUrl: String? = null
    var tryLatterRequestCode: Int? = null
    val context: Context
    val endpoint: Endpoint
    val debugLogEnabled: Boolean
    open var authDelegate: RtAuthDelegate? = authDelegate
    private val overrideUserAgent: String?
    val tag = "NETWORK"

    /**
     * Presence in this list is what marks a request as not cancelled; iteration and compound
     * updates lock on the list itself, as a synchronizedList requires.
     */
    val executingRequests = Collections.synchronizedList(mutableListOf<RequestInfo>())
    /**
     * Entries parked by handleResponse after a bodiless failure; tryAgainLaterRequests replays
     * them with their original listeners.
     */
    val tryLaterRequests = Collections.synchronizedList(mutableListOf<RequestInfo>())
    /**
     * Observers of the parked-request count.
     */
    private val listeners: MutableList<IRtNetworkExecutorListener> = mutableListOf()

    val okHttpClient: OkHttpClient

    private val capabilitiesManager: IConnectivityProvider

    init {
        this.context = context
        this.endpoint = endpoint
        this.debugLogEnabled = debugLogEnabled
        this.overrideUserAgent = overrideUserAgent

        // Network interceptors are added in this order: cache header, device id, visitor id, then
        // the Chucker interceptor only when the chucker returns one for RT_NETWORK_EXECUTOR.
        okHttpClient = OkHttpClientFactory.getPatchedOkHttpClient(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(httpCache(context))
                .addNetworkInterceptor(CacheInterceptor())
                .addNetworkInterceptor(deviceIdInterceptor)
                .addNetworkInterceptor(visitorIdInterceptor)
                .apply {
                    chucker?.get(ChuckerTarget.RT_NETWORK_EXECUTOR)?.let {
                        this.addNetworkInterceptor(it)
                    }
                }
        )
        capabilitiesManager = ConnectivityProviderBase.getInstance(context)
        // Subscribing here means parked requests can be replayed as soon as connectivity returns,
        // without any caller asking.
        initObserver()
    }

    /**
     * Cache lives in the app cache directory and is capped at CACHE_SIZE bytes.
     */
    private fun httpCache(appCtx: Context): Cache {
        val cacheDir = appCtx.cacheDir
        return Cache(
            directory = cacheDir,
            maxSize = CACHE_SIZE
        )
    }

    /**
     * Updates arrive on the main thread; a connected state that reports internet replays every
     * parked request.
     */
    private fun initObserver() {
        capabilitiesManager.toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                networkState = state
                when (state) {
                    is NetworkState.ConnectedState -> {
                        if (state.hasInternet()) {
                            tryAgainLaterRequests()
                        }
                    }
                    is NetworkState.NotConnectedState -> {
                        // nothing to do
                    }
                }
            }
    }

    fun addListener(listener: IRtNetworkExecutorListener) {
        listeners.add(listener)
    }

    /**
     * Matching entries are first copied out, so the synchronized list is not changed while it is
     * being filtered. Each one is removed, its Call is cancelled, and its listener gets onError
     * and then onAfterRequest with a RequestCancelledException, directly on the main thread or
     * posted there. Because the entry is gone, a later handleResponse for the same request
     * delivers nothing.
     */
    fun cancelRequest(uniqueId: Long) {
        synchronized(executingRequests) {
            val threadsList = mutableListOf<RequestInfo>()
            executingRequests
                .filter { reqInfo: RequestInfo ->
                    reqInfo.request.uniqueId == uniqueId
                }
                .mapTo(threadsList) {
                    it
                }
            threadsList.forEach { info ->
                executingRequests.remove(info)
                info.call?.cancel()
                // A null body yields a fresh responseClass instance with responseIsNull set to
                // true and no code.
                val response =
                    createResponseFromString<BaseResponse, BaseRequest<BaseResponse>>(
                        request = info.request,
                        responseBody = null,
                        code = null,
                        headers = null
                    )
                response.exception = RequestCancelledException()
                if (Looper.getMainLooper().thread === Thread.currentThread()) {
                    info.listener?.onError(response)
                    info.listener?.onAfterRequest(response)
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        info.listener?.onError(response)
                        info.listener?.onAfterRequest(response)
                    }
                }
            }
            // Parked copies with the same id are dropped as well, so a reconnect does not replay a
            // cancelled request.
            synchronized(tryLaterRequests) {
                tryLaterRequests.removeAll {
                    it.request.uniqueId == uniqueId
                }
            }
            notifyTryLaterRequestChanged()
        }
    }

    /**
     * Ids are collected before cancelling, because cancelRequest removes entries from the list
     * being scanned; re-entering the same monitor inside cancelRequest is allowed.
     */
    fun cancelRequestGroup(groupId: String) {
        synchronized(executingRequests) {
            val uniqueIdList = mutableListOf<Long>()
            executingRequests.filter { it.request.groupId == groupId }.mapTo(uniqueIdList) {
                it.request.uniqueId
            }
            uniqueIdList.forEach { uniqueId ->
                cancelRequest(uniqueId)
            }
        }
        synchronized(tryLaterRequests) {
            tryLaterRequests.removeAll {
                it.request.groupId == groupId
            }
        }
        notifyTryLaterRequestChanged()
    }

    fun clearCache() {
        try {
            okHttpClient.cache?.evictAll()
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
    }

    /**
     * Builds an empty response by reflection, so responseClass needs an accessible no-argument
     * constructor.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun <E : BaseResponse, T : BaseRequest<E>> createCanceledResponse(request: T): E {
        val res = request.responseClass.newInstance() as E
        res.exception = RequestCancelledException()
        res.request = request
        res.responseIsNull = true
        return res
    }

    /**
     * A non-null body is parsed by the request; a parse exception is caught, kept in e, and
     * replaced by a fresh responseClass instance. A null body skips parsing. For example, body
     * "{}" with code 401 gives a parsed response with code 401 and responseIsNull false.
     */
    fun <E : BaseResponse, T : BaseRequest<E>> createResponseFromString(
        request: T,
        responseBody: String?,
        code: Int?,
        headers: Map<String, List<String>>?,
    ): E {
        var e: Exception? = null

        val res: E? = try {
            when (responseBody) {
                null -> null
                else -> {
                    request.parseResponse(responseBody) as E?
                }
            }
        } catch (ex: Exception) {
            e = ex
            null
        }

        val finalRes = when (res) {
            null -> request.responseClass.newInstance() as E
            else -> res
        }

        finalRes?.code = code
        finalRes?.exception = if (finalRes?.isSuccess == true) e else null
        finalRes?.responseIsNull = responseBody == null
        // Keeps the raw text alongside any parse exception so callers can inspect both.
        finalRes?.responseRaw = Pair(responseBody, e)
        finalRes?.request = request
        finalRes?.headers = headers
        return finalRes!!
    }

    /**
     * Blocking: it must run off the main thread, as executeInternal does.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    open fun <E : BaseResponse, T : BaseRequest<E>> execRequestSync(request: T): E {

        // '#' is escaped as %23 so it stays in the path or query instead of starting a URL
        // fragment.
        val requestUrl = addParametersToUrl(
            request.getUrl(endpoint).replace("#", "%23"),
            endpoint.getAdditionalGetParameters()
        )!!

        // OkHttp rejects POST, PUT and PATCH without a body, so an empty form body is supplied.
        var body: RequestBody? =
            if (request.getBody() == null && (request.requestMethod() == METHOD.POST ||
                        request.requestMethod() == METHOD.PUT ||
                        request.requestMethod() == METHOD.PATCH)
            ) {
                FormBody.Builder().build()
            } else {
                request.getBody()
            }

        // OkHttp rejects a GET that has a body, so any body is dropped.
        if (body != null && request.requestMethod() == METHOD.GET) {
            body = null
        }

        // The request's uniqueId becomes the OkHttp tag.
        val requestBuilder = Request.Builder().method(request.requestMethod().name, body)
                .url(requestUrl).tag(request.uniqueId)

        if (debugLogEnabled) {
            Functions.log(
                tag,
                "${request.javaClass.simpleName}: ${request.requestMethod()} ${requestUrl.trim()}"
            )
        }

        val authType = request.authorizationMode
        val token = authDelegate?.getAuthToken()

        // With no token, no network call is made: a synthetic 401 with body "{}" is returned,
        // which handleResponse treats like a server 401.
        if ((authType == RtRequestAuthMode.REQUIRED && token == null) || (request.retryAfterRefresh && token == null)) {
            Functions.log(
                tag,
                "${request::class.simpleName}: requires authorization, but token = NULL"
            )
            return createResponseFromString(request, "{}", HTTP_CODE_401, null)
        } else if (authType != RtRequestAuthMode.FORBIDDEN) {
            token?.let {
                requestBuilder.addHeader("Authorization", it)
                requestBuilder.addHeader("x-ally", "1")
            }
        }

        // addHeader appends, so a name set by both the endpoint and the request is sent twice.
        requestBuilder.addHeader("User-Agent", getUserAgent())

        endpoint.getRequiredHeaders().forEach { h -> requestBuilder.addHeader(h.first, h.second) }
        request.getRequiredHeaders().forEach { h -> requestBuilder.addHeader(h.first, h.second) }


        var response: BaseResponse? = null
        val okHttpRequest: Request = requestBuilder.build()
        val call = okHttpClient.newCall(okHttpRequest)

        // Checked after the Call is built: if cancelRequest already removed the entry, no network
        // call is made.
        if (isCancelled(request)) {
            return createCanceledResponse(request) as E
        }

        var respString: String?
        var respBodyStream: ResponseBody? = null
        try {
            // Storing the Call lets cancelRequest abort it mid-flight; with no entry, the call is
            // simply not tracked.
            findExecutingRequest(request)?.call = call

            call.execute().let {
                respBodyStream = it.body
                // The body is read fully into a string here; the stream is still closed in finally
                // if anything throws.
                respString = respBodyStream?.string()

                if (debugLogEnabled && request.needLogResponseBody()) {
                    val logMessage = if (debugLogEnabled) {
                        ":\n${JSONFormatter.formatStr(respString)}"
                    } else {
                        ""
                    }

                    val logUrl =
                        addParametersToUrl(request.getUrl(endpoint), endpoint.getAdditionalGetParameters())!!
                    Functions.log(
                        tag,
                        "${request.responseClass.simpleName} $logUrl, code = ${it.code}$logMessage"
                    )
                }
                response =
                    createResponseFromString(
                        request,
                        respString,
                        it.code,
                        if (request.collectHeaders) it.headers.toMultimap() else null
                    )
            }
        } catch (e: Exception) {
            // Any failure, including a cancelled Call, becomes a bodiless response with
            // responseIsNull true, which handleResponse may park.
            Functions.log(tag, "${request.javaClass.simpleName} ERROR: ${e.localizedMessage}")
            response = createResponseFromString<E, T>(request, null, null, null)
            response?.exception = e
        } finally {
            respBodyStream?.close()
        }
        @Suppress("UNCHECKED_CAST")
        return response as E
    }

    /**
     * Convenience form: onFinish gets the final non-null response, whether success or error;
     * returns the request's uniqueId.
     */
    fun <E : BaseResponse, T : BaseRequest<E>> execute(
        request: T,
        onFinish: (E) -> Unit
    ): Long = execute(request, object : AbstractRequestListener<E>() {
        override fun onAfterRequest(response: E?) {
            response?.let(onFinish)
        }
    })

    /**
     * @param overrideTimeoutMillis        масимальное время ожидания ответа от сервера, если не уложились в таймаут
     * то запрос завершается ошибкой
     */
    fun <E : BaseResponse, T : BaseRequest<E>> execute(
        request: T,
        listener: AbstractRequestListener<E>? = null,
        overrideTimeoutMillis: Int? = null
    ): Long {

        // override response time
        overrideTimeoutMillis?.let {
            // Stored on the request so retries made from handleResponse reuse the same timeout.
            request.overrideTimeoutMillis = it
        }

        @Suppress("UNCHECKED_CAST")
        synchronized(executingRequests) {
            // Registered before starting; isCancelled and handleResponse look this entry up later.
            executingRequests.add(
                RequestInfo(
                    request as BaseRequest<BaseResponse>,
                    listener as AbstractRequestListener<BaseResponse>?
                )
            )
        }
        return executeInternal(request, listener)
    }

    /**
     * Returns the uniqueId at once. tryCount is incremented for every attempt, and isRepeatAllowed
     * compares it with RETRY_COUNT. Without an override, the timeout is Long.MAX_VALUE
     * milliseconds. A timeout or other Exception becomes the response's exception; a non-Exception
     * Throwable becomes RtUnknownNetworkException.
     */
    @SuppressLint("CheckResult")
    open fun <E : BaseResponse, T : BaseRequest<E>> executeInternal(
        request: T,
        listener: AbstractRequestListener<E>?
    ): Long {
        request.run { tryCount += 1 }
        Single.fromCallable {
            val response = execRequestSync(request)
            Wrapper(response)
        }.timeout(
            request.overrideTimeoutMillis?.toLong() ?: Long.MAX_VALUE,
            TimeUnit.MILLISECONDS
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResponse(request, listener, it.response)
            }, {
                it.printStackTrace()
                val exception = (it as? Exception) ?: RtUnknownNetworkException()
                val errorResponse: E =
                    createResponseFromString(request, null, null, null).also { response ->
                        response.exception = exception
                    }
                handleResponse(request, listener, errorResponse)
            })

        return request.uniqueId
    }


    /**
     * An empty list finishes immediately with an empty map. The counter starts at the request
     * count and onFinish fires on the last decrement: for 3 requests it goes 2, 1, 0. A parked
     * request does not call onAfterRequest, so onFinish waits until its replay completes.
     */
    fun executeList(
        requests: List<BaseRequest<out BaseResponse>>,
        listener: AbstractRequestArrayListener?,
        overrideTimeoutMillis: Int? = null
    ) {
        if (requests.isEmpty()) {
            listener?.onFinish(emptyMap())
            return
        }

        val map = HashMap<BaseRequest<out BaseResponse>, BaseResponse>()
        val expectedResponseCount = AtomicInteger(requests.size)
        requests.forEach { req ->
            // collects the responses and reports them once every request has finished
            val singleListener = object : AbstractRequestListener<BaseResponse>() {
                override fun onAfterRequest(response: BaseResponse?) {
                    response?.let { map[req] = it }
                    if (expectedResponseCount.decrementAndGet() == 0) {
                        listener?.onFinish(map)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            execute(request = req as BaseRequest<BaseResponse>, listener = singleListener, overrideTimeoutMillis = overrideTimeoutMillis)
        }
    }

    /**
     * Uses equals on the request and returns the first match, or null when none is registered.
     */
    fun findExecutingRequest(request: BaseRequest<*>): RequestInfo? {
        synchronized(executingRequests) {
            for (ri in executingRequests) {
                if (ri.request == request) {
                    return ri
                }
            }
        }
        return null
    }

    /**
     * A non-null overrideUserAgent always wins; otherwise the device-based string is built once.
     */
    fun getUserAgent(): String {
        return overrideUserAgent ?: run {
            if (cachedUserAgent == null) {
                cachedUserAgent = "RenritecBlackAndroid(${Functions.getDeviceName()})"
            }
            cachedUserAgent!!
        }
    }

    /**
     * Runs on the main thread and does nothing for a cancelled request. The entry is removed
     * before branching, so a retry through execute registers a fresh RequestInfo. The branches are
     * checked in order: success, repeat, park, then error.
     */
    open fun <E : BaseResponse, T : BaseRequest<E>> handleResponse(
        request: T,
        listener: AbstractRequestListener<E>?,
        response: E
    ) {
        if (!isCancelled(request)) {
            val executingRequest = findExecutingRequest(request)
            synchronized(executingRequests) {
                executingRequests.remove(executingRequest)
            }

            // Only the first 401 of a JSON request asks for a token refresh. This runs before
            // isRepeatAllowed sets retryAfterRefresh. It starts here, on the main thread, so the
            // token store is refreshing before the retry below asks for its token (and waits for
            // the new one); the store ignores a refresh while one runs.
            if (!response.isSuccess && response.code == HTTP_CODE_401 && !request.retryAfterRefresh && response.request is BaseJsonRequest<*>) {
                authDelegate?.refreshAuthToken()
            }

            when {
                response.isSuccess -> {
                    listener?.onSuccess(response)
                    listener?.onAfterRequest(response)
                }

                isRepeatAllowed(request, response.code) -> { // повторная обработка ошибок
                    execute(request, listener, request.overrideTimeoutMillis)
                }

                (response.responseIsNull == true && request.tryLaterAllowed) -> { // обработка при отсутсвии интернете - не делаем повторное выполнение
                    synchronized(tryLaterRequests) {
                        tryLatterRequestUrl = executingRequest?.request?.getUrl(endpoint)
                        tryLatterRequestCode = response.code
                        executingRequest?.let { tryLaterRequests.add(it) }
                    }
                    executingRequest?.call = null
                    request.run { tryCount = 0 }
                    notifyTryLaterRequestChanged()
                }

                else -> {
                    listener?.onError(response)
                    listener?.onAfterRequest(response)
                }
            }

            // ответ от сервера получен - повторяем отложенные запросы
            if (response.responseIsNull == false) {
                tryAgainLaterRequests()
            }
        }
    }

    /**
     * Also true for a request that never went through execute, so calling execRequestSync directly
     * on one yields a cancelled response.
     */
    fun isCancelled(request: BaseRequest<*>): Boolean {
        return findExecutingRequest(request) == null
    }

    /**
     * Falls back to querying the provider when no update has arrived; with no state at all it
     * reports offline.
     */
    fun isOnline(): Boolean {
        if (networkState == null) {
            networkState = capabilitiesManager.getNetworkState()
        }
        return if (networkState != null) {
            networkState?.hasInternet() == true
        } else {
            false
        }
    }

    /**
     * Only reached for failed responses. A 401 is retried once, and only if a token exists.
     * Setting retryAfterRefresh blocks a second retry and makes execRequestSync fail fast without
     * a token. Other failures retry only for NoInternet or Not401 while tryCount < 4: after
     * attempts 1 to 3 a retry follows, and after attempt 4 it does not, so there are at most four
     * runs.
     */
    fun isRepeatAllowed(request: BaseRequest<*>, responseCode: Int?): Boolean {
        return when {
            responseCode == HTTP_CODE_401 -> {
                val result = !request.retryAfterRefresh && authDelegate?.hasAuthToken() == true
                request.retryAfterRefresh = true
                result
            }

            request.retryType != RetryType.NoInternet && request.retryType != RetryType.Not401 -> false
            else -> {
                request.tryCount < RETRY_COUNT
            }
        }
    }

    /**
     * Last count sent to listeners; the first call always notifies, later calls only on change.
     */
    private var prevTryLaterCount: Int? = null
    fun notifyTryLaterRequestChanged() {
        if (prevTryLaterCount == null || prevTryLaterCount != tryLaterRequests.size) {
            prevTryLaterCount = tryLaterRequests.size
            listeners.forEach { l ->
                l.onTryLaterRequestsCountChanged(
                    url = tryLatterRequestUrl,
                    count = tryLaterRequests.size,
                    responseCode = tryLatterRequestCode
                )
            }
        }
    }

    fun removeListener(listener: IRtNetworkExecutorListener) {
        listeners.remove(listener)
    }

    /**
     * Removing through the OkHttp cache URL iterator evicts that entry; matching is by substring,
     * so one call can evict many URLs.
     */
    fun removeUrlFromCache(urlPart: String) {
        try {
            okHttpClient.cache?.urls()?.let { iter ->
                while (iter.hasNext()) {
                    val url = iter.next()
                    if (url.contains(urlPart)) {
                        iter.remove()
                    }
                }
            }
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
    }

    /**
     * The list is snapshotted and cleared before replay, so listeners first see a count of 0.
     * execute then re-registers each request with its original listener.
     */
    fun tryAgainLaterRequests() {
        val requestsToRepeat = tryLaterRequests.toMutableList()
        synchronized(tryLaterRequests) {
            tryLaterRequests.clear()
        }
        notifyTryLaterRequestChanged()

        requestsToRepeat.forEach { reqInf ->
            execute(
                request = reqInf.request,
                listener = reqInf.listener
            )
        }
    }

    private companion object {
        /**
         * Bound used by isRepeatAllowed on tryCount.
         */
        const val CACHE_SIZE = 5L * 1024L * 1024L // 5 MiB
        const val RETRY_COUNT = 4
        const val HTTP_CODE_401 = 401
    }
}
