/*
 * Tests the code generators that work from a validated BPEL process and a list of server class
 * names. BPELProcessGenerator writes the launcher source, UnixScriptsGenerator writes the start
 * scripts, and LoggerFileCopier writes the logging properties. The override flag given to each
 * generator decides whether existing files may be replaced or must raise IOException.
 */
package org.fenlalin.easiestdemo.wsoui.core.bpel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELValidator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherGenerationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * This one fully qualified server class sets the launcher's import and variable and the
	 * provider script name.
	 */
	private final List<String> servers = Arrays.asList("org.example.hotel.Hotel_WSOUIServer");

	/**
	 * The process is obtained through the validator rather than a plain parser.
	 */
	private BPELProcess readProcess() throws Exception {
		return new BPELValidator().validate(new File("src/test/resources/nrbc/nrbc.bpel").toURI()
				.toURL()).getProcess();
	}

	@Test
	public void launcherScriptsAndLoggerFileAreWritten() throws Exception {
		BPELProcess process = readProcess();
		String basedir = tmp.getRoot().getPath();

		// generate returns the launcher file it wrote under basedir, in the folder of its package.
		File launcher = new BPELProcessGenerator(process, servers, true).generate("nrbc.bpel",
				basedir);
		List<File> scripts = new UnixScriptsGenerator("nrbc", "1.0", process, servers, true)
				.generateAllScripts(basedir);
		new LoggerFileCopier(tmp.getRoot()).copyLoggerFile();

		// The process name "nrbc" in namespace http://example.org/nrbc gives org.example.nrbc.Nrbc_Main.
		assertEquals(new File(basedir, "org/example/nrbc/Nrbc_Main.java"), launcher);
		String source = read(launcher);
		assertTrue(source.startsWith("package org.example.nrbc;\n"));
		assertTrue(source.contains("public class Nrbc_Main {"));
		assertTrue(source.contains("import org.example.hotel.Hotel_WSOUIServer;"));
		// The server field is named after the class with a lower-case first letter.
		assertTrue(source.contains("hotel_WSOUIServer = new Hotel_WSOUIServer();"));

		// The order is the process script, then one script per server, then the global scripts;
		// the get(0) and get(2) calls below rely on it.
		assertEquals(Arrays.asList("scripts/StartBPEL_nrbc.sh",
				"scripts/StartProvider_Hotel_WSOUIServer.sh", "global-scripts/StartESB.sh",
				"global-scripts/StartProviders.sh", "global-scripts/StartAll.sh"), relative(scripts));
		// The process script runs the launcher from the jar named name-version.
		assertTrue(read(scripts.get(0)).contains(
				"\njava  -cp \"nrbc-1.0.jar\" org.example.nrbc.Nrbc_Main \n"));
		// Index 2 is StartESB.sh, which must call the process script.
		assertTrue(read(scripts.get(2)).contains("./StartBPEL_nrbc.sh"));
		assertTrue(scripts.get(0).canExecute());

		// The logging properties are written under logger in the given folder.
		assertTrue(read(new File(basedir, "logger/easiestdemo-logging.properties")).contains(
				"java.util.logging.ConsoleHandler"));
	}

	@Test
	public void existingFilesAreKeptUnlessOverrideIsSet() throws Exception {
		BPELProcess process = readProcess();
		String basedir = tmp.getRoot().getPath();
		// With override off, a first run into an empty folder succeeds.
		new BPELProcessGenerator(process, servers, false).generate("nrbc.bpel", basedir);
		new UnixScriptsGenerator("nrbc", "1.0", process, servers, false).generateAllScripts(basedir);

		try {
			// A second run with override off finds the launcher already present and must throw
			// IOException.
			new BPELProcessGenerator(process, servers, false).generate("nrbc.bpel", basedir);
			fail("launcher overridden");
		} catch (IOException e) {
			// expected
		}
		try {
			new UnixScriptsGenerator("nrbc", "1.0", process, servers, false).generateAllScripts(basedir);
			fail("scripts overridden");
		} catch (IOException e) {
			// expected
		}
		// With override on, the scripts are replaced, as shown by the new version 2.0 in the jar
		// name.
		new UnixScriptsGenerator("nrbc", "2.0", process, servers, true).generateAllScripts(basedir);
		assertTrue(read(new File(basedir, "scripts/StartBPEL_nrbc.sh")).contains("nrbc-2.0.jar"));
	}

	private String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * The paths are made relative to the temporary root, as Path.toString writes them.
	 */
	private List<String> relative(List<File> files) {
		String[] res = new String[files.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = tmp.getRoot().toPath().relativize(files.get(i).toPath()).toString();
		}
		return Arrays.asList(res);
	}
}
