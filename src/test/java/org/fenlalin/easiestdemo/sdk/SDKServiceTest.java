/*
 * Runs SDKService end to end against the real file system. Each test builds its own service,
 * generates projects under ./target/test and judges success by which files then exist there. The
 * setup step runs before every test and marks the shell scripts under src/main/resources/scripts
 * executable so they can be launched. The last test only reads a plugin version through
 * POMGenerator and prints it.
 */
package org.fenlalin.easiestdemo.sdk;

import java.io.File;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;
import org.fenlalin.easiestdemo.sdk.core.POMGenerator;
import org.fenlalin.easiestdemo.sdk.util.FileUtil;

public class SDKServiceTest {

    @Before
    public void setUp() {
        // Where Wsoui scripts are located based on a relative path.
        File shDir = new File("./src/main/resources/scripts");
        // Set executable flag for shell scripts in the dir
        if (shDir.exists()) {
            File[] files = shDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Only names ending in .sh get the executable flag; other resources keep their
                // permissions.
                if (files[i].getName().endsWith(".sh")) {
                    System.out.println(files[i].getAbsolutePath() + " set Executable...");
                    files[i].setExecutable(true);
                }
            }
        }

    }

    @Test
    public void createNewProject() throws SDKException {
        SDKService sdk = new SDKService();
        sdk.createNewProject("http://www.sample.example",
                "MyBpelProcess", new File("./target/test"), true);
        // The project folder is the lower-cased process name, so "MyBpelProcess" becomes
        // "mybpelprocess".
        Assert.assertTrue(new File("./target/test/mybpelprocess/pom.xml").exists());
    }

    @Test
    public void createProjectFromExistingBpel() throws Exception {
        SDKService sdk = new SDKService();

        sdk.createProjectFromBpel(new File("src/test/resources/nrbc/nrbc.bpel").toURI().toURL(),
                new File("./target/test"));
        Assert.assertNotNull(FileUtil.findFilesInDirectory("nrbc.bpel", new File("./target/test")));
        // Counting matches over the whole output tree demands exactly one copy of nrbc.bpel after
        // generation.
        Assert.assertEquals(1, FileUtil.findFilesInDirectory("nrbc.bpel", new File("./target/test")).length);
    }

    @Test
    public void createHierarchicalProjectFromExistingBpel() throws Exception {
        SDKService sdk = new SDKService();

        sdk.createProjectFromBpel(new File("src/test/resources/travelagency/travelagency.bpel").toURI().toURL(),
                new File("./target/test"));
        Assert.assertNotNull(FileUtil.findFilesInDirectory("travelagency.bpel", new File("./target/test")));
        // The hierarchical process must also yield an entry named "car" somewhere under the output
        // tree.
        Assert.assertNotNull(FileUtil.findFilesInDirectory("car", new File("./target/test")));
        Assert.assertEquals(1, FileUtil.findFilesInDirectory("travelagency.bpel", new File("./target/test")).length);
    }

    @Test
    public void importProject() throws SDKException {
        SDKService sdk = new SDKService();
        sdk.setScriptPath("/src/main/resources/scripts");
        sdk.createNewProject("http://www.sample.example",
                "MyBpelProcess", new File("./target/test"), true);
        // The second argument is null here, and a return of 0 is taken as success, alongside the
        // .project file it should leave.
        int res = sdk.importProjectIntoEclipse(new File("./target/test/mybpelprocess"), null);
        Assert.assertEquals(0, res);
        Assert.assertTrue(new File("./target/test/mybpelprocess/.project").exists());
    }

    @Test
    public void compileProject() throws Exception {
        SDKService sdk = new SDKService();
        sdk.setScriptPath("/src/main/resources/scripts");
        sdk.createNewProject("http://www.sample.example",
                "MyBpelProcess", new File("./target/test"), true);
        sdk.compileProject(new File("./target/test/mybpelprocess"), null);

        // Compilation is judged only by the project's target directory appearing.
        Assert.assertTrue(new File("./target/test/mybpelprocess/target").exists());
    }

    @Test
    public void testFindMavenWsouiVersion() {

        // This default stays only when the properties lookup returns null.
        String mavenWsouiPluginVersion = "1.0-SNAPSHOT";
        try {
            // All four constructor arguments are null because only the properties-file version
            // lookup is used.
            POMGenerator pomGenerator = new POMGenerator(null, null, null, null);
            String lastVersion = pomGenerator.getVersionInInitSDKPropertiesFile();

            if (lastVersion != null) {
                mavenWsouiPluginVersion = lastVersion;
            }
        } catch (Exception e) {
            System.err.println("Failed to retrieve Maven Wsoui plugin latest version ... taking 1.0-SNAPSHOT one instead.");
            Assert.fail("Failed to retrieve Maven Wsoui plugin latest version ... taking 1.0-SNAPSHOT one instead. " + e.getLocalizedMessage());
        }

        System.out.println("MAVEN WSOUI LAST VERSION : " + mavenWsouiPluginVersion);
    }
}
