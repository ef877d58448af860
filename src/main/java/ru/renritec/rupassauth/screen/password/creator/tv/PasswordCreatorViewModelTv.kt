package ru.renritec.rupassauth.screen.password.creator.tv

import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.notificationManager.AuthNotificationManager
import ru.renritec.rupassauth.common.utils.ErrorMessageResolver
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.network.api.RuPassApi
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorDestinationRouter
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreatorScreenLogger
import ru.renritec.rupassauth.screen.password.creator.viewmodel.PasswordCreatorViewModel
import ru.renritec.rupassauth.token.TokenRepository

/**
 * The TV password creation screen's view model, built by screenPasswordCreatorModule.
 */
class PasswordCreatorViewModelTv(
    loginCode: String,
    availableLogins: AvailableLogins?,
    creationMode: PasswordCreationMode,
    router: PasswordCreatorDestinationRouter,
    api: RuPassApi,
    loginHelper: LoginHelper,
    screenLogger: PasswordCreatorScreenLogger?,
    tokenRepository: TokenRepository,
    resourcesProvider: ResourcesProvider,
    errorMessageResolver: ErrorMessageResolver,
    resultDispatcher: AuthScreenResultDispatcher,
    authNotificationManager: AuthNotificationManager,
) : PasswordCreatorViewModel(
    login = loginCode,
    availableLogins = availableLogins,
    creationMode = creationMode,
    router = router,
    ruPassApi = api,
    loginHelper = loginHelper,
    screenLogger = screenLogger,
    resourcesProvider = resourcesProvider,
    errorMessageResolver = errorMessageResolver,
    tokenRepository = tokenRepository,
    authScreenResultDispatcher = resultDispatcher,
    authNotificationManager = authNotificationManager,
)
