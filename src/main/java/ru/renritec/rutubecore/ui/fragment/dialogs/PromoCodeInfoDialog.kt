/*
 * Explains promo code activation in a Material dialog whose text highlights the current host.
 * Instances come only from instance(), which stores the action and fills the view before show is
 * called. show puts the built dialog into the base class's `dialog`, so cancel and dismiss reach
 * it.
 */
package ru.renritec.rutubecore.ui.fragment.dialogs

import android.content.Context
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.viewBindingLazy
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.ActivatePromoCodeLayoutBinding
import ru.renritec.rutubecore.utils.highlightPart

/**
 * The constructor is private, so every instance goes through instance().
 */
class PromoCodeInfoDialog private constructor(context: Context, private val currentHost: String) :
    BaseMaterialDialog(context) {

    private val _binding: LazyViewBindingProperty<PromoCodeInfoDialog, ActivatePromoCodeLayoutBinding> =
        viewBindingLazy({
            ActivatePromoCodeLayoutBinding.bind(View.inflate(context, R.layout.activate_promo_code_layout, null))
        }, { })

    val binding by _binding

    fun prepareView() {
        binding.promoDescription.run {
            text = context.getString(R.string.promo_code_info_link)
            // Highlights currentHost inside the text assigned just before. Calling it before
            // setting the text would act on the old text.
            highlightPart(currentHost)
        }
    }

    override fun show() {
        // Stored in the base field so BaseMaterialDialog.cancel and dismiss act on this dialog.
        dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_AppTheme_MaterialAlertDialog)
            .setView(binding.root)
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                action?.invoke()
                // The action runs first, then the dialog closes.
                dismiss()
            }
            .setNegativeButton(R.string.close) { _, _ ->
                dismiss()
            }
            .setCancelable(false)
            .create()

        dialog?.show()
    }

    override fun dismiss() {
        // The base dismiss closes the inner dialog and nulls it; only after that is the binding
        // cleared.
        super.dismiss()
        _binding.clear()
    }

    companion object {
        fun instance(
            context: Context,
            currentHost: String,
            action: () -> Unit
        ): PromoCodeInfoDialog =
            PromoCodeInfoDialog(context, currentHost).apply {
                // Stores the action before prepareView, which touches the binding and so triggers
                // its lazy inflation.
                setupAction(action)
                prepareView()
            }
    }

}
