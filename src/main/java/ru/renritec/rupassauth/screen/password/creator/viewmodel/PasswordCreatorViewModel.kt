/*
 * Drives a screen where the user creates, restores or changes a password, holding the whole screen
 * state in one MutableStateFlow that the UI reads through viewStateFlowReadOnly. Each edit goes
 * through onPasswordInputChanged, which rebuilds the state from the password and its confirmation.
 * The submit action sends the password through ruPassApi as a Flow, launched in viewModelScope.
 * Success marks the token ready, dispatches a result chosen by creationMode and closes the screen
 * through the router. Failures go to handleError.
 */
package ru.renritec.rupassauth.screen.password.creator.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.EmptyErrorMessageResolver
import ru.renritec.rupassauth.common.EmptyLoginHelper
import ru.renritec.rupassauth.common.EmptyResourcesProvider
import ru.renritec.rupassauth.common.EmptyRuPassApi
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.notificationManager.StubAuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.network.api.Login
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.network.exceptions.RuPassException
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorScreenLogger
import ru.renritec.rupassauth.screen.password.creator.core.EmptyPasswordCreatorDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.core.R
import ru.renritec.rupassauth.screen.password.creator.core.resolveTitleScreen
import ru.renritec.rupassauth.token.EmptyTokenRepository
import ru.renritec.rupassauth.token.TokenRepository

