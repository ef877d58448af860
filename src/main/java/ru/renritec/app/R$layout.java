/*
 * Maps layout names to resource ids, the kind that LayoutInflater.inflate and
 * Activity.setContentView take. All values share the upper half 0x7f0e and rise with the names in
 * ASCII order, from activity_main at 0x7f0e001e to view_recomendation at 0x7f0e01ab. As static
 * ints without final, they cannot serve as switch case labels, so choosing between layouts by id
 * needs if chains or a map.
 */
package ru.renritec.app;

public final class R$layout {
    public static int activity_main = 0x7f0e001e;
    public static int autocomplete_button = 0x7f0e0022;
    public static int cell_channel_description = 0x7f0e0032;
    public static int cell_channel_search = 0x7f0e0035;
    public static int cell_chapter = 0x7f0e0036;
    /**
     * cell_header (0x7f0e003e) and cell_header_history (0x7f0e003f) are separate layouts with
     * adjacent values.
     */
    public static int cell_header = 0x7f0e003e;
    public static int cell_header_history = 0x7f0e003f;
    public static int cell_inline = 0x7f0e0043;
    public static int cell_mixed = 0x7f0e0048;
    public static int cell_not_supported = 0x7f0e004a;
    public static int cell_originals = 0x7f0e004d;
    /**
     * cell_placeholder (0x7f0e004f) and view_feed_grid_placeholder (0x7f0e01a5) are different
     * layouts, so inflating one never yields the other.
     */
    public static int cell_placeholder = 0x7f0e004f;
    /**
     * cell_playlist and cell_playlist_video differ by one (0x7f0e0050, 0x7f0e0051) but are
     * separate layouts.
     */
    public static int cell_playlist = 0x7f0e0050;
    public static int cell_playlist_video = 0x7f0e0051;
    public static int cell_project_info = 0x7f0e0052;
    public static int cell_promo = 0x7f0e0053;
    public static int cell_separator = 0x7f0e0058;
    public static int cell_showcase_header = 0x7f0e005d;
    public static int cell_simple_card = 0x7f0e005e;
    public static int cell_subscription = 0x7f0e0060;
    public static int cell_tabs = 0x7f0e0067;
    public static int cell_tv_series = 0x7f0e0068;
    /**
     * cell_tvbanner (0x7f0e006a) and cell_tvbanners_list_inline (0x7f0e006b) differ only after the
     * shared prefix and are distinct ids.
     */
    public static int cell_tvbanner = 0x7f0e006a;
    public static int cell_tvbanners_list_inline = 0x7f0e006b;
    public static int cell_video = 0x7f0e006c;
    public static int episode_video = 0x7f0e0094;
    public static int fragment_alert = 0x7f0e00a3;
    public static int fragment_channel_description = 0x7f0e00a4;
    public static int fragment_exit = 0x7f0e00a5;
    public static int fragment_player = 0x7f0e00ac;
    public static int fragment_playlist = 0x7f0e00ad;
    public static int fragment_search = 0x7f0e00b2;
    public static int fragment_search_results = 0x7f0e00b3;
    public static int fragment_showcase = 0x7f0e00b4;
    public static int fragment_subscriptions = 0x7f0e00b5;
    public static int fragment_tab_container = 0x7f0e00b6;
    public static int more_menu_popup = 0x7f0e013a;
    /**
     * nav_menu_tv3_layout sits between _item and _subitem because "layout" sorts between those
     * words, giving 0x7f0e016a, 0x7f0e016b and 0x7f0e016c.
     */
    public static int nav_menu_tv3_item = 0x7f0e016a;
    public static int nav_menu_tv3_layout = 0x7f0e016b;
    public static int nav_menu_tv3_subitem = 0x7f0e016c;
    /**
     * The three player tune layouts run 0x7f0e017c to 0x7f0e017e. The plain button and the image
     * button are separate layouts.
     */
    public static int player_author_button_layout = 0x7f0e017c;
    public static int player_tune_button_layout = 0x7f0e017d;
    public static int player_tune_image_button_layout = 0x7f0e017e;
    public static int right_side_menu = 0x7f0e0184;
    public static int right_side_menu_item = 0x7f0e0185;
    public static int row_progress = 0x7f0e0186;
    public static int scroll_up_button = 0x7f0e0188;
    public static int select_tune_vh = 0x7f0e018c;
    public static int serial_content_view = 0x7f0e018d;
    /**
     * tv3_keyboard (0x7f0e0192) is separate from its image-button and letter-button layouts
     * (0x7f0e0193, 0x7f0e0194).
     */
    public static int tv3_keyboard = 0x7f0e0192;
    public static int tv3_keyboard_image_button = 0x7f0e0193;
    public static int tv3_keyboard_letter_button = 0x7f0e0194;
    public static int tv3_subscribe_button = 0x7f0e0195;
    public static int view_chapters = 0x7f0e01a4;
    public static int view_feed_grid_placeholder = 0x7f0e01a5;
    public static int view_next_video = 0x7f0e01a6;
    public static int view_playback = 0x7f0e01a7;
    public static int view_player_continue = 0x7f0e01a8;
    public static int view_player_error = 0x7f0e01a9;
    /**
     * view_player_playlist_recommendation (0x7f0e01aa) and view_recomendation (0x7f0e01ab) are
     * distinct layouts, and the second name is spelled as it stands here.
     */
    public static int view_player_playlist_recommendation = 0x7f0e01aa;
    public static int view_recomendation = 0x7f0e01ab;
}
