/*
 * Attribute ids for ArcShapedImageView; each index constant gives one attribute's position in that
 * two-element array.
 */
package ru.renritec.tv.feature.legacyplayer;

public final class R$styleable {
  public static int[] ArcShapedImageView = new int[] { 2130968651, 2130968652 };
  
  public static int ArcShapedImageView_asCornerRadius = 0;
  
  public static int ArcShapedImageView_asToArc = 1;
}
