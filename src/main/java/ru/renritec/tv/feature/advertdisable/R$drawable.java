/*
 * Integer resource id for one drawable in the advert disable package.
 */
package ru.renritec.tv.feature.advertdisable;

public final class R$drawable {
  public static int advert_disable_screen_background = 2131230861;
}
