/*
 * Integer resource ids for two colors in the speech recognition package.
 */
package ru.renritec.speechrecognition.tv;

public final class R$color {
  public static int speech_dialog_background = 2131100733;
  
  public static int speech_wave_spike_color = 2131100734;
}
