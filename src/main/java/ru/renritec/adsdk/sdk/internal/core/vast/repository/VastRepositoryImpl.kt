package ru.renritec.adsdk.sdk.internal.core.vast.repository

import java.util.HashSet
import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import retrofit2.HttpException

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.VastErrorCode
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.VastDataSource
import ru.renritec.adsdk.sdk.internal.core.vast.datasource.model.VastXML
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.VastParser
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.VastParserImpl
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.parser.model.VastParsingResult
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.validator.VastValidator
import ru.renritec.adsdk.sdk.internal.core.vast.repository.internal.validator.VastValidatorImpl
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

/**
 * Follows a VAST chain from a first URL through wrapper redirects. It fetches on
 * fetchVastDispatcher, parses on parseVastDispatcher, and hands every parsed document the same
 * Vast.VastData instance. maxWrapperDepth caps how many wrapper hops are followed after the first
 * document.
 */
internal class VastRepositoryImpl(

    private val remoteDataSource: VastDataSource,

    private val fetchVastDispatcher: CoroutineDispatcher,

    private val parseVastDispatcher: CoroutineDispatcher,

    private val parser: VastParser = VastParserImpl(),

    private val validator: VastValidator = VastValidatorImpl(),

    private val maxWrapperDepth: Int
) : VastRepository {

    /**
     * Load failures never escape as exceptions. Every outcome is either the VastData instance or a
     * VastError carrying whatever errorUrls and analyticsInfo that instance holds when the failure
     * happens.
     */
    override suspend fun getVast(url: String, timeout: Ms): Vast {
        val startMessage = "начинаю загружать VAST: timeout = $timeout ms, url = $url"
        Logger.v(message = { startMessage })

        // Created outside the timeout block so that the catch branches below can still read the
        // error URLs and analytics info from documents handled before the failure.
        val vastData = Vast.VastData()

        try {
            // One timeout covers the whole chain, every hop plus validation, not each request
            // separately.
            val result = withTimeout(timeMillis = timeout.value) {
                val result = loadVastChain(
                    firstUrl = url,
                    output = vastData
                )

                // Only a chain that ended in a final document is validated. The validator's own
                // result then decides between success and error.
                when (result) {
                    is VastParsingResult.End -> validator.validate(childVast = vastData)
                    is VastParsingResult.Error -> result
                    is VastParsingResult.Wrapper -> result
                }
            }

            when (result) {
                is VastParsingResult.End -> {
                    Logger.v { "был успешно получен VAST" }
                    return vastData
                }

                is VastParsingResult.Error -> {
                    Logger.e { "ошибка получения VAST: ${result.errorCode}" }
                    return Vast.VastError(
                        errorCode = result.errorCode.value,
                        errorUrls = vastData.errorUrls,
                        analyticsInfo = vastData.analyticsInfo,
                        httpCode = result.httpCode
                    )
                }

                is VastParsingResult.Wrapper -> {
                    // Throws IllegalStateException, which the Throwable catch below turns into a
                    // VastError with code 400.
                    error("в конце цепочки VAST получен wrapper")
                }
            }

        } catch (e: TimeoutCancellationException) {
            // This catch must stay before the CancellationException one.
            // TimeoutCancellationException is a subclass of it, so swapping the order would report
            // timeouts with code 400 instead of 301.
            Logger.e { "загрузка VAST превысила timeout" }

            return Vast.VastError(
                errorCode = 301,
                errorUrls = vastData.errorUrls,
                analyticsInfo = vastData.analyticsInfo
            )

        } catch (e: CancellationException) {
            Logger.e { "внешняя отмена загрузки VAST" }

            return Vast.VastError(
                errorCode = 400,
                errorUrls = vastData.errorUrls,
                analyticsInfo = vastData.analyticsInfo
            )

        } catch (e: Throwable) {
            // Also reached by the wrapper-at-end error above and by any exception thrown from the
            // parser or the validator.
            Logger.e { "неожиданная ошибка VAST: ${e.message}" }

            return Vast.VastError(
                errorCode = 400,
                errorUrls = vastData.errorUrls,
                analyticsInfo = vastData.analyticsInfo
            )
        }
    }

    private suspend fun loadVastChain(
        firstUrl: String,
        output: Vast.VastData
    ): VastParsingResult {
        // Shared by every hop of one getVast call, so a URL seen at any depth stops the chain if
        // it appears again. Matching is by exact string.
        val visitedVastUrls = HashSet<String>()

        val firstVastLoadResult = loadSingleVast(
            url = firstUrl,
            visitedVastUrls = visitedVastUrls,
            output = output,
            isMain = true
        )

        when (firstVastLoadResult) {
            is VastParsingResult.End -> {
                return firstVastLoadResult
            }

            is VastParsingResult.Error -> {
                return firstVastLoadResult
            }

            is VastParsingResult.Wrapper -> {
                // The first document is loaded with depth 0 and isMain set. Wrapper hops start
                // counting at 1.
                return loadWrapperVast(
                    url = firstVastLoadResult.nextUrl,
                    visitedVastUrls = visitedVastUrls,
                    output = output,
                    depth = 1
                )
            }
        }
    }

    /**
     * Declared tailrec, so each wrapper hop reuses the same frame instead of growing the stack. It
     * stops on the first End or Error, including the depth and cycle errors produced by
     * loadSingleVast.
     */
    private tailrec suspend fun loadWrapperVast(
        url: String,
        visitedVastUrls: MutableSet<String>,
        output: Vast.VastData,
        depth: Int
    ): VastParsingResult {
        val nextVastParsingResult = loadSingleVast(
            url = url,
            visitedVastUrls = visitedVastUrls,
            output = output,
            depth = depth
        )

        return when (nextVastParsingResult) {
            is VastParsingResult.End -> {
                nextVastParsingResult
            }

            is VastParsingResult.Error -> {
                nextVastParsingResult
            }

            is VastParsingResult.Wrapper -> {
                loadWrapperVast(
                    url = nextVastParsingResult.nextUrl,
                    visitedVastUrls = visitedVastUrls,
                    output = output,
                    depth = depth + 1
                )
            }
        }
    }

    /**
     * The depth check runs before the visited check, so an over-deep URL is never recorded. With
     * maxWrapperDepth = 3, the main document (depth 0) and wrappers at depths 1, 2 and 3 are
     * loaded. A fourth redirect reaches depth 4 and returns error 302 without sending a request.
     */
    private suspend fun loadSingleVast(
        url: String,
        visitedVastUrls: MutableSet<String>,
        output: Vast.VastData,
        depth: Int = 0,
        isMain: Boolean = false
    ): VastParsingResult {

        // если превышен лимит рекурсии wrapper'ов,
        // то прекращаем загрузку
        if (depth > maxWrapperDepth) {
            Logger.e {
                "достигнут лимит вложенности врапперов ($maxWrapperDepth)"
            }
            return VastParsingResult.Error(VastErrorCode(302))
        }

        // при циклических перенаправлениях необходимо разорвать цепочку
        if (visitedVastUrls.add(url).not()) {
            Logger.e { "замечено циклическое перенаправление" }
            return VastParsingResult.Error(VastErrorCode(302))
        }

        // Throws CancellationException if the surrounding coroutine was already cancelled, for
        // example by the timeout, so no request starts after that point.
        coroutineContext.ensureActive()

        val result = loadVastXml(url = url)

        if (result is VastParsingResult.Error) {
            return result
        }

        // The cast holds because loadVastXml returns either a VastXML or an Error, and the Error
        // case has already returned above.
        val vastXml = result as VastXML

        Logger.v { "VAST загружен, url = $url" }

        // Checked again because the download may finish after cancellation, and parsing is skipped
        // in that case.
        coroutineContext.ensureActive()

        return parseVastXml(
            xml = vastXml,
            output = output,
            isMain = isMain
        )
    }

    private suspend fun parseVastXml(
        xml: VastXML,
        output: Vast.VastData,
        isMain: Boolean
    ): VastParsingResult {
        // The parser receives output, which is the same VastData instance for every document in
        // the chain and the one getVast returns on success. isMain is true only for the first URL.
        return withContext(context = parseVastDispatcher) {
            parser.parse(
                xml = xml,
                output = output,
                isMain = isMain
            )
        }
    }

    // возвращает VastXML при успешной загрузке, иначе VastParsingResult.Error
    private suspend fun loadVastXml(url: String): Any {
        // Assigned from inside the failure callback so the HTTP status can be attached to the
        // error when the request failed with HttpException. Any other failure leaves it null.
        var httpCode: Int? = null

        val vastXml = withContext(context = fetchVastDispatcher) {
            runCatching {
                remoteDataSource.getVast(url = url)
            }.onFailure { error ->
                Logger.e { "ошибка загрузки VAST: $error" }

                if (error is HttpException) {
                    httpCode = error.code()
                }
            }
        }.getOrNull()

        // A null result means the request threw. That failure is reported as code 100, with
        // httpCode filled in only for HTTP failures.
        return vastXml ?: VastParsingResult.Error(
            errorCode = VastErrorCode(100),
            httpCode = httpCode
        )
    }

    companion object
}
