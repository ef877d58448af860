/*
 * Shrinks a single text block step by step until it fits its height constraint, and hides it until
 * a size is settled. Each layout of Text reports back through onTextLayout, which lowers the
 * remembered font size on overflow. That change recomposes the Text and lays it out again, so the
 * loop continues until the text fits or reaches the minimum. A new width constraint restarts the
 * search from the maximum size, and a launched effect checks the size arguments.
 */
package ru.renritec.uikit.view.text

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.theme.getExtendedColors

/*
автоматически подбирает размер текста, чтобы текст влез в container
minFontSize - размер, при котором текст всегда всё равно будет выведен
maxFontSize - наибольший из возможных размеров, по умолчанию берётся из textStyle
stepFontSize - шаг изменения текста
По умолчанию, текст выводится с primary color темы
 */
@Composable
fun AutoResizeText(
  modifier: Modifier = Modifier,
  text: String,
  minFontSize: TextUnit = 4.sp,
  maxFontSize: TextUnit? = null,
  stepFontSize: TextUnit = 2.sp,
  color: Color = MaterialTheme.getExtendedColors().textPrimary,
  fontStyle: FontStyle? = null,
  fontWeight: FontWeight? = null,
  fontFamily: FontFamily? = null,
  letterSpacing: TextUnit = TextUnit.Unspecified,
  textDecoration: TextDecoration? = null,
  textAlign: TextAlign? = null,
  lineHeight: TextUnit = TextUnit.Unspecified,
  overflow: TextOverflow = TextOverflow.Clip,
  softWrap: Boolean = true,
  maxLines: Int = 1,
  textStyle: TextStyle = LocalTextStyle.current,
) {
  // Keeping the max in updated state lets the layout callback read the latest value. When no max
  // is given, it falls back to the style's font size.
  val maxFontSizeState = rememberUpdatedState(maxFontSize ?: textStyle.fontSize)
  val readyToDraw = remember { mutableStateOf(false) }
  val textSize = remember { mutableStateOf(IntSize.Zero) }
  // Holds a raw number, seeded from the max only once; a later max takes effect only when the
  // width changes.
  val currentFontSize = remember { mutableStateOf(maxFontSizeState.value.value) }
  val fontSize = currentFontSize.value.sp

  val drawModifier =
    modifier.drawWithContent {
      // Skipping drawing while shrinking keeps the oversized intermediate passes from being shown.
      if (readyToDraw.value) {
        drawContent()
      }
    }

  Text(
    text = text,
    modifier = drawModifier,
    color = color,
    fontSize = fontSize,
    fontStyle = fontStyle,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    letterSpacing = letterSpacing,
    textDecoration = textDecoration,
    textAlign = textAlign,
    lineHeight = lineHeight,
    overflow = overflow,
    softWrap = softWrap,
    maxLines = maxLines,
    onTextLayout = { result ->
      if (result.layoutInput.constraints.maxWidth != textSize.value.width) {
        readyToDraw.value = false
        textSize.value = IntSize(result.layoutInput.constraints.maxWidth, result.size.height)
        // The search restarts at the maximum because text that was shrunk for an old width may fit
        // larger now.
        currentFontSize.value = maxFontSizeState.value.value
      }

      if (result.didOverflowHeight && !readyToDraw.value) {
        // With max 16, step 2 and min 4, repeated overflow gives 16, 14, 12, and so on, with one
        // layout pass per size.
        val newFontSize = currentFontSize.value - stepFontSize.value
        // From 5, the next value of 3 is at or below 4, so the size clamps to 4 and the text is
        // drawn even if it still overflows.
        if (newFontSize <= minFontSize.value) {
          currentFontSize.value = minFontSize.value
          readyToDraw.value = true
        } else {
          currentFontSize.value = newFontSize
        }
      } else {
        // Once ready, later overflow does not shrink the text again until the width changes.
        readyToDraw.value = true
      }
    },
    style = textStyle,
  )

  // Only min and max are keys, so a changed step alone is not rechecked.
  LaunchedEffect(minFontSize, maxFontSizeState.value) {
    require(minFontSize < maxFontSizeState.value) { "min should be less than max, $this" }
    require(stepFontSize.value > 0) { "step should be greater than 0, $this" }
  }
}
