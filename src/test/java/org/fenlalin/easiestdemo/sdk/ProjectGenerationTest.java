/*
 * Tests createProjectFromBpel, which copies a process and all the documents it imports into a new
 * project and returns the process QName. The tests cover a round trip, imports nested in
 * subfolders, and three broken inputs that must end in SDKException. They also cover POMGenerator,
 * both the version it writes into pom.xml and the way it reads the newest plugin version from a
 * repository listing.
 */
package org.fenlalin.easiestdemo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.namespace.QName;

import org.fenlalin.easiestdemo.sdk.core.POMGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectGenerationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final SDKService sdk = new SDKService();

	@Test
	public void generatedProcessIsAValidProcessToCreateAProjectFrom() throws Exception {
		// A project made by createNewProject must itself be accepted as input by
		// createProjectFromBpel.
		File generated = tmp.newFolder("generated");
		sdk.createNewProject("http://www.sample.example", "MyBpelProcess", generated, true);

		File bpel = new File(generated, "mybpelprocess/src/main/resources/MyBpelProcess.bpel");
		QName name = sdk.createProjectFromBpel(bpel.toURI().toURL(), tmp.newFolder("imported"));

		// The returned QName is the process namespace paired with the process name.
		assertEquals(new QName("http://www.sample.example", "MyBpelProcess"), name);
		assertTrue(new File(tmp.getRoot(), "imported/mybpelprocess/src/main/resources/MyBpelProcess.wsdl").exists());
	}

	@Test
	public void createProjectFromBpelCopiesEveryImportKeepingSubfolders() throws Exception {
		File target = tmp.newFolder("target");
		sdk.createProjectFromBpel(new File("src/test/resources/travelagency/travelagency.bpel")
				.toURI().toURL(), target);

		// car.wsdl imports carTypes.xsd beside it, which includes carBase.xsd and imports
		// common/money.xsd: each location is relative to the document that names it.
		File resources = new File(target, "travelagency/src/main/resources");
		// Every imported file keeps its path relative to the BPEL, including nested folders such
		// as car/common.
		for (String f : new String[] { "travelagency.bpel", "travelagency.wsdl", "car/car.wsdl",
				"car/carTypes.xsd", "car/carBase.xsd", "car/common/money.xsd" }) {
			assertTrue(f, new File(resources, f).isFile());
		}
		// The copy is complete: the project can be made again from it.
		assertEquals(new QName("http://example.org/travel", "travelagency"), sdk.createProjectFromBpel(
				new File(resources, "travelagency.bpel").toURI().toURL(), tmp.newFolder("again")));
	}

	@Test
	public void brokenBpelEndsInSDKException() throws Exception {
		// The files are copied so that the edits below never touch the test resources.
		Path dir = tmp.newFolder("nrbc").toPath();
		for (String f : new String[] { "nrbc.bpel", "nrbc.wsdl", "nrbc.xsd" }) {
			Files.copy(Paths.get("src/test/resources/nrbc", f), dir.resolve(f));
		}
		// Each edit below starts again from this original text, so only one fault is present at a
		// time.
		String bpel = new String(Files.readAllBytes(dir.resolve("nrbc.bpel")), "UTF-8");

		// A WSDL is passed where a process is expected.
		assertRefused(dir.resolve("nrbc.wsdl").toUri().toURL(), "not a process");
		// The import location now points to a file that does not exist.
		Files.write(dir.resolve("nrbc.bpel"), bpel.replace("location=\"nrbc.wsdl\"",
				"location=\"missing.wsdl\"").getBytes("UTF-8"));
		assertRefused(dir.resolve("nrbc.bpel").toUri().toURL(), "unreadable import");
		// The response variable now names a message type that no document defines.
		Files.write(dir.resolve("nrbc.bpel"), bpel.replace("messageType=\"tns:nrbcResponseMessage\"",
				"messageType=\"tns:otherMessage\"").getBytes("UTF-8"));
		assertRefused(dir.resolve("nrbc.bpel").toUri().toURL(), "undefined message type");
	}

	/**
	 * If no exception is thrown, the test fails with the reason given; any exception other than
	 * SDKException escapes and fails the test too.
	 */
	private void assertRefused(URL bpel, String why) throws Exception {
		try {
			sdk.createProjectFromBpel(bpel, tmp.getRoot());
			fail(why);
		} catch (SDKException e) {
			// expected
		}
	}

	@Test
	public void pomTakesThePluginVersionOfInitSDKPropertiesWhenTheLookupFails() throws Exception {
		File classes = tmp.newFolder("classes");
		// A properties file holding only sdk.version is placed in a folder of its own.
		Files.write(new File(classes, "initSDK.properties").toPath(), "sdk.version=7.7-test".getBytes("UTF-8"));
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The context loader is swapped for one with a null parent that sees only that folder, so
		// the properties come from the file written above.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { classes.toURI().toURL() }, null));
		try {
			new POMGenerator("g", "a", "1", "P").generate(tmp.getRoot().getPath(), "");
		} finally {
			// The loader is restored in finally, so later tests get the usual one even when
			// generate throws.
			Thread.currentThread().setContextClassLoader(loader);
		}
		String pom = new String(Files.readAllBytes(new File(tmp.getRoot(), "pom.xml").toPath()), "UTF-8");
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one equals
		// the number of matches, which must be exactly two version elements.
		assertEquals(2, pom.split("<version>7.7-test</version>", -1).length - 1);
	}

	@Test
	public void lastPluginVersionIsTheNewestDatedEntryOfTheListing() throws Exception {
		String listing = new File("src/test/resources/repository/maven-wsoui-plugin.html").toURI()
				.toString();
		// POMGenerator built with all null arguments is enough for this lookup, which is handed
		// the listing as a file URI.
		assertEquals("v2011-05-20", new POMGenerator(null, null, null, null)
				.findMavenWsouiPluginLastVersion(listing));
	}
}
