package org.fenlalin.easiestdemo.sdk.util;

/**
 * Tells the kind of operating system from the os.name system property.
 */
public class OSValidator {

	private static String os() {
		return System.getProperty("os.name").toLowerCase();
	}

	public static boolean isWindows() {
		return os().contains("win");
	}

	public static boolean isMac() {
		return os().contains("mac");
	}

	public static boolean isUnix() {
		return os().contains("nix") || os().contains("nux") || os().contains("aix")
				|| os().contains("sunos");
	}
}
