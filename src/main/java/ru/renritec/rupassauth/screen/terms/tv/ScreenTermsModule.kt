/*
 * Sets up the dependency wiring for the TV terms screen. The repository and use case are built
 * fresh on every request, and the API is built once from the shared network client's HTTP client.
 * The view model is given its starting agreement type as a parameter and gets its logger from the
 * UI scope.
 */
package ru.renritec.rupassauth.screen.terms.tv

import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.ktorfit
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rupassauth.common.AuthScreenResultDispatcher
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.screen.terms.api.TermsScreenLogger
import ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementApi
import ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementRepositoryImpl
import ru.renritec.rupassauth.screen.terms.tv.data.createUserAgreementApi
import ru.renritec.rupassauth.screen.terms.tv.domain.GetTextFromUrlUseCase
import ru.renritec.rupassauth.screen.terms.tv.domain.GetTextFromUrlUseCaseImpl
import ru.renritec.rupassauth.screen.terms.tv.domain.UserAgreementRepository

/**
 * With createdAtStart false, nothing here is built until something first asks for it.
 */
val screenTermsModule: Module = module(
    createdAtStart = false
) {
    // A factory gives a new instance to every get() call, so the use case below gets its own
    // repository each time it is created.
    factory { UserAgreementRepositoryImpl(dataSource = get()) } bind UserAgreementRepository::class
    factory { GetTextFromUrlUseCaseImpl(repository = get()) } bind GetTextFromUrlUseCase::class

    // Being a single, this lambda runs once per Koin container, so the host is read only once,
    // when the API is first resolved.
    single<UserAgreementApi> {
        val networkClient: NetworkClient = get()
        val host = get<RenritecHostProvider>().renritecHost
        ktorfit {
            // Base URL is only set when the host is known
            host?.let { baseUrl(it) }
            httpClient(networkClient.httpClient)
        }.createUserAgreementApi(networkClient as RequestExecutor)
    }

    // Callers must pass the AgreementType through parametersOf. The logger comes from the global
    // Koin UI scope, which is created if it does not exist yet.
    viewModel { (initialAgreementType: TermsViewModelTv.AgreementType) ->
        TermsViewModelTv(
            initialAgreementType = initialAgreementType,
            getTextFromUrlUseCase = get(),
            authScreenResultDispatcher = get(),
            screenLogger = KoinJavaComponent.getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME))
                .get<TermsScreenLogger>()
        )
    }
}
