/*
 * Holds three static int string identifiers for the password screen's proceed, reset-password and
 * code-login buttons.
 */
package ru.renritec.rupassauth.screen.password.tv;

public final class R$string {
    public static int password_screen_otp_login_button_text = 2131952586;
    public static int password_screen_proceed_button_text = 2131952587;
    public static int password_screen_reset_password_button_text = 2131952588;
}
