/*
 * Integer resource ids for three icon drawables in the UI kit package.
 */
package ru.renritec.uikit;

public final class R$drawable {
  public static int ic_delete = 2131231235;
  
  public static int ic_ellipse = 2131231247;
  
  public static int ic_up_button = 2131231640;
}
