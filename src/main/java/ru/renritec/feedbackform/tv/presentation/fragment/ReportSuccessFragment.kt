/*
 * Shows the success screen after a report is sent and passes its exits to the host activity: back
 * closes the report form, and the continue button closes the success screen. The activity is taken
 * as the listener on attach and cleared on detach, so both actions do nothing when the host does
 * not implement the interface.
 */
package ru.renritec.feedbackform.tv.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.feedbackform.tv.R
import ru.renritec.feedbackform.tv.databinding.FragmentReportSuccessBinding
import ru.renritec.feedbackform.tv.di.FeedbackForm

class ReportSuccessFragment : Fragment(R.layout.fragment_report_success) {

    private val binding: FragmentReportSuccessBinding by viewBindingFragmentWithCallbacks(
        { fragment: Fragment -> FragmentReportSuccessBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )
    private var callback: FeedbackForm.FeedbackFormInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = activity as? FeedbackForm.FeedbackFormInterface
    }

    override fun onResume() {
        super.onResume()
        // Posting with zero delay moves the focus request to after the current message, once
        // resume has finished; the catch swallows any failure when the posted action runs.
        binding.continueBtn.postDelayed({
            try {
                binding.continueBtn.requestFocus()
            } catch (e: Exception) {
                //will be ignored anyway
            }
        },0)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackPressed()
        setupContinueButton()
    }

    private fun setupBackPressed() {

        val backCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    callback?.closeReportForm()
                }
            }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack a second handler.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backCallback
        )
    }

    fun setupContinueButton() {
        binding.continueBtn.setOnClickListener {
            callback?.closeReportSuccess()
        }
        // Focusing here gives the button focus as soon as the view is built, before onResume posts
        // its own request.
        binding.continueBtn.requestFocus()

    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

}
