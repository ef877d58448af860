/*
 * Frame layout that inflates its own child layout, then lets callers load a header background
 * image from a URL and show or hide an age label.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ru.renritec.rutubecore.R

/*
 * Helper view to display a header background image with an age label
 */
class ChanelAlterHeaderImageLayout @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

   /**
    * These are looked up once in init from the inflated layout; every use is null-safe, so a
    * missing view turns the setters into no-ops.
    */
   private var imageBg: ImageView? = null
   private var container: FrameLayout? = null
   private var age: TextView? = null

   init {
      val inflater = LayoutInflater.from(context)
      inflater.inflate(R.layout.custom_chanel_header_alter_img_part, this)

      imageBg = findViewById(R.id.image)
      container = findViewById(R.id.container)
      age = findViewById(R.id.ccAge)
   }

   fun setBackgroundImage(url: String) {
      imageBg?.scaleType = ImageView.ScaleType.CENTER_CROP

      // The request goes through Coil's shared singleton loader and is enqueued, so the image
      // arrives asynchronously into the view.
      imageBg?.let {
         SingletonImageLoader.get(it.context).enqueue(
            ImageRequest.Builder(it.context)
               .data(url)
               .target(it)
               .build()
         )
      }
   }

   fun setAgeInfo(ageInfo: String?) {
      age?.apply {
         // Null and empty strings both hide the label with GONE, so it takes no space in the
         // layout.
         if (ageInfo?.isNotEmpty() == true) {
            visibility = View.VISIBLE
            text = ageInfo

         } else {
            visibility = View.GONE
         }
      }
   }
}
