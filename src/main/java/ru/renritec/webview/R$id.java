/*
 * Integer resource identifiers for the views of the web view screen.
 */
package ru.renritec.webview;

public final class R$id {
  public static int back = 2131427469;
  
  public static int refresh = 2131428559;
  
  public static int title = 2131428784;
  
  public static int title_shadow = 2131428790;
  
  public static int web_view = 2131428960;
}
