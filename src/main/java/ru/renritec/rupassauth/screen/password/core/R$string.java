/*
 * Holds two static int string identifiers: email and phone profile subtitles.
 */
package ru.renritec.rupassauth.screen.password.core;

public final class R$string {
    public static int rutubeauth_rupass_screen_password_profile_email_subtitile = 2131952887;
    public static int rutubeauth_rupass_screen_password_profile_phone_subtitile = 2131952888;
}
