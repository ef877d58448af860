package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.http.GET

public class PlaylistApiGetAnnotation(
  private val annotationValue: String,
) : GET {
  /**
   * Equal to any GET with the same value, not only to instances of this class.
   */
  override fun equals(other: Any?): Boolean {
      if (other !is GET) return false
      return this.value == other.value
  }

  override fun hashCode(): Int {
      return this.value.hashCode() xor 0x4F9C270F 
  }

  override fun toString(): String {
      return "@${GET::class.java.name}(value=${this.value})" 
  }

  override fun annotationType(): Class<GET> {
      return GET::class.java 
  }

  public override val value: String
      get() = this.annotationValue

}
