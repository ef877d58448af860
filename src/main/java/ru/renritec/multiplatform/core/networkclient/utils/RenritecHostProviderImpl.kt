/*
 * Picks each host URL once, at construction, from the environment in the given settings. It uses a
 * table with one URL per environment for each host, and the values are not refreshed if the
 * environment setting later changes.
 */
package ru.renritec.multiplatform.core.networkclient.utils

import ru.renritec.mutliplatform.core.localstorage.preferences.Environment
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

public class RenritecHostProviderImpl(
    settingsProvider: SettingsProvider,
) : RenritecHostProvider {

    public companion object

    /**
     * Must stay declared before the host fields below, because getHostUrlByEnvironment reads it
     * during their initialization.
     */
    private val environment: Environment = settingsProvider.environment
    private val logHost = Host.LOG.getHostUrlByEnvironment()
    private val goyaHost = Host.GOYA.getHostUrlByEnvironment()
    private val clubHost = Host.CLUB.getHostUrlByEnvironment()
    override val renritecHost: String = Host.RENRITEC.getHostUrlByEnvironment()
    private val uploadHost = Host.UPLOAD.getHostUrlByEnvironment()
    /**
     * Every table URL ends with "/", so appending "api/" yields a well-formed path under the host.
     */
    private val renritecHostWithApiPath: String = renritecHost + "api/"

    override val hostWithApiPath: String
        get() = renritecHostWithApiPath
    override val renritecGoyaHost: String
        get() = goyaHost
    /**
     * Strips the https scheme and one trailing slash, so a scheme-prefixed host with a trailing
     * slash becomes the bare host name; an http URL keeps its scheme.
     */
    override fun toLegacyHostUrl(renritecHost: String): String =
        renritecHost.removePrefix("https://").removeSuffix("/")

    /**
     * The when is an exhaustive expression over Environment, so adding an environment constant
     * fails to compile until it is mapped here.
     */
    private fun Host.getHostUrlByEnvironment(): String =
        when (environment) {
            Environment.QA -> qa
            Environment.DEV -> dev
            Environment.VIP -> vip
            Environment.PROD -> prod
        }

    /**
     * Environments may share a URL: QA uses the dev URLs for every host except RENRITEC, and GOYA
     * uses the same URL for vip and prod.
     */
    private enum class Host(
        val dev: String,
        val vip: String,
        val prod: String,
        val qa: String,
    ) {
        LOG(
            dev = "https://log.videohost-dev.example/",
            vip = "https://log.videohost-vip.example/",
            prod = "https://log.videohost.example/",
            qa = "https://log.videohost-dev.example/"
        ),
        GOYA(
            dev = "https://goya.videohost-dev.example/",
            vip = "https://goya.videohost.example/",
            prod = "https://goya.videohost.example/",
            qa = "https://goya.videohost-dev.example/"
        ),
        CLUB(
            dev = "https://club.videohost-dev.example/",
            vip = "https://club.videohost-vip.example/",
            prod = "https://club.videohost.example/",
            qa = "https://club.videohost-dev.example/"
        ),
        UPLOAD(
            dev = "https://u.videohost-dev.example/",
            vip = "https://u.videohost-vip.example/",
            prod = "https://u.videohost.example/",
            qa = "https://u.videohost-dev.example/"
        ),
        RENRITEC(
            dev = "https://videohost-dev.example/",
            vip = "https://videohost-vip.example/",
            prod = "https://videohost.example/",
            qa = "https://qa.videohost.example/"
        )
    }
}
