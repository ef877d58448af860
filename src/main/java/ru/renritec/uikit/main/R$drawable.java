/*
 * Drawable ids, one static int per image, read by field name. Values rise in the same alphabetical
 * order as the fields. ic_ten_thousand_subs_16 here is 0x7f080390, one below the _32 id in the tv
 * package, so the two sizes are separate entries and never share an id.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$drawable {
	public static int arrow_right_icon_24 = 0x7f08008f;
	public static int ic_chat = 0x7f0801e5;
	public static int ic_check_24 = 0x7f0801e7;
	public static int ic_circle_info_24 = 0x7f0801f0;
	public static int ic_close = 0x7f0801f3;
	public static int ic_debug_panel_24 = 0x7f080200;
	public static int ic_downloaded_24 = 0x7f08020c;
	public static int ic_hits = 0x7f080240;
	public static int ic_popup_close = 0x7f080359;
	public static int ic_popup_info = 0x7f08035a;
	public static int ic_profile_avatar_stub = 0x7f08035f;
	public static int ic_status_verified = 0x7f080385;
	public static int ic_submenu_complain = 0x7f080387;
	public static int ic_ten_thousand_subs_16 = 0x7f080390;
	public static int ic_verified_16 = 0x7f0803a0;
	public static int ic_video_item_live_label = 0x7f0803a1;
	public static int video_placeholder_round = 0x7f08056d;
}
