/*
 * An on-screen TV keyboard that clears and refills all four key rows from the current layout type
 * whenever the layout, the language or the shift state changes, and forwards each key press to one
 * optional listener. The fields currentKeyboard, currentLang, isDigitKeyboard and shiftEnabled
 * hold that state. setKbdType and onShiftPressed change them and then call recreateKbd, which
 * reads them to build the rows. Because a rebuild removes the clicked button, focus is moved to
 * its replacement in a zero-delay post. requestFocus on the view sends focus to the first key of
 * row one.
 */
package ru.renritec.app.ui.view.keyboard.tv3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.renritec.app.R
import ru.renritec.app.databinding.Tv3KeyboardBinding
import ru.renritec.app.ui.view.keyboard.IKeyboardListener
import ru.renritec.app.ui.view.keyboard.tv3.types.KbdType
import ru.renritec.app.ui.view.keyboard.tv3.types.Tv3DigitKbdType
import ru.renritec.app.ui.view.keyboard.tv3.types.Tv3EnKbdType
import ru.renritec.app.ui.view.keyboard.tv3.types.Tv3RuKbdType
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.uikit.tv.views.TvButton

class Tv3KeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "Tv3KeyboardView"
    }

    // in edit mode the binding is created at once, otherwise on first access
    private val binding: Tv3KeyboardBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, Tv3KeyboardBinding>(
            Tv3KeyboardBinding.bind(LayoutInflater.from(context).inflate(R.layout.tv3_keyboard, this, true))
        )
    } else {
        LazyViewBindingProperty<ViewGroup, Tv3KeyboardBinding>(emptyVbCallback()) { viewGroup: ViewGroup ->
            Tv3KeyboardBinding.bind(viewGroup)
        }
    }

    /**
     * These three instances are the only values currentKeyboard and currentLang ever hold, and
     * they are compared with == against these same instances. The initializers at 52 and 53 create
     * rusKeyboard during construction.
     */
    private val rusKeyboard by lazy { Tv3RuKbdType() }
    private val engKeyboard by lazy { Tv3EnKbdType() }
    private val digitKeyboard by lazy { Tv3DigitKbdType() }
    private val inflater = LayoutInflater.from(context)

    private var keyListener: IKeyboardListener? = null

    private var shiftEnabled: Boolean = false
    /**
     * currentKeyboard is the layout on screen. currentLang remembers the last letter layout, so
     * the digits button can return to it. isDigitKeyboard is true only while currentKeyboard is
     * digitKeyboard.
     */
    private var currentKeyboard: KbdType = rusKeyboard
    private var currentLang: KbdType = rusKeyboard
    private var isDigitKeyboard = false

    init {
        // inflate layout (in edit mode it was already inflated for the binding)
        if (!isInEditMode) {
            // This must run before recreateKbd, because the lazy binding binds to the views
            // already inside this group on its first access.
            inflater.inflate(R.layout.tv3_keyboard, this, true)
        }
        // init keyboard
        recreateKbd()
    }

    /**
     * With a null listener, key presses are dropped by the ?. calls.
     */
    fun setKeyListener(listener: IKeyboardListener?) {
        keyListener = listener
    }

    /**
     * A call with the type already on screen does nothing. Switching to digits leaves currentLang
     * as it was. For example, going from Russian to digits keeps rusKeyboard, so the toggle then
     * shows its title and returns to it. Any other type becomes currentLang.
     */
    private fun setKbdType(newType: KbdType) {
        if (newType != currentKeyboard) {
            if (newType == digitKeyboard) {
                isDigitKeyboard = true
            } else {
                currentLang = newType
                isDigitKeyboard = false
            }
            currentKeyboard = newType
            recreateKbd()
        }
    }

    /**
     * setKbdType never resets shift, so the case survives layout and language switches.
     */
    private fun onShiftPressed() {
        shiftEnabled = !shiftEnabled

        recreateKbd()
    }

    /**
     * Создание раскладки на случай переключения
     */
    @SuppressLint("SetTextI18n")
    private fun recreateKbd() {
        // Row three holds shift (letter layouts only), the letters, then delete. Row four holds
        // the digit toggle, language, space, clear and find, in that order. Later focus lookups by
        // child index depend on this order.
        binding.lettersRowLayout1.removeAllViews()
        createLettersRow(currentKeyboard.letterRow1, binding.lettersRowLayout1)

        binding.lettersRowLayout2.removeAllViews()
        createLettersRow(currentKeyboard.letterRow2, binding.lettersRowLayout2)

        binding.lettersRowLayout3.removeAllViews()

        // Without shift on digits, child 0 of row three is the first letter key, not shift.
        if (!isDigitKeyboard) {
            // shift
            val shiftView = inflater.inflate(
                R.layout.tv3_keyboard_image_button,
                binding.lettersRowLayout3,
                false,
            )
            // The inflated layout's root must be a TvButton, or this cast throws.
            val shiftBtn = shiftView as TvButton
            shiftBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_shift_keyboard_40,
                0,
                0,
                0
            )
            binding.lettersRowLayout3.addView(shiftView)
            shiftBtn.setOnClickListener {
                onShiftPressed()

                // The handler rebuilds the keyboard before returning, so this button is gone: focus
                // goes to the new shift key in a task posted on the keyboard, after the click.
                postDelayed({
                    try {
                        binding.lettersRowLayout3.getChildAt(0).requestFocus()
                    } catch (_: Exception) {
                    }
                }, 0)
            }
        }

        createLettersRow(currentKeyboard.letterRow3, binding.lettersRowLayout3)

        // delete
        val deleteView = inflater.inflate(
            R.layout.tv3_keyboard_image_button,
            binding.lettersRowLayout3,
            false,
        )

        val deleteButton = deleteView as TvButton
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_keyboard_40, 0, 0, 0)
        binding.lettersRowLayout3.addView(deleteView)
        deleteButton.setOnClickListener {
            keyListener?.onBackSpace()
        }

        binding.lettersRowLayout4.removeAllViews()

        // цифры / буквы
        val langView = inflater.inflate(
            R.layout.tv3_keyboard_letter_button,
            binding.lettersRowLayout4,
            false,
        )
        val langButton = langView as TvButton
        // Inflating with the row as parent gives params of the row's type, so this cast holds only
        // while the row is a LinearLayout. Width 0 with a weight shares the row's width by weight.
        val langParams = langButton.layoutParams as LayoutParams
        langParams.weight = 1f
        langParams.width = 0
        // On digits the toggle shows and restores the remembered language. Otherwise it leads to
        // digits.
        val newKbd = if (isDigitKeyboard) {
            currentLang
        } else {
            digitKeyboard
        }

        binding.lettersRowLayout4.addView(langView)
        langButton.text = newKbd.title
        langButton.setOnClickListener {
            setKbdType(newKbd)

            postDelayed({
                try {
                    // Index 0 is the new toggle, since row four adds it first.
                    binding.lettersRowLayout4.getChildAt(0).requestFocus()
                } catch (_: Exception) {
                }
            }, 0)
        }

        // язык rus / eng
        val kbdSwapView = inflater.inflate(
            R.layout.tv3_keyboard_letter_button,
            binding.lettersRowLayout4,
            false,
        )
        val kbdSwapButton = kbdSwapView as TvButton
        val kbdSwapParams = kbdSwapButton.layoutParams as LayoutParams
        kbdSwapParams.weight = 1f
        kbdSwapParams.width = 0
        // This is chosen from currentLang even on the digit layout. For example, digits with
        // Russian remembered: the button shows English, and pressing it sets currentLang to
        // English and leaves digit mode.
        val newType = if (currentLang == rusKeyboard) {
            engKeyboard
        } else {
            rusKeyboard
        }

        binding.lettersRowLayout4.addView(kbdSwapView)
        kbdSwapButton.text = newType.title
        kbdSwapButton.setOnClickListener {
            setKbdType(newType)

            postDelayed({
                try {
                    // Index 1 is the new language button.
                    binding.lettersRowLayout4.getChildAt(1).requestFocus()
                } catch (_: Exception) {
                }
            }, 0)
        }

        //пробел
        val spaceView = inflater.inflate(
            R.layout.tv3_keyboard_image_button,
            binding.lettersRowLayout4,
            false,
        )
        val spaceButton = spaceView as TvButton
        val spaceParams = spaceButton.layoutParams as LayoutParams
        // The row's weights are 1, 1, 2, 1, 1, for a total of 6, so space takes about 2/6, a third
        // of the row width.
        spaceParams.weight = 2f
        spaceParams.width = 0
        spaceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_space_keyboard_40, 0, 0, 0)
        binding.lettersRowLayout4.addView(spaceView)
        spaceButton.setOnClickListener {
            keyListener?.onKeyPressed(' ')
        }

        //clear
        val clearView = inflater.inflate(
            R.layout.tv3_keyboard_letter_button,
            binding.lettersRowLayout4,
            false,
        )
        val clearButton = clearView as TvButton
        val clearParams = clearButton.layoutParams as LayoutParams
        clearParams.weight = 1f
        clearParams.width = 0

        binding.lettersRowLayout4.addView(clearView)
        clearButton.text = context.getString(R.string.clear)
        clearButton.setOnClickListener {
            keyListener?.onClear()

            // Clear does not rebuild the keyboard, so focus is requested again on this same view.
            clearView.postDelayed({
                try {
                    clearView.requestFocus()
                } catch (_: Exception) {
                }
            }, 0)
        }

        // find
        val findView = inflater.inflate(
            R.layout.tv3_keyboard_letter_button,
            binding.lettersRowLayout4,
            false,
        )
        val findButton = findView as TvButton
        val findButtonParams = findButton.layoutParams as LayoutParams
        findButtonParams.weight = 1f
        findButtonParams.width = 0

        binding.lettersRowLayout4.addView(findView)
        findButton.text = context.getString(R.string.find)
        findButton.setOnClickListener {
            keyListener?.onFind()
            // Find also leaves the rows intact, so focus returns to this same view.
            findView.postDelayed({
                try {
                    findView.requestFocus()
                } catch (_: Exception) {
                }
            }, 0)
        }
    }

    /**
     * This adds one button per character, appended after the row's existing children, so row-three
     * letters follow the shift key. An empty list adds nothing.
     */
    private fun createLettersRow(letterRow: List<Char>, viewGroup: ViewGroup) {
        letterRow.forEach {  c ->
            val buttonView = inflater.inflate(
                R.layout.tv3_keyboard_letter_button,
                viewGroup,
                false,
            )
            val button = buttonView as TvButton
            viewGroup.addView(buttonView)
            // The letter is fixed when the button is built, so the listener receives the case
            // shown. A shift change needs a rebuild to take effect. uppercaseChar returns
            // characters without an uppercase form unchanged, such as digits.
            val letter = if (shiftEnabled) {
                c.uppercaseChar()
            } else {
                c
            }
            button.text = letter.toString()

            button.setOnClickListener {
                keyListener?.onKeyPressed(letter)
            }
        }
    }



    /**
     * This hands focus to the first key of row one. It falls back to the default behaviour only
     * when that row has no children.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val firstButton = binding.lettersRowLayout1.getChildAt(0)
        return if (firstButton != null) {
            firstButton.requestFocus()
        } else {
            super.requestFocus(direction, previouslyFocusedRect)
        }
    }
}
