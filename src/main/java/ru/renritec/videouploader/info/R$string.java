/*
 * String ids for the info package held as static ints, rising in field order from 0x7f130165 to
 * 0x7f1305dc. The upload_video ids here stop just below the two upload_video ids in the core
 * package, 0x7f1305e0 and 0x7f1305e1, so both classes use the same prefix without sharing a value.
 */
package ru.renritec.videouploader.info;

/** @noinspection all*/
public final class R$string {
	public static int error_get_path_file = 0x7f130165;
	public static int error_upload_title = 0x7f13017d;
	public static int upload_video_access = 0x7f1305a6;
	public static int upload_video_available_to_all = 0x7f1305ab;
	public static int upload_video_by_direct_link = 0x7f1305ac;
	public static int upload_video_edit_video = 0x7f1305c4;
	public static int upload_video_more_than_five_error = 0x7f1305c5;
	public static int upload_video_publish = 0x7f1305ca;
	public static int upload_video_rationale_dialog_cancel = 0x7f1305cc;
	public static int upload_video_rationale_dialog_message = 0x7f1305cd;
	public static int upload_video_rationale_dialog_ok = 0x7f1305ce;
	public static int upload_video_save = 0x7f1305d4;
	public static int upload_video_server_error = 0x7f1305d5;
	public static int upload_video_upload_video = 0x7f1305dc;
}
