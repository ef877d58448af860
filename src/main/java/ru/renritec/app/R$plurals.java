/*
 * Holds plural resource ids. Resources.getQuantityString picks the wording for a given count under
 * the locale's plural rules.
 */
package ru.renritec.app;

public final class R$plurals {
    public static int days = 0x7f110000;
    public static int hours = 0x7f110003;
    public static int minutes = 0x7f110004;
    public static int months = 0x7f110005;
    public static int subscriptons = 0x7f110009;
    public static int weeks = 0x7f11000c;
    public static int years = 0x7f11000d;
}
