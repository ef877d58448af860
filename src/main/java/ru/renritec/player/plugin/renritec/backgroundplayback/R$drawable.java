/*
 * Holds three static int drawable identifiers, one per option of the background playback
 * activation info.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback;

public final class R$drawable {
    public static int ic_plugin_background_playback_activation_info_option_notification = 2131231572;
    public static int ic_plugin_background_playback_activation_info_option_reaction = 2131231573;
    public static int ic_plugin_background_playback_activation_info_option_watch = 2131231574;
}
