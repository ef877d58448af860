/*
 * Holds five static int string identifiers for the QR sign-in screen: a title, two subtitles,
 * profile text and remaining time.
 */
package ru.renritec.rupassauth.screen.qr.tv;

public final class R$string {
    public static int qr_sign_in_first_subtitle = 2131952747;
    public static int qr_sign_in_profile = 2131952752;
    public static int qr_sign_in_third_subtitle = 2131952753;
    public static int qr_sign_in_title = 2131952754;
    public static int qr_time_remain = 2131952756;
}
