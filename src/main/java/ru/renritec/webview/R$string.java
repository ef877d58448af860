/*
 * Integer resource identifiers for the web view screen's error messages.
 */
package ru.renritec.webview;

public final class R$string {
  public static int load_url_error = 2131952251;
  
  public static int unable_to_choose_file = 2131953058;
}
