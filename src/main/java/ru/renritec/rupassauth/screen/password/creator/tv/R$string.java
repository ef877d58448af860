/*
 * Holds three static int string identifiers: proceed and skip button texts and a password letters
 * message.
 */
package ru.renritec.rupassauth.screen.password.creator.tv;

public final class R$string {
    public static int password_creator_screen_proceed_button_text = 2131952577;
    public static int password_creator_screen_skip_button_text = 2131952578;
    public static int rupassauth_common_user_password_letters = 2131952856;
}
