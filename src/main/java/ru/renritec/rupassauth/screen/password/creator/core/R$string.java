/*
 * Holds seven static int string identifiers for password creation: three error messages and four
 * title variants for create, change, default and restore.
 */
package ru.renritec.rupassauth.screen.password.creator.core;

public final class R$string {
    public static int password_error_matches_login = 2131952579;
    public static int password_error_not_confirmed = 2131952580;
    public static int password_input_field_error = 2131952581;
    public static int password_screen_title_create = 2131952590;
    public static int password_screen_title_create_change = 2131952591;
    public static int password_screen_title_default = 2131952592;
    public static int password_screen_title_restore = 2131952593;
}
