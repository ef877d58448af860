/*
 * Integer resource identifier for the web view fragment layout.
 */
package ru.renritec.webview;

public final class R$layout {
  public static int fragment_web_view = 2131624120;
}
