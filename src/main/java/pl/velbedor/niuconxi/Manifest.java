/*
 * Exposes one permission name, prefixed with this package, as a compile-time string constant.
 */
package pl.velbedor.niuconxi;

public final class Manifest
{
	public static final class permission
	{
		public static final java.lang.String C2D_MESSAGE = "pl.velbedor.niuconxi.permission.C2D_MESSAGE";
	}
}
