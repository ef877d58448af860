/*
 * Integer resource ids for six strings in the speech recognition package, covering error texts, a
 * permission prompt with its two button labels, and a hint.
 */
package ru.renritec.speechrecognition.tv;

public final class R$string {
  public static int audio_error_text = 2131951676;
  
  public static int microptone_permission_ratioanle = 2131952383;
  
  public static int microptone_permission_ratioanle_cancel_button = 2131952384;
  
  public static int microptone_permission_ratioanle_settings_button = 2131952385;
  
  public static int no_match_error_text = 2131952546;
  
  public static int voice_search_hint = 2131953143;
}
