/*
 * Integer resource ids for five strings in the legacy player package, covering age limit prompts,
 * network error texts and a retry label.
 */
package ru.renritec.tv.feature.legacyplayer;

public final class R$string {
  public static int player_age_limit_18 = 2131952609;
  
  public static int player_i_am_18 = 2131952622;
  
  public static int player_network_error = 2131952623;
  
  public static int player_network_error_connected = 2131952624;
  
  public static int try_again = 2131953051;
}
