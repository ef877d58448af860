/*
 * Declares a Koin module whose view model factory builds ReportViewModel from the report form
 * arguments and eight further dependencies resolved from the container.
 */
package ru.renritec.feedbackform.tv.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.feedbackform.tv.domain.ReportFormArgs
import ru.renritec.feedbackform.tv.presentation.viewmodel.ReportViewModel

val feedbackFormModule = module {
    viewModel {
        val args: ReportFormArgs = get()
        ReportViewModel(
            args, get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
}
