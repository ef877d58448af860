/*
 * Holds three static int string identifiers for the auth screen title, proceed button and
 * no-password message.
 */
package ru.renritec.rupassauth.screen.auth.tv;

public final class R$string {
    public static int auth_screen_no_password_and_otp = 2131951681;
    public static int auth_screen_proceed_button_text = 2131951682;
    public static int auth_screen_title = 2131951683;
}
