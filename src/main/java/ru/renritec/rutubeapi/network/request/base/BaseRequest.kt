/*
 * Base for all requests. It holds per-request settings for retry, cache, authorization, timeout
 * and header collection, and a process-unique id that alone decides equality. It also keeps a
 * header list without repeated names and the response class, read by reflection at construction.
 * Subclasses supply the URL and the parsing, and fill query parameters through getParamsToMap.
 */
package ru.renritec.rutubeapi.network.request.base

import android.text.TextUtils
import java.lang.reflect.ParameterizedType
import okhttp3.RequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType

/**
 * Базовый класс для запросов
 * @param T - тип ожидаемого ответа
 */
abstract class BaseRequest<T : BaseResponse>(
    var groupId: String? = null // идентификатор для отмены запроса
) {
    var tryCount: Int = 0 // Количество ретраев
    val uniqueId: Long = createUniqueId()
    private val mRespClass: Class<T>
    var retryAfterRefresh: Boolean = false//todo инкапсуляция
    private val headers = ArrayList<Pair<String, String>>()
    open var retryType: RetryType = RetryType.None
    open val tryLaterAllowed: Boolean = false
    open var cacheMode: RtCacheMode = RtCacheMode.NONE
    open var collectHeaders: Boolean = false
    open var overrideTimeoutMillis: Int? = null

    /**
     * Режим авторизации
     */
    open val authorizationMode: RtRequestAuthMode = RtRequestAuthMode.FORBIDDEN


    // Устанавливаем класс возвращаемого объекта при создании экземпляра
    init {
        // The runtime class's direct superclass must be parameterized with a concrete class as its
        // first type argument; otherwise these casts throw during construction.
        val superclass = this.javaClass.genericSuperclass
        val parameterized = superclass as ParameterizedType
        mRespClass = parameterized.actualTypeArguments[0] as Class<T>
    }

    abstract fun getUrl(endpoint: Endpoint): String
    open fun getRequestParamsString(): String {
        val map = HashMap<String, String>()
        getParamsToMap(map)
        val list = ArrayList<String>()
        // Pairs become key=value joined by '&' in HashMap order, so {a=1, b=2} gives "a=1&b=2" or
        // "b=2&a=1"; an empty map gives "".
        map.forEach {
            list.add("${it.key}=${it.value}")
        }
        return TextUtils.join("&", list)
    }
    /**
     * Дополнительные заголовки
     */
    open fun getRequiredHeaders(): ArrayList<Pair<String, String>> {
        // The no-cache header goes into the request's own list, and addHeader replaces it, so
        // repeated calls do not duplicate it; callers get a copy.
        if (cacheMode == RtCacheMode.NONE) {
            addHeader("Cache-Control", "no-cache")
        }
        return ArrayList(headers)
    }

    open fun requestMethod() = METHOD.GET//todo другие методы
    open fun debugDelayMillis() = 300L
    open fun getBody(): RequestBody? =
        null

    open fun getParamsToMap(map: HashMap<String, String>) {}

    @Throws(IllegalAccessException::class, InstantiationException::class)
    abstract fun parseResponse(string: String?): T?
    open fun needLogResponseBody(): Boolean = true

    val responseClass: Class<T>
        get() = mRespClass
    /**
     * Задает имена заголовков без повтора
     */
    fun addHeader(key: String, value: String) {
        // An earlier value with the same name is dropped, so adding X=1 and then X=2 leaves only
        // X=2.
        headers.removeAll { it.first == key }
        headers.add(Pair(key, value))
    }


    override fun equals(other: Any?): Boolean {
        return other != null && other is BaseRequest<*> && this.uniqueId == other.uniqueId
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }
}
