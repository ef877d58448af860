package ru.renritec.feedbackform.tv.di

import androidx.fragment.app.Fragment
import ru.renritec.feedbackform.tv.domain.ReportFormArgs
import ru.renritec.feedbackform.tv.presentation.fragment.ReportFormFragment
import ru.renritec.feedbackform.tv.presentation.fragment.ReportSuccessFragment

/**
 * Default factories for the two screens; a host can override them.
 */
interface FeedbackForm {

    fun getReportFormFragment(args: ReportFormArgs): Fragment =
        ReportFormFragment.createInstance(args)

    fun getReportSuccessFragment(): Fragment = ReportSuccessFragment()

    /**
     * The host activity implements this. Fragments cast the activity on attach, so a host without
     * it gets no callbacks.
     */
    interface FeedbackFormInterface {
        fun closeReportForm()        //закрытие экрана репорта, в том числе по кнопке назад.
        fun onReportFormSent(isSuccess: Boolean)  //отправка формы - успех или неудача.
        fun closeReportSuccess()    //закрытие экрана success по кнопке продолжить.
    }
}
