/*
 * Shows originalText cut to limitedMaxLines lines, with the last visible characters replaced by an
 * ellipsis and a tappable expandAction label, and turns hashtags and URL-like words into links.
 * Every setter that changes the text, the label, its colour or a line limit funnels into
 * updateCollapsedDisplayedText, and so does onMeasure when the width changes. That method lays the
 * text out with StaticLayout, lets resolveDisplayedText and maybeRemoveEndingCharacters fit the
 * label into the last line, and assigns the result to text. Nothing is computed until a positive
 * text width is known. Taps on the label go to expandClickAction and taps on hashtags go to
 * hashtagAction.
 */
package ru.renritec.rutubecore.ui.view

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.text.DynamicLayout
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import java.util.regex.Pattern
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.utils.URLSpanNoUnderline

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Максимальное кол-во строк, на котором будет обрезан коллапсированный текст
     */
    var limitedMaxLines: Int = 3
        set(value) {
            // Throws IllegalStateException unless the new limit fits under maxLines; for example
            // with maxLines 2, assigning 3 fails, while maxLines -1 (no line limit) accepts any
            // value.
            maxLines.let {
                check(it == -1 || value <= it) {
                    """
                    maxLines ($it) must be greater than or equal to limitedMaxLines ($value).
                    maxLines can be -1 if there is no upper limit for lineCount.
                """.trimIndent()
                }
            }
            field = value
            updateCollapsedDisplayedText(isExpandCTAChanged = false)
        }

    /**
     * Текст, который будет отображаться коллапсированно
     */
    var originalText: String = ""
        set(value) {
            field = value
            updateCollapsedDisplayedText(isExpandCTAChanged = false)
        }

    /**
     * Action для разворачивания [TextView]
     */
    var expandAction: String = ""
        set(value) {
            field = value
            // start is 1, so the spans below cover the space and the label but not the ellipsis;
            // for "more" the string is "… more" and the spans run from 1 to 6.
            val start = '…'.toString().length
            expandActionSpannable = SpannableString("… $value").apply {
                listOf(
                    ForegroundColorSpan(expandActionColor),
                    OnExpandClickableSpan(),
                ).forEach {
                    setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // The label's width may change, so its one-line layout has to be rebuilt before the
            // text is fitted again.
            updateCollapsedDisplayedText(isExpandCTAChanged = true)
        }

    /**
     * Цвет для отображения [expandAction]
     */
    var expandActionColor: Int = ContextCompat.getColor(context, android.R.color.holo_purple)
        set(value) {
            field = value
            // Colours the same range the expandAction setter spans, leaving the ellipsis in the
            // regular text colour.
            expandActionSpannable.setSpan(
                ForegroundColorSpan(value),
                '…'.toString().length, expandActionSpannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            updateCollapsedDisplayedText(isExpandCTAChanged = true)
        }

    /**
     * Текст, который отображается в не раскрытом состоянии
     */
    private var collapsedDisplayedText: CharSequence? = null

    /**
     * Текущее состояние текста
     */
    var collapsed: Boolean = true
        private set

    /**
     * [StaticLayout] для [expandAction]
     */
    private var expandActionStaticLayout: StaticLayout? = null

    /**
     * Кастомный обработчик нажатия на [expandAction]
     */
    private var expandClickAction: (() -> Unit)? = null

    /**
     * Обработчик нажатия на хештеги
     */
    private var hashtagAction: ((text: String) -> Unit)? = null

    /**
     * Ширина, к которой была отресайзена вьюшка
     */
    private var oldTextWidth: Int = 0

    /**
     * Спанна с многоточием и [expandAction]
     */
    private var expandActionSpannable: SpannableString = SpannableString("")

    /**
     * Слушатель нажатия на [expandAction]
     */
    private inner class OnExpandClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            expandClickAction?.invoke()
        }

        // Does not call super, so the paint keeps its colour (the label colour comes from
        // ForegroundColorSpan) and only the underline is turned off.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    init {
        ellipsize = TextUtils.TruncateAt.END

        // Attributes go through the setters in this order, so expandActionSpannable exists before
        // the colour setter spans it; measuredWidth is still 0 here, so each setter's
        // recalculation returns early.
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView).apply {
            expandAction = getString(R.styleable.ExpandableTextView_expandAction) ?: expandAction
            expandActionColor =
                getColor(R.styleable.ExpandableTextView_expandActionColor, expandActionColor)
            originalText = getString(R.styleable.ExpandableTextView_originalText) ?: originalText
            limitedMaxLines =
                getInt(R.styleable.ExpandableTextView_limitedMaxLines, limitedMaxLines)
            check(maxLines == -1 || limitedMaxLines <= maxLines) {
                """
                maxLines ($maxLines) must be greater than or equal to limitedMaxLines ($limitedMaxLines).
                maxLines can be -1 if there is no upper limit for lineCount.
            """.trimIndent()
            }
            // Without this movement method the ClickableSpan on the label and the hashtag and URL
            // spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            recycle()
        }
    }

    /**
     * Аниматор, во время работы которого пересчет текста при изменении ширины пропускается
     */
    private var animator: Animator? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width left for the text inside the compound paddings; the measure spec is used because
        // measuredWidth still holds the previous pass's value at this point.
        val textWidth =
            (MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingStart - compoundPaddingEnd)

        // Recalculates only when the width differs from the last one handled, and not while
        // animator runs; the label layout is rebuilt too because it depends on the width.
        if (textWidth != oldTextWidth && (animator == null || animator?.isRunning == false)) {
            oldTextWidth = textWidth
            updateCollapsedDisplayedText(isExpandCTAChanged = true, textWidth = textWidth)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setMaxLines(maxLines: Int) {
        // -1 means no line limit and skips the check; any other value below limitedMaxLines throws
        // IllegalStateException.
        if (maxLines != -1) {
            limitedMaxLines.let {
                check(maxLines >= it) {
                    """
                        maxLines ($maxLines) must be greater than or equal to limitedMaxLines ($it).
                        maxLines can be -1 if there is no upper limit for lineCount.
                    """.trimIndent()
                }
            }
        }

        super.setMaxLines(maxLines)

        updateCollapsedDisplayedText(isExpandCTAChanged = false)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun setEllipsize(where: TextUtils.TruncateAt?) {
        // текст всегда обрезается с конца
        super.setEllipsize(TextUtils.TruncateAt.END)
    }

    fun setExpandClickAction(action: () -> Unit) {
        expandClickAction = action
    }

    /**
     * Вычисление текст для отображения
     * @param staticLayout layout для расчета итогового размера спаны
     */
    private fun resolveDisplayedText(staticLayout: StaticLayout): CharSequence {
        // Relies on expandActionStaticLayout having been built by an earlier call with
        // isExpandCTAChanged = true, which onMeasure makes whenever the width changes.
        val staticLayoutText = staticLayout.text

        // по описанию ограничения мы не покажем весь текст
        if (staticLayoutText.toString() != originalText) {
            // Sums the widths of all laid-out lines into a single-line width budget; for three
            // lines of 300 px and a 120 px label, 900 - 120 = 780 px remain for the text.
            var lineTextWidthSummed = 0

            for (i in 0 until staticLayout.lineCount) {
                lineTextWidthSummed += staticLayout.getLineWidth(i).toInt()
            }

            // обрезаем до доступной ширины с учетом ширины экспанд action
            val availableTextWidth =
                lineTextWidthSummed - expandActionStaticLayout!!.getLineWidth(0)
            // Fits originalText into that one-line width and ends it with '…' when it had to cut;
            // the result can still wrap to more lines than allowed, which
            // maybeRemoveEndingCharacters corrects.
            val currentText = TextUtils.ellipsize(
                originalText,
                paint,
                availableTextWidth,
                TextUtils.TruncateAt.END,
            )

            val ellipsisCharIndex = currentText.lastIndexOf('…')

            // если то, к чему мы пришли, пусто, то показываем только экспанд action
            return when {
                currentText == "" -> expandActionStaticLayout!!.text

                // No ellipsis means the whole text fit the budget, so the StaticLayout's own text
                // is shown without a label.
                ellipsisCharIndex == -1 -> staticLayoutText
                else -> SpannableStringBuilder()
                    .append(currentText)
                    .replace(
                        ellipsisCharIndex,
                        ellipsisCharIndex + 1,
                        expandActionStaticLayout!!.text,
                    )
                    .let { spannableString ->
                        // проверить, помещается ли спанна в лимит исходя из первоначального layout'а
                        maybeRemoveEndingCharacters(
                            staticLayout = staticLayout,
                            span = spannableString,
                        )
                    }
            }
        }

        // Reached when the limited layout holds the whole text, so no label is added.
        return originalText
    }

    fun setHashtagAction(action: (text: String) -> Unit) {
        hashtagAction = action
    }

    /**
     * Рассчитывает текст, который помещается в лимит. Ищет вхождение спаны с действием и отрезает до него
     */
    private fun maybeRemoveEndingCharacters(
        staticLayout: StaticLayout,
        span: SpannableStringBuilder,
    ): SpannableStringBuilder {
        // The DynamicLayout watches span, so each deletion below updates lineCount; it uses the
        // same width, paint and spacing as the limited StaticLayout.
        val dynamicLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DynamicLayout.Builder.obtain(
                span,
                paint,
                staticLayout.width,
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .build()
        } else {
            DynamicLayout(
                span,
                span,
                paint,
                staticLayout.width,
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                false,
            )
        }
        // If the label text is not found, indexOf gives -1, so the index becomes -2 and the loop
        // below deletes nothing.
        var endingCharIndex = span.indexOf(
            expandActionStaticLayout!!.text.toString(),
            startIndex = 0,
            ignoreCase = false,
        ) - 1 // индекс последнего символа перед экспанд action
        // Removes characters right before the label one at a time while the text still needs more
        // than limitedMaxLines lines, so the label stays at the end; it stops at index 0 even if
        // the text still does not fit.
        while (endingCharIndex >= 0 && dynamicLayout.lineCount > limitedMaxLines) {
            // удаляем символы с конца строки, пока текст не поместится
            span.delete(endingCharIndex, endingCharIndex + 1)
            endingCharIndex--
        }
        return span
    }

    /**
     * Обновляет значение [collapsedDisplayedText] после изменения каких-то зависимостей у [originalText]
     * @param isExpandCTAChanged флаг, который указывает на то, что был изменен экспанд action, который
     * полюбому нужно перерисовывать ([expandActionStaticLayout])
     */
    private fun updateCollapsedDisplayedText(
        isExpandCTAChanged: Boolean,
        textWidth: Int = measuredWidth - compoundPaddingStart - compoundPaddingEnd,
    ) {
        // Skips all work while no width is known, for example during construction when
        // measuredWidth is 0.
        if (textWidth <= 0) return

        // Limited layout of the plain text; resolveDisplayedText compares its text with
        // originalText to tell whether anything was cut.
        val staticLayout = getStaticLayout(
            targetMaxLines = limitedMaxLines,
            text = originalText,
            textWidth = textWidth,
        )

        if (isExpandCTAChanged) {
            expandActionStaticLayout = getStaticLayout(
                targetMaxLines = 1,
                text = expandActionSpannable,
                textWidth = textWidth,
            )
        }

        collapsedDisplayedText = resolveDisplayedText(staticLayout)

        val resolvedDisplayedText = if (collapsed) collapsedDisplayedText ?: "" else originalText

        // Hashtag and URL spans are added to a copy each time, so collapsedDisplayedText and
        // originalText stay unchanged.
        text = resolvedDisplayedText.formattingUrls()
    }

    private fun getStaticLayout(
        targetMaxLines: Int,
        text: CharSequence,
        textWidth: Int,
    ): StaticLayout {
        // Builds both the limited text layout and the one-line label layout; a negative width is
        // clamped to 0, and lines past targetMaxLines are ellipsized at the end.
        return StaticLayout.Builder
            .obtain(
                text,
                0,
                text.length,
                paint,
                textWidth.coerceAtLeast(0),
            )
            .setIncludePad(false)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setMaxLines(targetMaxLines)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .build()
    }

    /**
     * Находит и подсвечивает хештеги
     */
    private fun CharSequence.formattingUrls(): SpannableStringBuilder {
        // Copying keeps the existing spans, so the label's colour and click spans carry over into
        // the result.
        val textWithHashtagsAndUrl: SpannableStringBuilder = SpannableStringBuilder(this)
        Pattern.compile("(#\\w+)").matcher(this).apply {
            while (find()) {
                val start = start()
                val end = end()
                // Each #word match gets a span holding the hashtag including its '#'; the span's
                // callback forwards to hashtagAction, which may be unset.
                subSequence(start, end).toString().let { hashtag ->
                    textWithHashtagsAndUrl.setSpan(
                        URLSpanNoUnderline(hashtag) {
                            hashtagAction?.invoke(it)
                        },
                        start, end, 0,
                    )
                }
            }
        }
        // The scheme is optional, so "word.word" also becomes a link. A match without a scheme
        // gets "http://" in front of it in the URL.
        LinkifyCompat.addLinks(
            textWithHashtagsAndUrl,
            Pattern.compile("(?:https?://)?(?:(?i:[a-z0-9]+\\.)+)[^\\s.,]+"),
            "http://",
            arrayOf("https://"),
            null,
            null,
        )
        return textWithHashtagsAndUrl
    }

}
