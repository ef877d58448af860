package ru.renritec.rutubecore;

public final class R$string {
    public static int added_to_favorites = 2131951653;
    public static int added_to_subscriptions = 2131951654;
    public static int ago = 2131951660;
    public static int app_name = 2131951669;
    public static int auth_btn_title = 2131951677;
    public static int auth_error = 2131951678;
    public static int auth_logout = 2131951679;
    public static int auth_signin_success = 2131951684;
    public static int auth_signup_success = 2131951685;
    /**
     * cancel (2131951723) and dialog_cancel (2131951920) are separate resources, so changing the
     * text of one leaves the other as it was.
     */
    public static int cancel = 2131951723;
    public static int catalog_title = 2131951769;
    public static int cell_no_auth_stub_subtitle = 2131951771;
    public static int cell_no_auth_stub_title = 2131951772;
    public static int channel_empty_videos_stub_title = 2131951782;
    public static int channel_empty_videos_stub_to_main = 2131951783;
    public static int clear_history = 2131951797;
    public static int close = 2131951806;
    public static int description_tab = 2131951908;
    public static int dialog_cancel = 2131951920;
    public static int dialog_delete_history_right_option = 2131951921;
    public static int dialog_delete_history_title = 2131951922;
    public static int dialog_ok = 2131951924;
    public static int dialog_see = 2131951925;
    public static int dialog_unexpected_logout_button_title = 2131951926;
    public static int dialog_unexpected_logout_description = 2131951927;
    public static int dialog_unexpected_logout_title = 2131951928;
    public static int do_not_lose_your_favorite = 2131951933;
    /**
     * eauto_renewal_disabled and eauto_renewal_enabled are two separate strings, so code choosing
     * by a flag needs both present.
     */
    public static int eauto_renewal_disabled = 2131951950;
    public static int eauto_renewal_enabled = 2131951951;
    public static int empty_list_stub_title = 2131951955;
    public static int enter = 2131951964;
    public static int error_upload_file = 2131951996;
    public static int error_upload_title = 2131951997;
    public static int error_upload_video = 2131951998;
    public static int failed_subscription_expired = 2131952058;
    /**
     * Filter titles come in three sets: five filter_date_ entries (any, day, month, week, year),
     * five filter_length_ entries and four filter_order_ entries; each option shown needs its own
     * title id here.
     */
    public static int filter_date_any_title = 2131952083;
    public static int filter_date_day_title = 2131952084;
    public static int filter_date_month_title = 2131952087;
    public static int filter_date_week_title = 2131952088;
    public static int filter_date_year_title = 2131952089;
    public static int filter_length_20_to_60_title = 2131952090;
    public static int filter_length_5_to_20_title = 2131952091;
    public static int filter_length_any_title = 2131952092;
    public static int filter_length_less_5_title = 2131952094;
    public static int filter_length_more_60_title = 2131952095;
    public static int filter_order_newer_title = 2131952101;
    public static int filter_order_older_title = 2131952102;
    public static int filter_order_relevance_title = 2131952104;
    public static int filter_order_views_title = 2131952105;
    public static int go_to_channel = 2131952113;
    /**
     * Despite the ic_ prefix this is a string id, distinct from R$drawable.ic_placeholder_my_video
     * (2131952137 against 2131231535), so the two can't be swapped.
     */
    public static int ic_placeholder_my_video_button_text = 2131952137;
    public static int information_empty_text = 2131952165;
    public static int information_tab = 2131952166;
    public static int is_live = 2131952173;
    public static int just_now = 2131952175;
    public static int later_videos_msg = 2131952177;
    public static int live_tabs_header_today = 2131952249;
    public static int menu_notifications_hide_all_title = 2131952380;
    public static int menu_notifications_read_all_title = 2131952381;
    public static int n_video = 2131952525;
    public static int next = 2131952536;
    public static int no_favorites = 2131952541;
    public static int no_pending_video = 2131952547;
    public static int no_purchases_stub_subtitle = 2131952548;
    public static int no_purchases_stub_title = 2131952549;
    public static int notifications_empty_stub_description = 2131952553;
    public static int notifications_empty_stub_title = 2131952554;
    /**
     * placeholder_no_purchases_title with its subtitle and no_purchases_stub_title with its
     * subtitle are two separate pairs; editing one pair's text does not change the other.
     */
    public static int placeholder_no_purchases_subtitle = 2131952599;
    public static int placeholder_no_purchases_title = 2131952600;
    public static int placeholder_no_subscriptions_subtitle = 2131952601;
    public static int placeholder_no_subscriptions_title = 2131952602;
    public static int placeholder_watch_video = 2131952607;
    public static int playlist = 2131952630;
    /**
     * Playlist stubs come as title and subtitle pairs under does_not_exist, empty_stub,
     * videos_empty_stub and videos_empty, with empty_stub holding two extra subtitle variants
     * ending in profile and profile_for_all_user_playlists.
     */
    public static int playlist_does_not_exist_subtitle = 2131952632;
    public static int playlist_does_not_exist_title = 2131952633;
    public static int playlist_empty_stub_subtitle = 2131952634;
    public static int playlist_empty_stub_subtitle_profile = 2131952635;
    public static int playlist_empty_stub_subtitle_profile_for_all_user_playlists = 2131952636;
    public static int playlist_empty_stub_title = 2131952637;
    public static int playlist_video_counters = 2131952644;
    public static int playlist_videos_empty_stub_subtitle = 2131952645;
    public static int playlist_videos_empty_stub_title = 2131952646;
    public static int playlist_videos_empty_subtitle = 2131952647;
    public static int playlist_videos_empty_title = 2131952648;
    public static int playlists_favorite_video_tab_name = 2131952651;
    public static int playlists_personal_video_tab_name = 2131952653;
    public static int playlists_tab = 2131952654;
    public static int plus_18 = 2131952669;
    public static int profile_history_of_views_title = 2131952690;
    public static int profile_my_video_title = 2131952695;
    public static int promo_code_info_link = 2131952722;
    public static int purchase_btn_caption = 2131952726;
    public static int record_add_and_share_your_video = 2131952780;
    public static int remove_from_later_list = 2131952786;
    public static int remove_video_from_history = 2131952787;
    public static int report_this_channel = 2131952793;
    public static int report_this_playlist = 2131952795;
    public static int report_this_video = 2131952796;
    public static int root_warning = 2131952800;
    public static int share = 2131952926;
    public static int something_wrong = 2131952942;
    public static int something_wrong_description = 2131952943;
    /**
     * sub_auto_renewal, sub_manage and sub_resume each come in android, ios and web variants, nine
     * ids in all; a lookup keyed by one of these suffixes needs all three present for each.
     */
    public static int sub_auto_renewal_android = 2131952993;
    public static int sub_auto_renewal_ios = 2131952994;
    public static int sub_auto_renewal_web = 2131952995;
    public static int sub_manage_android = 2131952996;
    public static int sub_manage_ios = 2131952997;
    public static int sub_manage_web = 2131952998;
    public static int sub_resume_android = 2131952999;
    public static int sub_resume_ios = 2131953000;
    public static int sub_resume_web = 2131953001;
    public static int submenu_actions = 2131953002;
    public static int submenu_notifications = 2131953003;
    public static int subscribe = 2131953005;
    public static int subscribe_activated = 2131953006;
    public static int subscription_expired = 2131953010;
    public static int tab_main_key = 2131953027;
    public static int ten_thousand_subs_text_info_clickable = 2131953034;
    public static int ten_thousand_subs_text_info_full = 2131953035;
    public static int text_all_notification = 2131953038;
    public static int text_none_notification = 2131953040;
    /**
     * upload_video_state_moderation, upload_video_state_processing and
     * upload_video_state_uploading are three separate state labels; upload_video_yes and
     * upload_video_no form a separate answer pair.
     */
    public static int upload_video_cancel_uploading_video = 2131953069;
    public static int upload_video_delete_video = 2131953075;
    public static int upload_video_edit_video = 2131953092;
    public static int upload_video_more_than_five_error = 2131953093;
    public static int upload_video_my_videos = 2131953095;
    public static int upload_video_no = 2131953096;
    public static int upload_video_state_moderation = 2131953110;
    public static int upload_video_state_processing = 2131953111;
    public static int upload_video_state_uploading = 2131953112;
    public static int upload_video_tab_name = 2131953113;
    public static int upload_video_uploading = 2131953118;
    public static int upload_video_yes = 2131953125;
    public static int warning = 2131953145;
    public static int watch_history_stub_title = 2131953148;
    public static int watch_later = 2131953150;
    public static int yappy_disclaimer = 2131953160;
    public static int you_are_subscribed = 2131953162;
    public static int you_did_not_watch_anything = 2131953164;
    public static int you_do_not_have_any_videos_yet = 2131953165;
}
