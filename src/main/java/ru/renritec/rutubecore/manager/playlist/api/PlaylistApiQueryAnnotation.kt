package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.http.Query

/**
 * Query marker carrying the parameter name and its encoded flag. equals accepts any Query, so it
 * matches another annotation with the same two members.
 */
public class PlaylistApiQueryAnnotation(
  private val annotationValue: String,
  private val encodedValue: Boolean,
) : Query {
  override fun equals(other: Any?): Boolean {
      if (other !is Query) return false
      return this.value == other.value && this.encoded == other.encoded
  }

  override fun hashCode(): Int {
      return (this.value.hashCode() xor 0x4F9C270F) + (this.encoded.hashCode() xor 0x789101F2)
  }

  override fun toString(): String {
      return "@${Query::class.java.name}(value=${this.value}, encoded=${this.encoded})" 
  }

  override fun annotationType(): Class<Query> {
      return Query::class.java 
  }

  public override val encoded: Boolean
      get() = this.encodedValue

  public override val value: String
      get() = this.annotationValue

}
