/*
 * String ids for the core package, held as static ints. Values rise in field order and carry the
 * 0x7f13 prefix shared by every string class in this set.
 */
package ru.renritec.videouploader.core;

/** @noinspection all*/
public final class R$string {
	public static int info_network_timeout_msg_body = 0x7f130211;
	public static int info_network_timeout_msg_header = 0x7f130212;
	public static int notifications_no_auth_create_content = 0x7f1303ab;
	public static int notifications_no_auth_title = 0x7f1303ad;
	public static int something_wrong = 0x7f13052e;
	public static int something_wrong_description = 0x7f13052f;
	public static int upload_video_video_description = 0x7f1305e0;
	public static int upload_video_video_title = 0x7f1305e1;
}
