package ru.renritec.rutubecore;

public final class R$drawable {
    public static int background_round_corners_10 = 2131230869;
    public static int bg_list_button = 2131230897;
    /**
     * bg_playlist_cover, bg_playlist_cover_empty and bg_playlist_empty are three separate
     * drawables with distinct values, so changing the art for one leaves the other two as they
     * were.
     */
    public static int bg_playlist_cover = 2131230905;
    public static int bg_playlist_cover_empty = 2131230906;
    public static int bg_playlist_empty = 2131230907;
    public static int bg_rectangle_r10 = 2131230911;
    public static int button_more_without_padding = 2131230941;
    public static int circle_background_grey = 2131231000;
    public static int ic_access_lock = 2131231158;
    public static int ic_chain_small = 2131231204;
    public static int ic_earth_small = 2131231246;
    public static int ic_empty_channel_videos = 2131231250;
    public static int ic_inapp_sign = 2131231298;
    public static int ic_logo_subscription = 2131231314;
    public static int ic_menu_eye_24 = 2131231339;
    public static int ic_menu_select_24 = 2131231358;
    public static int ic_more_hor = 2131231373;
    /**
     * ic_notifications_all and ic_notifications_nothing are two separate icons, not two states of
     * one drawable.
     */
    public static int ic_notifications_all = 2131231522;
    public static int ic_notifications_nothing = 2131231524;
    /**
     * Seven ic_placeholder_ drawables follow, from bird through saved_videos; each is its own id,
     * so an empty-state view shows only the one its code names.
     */
    public static int ic_placeholder_bird = 2131231533;
    public static int ic_placeholder_my_video = 2131231535;
    public static int ic_placeholder_no_purchases = 2131231536;
    public static int ic_placeholder_no_subscriptions = 2131231537;
    public static int ic_placeholder_notifications = 2131231538;
    public static int ic_placeholder_profile_no_auth = 2131231541;
    public static int ic_placeholder_saved_videos = 2131231542;
    public static int ic_push_container = 2131231601;
    /**
     * Six ic_submenu_ icons run through ic_submenu_watch_later_remove; the add-to-watch-later icon
     * is spelled is_submenu_add_to_watch_later further down, so a search on the ic_submenu prefix
     * misses it.
     */
    public static int ic_submenu_add_playlist_to_favorite = 2131231622;
    public static int ic_submenu_complain = 2131231623;
    public static int ic_submenu_delete_from_history = 2131231624;
    public static int ic_submenu_enter = 2131231625;
    public static int ic_submenu_share = 2131231626;
    public static int ic_submenu_watch_later_remove = 2131231627;
    public static int ic_uploading_video_edit = 2131231643;
    public static int ic_uploading_video_share = 2131231644;
    public static int ic_videos_24 = 2131231652;
    public static int is_submenu_add_to_watch_later = 2131231679;
    public static int splash_screen_animation_loop = 2131232080;
    public static int stub_round_corners = 2131232083;
    public static int uploading_status_circle = 2131232105;
    public static int video_placeholder_rounded_rect = 2131232110;
}
