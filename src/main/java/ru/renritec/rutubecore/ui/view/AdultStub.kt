/*
 * Draws an 18+ stub: the whole area is filled with the black_80 colour, the plus_18 string is
 * centred in white, and a white stroked rounded frame is drawn around it. Sizing is fixed once in
 * init: the adultStubSize attribute selects a text size, corner radius and paddings, and the text
 * is then measured at that size into textSizes, which onDraw reuses on every frame. The view is
 * clipped to an outline built from adultStubCorners.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import ru.renritec.rutubeapi.network.utils.toPx
import ru.renritec.rutubecore.R

/**
 * Заглушка 18+ поверх видео/превью
 */


public class AdultStub @JvmOverloads public constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
   /**
    * XL, M and S come from attribute values 1, 2 and 3; any other value, including a missing
    * attribute, maps to UNKNOWN.
    */
   public enum class AdultStubSize { XL, M, S, UNKNOWN }

   /**
    * getTextBounds fills this in init with the text's pixel bounds at attrTextSize; onDraw uses
    * its width and height to centre the text and to size the frame.
    */
   private val textSizes = Rect()
   private val fontPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.FILL
      color = Color.WHITE
   }
   private val strokeWidthPx = 1.toPx().toFloat()
   private val roundRectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      color = Color.WHITE
      strokeWidth = strokeWidthPx
   }
   private val text: String
   private var attrTextSize: Float = 0f
   private var attrPadVertical: Int = 0
   private var attrPadHorizontal: Int = 0
   private var attrRadius: Float = 0f
   /**
    * This colour fills the whole background in onDraw; the text itself is drawn by fontPaint in
    * white.
    */
   @ColorInt private val textColor: Int

   init {
      clipToOutline = true
      val typedArray =
         context.obtainStyledAttributes(attrs, R.styleable.AdultStub)
      // A missing adultStubCorners attribute gives a radius of 0 for the clipping outline.
      val corners = typedArray.getDimension(R.styleable.AdultStub_adultStubCorners, 0F)
      outlineProvider = RoundRectOutline(corners)

      val adultStubSizeAttrValue =
         typedArray.getInteger(R.styleable.AdultStub_adultStubSize, -1).toAdultSize()

      // This must run before fontPaint.textSize is assigned below, because that assignment reads
      // attrTextSize.
      setSizesAccordingToAttr(adultStubSizeAttrValue)

      typedArray.recycle()

      text = resources.getString(R.string.plus_18)
      textColor = ContextCompat.getColor(context, R.color.black_80)

      fontPaint.textSize = attrTextSize
      // Bounds are measured only here, at the size just set, so any later change to
      // fontPaint.textSize would need a new measurement.
      fontPaint.getTextBounds(text, 0, text.length, textSizes)
   }

   fun Int.toAdultSize(): AdultStubSize = when (this) {
      1    -> AdultStubSize.XL
      2    -> AdultStubSize.M
      3    -> AdultStubSize.S
      else -> AdultStubSize.UNKNOWN
   }

   private fun setSizesAccordingToAttr(attributesType: AdultStubSize) {
      when (attributesType) {
         AdultStubSize.XL      -> {
            attrRadius = resources.getDimension(R.dimen.adult_stub_corner_radius_xl)
            attrTextSize = resources.getDimension(R.dimen.adult_stub_text_size_xl)
            attrPadVertical =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_vertical_xl)
            attrPadHorizontal =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_horizontal_xl)
         }

         AdultStubSize.M       -> {
            attrRadius = resources.getDimension(R.dimen.adult_stub_corner_radius_m)
            attrTextSize = resources.getDimension(R.dimen.adult_stub_text_size_m)
            attrPadVertical =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_vertical_m)
            attrPadHorizontal =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_horizontal_m)
         }

         AdultStubSize.S       -> {
            attrRadius = resources.getDimension(R.dimen.adult_stub_corner_radius_s)
            attrTextSize = resources.getDimension(R.dimen.adult_stub_text_size_s)
            attrPadVertical =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_vertical_s)
            attrPadHorizontal =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_horizontal_s)
         }

         // Falls back to the M dimensions.
         AdultStubSize.UNKNOWN -> {
            attrRadius = resources.getDimension(R.dimen.adult_stub_corner_radius_m)
            attrTextSize = resources.getDimension(R.dimen.adult_stub_text_size_m)
            attrPadVertical =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_vertical_m)
            attrPadHorizontal =
               resources.getDimensionPixelSize(R.dimen.adult_stub_padding_horizontal_m)
         }
      }
   }

   override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
      canvas.drawColor(textColor)
      // x is the left edge that centres the text: a canvas width of 200 and a text width of 40
      // give 80. y is the baseline; ascent is negative, so a height of 100, ascent of -20 and
      // descent of 5 give 50 + 7.5 = 57.5, which centres the glyph box vertically.
      canvas.drawText(
         text,
         canvas.width * 0.5f - textSizes.width() * 0.5f,
         canvas.height * 0.5f - (fontPaint.descent() + fontPaint.ascent()) / 2,
         fontPaint
      )

      // The frame is the text bounds grown by the padding on each side and centred on the canvas;
      // with width 200, text width 40 and attrPadHorizontal 10 it spans 70 to 130 horizontally.
      canvas.drawRoundRect(
         canvas.width * 0.5f - textSizes.width() * 0.5f - attrPadHorizontal,
         canvas.height * 0.5f - textSizes.height() * 0.5f - attrPadVertical,
         canvas.width * 0.5f + textSizes.width() * 0.5f + attrPadHorizontal,
         canvas.height * 0.5f + textSizes.height() * 0.5f + attrPadVertical,
         attrRadius,
         attrRadius,
         roundRectPaint
      )
   }
}
