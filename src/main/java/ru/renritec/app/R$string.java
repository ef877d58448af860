/*
 * Maps string names to resource ids, the kind that Resources.getString and TextView.setText take.
 * Values share the upper half 0x7f13 and rise with the names in ASCII order, from adult_warning at
 * 0x7f130028 to you_are_subscribed at 0x7f13060a. The fields are static but not final, so they
 * cannot be switch case labels.
 */
package ru.renritec.app;

public final class R$string {
    /**
     * adult_warning (0x7f130028) and plus_18 (0x7f13041d) are separate strings.
     */
    public static int adult_warning = 0x7f130028;
    public static int ago = 0x7f13002c;
    public static int already_fixing = 0x7f13002f;
    public static int back = 0x7f130048;
    public static int cancel = 0x7f13006b;
    /**
     * Within each title and subtitle pair the subtitle sorts first, so it has the smaller id:
     * 0x7f1300a8 here against 0x7f1300a9 for the title.
     */
    public static int channel_search_empty_subtitle = 0x7f1300a8;
    public static int channel_search_empty_title = 0x7f1300a9;
    public static int channel_search_label = 0x7f1300aa;
    /**
     * The auth alert and success message for channel subscription are adjacent ids (0x7f1300ab,
     * 0x7f1300ac) but different texts.
     */
    public static int channel_subscription_auth_alert = 0x7f1300ab;
    public static int channel_subscription_success_message = 0x7f1300ac;
    public static int choose_chapters_hint = 0x7f1300b0;
    public static int choose_current_chapter_hint = 0x7f1300b1;
    public static int clear = 0x7f1300b4;
    public static int complain = 0x7f130104;
    public static int complain_send_error = 0x7f130105;
    public static int debug_panel_tab_title = 0x7f130114;
    public static int delete = 0x7f13011c;
    public static int empty_description_channel_tab = 0x7f130151;
    public static int empty_main_channel_tab = 0x7f130154;
    public static int empty_playlist_channel_tab = 0x7f130155;
    public static int empty_video_channel_tab = 0x7f130156;
    /**
     * The four ensure_ strings run 0x7f130158 to 0x7f13015b. The favorite-playlist pair has both a
     * title and a subtitle, while unsubscribe has only a subtitle id.
     */
    public static int ensure_logout_title = 0x7f130158;
    public static int ensure_remove_favorite_playlist_subtitle = 0x7f130159;
    public static int ensure_remove_favorite_playlist_title = 0x7f13015a;
    public static int ensure_unsubscribe_subtitle = 0x7f13015b;
    public static int episodes_empty = 0x7f130160;
    public static int episodes_not_loading = 0x7f130161;
    public static int favorite_playlist_not_saved = 0x7f1301c7;
    public static int favorite_playlist_saved = 0x7f1301cb;
    public static int find = 0x7f1301ea;
    /**
     * history_clean_title (0x7f130203), history_subtitle (0x7f130206) and history_title
     * (0x7f130207) are three separate ids, and my_history (0x7f13038a) is a fourth.
     */
    public static int history_clean_title = 0x7f130203;
    public static int history_subtitle = 0x7f130206;
    public static int history_title = 0x7f130207;
    /**
     * individual_person (0x7f13020f) and legal_person (0x7f13025b) are distinct strings, not one
     * text with two values.
     */
    public static int individual_person = 0x7f13020f;
    public static int just_now = 0x7f13022f;
    public static int legal_person = 0x7f13025b;
    public static int livestream_not_started = 0x7f13027a;
    /**
     * The thirteen main_menu_ titles run without a gap from 0x7f1302ca to 0x7f1302d6. Each menu
     * entry must still name its own field rather than rely on that run.
     */
    public static int main_menu_catalog_title = 0x7f1302ca;
    public static int main_menu_home_title = 0x7f1302cb;
    public static int main_menu_kids_title = 0x7f1302cc;
    public static int main_menu_my_title = 0x7f1302cd;
    public static int main_menu_paid_subscriptions_title = 0x7f1302ce;
    public static int main_menu_playlists_title = 0x7f1302cf;
    public static int main_menu_profile_title = 0x7f1302d0;
    public static int main_menu_search_title = 0x7f1302d1;
    public static int main_menu_sport_title = 0x7f1302d2;
    public static int main_menu_subscriptions_title = 0x7f1302d3;
    public static int main_menu_tv_title = 0x7f1302d4;
    public static int main_menu_view_history_title = 0x7f1302d5;
    public static int main_menu_view_later_title = 0x7f1302d6;
    public static int more_menu_title = 0x7f130324;
    /**
     * The more_option_ strings separate subscribe_channel (0x7f130326) from its _warning variant
     * (0x7f130327). more_option_you_subscribed (0x7f130329) is also not you_are_subscribed
     * (0x7f13060a).
     */
    public static int more_option_in_bookmarks = 0x7f130325;
    public static int more_option_subscribe_channel = 0x7f130326;
    public static int more_option_subscribe_channel_warning = 0x7f130327;
    public static int more_option_watch_later = 0x7f130328;
    public static int more_option_you_subscribed = 0x7f130329;
    public static int my_history = 0x7f13038a;
    public static int my_playlists = 0x7f13038b;
    public static int my_watch_later = 0x7f13038c;
    public static int next_video_message = 0x7f130399;
    /**
     * no (0x7f13039a) and yes (0x7f130609) are far apart because they sort under different
     * letters. Using one for the other inverts a confirmation.
     */
    public static int no = 0x7f13039a;
    public static int no_internet_subtitle = 0x7f1303a0;
    public static int no_internet_title = 0x7f1303a1;
    public static int player_reactions_auth_alert = 0x7f1303f1;
    public static int player_watch_later_auth_alert = 0x7f1303f4;
    public static int player_watch_later_success_message = 0x7f1303f5;
    public static int playlists_empty_subtitle = 0x7f130409;
    public static int playlists_empty_title = 0x7f13040a;
    public static int plus_18 = 0x7f13041d;
    /**
     * The five quality_button_ labels are auto, fhd, hd, sd and uhd. quality_menu_auto
     * (0x7f130480) is a separate string from quality_button_auto (0x7f130476).
     */
    public static int quality_button_auto = 0x7f130476;
    public static int quality_button_fhd = 0x7f130477;
    public static int quality_button_hd = 0x7f130478;
    public static int quality_button_sd = 0x7f13047a;
    public static int quality_button_uhd = 0x7f13047b;
    public static int quality_menu_auto = 0x7f130480;
    public static int quit = 0x7f130481;
    public static int reactions_change_error = 0x7f130488;
    public static int recent_searches = 0x7f13048b;
    public static int search_hint = 0x7f130504;
    public static int search_suggestion = 0x7f130507;
    public static int serial_content_episode_number = 0x7f13050e;
    public static int something_wrong = 0x7f13052e;
    /**
     * speed_menu_1 (0x7f130539) and subtitle_menu_1 (0x7f13057a) are the only numbered menu
     * strings in this class.
     */
    public static int speed_menu_1 = 0x7f130539;
    public static int stay = 0x7f130541;
    public static int subscribe = 0x7f13056d;
    public static int subscription_channel = 0x7f130571;
    public static int subscription_new_videos = 0x7f130573;
    public static int subscriptions_channels_subtitle = 0x7f130575;
    public static int subscriptions_channels_title = 0x7f130576;
    public static int subtitle_autogenerated_warning = 0x7f130577;
    public static int subtitle_file_error_warning = 0x7f130579;
    public static int subtitle_menu_1 = 0x7f13057a;
    public static int toMain = 0x7f130596;
    public static int try_again_button = 0x7f13059c;
    /**
     * tune_view_quality_title, tune_view_speed_title and tune_view_subtitle_title are consecutive,
     * 0x7f13059d to 0x7f13059f.
     */
    public static int tune_view_quality_title = 0x7f13059d;
    public static int tune_view_speed_title = 0x7f13059e;
    public static int tune_view_subtitle_title = 0x7f13059f;
    public static int unexpected_logout_subtitle = 0x7f1305a3;
    public static int unexpected_logout_title = 0x7f1305a4;
    /**
     * The video_ availability strings are five separate ids from 0x7f1305e9 to 0x7f1305f2, with
     * video_warning_default as the last of them.
     */
    public static int video_is_available_by_subscription = 0x7f1305e9;
    public static int video_is_available_on_site = 0x7f1305ea;
    public static int video_not_available_warning = 0x7f1305eb;
    public static int video_not_started = 0x7f1305ec;
    public static int video_warning_default = 0x7f1305f2;
    public static int view_recommendation_title = 0x7f1305f4;
    public static int watch_later_subtitle = 0x7f1305ff;
    public static int watch_later_title = 0x7f130600;
    public static int yes = 0x7f130609;
    public static int you_are_subscribed = 0x7f13060a;
}
