/*
 * Integer resource id for one drawable in the paid subscriptions package.
 */
package ru.renritec.tv.feature.paidsubscriptions;

public final class R$drawable {
  public static int viju_button = 2131232111;
}
