/*
 * Android dimension resource ID for the minimized player height.
 */
package ru.renritec.core;

public final class R$dimen {
  public static int player_minimized_height = 2131166557;
}
