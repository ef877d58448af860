/*
 * Android string resource ID for the webview-not-available text.
 */
package ru.renritec.core;

public final class R$string {
  public static int webview_not_available_in_system = 2131953153;
}
