/*
 * Holds integer ids for two animation resources, fade in and out.
 */
package ru.renritec.rutubecore;

public final class R$anim {
    public static int fade_in = 2130771996;
    public static int fade_out = 2130771997;
}
