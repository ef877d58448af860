/*
 * Android color resource ID for the dialog background.
 */
package ru.renritec.common.universaldialog.main;

public final class R$color {
  public static int universal_dialog_background = 2131100774;
}
