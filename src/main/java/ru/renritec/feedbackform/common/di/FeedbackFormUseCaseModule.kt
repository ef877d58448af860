/*
 * Koin definitions for the feedback form. All are factories, so every injection builds a new
 * instance.
 */
package ru.renritec.feedbackform.common.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.renritec.feedbackform.common.data.FeedbackFormRepositoryImpl
import ru.renritec.feedbackform.common.domain.repository.FeedbackFormRepository
import ru.renritec.feedbackform.common.domain.usecase.SendFormUseCase
import ru.renritec.feedbackform.common.domain.usecase.SendFormUseCaseImpl
import ru.renritec.feedbackform.common.domain.usecase.ValidateEmailUseCase
import ru.renritec.feedbackform.common.domain.usecase.ValidateMessageUseCase

internal val feedbackFormUseCaseModule = module {
    factory<FeedbackFormRepository> { FeedbackFormRepositoryImpl(get()) }
    // Resolves two dependencies by type and one by the "PLATFORM" qualifier. Koin fails at
    // resolution if no such definition is loaded.
    factory<SendFormUseCase> { SendFormUseCaseImpl(get(), get(), get(named("PLATFORM"))) }
    factory { ValidateEmailUseCase() }
    factory { ValidateMessageUseCase() }
}
