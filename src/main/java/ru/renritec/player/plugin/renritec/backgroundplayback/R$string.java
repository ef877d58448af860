/*
 * Holds seven static int string identifiers for the background playback activation info: a title
 * with a separate landscape variant, a subtitle, three option labels and an auth prompt.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback;

public final class R$string {
    public static int plugin_background_playback_activation_info_enter_to_auth = 2131952655;
    public static int plugin_background_playback_activation_info_option_notification = 2131952656;
    public static int plugin_background_playback_activation_info_option_reaction = 2131952657;
    public static int plugin_background_playback_activation_info_option_watch = 2131952658;
    public static int plugin_background_playback_activation_info_subtitle = 2131952659;
    public static int plugin_background_playback_activation_info_title = 2131952660;
    public static int plugin_background_playback_activation_info_title_landscape = 2131952661;
}
