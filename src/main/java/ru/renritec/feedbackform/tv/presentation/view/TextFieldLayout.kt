/*
 * Draws a rounded outline around its single EditText child and, when the field has text or focus,
 * a header or error label set into the top edge. The child stays non-focusable until startInput, a
 * click or a FOCUS_FORWARD request makes it focusable and gives it focus. stopInput, IME Done,
 * Back from TextFieldEditText or loss of the child's focus make it non-focusable again.
 * isKeyboardVisible follows this cycle, and WorkaroundNestedScrollView reads it through
 * isPendingKeyboard to hold arrow scrolling while input is pending.
 */
package ru.renritec.feedbackform.tv.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import ru.renritec.core.utils.focusAndShowKeyboard
import ru.renritec.core.utils.hideKeyboard
import ru.renritec.feedbackform.tv.R
import ru.renritec.feedbackform.tv.presentation.view.WorkaroundNestedScrollView.KeyboardHandler

/**
 * Кастомный прямоугольник из рамки и EditText внутри
 */
class TextFieldLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KeyboardHandler {

    /**
     * Invoked after IME Done has already stopped input and hidden the keyboard.
     */
    var onImeDoneClicked: () -> Unit = {}
    private var headerText: String
    private val headerTextColor: Int
    private val headerTextSize: Float
    private val headerTextPadding: Float
    private val strokeWidth: Float
    private val focusedStrokeWidth: Float
    private val outlineColor: Int
    private val focusedOutlineColor: Int
    private var errorText: String
    private val errorColor: Int
    private val parentBgColor: Int
    private val cornerRadius: Float

    /**
     * This is lazy because children exist only after inflation; if the first child is not an
     * EditText, the cast throws on first use.
     */
    private val editText: EditText by lazy {
        getChildAt(0) as EditText
    }

    private val headerRect: Rect
    private val outlinePaint: Paint
    private val textPaint: Paint
    private val bgPaint: Paint

    init {
        // A missing attribute defaults to 0 or an empty string, so an unset colour is fully
        // transparent.
        context.obtainStyledAttributes(attrs, R.styleable.TextFieldLayout).also {
            headerText = it.getString(R.styleable.TextFieldLayout_headerText).orEmpty()
            headerTextColor = it.getColor(R.styleable.TextFieldLayout_headerTextColor, 0)
            headerTextSize = it.getDimension(R.styleable.TextFieldLayout_headerTextSize, 0f)
            headerTextPadding = it.getDimension(R.styleable.TextFieldLayout_headerTextPadding, 0f)
            strokeWidth = it.getDimension(R.styleable.TextFieldLayout_strokeWidth, 0f)
            focusedStrokeWidth = it.getDimension(R.styleable.TextFieldLayout_focusedStrokeWidth, 0f)
            outlineColor = it.getColor(R.styleable.TextFieldLayout_outlineColor, 0)
            focusedOutlineColor = it.getColor(R.styleable.TextFieldLayout_focusedOutlineColor, 0)
            errorText = it.getString(R.styleable.TextFieldLayout_errorText).orEmpty()
            errorColor = it.getColor(R.styleable.TextFieldLayout_errorColor, 0)
            parentBgColor = it.getColor(R.styleable.TextFieldLayout_parentBgColor, 0)
            cornerRadius = it.getDimension(R.styleable.TextFieldLayout_cornerRadius, 0f)
        }.recycle()
        // FrameLayout skips onDraw by default; without this, neither the outline nor the label
        // would be drawn.
        setWillNotDraw(false)
        headerRect = Rect()
        outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = headerTextSize
            letterSpacing = 0.025f
        }
        // This paint uses the parent's background colour, so the strip drawn behind the label
        // hides the outline under the text.
        bgPaint = Paint().apply {
            color = parentBgColor
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Keeps isKeyboardVisible in step with the child's focus and passes the layout's combined
        // focus state to the layout's own listener. On losing focus, the child is made
        // non-focusable so that D-pad navigation stops on the layout rather than the text field.
        editText.onFocusChangeListener = OnFocusChangeListener { focusedView, hasFocus ->
            isKeyboardVisible = hasFocus
            onFocusChangeListener?.onFocusChange(this@TextFieldLayout, this.hasFocus())
            if (!hasFocus) {
                focusedView.isFocusable = false
            }
            invalidate()
        }
        // Returning false still lets the framework apply its default handling of the action.
        editText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                stopInput()
                this@TextFieldLayout.hideKeyboard()
                onImeDoneClicked()
            }
            false
        }
    }

    /**
     * Called by TextFieldEditText when Back is released.
     */
    fun editTextRequestCloseKeyboard(){
        stopInput()
    }

    /**
     * The child must be focusable before focusAndShowKeyboard tries to give it focus.
     */
    fun startInput() {
        isKeyboardVisible = true
        editText.isFocusable = true
        editText.focusAndShowKeyboard()
    }

    /**
     * The child is made non-focusable first so that it cannot keep or take focus when the layout
     * requests it.
     */
    fun stopInput() {
        isKeyboardVisible = false
        editText.isFocusable = false
        requestFocus()
    }

    /**
     * Input starts before the default click handling runs the click listeners.
     */
    override fun performClick(): Boolean {
        startInput()
        return super.performClick()
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        invalidate()
    }

    /**
     * Forward traversal goes straight into the text field and always reports success; its focus
     * listener then marks the keyboard as pending. Other directions use the default handling.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (direction == FOCUS_FORWARD) {
            editText.isFocusable = true
            editText.requestFocus()
            return true
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    fun setErrorEnabled(enabled: Boolean) {
        isError = enabled
        invalidate()
    }

    /**
     * This does not invalidate, so a visible label changes only on the next draw.
     */
    fun setTitle(title: String) {
        editText.hint = title
        headerText = title
    }

    private var isError: Boolean = false
    private var isKeyboardVisible: Boolean = false

    override fun isPendingKeyboard(): Boolean = isKeyboardVisible

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Error state wins over focus for both paints, and the stroke is focusedStrokeWidth only
        // while focused.
        outlinePaint.color = if (isError) errorColor else {
            if (hasFocus()) focusedOutlineColor
            else outlineColor
        }
        textPaint.color = if (isError) errorColor else headerTextColor
        val outlineWidth = if (hasFocus()) focusedStrokeWidth else null
        outlinePaint.strokeWidth = outlineWidth ?: strokeWidth
        val outlineText = if (isError) errorText else null
        val text = outlineText ?: headerText
        // The label is errorText in error state and headerText otherwise; its bounds set the size
        // of the masking strip and the label's vertical placement.
        textPaint.getTextBounds(text, 0, text.length, headerRect)
        canvas.drawRoundRect(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            cornerRadius,
            cornerRadius,
            outlinePaint
        )

        // The label is drawn only with text or focus, since otherwise the hint shows the title.
        // The strip runs from focusedStrokeWidth above y=0 to the same distance below, spans the
        // label plus headerTextPadding on each side, and masks the top outline.
        if (editText.text.isNotEmpty() || editText.isFocused) {
            canvas.drawRect(
                paddingLeft - headerTextPadding,
                -focusedStrokeWidth,
                paddingLeft + headerRect.width() + headerTextPadding,
                focusedStrokeWidth,
                bgPaint
            )
            // A baseline of height/2 - bottom centres the text bounds on y=0; for example, bounds
            // 20 high with bottom 4 give baseline 6, so the text spans -10 to 10.
            canvas.drawText(
                text,
                paddingLeft.toFloat(),
                headerRect.height() / 2f - headerRect.bottom,
                textPaint
            )
        }
    }
}