open class PasswordCreatorViewModel constructor(
    login: String = "user@mail.example",
    private val availableLogins: AvailableLogins? = null,
    private val creationMode: PasswordCreationMode = PasswordCreationMode.CREATE,
    private val router: PasswordCreatorDestinationRouter = EmptyPasswordCreatorDestinationRouter,
    private val ruPassApi: RuPassApi = EmptyRuPassApi,
    private val loginHelper: LoginHelper = EmptyLoginHelper,
    private val screenLogger: PasswordCreatorScreenLogger? = null,
    private val resourcesProvider: ResourcesProvider = EmptyResourcesProvider,
    private val errorMessageResolver: ErrorMessageResolver = EmptyErrorMessageResolver,
    private val tokenRepository: TokenRepository = EmptyTokenRepository,
    private val authScreenResultDispatcher: AuthScreenResultDispatcher = AuthScreenResultDispatcher.createInstance(),
    private val authNotificationManager: AuthNotificationManager = StubAuthNotificationManager(),
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * requireNotNull throws IllegalArgumentException when loginHelper cannot resolve the raw
     * string, so construction fails instead of holding a null login.
     */
    val login: Login = requireNotNull(loginHelper.resolveLogin(login))

    /**
     * Every FocusedElement starts mapped to false; resolveConfirmMatchesMessage reads only the
     * CONFIRM entry.
     */
    private val focusedMap = FocusedElement.values().associateWith { false }.toMutableMap()
    /**
     * Filled from resolveInitialState during construction, which reads only constructor
     * properties, so those are already set at that point.
     */
    private val viewStateFlow: MutableStateFlow<PasswordEditorScreenViewState> = MutableStateFlow(resolveInitialState())
    var viewState: PasswordEditorScreenViewState
        get() = viewStateFlow.value
        set(state) {
            viewStateFlow.value = state
        }
    /**
     * Gives collectors a read-only view of the same flow, so only this class can write the state.
     */
    val viewStateFlowReadOnly: StateFlow<PasswordEditorScreenViewState>
        get() = viewStateFlow.asStateFlow()

    /**
     * Both arguments default to the current state, so a caller can re-check the form after
     * changing just one field. The three branches are checked in order: forbidden characters, then
     * a password equal to a known login, then normal validation.
     */
    fun onPasswordInputChanged(
        password: String = viewState.passwordInput,
        confirmPassword: String = viewState.confirmPasswordInput
    ) {
        // True when the password contains at least one latin letter; for example "12345" gives
        // false.
        val passwordHasSymbol = Regex("(.*[a-zA-Z].*)").matches(password)
        // With the minimum of 5, "abc1" fails and "abc12" passes.
        val passwordHasMinCharCount = password.length >= PASSWORD_MIN_CHAR_COUNT
        // Only latin letters, digits and the listed special characters are allowed
        if (password.isNotEmpty() &&
            !Regex("^[a-zA-Z0-9@#\$!%^&*(){}=_+~'\u2018\u201c`;\":\\\\/?.,> <|\u2116-]+\$").matches(password)
        ) {
            val errorMessage = resourcesProvider.getString(R.string.password_input_field_error)
            screenLogger?.apply {
                onPasswordCreatorScreenForbiddenSymbolEntered(login, creationMode, errorMessage)
            }
            viewState = viewState.copy(
                passwordInput = password,
                confirmPasswordInput = confirmPassword,
                passwordInputHasSymbols = passwordHasSymbol,
                passwordInputHasMinCharCount = passwordHasMinCharCount,
                isInputWrong = true,
                inputErrorMessage = errorMessage,
                passwordInputAndConfirmMatchesErrorMessage = resolveConfirmMatchesMessage(password, confirmPassword),
                isInputValid = false
            )
        } else if (isEqualsWithLogin(password)) {
            viewState = viewState.copy(
                passwordInput = password,
                confirmPasswordInput = confirmPassword,
                passwordInputHasSymbols = passwordHasSymbol,
                passwordInputHasMinCharCount = passwordHasMinCharCount,
                isInputWrong = true,
                inputErrorMessage = resourcesProvider.getString(R.string.password_error_matches_login),
                passwordInputAndConfirmMatchesErrorMessage = resolveConfirmMatchesMessage(password, confirmPassword),
                isInputValid = false,
            )
        } else {
            // Only this branch can enable submit. For example "abc12" with confirmation "abc12" is
            // valid, while confirmation "abc1" leaves it false. This branch does not touch
            // inputErrorMessage; the UI relies on isInputWrong being false instead.
            val isInputValid = passwordHasSymbol && passwordHasMinCharCount && confirmPassword == password
            viewState = viewState.copy(
                passwordInput = password,
                confirmPasswordInput = confirmPassword,
                passwordInputHasSymbols = passwordHasSymbol,
                passwordInputHasMinCharCount = passwordHasMinCharCount,
                isInputWrong = false,
                passwordInputAndConfirmMatchesErrorMessage = resolveConfirmMatchesMessage(password, confirmPassword),
                isInputValid = isInputValid
            )
        }
    }

    /**
     * The skip button is visible only in CREATE mode, as set in resolveInitialState.
     */
    fun onSkipButtonClicked() {
        screenLogger?.onPasswordCreatorScreenSkipButtonClicked(login, creationMode, availableLogins?.isPasswordExist())
        // The token is marked ready before the result is dispatched.
        tokenRepository.setTokenReady()
        when (creationMode) {
            PasswordCreationMode.CREATE -> {
                authScreenResultDispatcher.dispatchResult(
                    AuthScreenResultDispatcher.Result.SuccessSignUp(isByPhone = login.isPhoneLogin())
                )
            }
            PasswordCreationMode.RESTORE -> {
                authScreenResultDispatcher.dispatchResult(
                    AuthScreenResultDispatcher.Result.SuccessSignIn(isByPhone = login.isPhoneLogin())
                )
            }
            // error() throws IllegalStateException, so router.finish() is not reached in this
            // mode.
            PasswordCreationMode.CHANGE -> error("SkipButton not available in CHANGE mode")
        }
        router.finish()
    }

    fun onSubmitButtonClicked() {
        screenLogger?.onPasswordCreatorScreenSubmitButtonClicked(login, creationMode, availableLogins?.isPasswordExist())
        // The request is a cold Flow. Nothing is sent until launchIn collects it, and collection
        // is cancelled when the ViewModel is cleared.
        ruPassApi.changePassword(login, viewState.passwordInput)
            .onStart {
                // Runs before the request starts. It sets isInputValid to false to disable the
                // submit action and clears the confirmation and error flags while the request is
                // in progress.
                viewState = viewState.copy(
                    submitInProgress = true,
                    isInputWrong = false,
                    passwordInputAndConfirmMatchesErrorMessage = null,
                    isInputValid = false,
                )
            }.onEach {
                // Runs for each value the API flow emits and treats that value as success.
                screenLogger?.onPasswordCreatorScreenCreationSucceed(login, creationMode, availableLogins?.isPasswordExist())
                tokenRepository.setTokenReady()
                viewState = viewState.copy(
                    submitInProgress = false
                )
                when (creationMode) {
                    PasswordCreationMode.CREATE -> {
                        authScreenResultDispatcher.dispatchResult(
                            AuthScreenResultDispatcher.Result.SuccessSignUp(isByPhone = login.isPhoneLogin())
                        )
                    }
                    PasswordCreationMode.RESTORE -> {
                        authScreenResultDispatcher.dispatchResult(
                            AuthScreenResultDispatcher.Result.SuccessSignIn(isByPhone = login.isPhoneLogin())
                        )
                    }
                    PasswordCreationMode.CHANGE -> {
                        authScreenResultDispatcher.dispatchResult(
                            AuthScreenResultDispatcher.Result.SuccessChangePassword
                        )
                    }
                }
                router.finish()
            }.catch {
                handleError(it)
            }.launchIn(viewModelScope)
    }

    /**
     * Open so a subclass can change how failures are shown. It always clears submitInProgress and
     * logs the failure.
     */
    open fun handleError(error: Throwable) {
        val errorMessage = errorMessageResolver.resolve(error)
        // Server and IO failures are shown as an alert and keep isInputValid true, so the same
        // password can be submitted again. Any other error is shown under the input and disables
        // submit.
        if (error is RuPassException.ServerException || error is IOException) {
            authNotificationManager.showAlertNotification(errorMessage)
            viewState = viewState.copy(
                submitInProgress = false,
                isInputValid = true
            )
        } else {
            viewState = viewState.copy(
                submitInProgress = false,
                inputErrorMessage = errorMessage,
                isInputWrong = true,
                isInputValid = false
            )
        }
        screenLogger?.onPasswordCreatorScreenCreationFailed(login, creationMode, error, errorMessage, availableLogins?.isPasswordExist())
    }

    /**
     * Logs the screen on every resume, but only if this object has been added as an observer of a
     * lifecycle.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        screenLogger?.onPasswordCreatorScreenShowed(login, creationMode, availableLogins?.isPasswordExist())
    }

    /**
     * The skip button is shown only in CREATE mode. The title comes from the mode together with
     * the available logins.
     */
    fun resolveInitialState(): PasswordEditorScreenViewState {
        return PasswordEditorScreenViewState(
            screenTitle = creationMode.resolveTitleScreen(availableLogins, resourcesProvider),
            isSkipButtonVisible = creationMode == PasswordCreationMode.CREATE,
        )
    }

    /**
     * Returns null when the CONFIRM entry in focusedMap is true, when the confirmation is empty,
     * or when the two strings are equal. Otherwise it returns the resolved "not confirmed" string.
     * For example, "abc12" with "abc1" gives the message, and "abc12" with "" gives null.
     */
    fun resolveConfirmMatchesMessage(
        password: String,
        confirmPassword: String
    ) = if (focusedMap[FocusedElement.CONFIRM] == true || confirmPassword.isEmpty() || password == confirmPassword) {
        null
    } else {
        R.string.password_error_not_confirmed
    }?.let { resourcesProvider.getString(it) }

    /**
     * The parameter shadows the property, so the property is reached through this.login. When
     * availableLogins is null, the last two branches evaluate to null and never equal a non-null
     * String.
     */
    fun isEqualsWithLogin(login: String) = when (login) {
        this.login.value -> true
        availableLogins?.email?.value -> true
        availableLogins?.phone?.value -> true
        else -> false
    }

    companion object {
        /**
         * Passwords shorter than this count make passwordInputHasMinCharCount false and keep
         * submit disabled.
         */
        private const val PASSWORD_MIN_CHAR_COUNT = 5
    }

}
