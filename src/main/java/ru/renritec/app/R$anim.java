/*
 * Holds two animation resource ids, whose values are consecutive for the fade pair.
 */
package ru.renritec.app;

public final class R$anim {
    public static int fade_in = 0x7f01001c;
    public static int fade_out = 0x7f01001d;
}
