/*
 * Holds one static int string identifier for a get-code button.
 */
package ru.renritec.rupassauth.screen.otp.tv;

public final class R$string {
    public static int rupassauth_screen_otp_core_button_get_code = 2131952861;
}
