package org.fenlalin.easiestdemo.wsoui.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and naming helpers of the wsoui generators. Package names and copying follow the SDK's
 * rules.
 */
public class FileUtil {

	/**
	 * The part after the last dot: "com.acme.FooServer" gives "FooServer".
	 */
	public static String createShortClassName(String className) {
		return className.substring(className.lastIndexOf('.') + 1);
	}

	/**
	 * See {@link org.fenlalin.easiestdemo.sdk.util.FileUtil#createPackageNameFromTargetNamespace}.
	 */
	public static String createPackageNameFromTargetNamespace(String tns) {
		return org.fenlalin.easiestdemo.sdk.util.FileUtil.createPackageNameFromTargetNamespace(tns);
	}

	/**
	 * Creates basedir/&lt;package folders&gt;/className + extension, e.g. a Java source file.
	 */
	public static File createFile(String className, String packageName, String basedir,
			String extension, boolean override) throws IOException {
		return createFile(className, basedir + "/" + packageName.replace(".", "/"), extension,
				override);
	}

	/**
	 * Creates dir/fileName + extension and the folders above it. An existing file is kept to be
	 * overwritten when override is true, and is an IOException otherwise.
	 */
	public static File createFile(String fileName, String dir, String extension, boolean override)
			throws IOException {
		File f = new File(dir, fileName + extension);
		if (f.exists() && !override) {
			throw new IOException(f + " already exists and may not be overridden");
		}
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	/**
	 * Copies in to out, then closes both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		org.fenlalin.easiestdemo.sdk.util.FileUtil.copy(in, out);
	}
}
