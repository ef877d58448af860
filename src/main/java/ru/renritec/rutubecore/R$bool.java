package ru.renritec.rutubecore;

/**
 * Holds the ID of a boolean resource; the int is not the flag itself.
 */
public final class R$bool {
    public static int isTablet = 2131034117;
}
