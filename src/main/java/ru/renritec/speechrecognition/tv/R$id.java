/*
 * Integer resource ids for two views, a cancel and a settings button.
 */
package ru.renritec.speechrecognition.tv;

public final class R$id {
  public static int cancelButton = 2131427539;
  
  public static int settingsButton = 2131428622;
}
