package ru.renritec.rutubecore;

/**
 * Quantity-string IDs; read them with a count so that the form chosen matches the number.
 */
public final class R$plurals {
    public static int days = 2131820544;
    public static int hours = 2131820547;
    public static int minutes = 2131820548;
    public static int months = 2131820549;
    public static int subscriptions = 2131820552;
    public static int weeks = 2131820556;
    public static int years = 2131820557;
}
