/*
 * Holds the JPUSH_MESSAGE permission name as a constant in a nested permission class.
 */
package dramerio.tallanor;

public final class Manifest {
	public static final class permission {
		public static final String						JPUSH_MESSAGE						= "dramerio.tallanor.permission.JPUSH_MESSAGE";
	}
}
