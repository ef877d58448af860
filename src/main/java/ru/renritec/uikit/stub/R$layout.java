/*
 * Two layout ids, stored as static ints so layouts can be inflated by id.
 */
package ru.renritec.uikit.stub;

/** @noinspection all*/
public final class R$layout {
	public static int layout_renritec_stub_view = 0x7f0e00cb;
	public static int renritec_stub_view = 0x7f0e0187;
}
