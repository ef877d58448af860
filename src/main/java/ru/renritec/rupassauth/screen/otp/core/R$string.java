/*
 * Holds seven static int string identifiers for the one-time-code screen: titles for phone and
 * email, two subtitles, a timer template and buttons to switch login type.
 */
package ru.renritec.rupassauth.screen.otp.core;

public final class R$string {
    public static int rupassauth_screen_otp_button_change_on_email_login = 2131952858;
    public static int rupassauth_screen_otp_button_change_on_phone_login = 2131952859;
    public static int rupassauth_screen_otp_button_timer_template = 2131952860;
    public static int rupassauth_screen_otp_core_subtitle_masked_text = 2131952862;
    public static int rupassauth_screen_otp_core_subtitle_text = 2131952863;
    public static int rupassauth_screen_otp_core_title_email = 2131952864;
    public static int rupassauth_screen_otp_core_title_phone = 2131952865;
}
