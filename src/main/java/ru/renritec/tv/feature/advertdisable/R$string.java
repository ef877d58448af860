/*
 * Integer resource id for a single string in the advert disable package.
 */
package ru.renritec.tv.feature.advertdisable;

public final class R$string {
  public static int go_back = 2131952112;
}
