/*
 * Exposes one static int layout identifier, readable and reassignable by any code.
 */
package ru.renritec.notificationpopup;

public final class R$layout {
    public static int popup_default_layout = 2131624319;
}
