/*
 * Integer resource ids for four drawables in the speech recognition package: two microphone icons
 * and two button state backgrounds.
 */
package ru.renritec.speechrecognition.tv;

public final class R$drawable {
  public static int ic_microphone = 2131231365;
  
  public static int ic_microphone_alert = 2131231366;
  
  public static int speech_recognition_button_focused = 2131232078;
  
  public static int speech_recognition_button_unfocused = 2131232079;
}
