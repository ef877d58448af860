/*
 * Integer identifiers for three raw resources, kept in static fields that are not final.
 */
package ru.rustore.sdk.remoteconfig;

public final class R$raw {
    public static int global_sign_rsa_ov_ssl_ca_2018 = 2131886083;
    public static int global_sing = 2131886084;
    public static int remote_config_rustore_ru = 2131886093;
}
