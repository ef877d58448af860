package ru.renritec.rutubecore.manager.playlist.api

import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection

/**
 * Connection-wait marker. isSilence is its only member, so equality and hashing use it alone and
 * accept any AwaitConnection.
 */
public class PlaylistApiAwaitConnectionAnnotation(
  private val silence: Boolean,
) : AwaitConnection {
  override fun equals(other: Any?): Boolean {
      if (other !is AwaitConnection) return false
      return this.isSilence == other.isSilence
  }

  override fun hashCode(): Int {
      return this.isSilence.hashCode() xor 0xBBF1CF69.toInt() 
  }

  override fun toString(): String {
      return "@${AwaitConnection::class.java.name}(isSilence=${this.isSilence})" 
  }

  override fun annotationType(): Class<AwaitConnection> {
      return AwaitConnection::class.java 
  }

  public override val isSilence: Boolean
      get() = this.silence

}
