/*
 * Tests that SDKService can create a project in a temporary folder, either from an existing BPEL
 * or as a new one, and then build it with compileProject. A build result of 0 means success, and
 * any other code means failure. Each test checks the files the build leaves under target: the
 * generated launcher source, the start scripts and the jars. The tests share only the temporary
 * folder root, so they need no set order.
 */
package org.fenlalin.easiestdemo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project made from an existing BPEL is built by Maven with this project's bpel2java goal. It
 * runs once this plugin is installed.
 */
public class GeneratedProjectBuildTest {

	/**
	 * JUnit gives each test an empty root and deletes it afterwards, so project folders such as
	 * "travelagency" or "shop" never meet a leftover from another test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own service with
	 * the script path already set.
	 */
	private final SDKService sdk = new SDKService();

	public GeneratedProjectBuildTest() {
		// This is set in the constructor so it is in place before a test makes its first call on
		// sdk.
		sdk.setScriptPath("/src/main/resources/scripts");
	}

	@Test
	public void projectFromBpelBuildsItsLauncherScriptsAndLayout() throws Exception {
		// A BPEL path with "./" gives the same project as the plain one.
		sdk.createProjectFromBpel(new File("./src/test/resources/travelagency/travelagency.bpel").toURI().toURL(),
				tmp.getRoot());
		// The project folder is the process name in lower case, here "travelagency".
		File project = new File(tmp.getRoot(), "travelagency");

		// The build output goes to a buffer that is never read; only the returned code is checked.
		assertEquals(0, sdk.compileProject(project, new PrintStream(new ByteArrayOutputStream())));
		assertTrue(new File(project, "target/generated-sources/wsoui/org/example/travel/Travelagency_Main.java").isFile());
		// The layout folder is named after the artifact and its version.
		File layout = new File(project, "target/travelagency-1.0-SNAPSHOT");
		// The global scripts sit at the layout root, while the process script and both jars sit in
		// bin.
		for (String f : new String[] { "StartAll.sh", "StartESB.sh", "StartProviders.sh", "bin/StartBPEL_travelagency.sh",
				"bin/travelagency-1.0-SNAPSHOT.jar", "bin/maven-wsoui-plugin-1.0-SNAPSHOT.jar" }) {
			assertTrue(f, new File(layout, f).isFile());
		}
		// isFile only proves that the script exists, so its execute permission is checked
		// separately.
		assertTrue(new File(layout, "bin/StartBPEL_travelagency.sh").canExecute());
	}

	@Test
	public void launcherAndScriptsStartTheProjectsServers() throws Exception {
		sdk.createNewProject("http://www.sample.example", "Shop", tmp.getRoot(), true);
		// A server class is written into the sources before the build, so that the generated
		// launcher and scripts have a *_WSOUIServer class to start.
		Path server = tmp.getRoot().toPath().resolve("shop/src/main/java/org/example/Shop_WSOUIServer.java");
		Files.createDirectories(server.getParent());
		// The class declares start, stop, the provider configuration getter and main, which are
		// the members the launcher is expected to call.
		Files.write(server, ("package org.example;\n"
				+ "public class Shop_WSOUIServer {\n"
				+ "	public void start() { System.out.println(\"shop started\"); }\n"
				+ "	public void stop() {}\n"
				+ "	public org.fenlalin.easiestdemo.wsoui.provided.ProviderConfiguration getProviderConfigurationFor_Shop() {\n"
				+ "		return new org.fenlalin.easiestdemo.wsoui.provided.ProviderConfiguration(\"http://localhost/shop\");\n"
				+ "	}\n"
				+ "	public static void main(String[] args) { new Shop_WSOUIServer().start(); }\n"
				+ "}\n").getBytes("UTF-8"));
		File project = new File(tmp.getRoot(), "shop");

		assertEquals(0, sdk.compileProject(project, new PrintStream(new ByteArrayOutputStream())));
		String launcher = new String(Files.readAllBytes(project.toPath().resolve(
				"target/generated-sources/wsoui/example/sample/www/Shop_Main.java")), "UTF-8");
		// The launcher holds the server in a variable named after the class with a lower-case
		// first letter.
		for (String call : new String[] { "import org.example.Shop_WSOUIServer;", "shop_WSOUIServer.start();",
				"shop_WSOUIServer.getProviderConfigurationFor_Shop().setActiveGui(activeGUI);", "shop_WSOUIServer.stop();" }) {
			assertTrue(call, launcher.contains(call));
		}
		File layout = new File(project, "target/shop-1.0-SNAPSHOT");
		// A per-server provider script, named after the server class, is expected in bin.
		assertTrue(new File(layout, "bin/StartProvider_Shop_WSOUIServer.sh").canExecute());
		// StartProviders.sh must call that per-server script.
		assertTrue(new String(Files.readAllBytes(new File(layout, "StartProviders.sh").toPath()), "UTF-8")
				.contains("./StartProvider_Shop_WSOUIServer.sh"));
	}

	@Test
	public void failingBuildAnswersItsCodeAndMavenOutput() throws Exception {
		sdk.createNewProject("http://www.sample.example", "Broken", tmp.getRoot(), true);
		Path bpel = tmp.getRoot().toPath().resolve("broken/src/main/resources/Broken.bpel");
		// The message reference is replaced by a name the project does not define, so the build
		// has to fail.
		Files.write(bpel, new String(Files.readAllBytes(bpel), "UTF-8").replace("tns:BrokenRequestMessage",
				"tns:MissingMessage").getBytes("UTF-8"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Four getParent calls climb from broken/src/main/resources/Broken.bpel back to the
		// project folder "broken".
		assertNotEquals(0, sdk.compileProject(bpel.getParent().getParent().getParent().getParent().toFile(),
				new PrintStream(out, true)));
		// Maven's own output is written to the given stream, so its failure banner can be found in
		// the buffer.
		assertTrue(out.toString().contains("BUILD FAILURE"));
	}
}
