/*
 * Integer resource id for one theme attribute in the UI kit package.
 */
package ru.renritec.uikit;

public final class R$attr {
  public static int fragmentBackground = 2130969303;
}
