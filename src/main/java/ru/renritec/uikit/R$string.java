/*
 * Integer resource ids for three strings in the UI kit package about paid subscription billing and
 * status.
 */
package ru.renritec.uikit;

public final class R$string {
  public static int profile_paid_subscriptions_billing_period = 2131952701;
  
  public static int profile_paid_subscriptions_status_active = 2131952702;
  
  public static int profile_paid_subscriptions_status_active_until = 2131952703;
}
