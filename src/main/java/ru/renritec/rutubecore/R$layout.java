package ru.renritec.rutubecore;

public final class R$layout {
    public static int activate_promo_code_layout = 2131623964;
    public static int activity_root = 2131623967;
    public static int activity_splash = 2131623968;
    /**
     * cell_subscription_card has large and medium variants with their own ids; switching variants
     * means inflating a different id, and every view id the caller looks up must exist in the
     * variant inflated or the lookup returns null.
     */
    public static int cell_subscription_card = 2131624033;
    public static int cell_subscription_card_large = 2131624034;
    public static int cell_subscription_card_medium = 2131624035;
    public static int cell_subscriptions = 2131624038;
    public static int container = 2131624052;
    public static int custom_chanel_header = 2131624053;
    public static int custom_chanel_header_alter_img_part = 2131624055;
    public static int delete_video_dialog = 2131624065;
    /**
     * fragment_feed and its header, player and profile variants are four separate layouts, so each
     * is inflated by its own id.
     */
    public static int fragment_feed = 2131624102;
    public static int fragment_feed_header = 2131624103;
    public static int fragment_feed_player = 2131624104;
    public static int fragment_feed_profile = 2131624105;
    public static int fragment_main = 2131624106;
    public static int fragment_own = 2131624107;
    public static int fragment_profile_tab = 2131624110;
    public static int fragment_tabs = 2131624119;
    public static int hits_view_layout = 2131624121;
    public static int item_tablayout_catalog = 2131624125;
    public static int live_dialog_description_layout = 2131624200;
    public static int loading_button = 2131624201;
    public static int progress_background = 2131624320;
    public static int purchase_button = 2131624321;
    /**
     * push_disabled_bottom_sheet_dialog_fragment and push_disabled_dialog are separate layouts
     * with distinct values.
     */
    public static int push_disabled_bottom_sheet_dialog_fragment = 2131624322;
    public static int push_disabled_dialog = 2131624323;
    public static int row_progress = 2131624326;
    public static int subscribe_button = 2131624336;
}
