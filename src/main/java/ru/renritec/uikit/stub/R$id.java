/*
 * View ids stored as static ints; the stub-prefixed ids rise alphabetically with a gap after
 * stubButton, and container and ffStubView sit well apart from them.
 */
package ru.renritec.uikit.stub;

/** @noinspection all*/
public final class R$id {
	public static int container = 0x7f0b0132;
	public static int ffStubView = 0x7f0b025d;
	public static int secondaryStubButton = 0x7f0b0502;
	public static int stubButton = 0x7f0b0563;
	public static int stubIcon = 0x7f0b0565;
	public static int stubLogo = 0x7f0b0566;
	public static int stubSubtitle = 0x7f0b0567;
	public static int stubTitle = 0x7f0b0568;
}
