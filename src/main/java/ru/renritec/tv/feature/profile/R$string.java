/*
 * Integer resource ids for two strings in the profile feature package.
 */
package ru.renritec.tv.feature.profile;

public final class R$string {
  public static int log_out_from_account = 2131952252;
  
  public static int paid_subscriptions = 2131952575;
}
