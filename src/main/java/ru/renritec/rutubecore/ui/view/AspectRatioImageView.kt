/*
 * Image view whose measured height follows its width when an aspect ratio is set, either from the
 * aspectRatio attribute or in code.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.renritec.rutubecore.R

public class AspectRatioImageView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

   public var aspectRatio: Float? = null
      set(value) {
         field = value
         requestLayout()
      }

   init {
      with(
         context.obtainStyledAttributes(
            attrs,
            R.styleable.AspectRatioImageView,
            0,
            0
         )
      ) {
         // Float.MIN_VALUE marks a missing attribute, so the ratio stays null.
         val ar = getFloat(R.styleable.AspectRatioImageView_aspectRatio, Float.MIN_VALUE)
         if (ar != Float.MIN_VALUE) {
            aspectRatio = ar
         }
         recycle()
      }
   }

   override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      // The ratio is height over width, and the spec modes are ignored: a width of 300 with ratio
      // 0.5625 gives 168.75, truncated to 168. With no ratio, the height spec's size is used as
      // is.
      val height = aspectRatio?.let {
         it * MeasureSpec.getSize(widthMeasureSpec)
      } ?: MeasureSpec.getSize(heightMeasureSpec)
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height.toInt())
   }
}
