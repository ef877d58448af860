/*
 * Integer resource identifiers for theme attributes used by the video info editor.
 */
package ru.renritec.videouploader.videoinfoeditor;

public final class R$attr {
  public static int color300to500 = 2130968942;
  public static int colorAccent = 2130968948;
}
