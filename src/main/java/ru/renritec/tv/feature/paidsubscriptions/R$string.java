/*
 * Integer resource ids for two tab strings in the paid subscriptions package.
 */
package ru.renritec.tv.feature.paidsubscriptions;

public final class R$string {
  public static int tab_more_subscription_text = 2131953028;
  
  public static int tab_subscription_text = 2131953029;
}
