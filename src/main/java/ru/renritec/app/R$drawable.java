/*
 * Maps drawable names to integer resource ids, the kind that Android's Resources and ImageView
 * setters take. Every value shares the upper half 0x7f08. The values rise as the names go down in
 * ASCII order, so tv3_ic_search (0x7f080561) comes after internet_not_available (0x7f0803be). The
 * fields are static but not final, so they are read at run time rather than inlined as
 * compile-time constants.
 */
package ru.renritec.app;

public final class R$drawable {
    public static int bg_black_rounded_6 = 0x7f08009f;
    public static int bg_nav_profile_menu_item = 0x7f0800b7;
    public static int bg_project = 0x7f0800bc;
    public static int ic_adult_warning_18 = 0x7f0801bc;
    public static int ic_autocomplete_history = 0x7f0801c8;
    public static int ic_check = 0x7f0801e6;
    public static int ic_check_subscribed = 0x7f0801e9;
    public static int ic_close = 0x7f0801f3;
    public static int ic_complain = 0x7f0801fd;
    public static int ic_delete_keyboard_40 = 0x7f080205;
    public static int ic_empty_avatar = 0x7f080211;
    public static int ic_empty_episodes = 0x7f080214;
    public static int ic_error_episodes = 0x7f080219;
    public static int ic_general_error = 0x7f08021d;
    public static int ic_history_empty = 0x7f08023f;
    public static int ic_hits = 0x7f080240;
    public static int ic_locker = 0x7f080251;
    /**
     * The nine ic_menu3_*_40_selector ids run from 0x7f08025d to 0x7f080265 without a gap. They
     * are still separate fields, so each menu icon should be named by its own field, not reached
     * by adding an offset to the first.
     */
    public static int ic_menu3_category_40_selector = 0x7f08025d;
    public static int ic_menu3_debug_40_selector = 0x7f08025e;
    public static int ic_menu3_home_40_selector = 0x7f08025f;
    public static int ic_menu3_kids_40_selector = 0x7f080260;
    public static int ic_menu3_my_40_selector = 0x7f080261;
    public static int ic_menu3_paidsubscription_40_selector = 0x7f080262;
    public static int ic_menu3_search_40_selector = 0x7f080263;
    public static int ic_menu3_sport_40_selector = 0x7f080264;
    public static int ic_menu3_tv_40_selector = 0x7f080265;
    /**
     * ic_menu3_user_64 (0x7f080266) and ic_menu3_user_64_selector (0x7f080267) are distinct ids.
     * Passing one where the other is expected shows a different drawable and raises no error.
     */
    public static int ic_menu3_user_64 = 0x7f080266;
    public static int ic_menu3_user_64_selector = 0x7f080267;
    public static int ic_more_menu_warning = 0x7f08028e;
    public static int ic_more_option_in_bookmarks = 0x7f08028f;
    public static int ic_more_option_subscribe_channel = 0x7f080290;
    public static int ic_more_option_subscribed = 0x7f080291;
    public static int ic_more_option_watch_later = 0x7f080292;
    public static int ic_play_banner = 0x7f080338;
    public static int ic_playlist_banner_placeholder = 0x7f080348;
    /**
     * The favorite and not-favorite selectors are 0x7f08034a and 0x7f08034d. Swapping them inverts
     * the state shown, with nothing failing to signal it.
     */
    public static int ic_playlist_is_favorite_selector = 0x7f08034a;
    public static int ic_playlist_is_not_favorite_selector = 0x7f08034d;
    public static int ic_playlists_empty = 0x7f080353;
    public static int ic_return_bold = 0x7f080374;
    public static int ic_sandglass = 0x7f080379;
    public static int ic_shift_keyboard_40 = 0x7f080381;
    public static int ic_space_keyboard_40 = 0x7f080383;
    public static int ic_subscriptions_channels = 0x7f08038c;
    public static int ic_subscriptions_empty = 0x7f08038d;
    /**
     * The pause and play ids are adjacent values (0x7f080395, 0x7f080396) but name separate
     * drawables.
     */
    public static int ic_tv3_player_pause = 0x7f080395;
    public static int ic_tv3_player_play = 0x7f080396;
    public static int ic_verification_code = 0x7f08039d;
    public static int ic_verified_12 = 0x7f08039f;
    public static int ic_video_not_available_warning = 0x7f0803a2;
    public static int internet_not_available = 0x7f0803be;
    public static int tv3_ic_search = 0x7f080561;
    public static int tv_ic_more = 0x7f080562;
    /**
     * The subtitle off and on ids differ by one. Choosing between them is the only thing that
     * decides which state is drawn.
     */
    public static int tv_ic_subtitle_off = 0x7f080563;
    public static int tv_ic_subtitle_on = 0x7f080564;
}
