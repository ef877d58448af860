/*
 * Loads one of four agreement texts by key, turns its HTML into plain text and shows it through a
 * StateFlow. The initial type's url is loaded on creation. Each button handler logs the click and
 * then goes through setUserAgreementText, which does nothing while an earlier load is still
 * running. A missing text is sent to the result dispatcher as an error and does not change the
 * screen state.
 */
package ru.renritec.rupassauth.screen.terms.tv

import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.screen.terms.api.TermsScreenLogger
import ru.renritec.rupassauth.screen.terms.tv.domain.GetTextFromUrlUseCase

class TermsViewModelTv(
    initialAgreementType: AgreementType,
    private val getTextFromUrlUseCase: GetTextFromUrlUseCase,
    private val authScreenResultDispatcher: AuthScreenResultDispatcher,
    private val screenLogger: TermsScreenLogger?
) : ViewModel() {

    /**
     * Holds the most recent load so that new requests can be dropped while it is active.
     */
    private var loadUserAgreementJob: Job? = null

    /**
     * The single source of truth; both termsViewState and viewState read it.
     */
    private val termsText = MutableStateFlow(TermsState(type = initialAgreementType))
    var termsViewState: TermsState
        get() = termsText.value
        set(value) {
            termsText.value = value
        }

    /**
     * This has to stay after the property initialisers above, because Kotlin runs initialisers in
     * order and the load uses termsText and loadUserAgreementJob.
     */
    init {
        setUserAgreementText(initialAgreementType.url)
    }

    /**
     * Gives a read-only view of termsText, so the UI cannot set the state directly.
     */
    internal val viewState: StateFlow<TermsState>
        get() = termsText.asStateFlow()

    fun onAboutUsText() {
        screenLogger?.onTermsScreenReloadLinkClicked(screenName = "", link = "about_company")
        setUserAgreementText("about_company")
    }

    fun onTermsOfUseText() {
        screenLogger?.onTermsScreenReloadLinkClicked(screenName = "", link = "agreement")
        setUserAgreementText("agreement")
    }

    fun onConfidentialityText() {
        screenLogger?.onTermsScreenReloadLinkClicked(screenName = "", link = "privacy")
        setUserAgreementText("privacy")
    }

    fun onLegalInformationText() {
        screenLogger?.onTermsScreenReloadLinkClicked(screenName = "", link = "legal")
        setUserAgreementText("legal")
    }

    /**
     * This logs the url of the type on screen. During a load, that is still the previous type,
     * because showLoading keeps it.
     */
    fun sendPercent(percent: ScrolledPercent) {
        screenLogger?.onTermsScreenScrolled(
            percent = percent,
            link = termsViewState.type.url
        )
    }

    /**
     * For example, if onTermsOfUseText is tapped while the initial "privacy" load is still
     * running, the click is logged but this call returns without loading "agreement".
     */
    fun setUserAgreementText(url: String) {
        // A load that is still running is not restarted
        loadUserAgreementJob?.takeIf { it.isActive }?.let {
            return
        }
        loadUserAgreementJob = viewModelScope.launch {
            // Only sets isLoading; the previous type and its text stay in the state.
            showLoading()
            val text = getTextFromUrlUseCase.getTextFromUrl(url)
            if (text != null) {
                // Only these four keys update the state; any other url leaves isLoading true from
                // showLoading.
                when (url) {
                    "about_company" -> showText(AgreementType.About(getTextFromHtml(text)))
                    "agreement" -> showText(
                        AgreementType.TermsOfUse(
                            getTextFromHtml(text)
                        )
                    )

                    "privacy" -> showText(
                        AgreementType.Confidentiality(
                            getTextFromHtml(
                                text
                            )
                        )
                    )

                    "legal" -> showText(
                        AgreementType.LegalInformation(
                            getTextFromHtml(
                                text
                            )
                        )
                    )
                }
            } else {
                // On a null text, the error goes to the dispatcher and the state keeps isLoading
                // true. The return skips the success log below.
                setErrorState()
                return@launch
            }
            screenLogger?.onTermsScreenLinkLoadedSucceed(screenName = "", link = url)
        }
    }

    fun setErrorState(
    ) {
        authScreenResultDispatcher.dispatchResult(AuthScreenResultDispatcher.Result.Error)
    }

    fun showText(
        type: AgreementType,
    ) {
        // Builds a fresh state, so qr and isError go back to their defaults.
        termsViewState = TermsState(
            isLoading = false,
            type = type,
        )
    }

    private fun showLoading() {
        // copy keeps the current type, so the old text stays available while loading.
        termsText.value = termsText.value.copy(isLoading = true)
    }

    /**
     * toString removes the markup spans, so "<b>Hi</b>" becomes "Hi".
     */
    fun getTextFromHtml(text: String): String = HtmlCompat.fromHtml(
        text,
        HtmlCompat.FROM_HTML_MODE_COMPACT
    ).toString()

    /**
     * Each default url matches a key in setUserAgreementText's when, so type.url can be passed
     * straight back in, as init does.
     */
    sealed class AgreementType(val text: String, val url: String) {
        class TermsOfUse(text: String, url: String = "agreement") : AgreementType(text, url)
        class Confidentiality(text: String, url: String = "privacy") : AgreementType(text, url)
        class About(text: String, url: String = "about_company") : AgreementType(text, url)

        class LegalInformation(text: String, url: String = "legal") : AgreementType(text, url)
    }

    /**
     * isLoading defaults to true, so the first state shows loading before the init load starts.
     */
    data class TermsState(
        val isLoading: Boolean = true,
        val type: AgreementType,
        val qr: String = "videohost.example/info/legal",
        val isError: Boolean = false,
    )
}
