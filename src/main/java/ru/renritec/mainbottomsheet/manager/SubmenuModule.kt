package ru.renritec.mainbottomsheet.manager

import java.util.Stack
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.renritec.mainbottomsheet.submenu.SubmenuViewModel
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender

/** The main bottom sheet: one SubmenuManager for its callers and the sheet's view model, their lateinit fields set. */
val submenuModule = module {
    single {
        SubmenuManager().apply {
            events = SingleEventSender()
            screenResultDispatcher = get()
            jobs = mutableListOf()
        }
    }
    viewModel {
        SubmenuViewModel().apply {
            stack = Stack()
            submenuManager = get()
            screenResultDispatcher = get()
            closeEvent = SingleEventSender()
        }
    }
}
