/*
 * Backs a TV form for reporting a piece of content. It keeps the chosen reason and the OGRN text
 * alongside the name, email and message fields inherited from BaseFormViewModel, and calls
 * processUserInputChanged whenever either changes so the submit button's state is re-evaluated. On
 * submit it validates the email, disables the button, builds a VideoReportRequest from the fields
 * and args, and sends it through SendFormUseCase. It then emits the outcome on onFeedbackFromSent
 * and passes it to the optional analytics handler. As a lifecycle observer it logs a screen-shown
 * event on each resume.
 */
package ru.renritec.feedbackform.tv.presentation.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.renritec.core.ResourcesProvider
import ru.renritec.core.data.CurrentUserProvider
import ru.renritec.feedbackform.api.model.FeedbackApiData
import ru.renritec.feedbackform.api.model.VideoReportRequest
import ru.renritec.feedbackform.common.domain.pagetypes.PageType
import ru.renritec.feedbackform.common.domain.reasons.Reasons
import ru.renritec.feedbackform.common.domain.reasons.socialReasons
import ru.renritec.feedbackform.common.domain.usecase.SendFormUseCase
import ru.renritec.feedbackform.common.domain.usecase.ValidateEmailUseCase
import ru.renritec.feedbackform.common.domain.usecase.ValidateMessageUseCase
import ru.renritec.feedbackform.common.presentation.viewmodel.BaseFormViewModel
import ru.renritec.feedbackform.tv.analytics.ReportEventTracker
import ru.renritec.feedbackform.tv.analytics.ReportEventsHandler
import ru.renritec.feedbackform.tv.domain.ReportFormArgs
import ru.renritec.feedbackform.tv.presentation.extentions.getSiteUrl
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider

internal class ReportViewModel(
    private val args: ReportFormArgs,
    private val sendFormUseCase: SendFormUseCase,
    validateEmailUseCase: ValidateEmailUseCase,
    validateMessageUseCase: ValidateMessageUseCase,
    private val cidProvider: IInstallUUIDProvider,
    private val currentUserProvider: CurrentUserProvider,
    private val resourcesProvider: ResourcesProvider,
    private val reportEventsHandler: ReportEventsHandler?,
    private val reportNewEventTracker: ReportEventTracker,
) : BaseFormViewModel(currentUserProvider, validateEmailUseCase, validateMessageUseCase),
    DefaultLifecycleObserver {
    /**
     * Stays null until a reason is picked; while null the submit button stays disabled and the
     * request carries an empty reason.
     */
    private var reasonFieldState: Reasons? = null

    /**
     * Only read on LEGAL pages; on INDIVIDUAL pages both the enable rule and the request ignore
     * it.
     */
    private val ogrnFieldState: MutableStateFlow<String> = MutableStateFlow("")

    val showEmailError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Because this runs on every resume, returning to the screen logs the shown event again.
     */
    override fun onResume(owner: LifecycleOwner) {
        sendScreenShownEvent()
    }

    fun sendScreenShownEvent() {
        when (args.pageType) {
            PageType.LEGAL -> reportNewEventTracker.onLegalEntityScreenShown()
            PageType.INDIVIDUAL -> reportNewEventTracker.onIndividualEntityScreenShown()
        }
    }

    fun onOgrnInputChanged(newOgrn: String) {
        ogrnFieldState.value = newOgrn
        processUserInputChanged()
    }

    /**
     * For example, on a LEGAL page with a name and a reason but a blank OGRN this returns false,
     * while the same input on an INDIVIDUAL page passes if the base check does.
     */
    override fun isSubmitButtonEnabledByInput(): Boolean {
        return super.isSubmitButtonEnabledByInput() &&
                nameFieldState.value.input.isNotBlank() &&
                reasonFieldState != null &&
                (args.pageType != PageType.LEGAL || ogrnFieldState.value.isNotBlank())
    }

    /**
     * index must be a position in socialReasons, the same list whose category the request labels
     * "social".
     */
    fun onReasonSelected(index: Int) {
        reasonFieldState = socialReasons[index]
        processUserInputChanged()
    }

    /**
     * An empty email clears the error, so leaving an untouched field does not flag it; only
     * non-empty invalid text shows it.
     */
    fun onEmailFieldFocusLost() {
        val email = (emailFieldState.value).input
        showEmailError.value =
            email.isNotEmpty() && !validateEmailUseCase(email)
    }

    fun onScreenScrolled(percent: ScrolledPercent) {
        reportNewEventTracker.onScreenScrolled(percent, args.pageType)
    }

    override fun onSubmitButtonClicked() {
        // Only the email is rechecked here; the name, reason and OGRN are already gated by
        // isSubmitButtonEnabledByInput.
        if (validateAllField()) {
            viewModelScope.launch {
                // избегаем множественных нажатий
                isSubmitButtonEnabled.value = false

                val request = getFormRequest()
                val isFeedbackSent = sendFormUseCase(request)

                // A failed Result becomes false and its exception message goes to analytics; on
                // success the use case's own Boolean is used and errorMessage is null.
                val isSuccess = isFeedbackSent.getOrElse { false }
                onFeedbackFromSent.send(isSuccess)

                val errorMessage = isFeedbackSent.exceptionOrNull()?.message
                sendToAnalytics(isSuccess, errorMessage)
            }
        } else {
            showErrorIfNeeded()
        }
    }

    override fun validateAllField(): Boolean {
        val isValidEmail = validateEmailUseCase(emailFieldState.value.input)
        return isValidEmail
    }

    override fun getFormRequest(): FeedbackApiData {
        val reason = reasonFieldState?.reasonCategory ?: ""
        val userName = nameFieldState.value.input
        val userEmail = emailFieldState.value.input
        val message = messageFieldState.value.input
        val siteUrl = args.contentType.getSiteUrl(args.contentId)
        val cid = cidProvider.provideInstallUUID()
        val userId = currentUserProvider.userId
        val fullname = args.pageType.fullName
        val contentType = args.contentType.value
        // INDIVIDUAL pages send null even if OGRN text was typed earlier.
        val ogrn = if (args.pageType == PageType.LEGAL) ogrnFieldState.value else null

        return VideoReportRequest(
            reason = reason,
            category = "social",
            userName = userName,
            userEmail = userEmail,
            message = message,
            siteUrl = siteUrl,
            clientId = cid,
            userId = userId,
            fullname = fullname,
            contentType = contentType,
            ogrn = ogrn,
        )
    }

    override fun sendToAnalytics(isSuccess: Boolean, errorMessage: String?) {
        // When no handler was injected nothing is reported; a null error and a missing reason are
        // sent as empty strings.
        reportEventsHandler?.onReportSent(
            isSuccess,
            errorMessage ?: "",
            args.contentType.getSiteUrl(args.contentId),
            reasonFieldState?.reasonCategory ?: "",
        )
    }

    /**
     * Unlike the focus-loss check, empty input gets no exemption: whatever validateEmailUseCase
     * returns decides the flag.
     */
    override fun showErrorIfNeeded() {
        val email = emailFieldState.value.input
        val isValidEmail = validateEmailUseCase(email)
        showEmailError.value = !isValidEmail
    }

    companion object
}
