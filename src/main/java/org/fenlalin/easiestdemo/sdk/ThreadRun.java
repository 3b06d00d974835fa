package org.fenlalin.easiestdemo.sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Runs a project's StartAll script, with the script's own folder as working directory. The
 * script is started when the object is made, so a script that cannot be started fails at once;
 * the thread then copies its output (errors merged) to the given stream, or to System.out when it
 * is null, until the script ends.
 */
public class ThreadRun extends Thread {

	private Process process;
	private PrintStream ps;

	/**
	 * @throws IOException if the script cannot be started
	 * @throws InterruptedException declared for the callers, which handle both
	 */
	public ThreadRun(File script, PrintStream ps) throws IOException, InterruptedException {
		ProcessBuilder pb = new ProcessBuilder(script.getAbsolutePath());
		pb.directory(script.getAbsoluteFile().getParentFile());
		pb.redirectErrorStream(true);
		this.process = pb.start();
		this.ps = ps == null ? System.out : ps;
	}

	@Override
	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				ps.println(line);
				ps.flush();
			}
			br.close();
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace(ps);
		} catch (InterruptedException e) {
			process.destroy();
		}
	}
}
