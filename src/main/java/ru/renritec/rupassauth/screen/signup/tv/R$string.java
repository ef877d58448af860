/*
 * Holds nine static int string identifiers for the sign-up screen. Agreement, terms and privacy
 * texts come as separate prefix, suffix and title pieces, each with its own identifier, plus a
 * title and proceed button.
 */
package ru.renritec.rupassauth.screen.signup.tv;

public final class R$string {
    public static int sign_up_screen_personal_agreement_prefix = 2131952931;
    public static int sign_up_screen_personal_agreement_suffix = 2131952932;
    public static int sign_up_screen_privacy_policy = 2131952933;
    public static int sign_up_screen_privacy_policy_prefix = 2131952934;
    public static int sign_up_screen_proceed_button_text = 2131952935;
    public static int sign_up_screen_terms = 2131952936;
    public static int sign_up_screen_terms_agreement = 2131952937;
    public static int sign_up_screen_terms_prefix = 2131952938;
    public static int sign_up_screen_title = 2131952939;
}
