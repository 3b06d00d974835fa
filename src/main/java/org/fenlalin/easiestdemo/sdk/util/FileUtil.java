package org.fenlalin.easiestdemo.sdk.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File and naming helpers of the SDK.
 */
public class FileUtil {

	/**
	 * Builds a lower-case Java package name from a namespace: the host parts reversed, then the
	 * path segments, e.g. "http://www.sample.example/demo" gives "example.sample.www.demo". A
	 * namespace without "//" (e.g. "urn:a:b") gives its segments after the scheme ("a.b").
	 * Characters a package name cannot hold become "_", and a part starting with a digit gets a
	 * "_" in front.
	 */
	public static String createPackageNameFromTargetNamespace(String tns) {
		String rest = tns.toLowerCase();
		List<String> parts = new ArrayList<String>();
		int scheme = rest.indexOf("://");
		if (scheme >= 0) {
			rest = rest.substring(scheme + 3);
			int slash = rest.indexOf('/') < 0 ? rest.length() : rest.indexOf('/');
			List<String> host = Arrays.asList(rest.substring(0, slash).split("\\."));
			Collections.reverse(host);
			parts.addAll(host);
			rest = rest.substring(slash);
		} else {
			rest = rest.substring(rest.indexOf(':') + 1);
		}
		parts.addAll(Arrays.asList(rest.split("[/:]")));
		StringBuilder res = new StringBuilder();
		for (String part : parts) {
			if (!part.isEmpty()) {
				part = part.replaceAll("[^a-z0-9_]", "_");
				res.append(res.length() == 0 ? "" : ".").append(
						Character.isDigit(part.charAt(0)) ? "_" + part : part);
			}
		}
		return res.toString();
	}

	/**
	 * Copies in to out, then closes both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			in.transferTo(out);
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * The files and directories named name in dir and all its subdirectories (dir itself left
	 * out); none when dir does not exist.
	 * 
	 * @throws IOException if a directory cannot be listed
	 */
	public static File[] findFilesInDirectory(String name, File dir) throws IOException {
		List<File> res = new ArrayList<File>();
		if (dir.isDirectory()) {
			find(name, dir, res);
		}
		return res.toArray(new File[res.size()]);
	}

	private static void find(String name, File dir, List<File> res) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("Cannot list " + dir);
		}
		for (File f : files) {
			if (f.getName().equals(name)) {
				res.add(f);
			}
			if (f.isDirectory()) {
				find(name, f, res);
			}
		}
	}
}
