/*
 * Holds static int string identifiers for authentication texts: error messages, dialog
 * descriptions for an email or phone number that already exists, field labels, legal and terms
 * titles and a minimum password length message. The fields are plain mutable statics rather than
 * constants, so code that uses them reads the value at run time instead of having it inlined when
 * compiled.
 */
package ru.renritec.rupassauth.common;

public final class R$string {
    /**
     * Each already-exists description comes as a pair, plain and with the _acc suffix, and each
     * half has its own identifier.
     */
    public static int rupassauth_common_dialog_auth_user_email_exist_description = 2131952813;
    public static int rupassauth_common_dialog_auth_user_email_exist_description_acc = 2131952814;
    public static int rupassauth_common_dialog_auth_user_phone_number_exist_description = 2131952815;
    public static int rupassauth_common_dialog_auth_user_phone_number_exist_description_acc = 2131952816;
    public static int rupassauth_common_error_incorrect_email = 2131952817;
    public static int rupassauth_common_error_incorrect_email_or_password = 2131952818;
    public static int rupassauth_common_error_incorrect_phone_number = 2131952820;
    public static int rupassauth_common_error_incorrect_phone_or_password = 2131952821;
    public static int rupassauth_common_error_misdirect = 2131952822;
    public static int rupassauth_common_error_no_internet_connection = 2131952823;
    public static int rupassauth_common_error_phone_region_not_supported = 2131952824;
    public static int rupassauth_common_error_server = 2131952825;
    public static int rupassauth_common_error_too_many_code_requested = 2131952826;
    public static int rupassauth_common_error_unknown = 2131952827;
    public static int rupassauth_common_error_user_agreement = 2131952828;
    public static int rupassauth_common_error_user_blocked = 2131952829;
    public static int rupassauth_common_error_user_email_exist = 2131952830;
    public static int rupassauth_common_error_user_not_found = 2131952831;
    public static int rupassauth_common_error_user_phone_number_exist = 2131952832;
    public static int rupassauth_common_legal_confidencial_title = 2131952833;
    /**
     * The name contains a non-Latin letter at the start of its last word, so a reference typed
     * with a Latin c will not resolve to this field.
     */
    public static int rupassauth_common_legal_сonditions_title = 2131952834;
    public static int rupassauth_common_login_title = 2131952835;
    public static int rupassauth_common_password_text_field_label = 2131952836;
    public static int rupassauth_common_password_text_field_label_repeat = 2131952837;
    public static int rupassauth_common_personal_data_title = 2131952838;
    public static int rupassauth_common_terms_of_use_title = 2131952845;
    public static int rupassauth_common_terms_privacy_policy_title = 2131952848;
    public static int rupassauth_common_terms_processing_of_personal_data_title = 2131952850;
    public static int rupassauth_common_terms_promotion_receive = 2131952852;
    public static int rupassauth_common_user_input_field_label = 2131952855;
    public static int rupassauth_common_user_password_min_length = 2131952857;
}
