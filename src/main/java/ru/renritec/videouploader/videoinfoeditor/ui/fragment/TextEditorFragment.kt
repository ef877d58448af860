/*
 * Shows a full-screen editor for one text value, configured by the TextEditorArgs stored in the
 * fragment arguments. The initial text seeds the view model, and every keystroke is forwarded to
 * it. The view model's LiveData values drive the "count/max" label and the Done colour. Done
 * submits only while the enabled value is true; it hands the text and the request id to the view
 * model, then closes. Closing hides the keyboard and casts the host activity to
 * TextEditorApi.ParentActivity, so any host must implement it.
 */
package ru.renritec.videouploader.videoinfoeditor.ui.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.core.utils.focusAndShowKeyboard
import ru.renritec.core.utils.hideKeyboard
import ru.renritec.uikit.utils.InsetSide
import ru.renritec.uikit.utils.doOnApplyWindowInsets
import ru.renritec.uikit.utils.updatePaddingsEdgeToEdge
import ru.renritec.videouploader.videoinfoeditor.R
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorApi
import ru.renritec.videouploader.videoinfoeditor.api.TextEditorArgs
import ru.renritec.videouploader.videoinfoeditor.databinding.UploadVideoTextEditLayoutBinding
import ru.renritec.videouploader.videoinfoeditor.ui.viewmodel.TextEditorViewModel

internal class TextEditorFragment() : Fragment(R.layout.upload_video_text_edit_layout) {

    val viewModel: TextEditorViewModel by viewModel()

    /**
     * Binds the view already inflated from the constructor's layout id instead of inflating a new
     * one.
     */
    val binding by viewBindingFragmentWithCallbacks(
        { fragment: Fragment -> UploadVideoTextEditLayoutBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )

    /**
     * Lazy, because requireActivity cannot be called while the fragment is being constructed; the
     * first LiveData emission resolves the value.
     */
    val colorAccent by lazy { requireActivity().getThemeColor(R.attr.colorAccent) }
    val color300to500 by lazy { requireActivity().getThemeColor(R.attr.color300to500) }

    companion object {
        fun getInstance(args: TextEditorArgs): TextEditorFragment {
            return TextEditorFragment().apply {
                // The key must match the one getArgs reads.
                arguments = bundleOf("TextEditorArgs" to args)
            }
        }

        fun getArgs(fragment: TextEditorFragment): TextEditorArgs {
            return fragment.requireArguments().getSerializable("TextEditorArgs") as TextEditorArgs
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before any insets are dispatched to the counter, so its first layout already
        // accounts for the keyboard.
        setAnimationEditCountIfNeed()

        val args = getArgs(this)
        viewModel.setInitialText(args.textForEdit)

        with(binding) {
            frcBack.clickWithDebounce {
                closeFragment()
            }
            tvDone.clickWithDebounce {
                // A missing value is not equal to true, so Done is ignored until the view model
                // has emitted.
                if (viewModel.isDoneButtonEnabled.value == true) {
                    notifyFragmentFinish()
                }
            }

            uploadVideoInfoEditText.focusAndShowKeyboard()
            uploadVideoInfoEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    viewModel.onTextInputChanged(text.toString())
                }

                override fun afterTextChanged(text: Editable?) {
                }
            })

            viewModel.enteredSymbolsCountLivaData.observe(viewLifecycleOwner) {
                // For example, 12 entered symbols with a maximum of 100 shows "12/100".
                uploadVideoTitleEditCount.text = "$it/${args.maxTextLength}"
            }
            viewModel.isDoneButtonEnabled.observe(viewLifecycleOwner) {
                tvDone.setTextColor(if (it) colorAccent else color300to500)
            }
            container.updatePaddingsEdgeToEdge(InsetSide.TOP, InsetSide.BOTTOM)

            frTitle.text = args.screenTitle

            // The filter truncates typed, pasted and programmatic text, including the setText call
            // below, to maxTextLength characters.
            uploadVideoInfoEditText.filters = arrayOf(
                InputFilter.LengthFilter(args.maxTextLength)
            )
            uploadVideoInfoEditText.setText(args.textForEdit)

            // Tapping outside the field toggles between editing and dismissing the keyboard.
            container.setOnClickListener {
                if (uploadVideoInfoEditText.isFocused) {
                    uploadVideoInfoEditText.run {
                        hideKeyboard()
                        clearFocus()
                    }
                } else {
                    uploadVideoInfoEditText.focusAndShowKeyboard()
                }

            }
        }
    }

    fun setAnimationEditCountIfNeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Keeps the counter above the keyboard
            binding.uploadVideoTitleEditCount.doOnApplyWindowInsets { v, insets, _ ->

                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                val sysInsetsBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Subtracting the system bars removes the navigation bar height already covered by
                // padding. For example, an IME bottom of 900 and a bar bottom of 120 give 780, and
                // Insets.max clamps any negative side to 0.
                val keyboardHeight =
                    Insets.max(Insets.subtract(imeInsets, sysInsetsBar), Insets.NONE)
                // With a bottom of 780 and a top of 0, translationY becomes -780, which lifts the
                // counter above the keyboard.
                v.translationY = (keyboardHeight.top - keyboardHeight.bottom).toFloat()
                // Returned unchanged, so other views still receive the insets.
                insets
            }
        } else {
            // Below API 30, resize mode shrinks the window instead, which keeps the counter
            // visible without translating it.
            @Suppress("DEPRECATION")
            requireActivity().window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    private fun notifyFragmentFinish() {
        viewModel.onTextEditFinished(
            newValue = binding.uploadVideoInfoEditText.text.toString(),
            resultRequestId = getArgs(this).resultRequestId
        )
        closeFragment()
    }

    /**
     * The keyboard is hidden before the fragment is removed, while the field is still attached.
     */
    fun closeFragment() {
        binding.uploadVideoInfoEditText.hideKeyboard()
        (activity as TextEditorApi.ParentActivity).closeLastFragment()
    }

    /**
     * With resolveRefs set to true, references are followed to their final value, so for a colour
     * attribute the data field holds the ARGB colour.
     */
    private fun Context.getThemeColor(@AttrRes attrId: Int): Int = TypedValue()
        .apply { theme.resolveAttribute(attrId, this, true) }
        .data
}
