package org.fenlalin.easiestdemo.sdk;

import com.ebmwebsourcing.easybox.api.XmlContext;
import com.ebmwebsourcing.easybox.api.XmlContextFactory;
import com.ebmwebsourcing.easybox.api.XmlObjectReadException;
import com.ebmwebsourcing.easybox.api.XmlObjectReader;
import com.ebmwebsourcing.easybox.api.XmlObjectXPathEvaluator;
import com.ebmwebsourcing.easybpel.model.bpel.api.BPELException;
import com.ebmwebsourcing.easybpel.model.bpel.api.wsdlImports.Import;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.AnalysorResult;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELAnalyser;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELValidator;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.ValidatorResult;
import com.ebmwebsourcing.easycommons.lang.UncheckedException;
import com.ebmwebsourcing.easycommons.uri.URIHelper;
import com.ebmwebsourcing.easysawsdl10.api.SawsdlHelper;
import com.ebmwebsourcing.easyschema10.api.element.Include;
import com.ebmwebsourcing.easyschema10.api.element.Schema;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;
import com.ebmwebsourcing.easywsdl11.api.element.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathExpressionException;

import org.fenlalin.easiestdemo.sdk.core.BPELGenerator;
import org.fenlalin.easiestdemo.sdk.core.POMGenerator;
import org.fenlalin.easiestdemo.sdk.core.WSDLGenerator;
import org.fenlalin.easiestdemo.sdk.util.FileUtil;
import org.fenlalin.easiestdemo.sdk.util.OSValidator;

/**
 * 
 * This class provides the service of the EasiestDEMO SDK.
 * <p/>
 * 
 * It allows to create new project, import BPEL process and its dependencies,
 * import project in Eclipse, compile it and run it.
 * 
 */
public class SDKService {

    /**
     * This is the prefix findImage looks for among a service's SAWSDL model references.
     */
    public static String IMAGE_METADATA_PATH = "http://www.fenlalin.org/wsoui/image";

    /**
     * This value is appended to the absolute path of the working directory when locating the
     * eclipse and compile scripts.
     */
    private String scriptPath = ".";

    private Logger log = Logger.getLogger(getClass().getName());

    /**
     * Create a new SCA service project with a pre-defined WSDL and BPEL or
     * without anything in the resources directory
     * 
     * @param tns
     *            : the WSDL's target namespace and BPEL' target namespace
     * @param bpelProcessName
     *            : the BPEL process name and WSDL's services name
     * @param targetDirectory
     *            : the directory where the project is generated
     * @param generateFile
     *            : true if you want to generate a pre-defined BPEL process and
     *            its corresponding WSDL in the project resources directory
     * @return the QName of the project service
     * @throws SDKException
     */
    public QName createNewProject(String tns, String bpelProcessName, File targetDirectory,
            boolean generateFile) throws SDKException {

        QName res = null;

        try {

            // The group id comes from the lowercased namespace and the artifact id is the
            // lowercased process name. The generated BPEL and WSDL files keep the original case of
            // the name.
            String groupId = FileUtil.createPackageNameFromTargetNamespace(tns.toLowerCase());
            String artifactId = bpelProcessName.toLowerCase();

            // Create the project architecture
            File projectDirectory = new File(targetDirectory.toString() + "/" + artifactId);
            // mkdirs results are ignored, so creating a project over existing directories does not
            // fail here.
            projectDirectory.mkdirs();

            File srcMainJavaDirectory = new File(projectDirectory.toString() + "/src/main/java");
            File srcMainResourcesDirectory = new File(projectDirectory.toString()
                    + "/src/main/resources");
            File srcTestJavaDirectory = new File(projectDirectory.toString() + "/src/test/java");
            File srcTesResourcesDirectory = new File(projectDirectory.toString()
                    + "/src/test/resources");

            srcMainJavaDirectory.mkdirs();
            srcMainResourcesDirectory.mkdirs();
            srcTestJavaDirectory.mkdirs();
            srcTesResourcesDirectory.mkdirs();

            // Generate a POM
            POMGenerator pgen = new POMGenerator(groupId, artifactId, "1.0-SNAPSHOT",
                    bpelProcessName);
            pgen.generate(targetDirectory.toString(), artifactId);

            if (generateFile) {
                // Generate a pre-defined BPEL
                BPELGenerator bpelgen = new BPELGenerator(tns, bpelProcessName);
                bpelgen.generate(srcMainResourcesDirectory.toString(), bpelProcessName + ".bpel");

                // Generate a WSDL
                WSDLGenerator wsdlgen = new WSDLGenerator(tns, bpelProcessName);
                wsdlgen.generate(srcMainResourcesDirectory.toString(), bpelProcessName + ".wsdl");
            }

            res = new QName(tns, bpelProcessName);

        } catch (Exception e) {
            // Every failure, including a NullPointerException from a null namespace or name, is
            // wrapped in SDKException.
            throw new SDKException(e);
        }

        return res;

    }

    /**
     * Create a new SCA service project with an existing BPEL and it WSDL
     * 
     * @param bpel
     *            : the URL to the BPEL
     * @param targetDirectory
     *            : the directory where the project is generated
     * @return the QName of the project service
     * @throws SDKException
     */
    public QName createProjectFromBpel(URL bpel, File targetDirectory) throws SDKException {

        QName res = null;

        try {
            List<URI> allimpturis = new ArrayList<URI>();

            BPELValidator validator = new BPELValidator();
            ValidatorResult result = validator.validate(bpel);

            BPELAnalyser analyzer = new BPELAnalyser();
            AnalysorResult analyzerResult = analyzer.analyze(result.getProcess());

            for (Import bpelimpt : result.getProcess().getImports().getBPELImports()) {

                if (bpelimpt.getDescription() != null) {

                    Definitions def = (Definitions) bpelimpt.getDescription().getModel();

                    allimpturis.addAll(getAllURIsInDescription(bpel, def));

                    // This check only keeps the import's own location from being added twice. URIs
                    // added by the helper calls are not filtered across imports, so a file may be
                    // copied more than once; each later copy overwrites the earlier one.
                    if (!allimpturis.contains(URIHelper.resolve(bpel.toURI(), bpelimpt
                            .getLocation().toString()))) {
                        allimpturis.add(URIHelper.resolve(bpel.toURI(), bpelimpt.getLocation()
                                .toString()));
                    }

                    for (Service s : def.getServices()) {
                        List<URI> uris = Arrays.asList(SawsdlHelper.getModelReference(s));
                        String image = findImage(uris);

                        System.out.println("Image = " + image);
                        if (image != null) {
                            // The image path is resolved against the BPEL URL, so a relative image
                            // path is taken relative to the BPEL's directory.
                            allimpturis.add(URIHelper.resolve(bpel.toURI(), image));
                        }
                    }

                } else if (bpelimpt.getSchema2() != null) {

                    allimpturis.addAll(getAllURIsInSchema(bpel, bpelimpt.getSchema2()));

                    if (!allimpturis.contains(URIHelper.resolve(bpel.toURI(), bpelimpt
                            .getLocation().toString()))) {
                        allimpturis.add(URIHelper
                                .resolve(bpel.toURI(), bpelimpt.getLocation().toString()));
                    }

                }

            }

            // The project is created without generated files. The paths rebuilt below must follow
            // the same layout createNewProject uses: lowercased process name, then
            // src/main/resources.
            createNewProject(result.getProcess().getTargetNamespace(), result.getProcess()
                    .getName(), targetDirectory, false);

            String artifactId = result.getProcess().getName().toLowerCase();

            File projectDirectory = new File(targetDirectory.toString() + "/" + artifactId);
            File srcMainResourcesDirectory = new File(projectDirectory.toString()
                    + "/src/main/resources");

            // The BPEL is copied here under its own file name. It is copied again below as
            // "<processName>.bpel", so two copies exist unless both names match, in which case the
            // second overwrites the first.
            allimpturis.add(bpel.toURI());

            for (URI uris : allimpturis) {

                // File(URI) accepts only absolute "file:" URIs. Any other scheme throws
                // IllegalArgumentException, which none of the catch clauses below handle, so it
                // propagates unwrapped.
                File imptFile = new File(uris);

                // Referenced files that do not exist on disk are skipped silently rather than
                // failing the import.
                if (imptFile.exists()) {

                    InputStream source = new FileInputStream(imptFile);

                    // oldPath is the BPEL URL up to its last slash. Removing it leaves the path
                    // relative to the BPEL's directory, e.g. BPEL "file:/a/b/p.bpel" and import
                    // "file:/a/b/xsd/t.xsd" give tmp "/xsd/t.xsd". The subfolder layout next to
                    // the BPEL is then rebuilt under src/main/resources.
                    String oldPath = bpel.toString()
                            .substring(0, bpel.toString().lastIndexOf("/"));
                    String tmp = uris.toString().replace(oldPath, "");

                    String fileName = null;
                    String out = null;

                    if (tmp.contains("/")) {
                        fileName = tmp.substring(tmp.lastIndexOf("/"), tmp.length()).replace("/",
                                "");
                        out = srcMainResourcesDirectory.toURI() + tmp;
                    } else {
                        fileName = tmp.replace("/", "");
                        out = srcMainResourcesDirectory.toURI() + fileName;
                    }

                    // A location that does not sit under the BPEL's directory leaves tmp as a full
                    // URI. The target then falls outside resources, and the IOException thrown
                    // here aborts the whole import.
                    File outFile = resolveInDirectory(srcMainResourcesDirectory, out);

                    // Parent folders must exist before createNewFile, which fails with an
                    // IOException when the parent directory is missing.
                    if (tmp.contains("/")) {
                        new File(srcMainResourcesDirectory, tmp.substring(0,
                                tmp.lastIndexOf("/"))).mkdirs();
                    }

                    outFile.createNewFile();

                    OutputStream destination = new FileOutputStream(outFile);

                    FileUtil.copy(source, destination);

                    source.close();
                    destination.close();

                }

            }
            
            // copy BPEL
            File imptFile = new File(bpel.toURI());
            InputStream source = new FileInputStream(imptFile);
            String out = srcMainResourcesDirectory.toURI() + result.getProcess().getName() + ".bpel";
            File outFile = resolveInDirectory(srcMainResourcesDirectory, out);
            outFile.createNewFile();
            OutputStream destination = new FileOutputStream(outFile);
            FileUtil.copy(source, destination);
            source.close();
            destination.close();

            // The returned QName comes from the analyser's process definition, not from the
            // namespace and name used to create the project.
            res = analyzerResult.getProcessDefinition().getQName();

        } catch (BPELException e) {
            throw new SDKException(e);
        } catch (FileNotFoundException e) {
            throw new SDKException(e);
        } catch (IOException e) {
            throw new SDKException(e);
        } catch (URISyntaxException e) {
            throw new SDKException(e);
        }

        return res;

    }

    /**
     * Makes sure a copy target cannot land outside baseDir, for example through "../" segments in
     * an import location. Both sides are canonicalised so links and ".." are resolved before
     * comparing. The trailing separator keeps a sibling such as "resources2" from passing as a
     * prefix of "resources". baseDir itself is also rejected, since its canonical path lacks that
     * separator.
     */
    private static File resolveInDirectory(File baseDir, String location) throws IOException {
        File outFile = new File(URI.create(location));
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!outFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Location is outside of " + baseDir + ": " + location);
        }
        return outFile;
    }

    private String findImage(List<URI> uris) {

        String res = null;

        for (URI uri : uris) {

            if (uri.toString().startsWith(IMAGE_METADATA_PATH)) {

                String imagePath = uri.toString().replace(IMAGE_METADATA_PATH + "#", "");

                if (imagePath.startsWith("classpath://")) {
                    res = imagePath.replace("classpath://", "");
                } else {
                    res = imagePath;
                }

                break;

            }

        }

        return res;
    }

    /**
     * Collects schemaLocation values of xs:import and xs:include, skipping those without one, with
     * no duplicates in the result. Locations are resolved against the BPEL URL, not the schema's
     * own location. Checked failures are rethrown unchecked, so they escape the caller's catch
     * clauses.
     */
    private Collection<? extends URI> getAllURIsInSchema(URL basedir, Schema schema) {
        List<URI> res = new ArrayList<URI>();
        XmlObjectXPathEvaluator xpathEvaluator = schema.getXmlContext().createXPathEvaluator();
        try {
            com.ebmwebsourcing.easyschema10.api.element.Import[] schemaImports = xpathEvaluator
                    .selectXmlObjectNodes(schema, String.format("//xs:import"),
                            com.ebmwebsourcing.easyschema10.api.element.Import.class);
            Include[] schemaIncludes = xpathEvaluator.selectXmlObjectNodes(schema, String
                    .format("//xs:include"), Include.class);

            for (com.ebmwebsourcing.easyschema10.api.element.Import impt : schemaImports) {

                if (impt.getSchemaLocation() != null) {

                    URI imptURI = URIHelper.resolve(basedir.toURI(), impt.getSchemaLocation());
                    if (!res.contains(imptURI)) {
                        res.add(imptURI);
                    }
                }
            }
            for (Include incl : schemaIncludes) {

                if (incl.getSchemaLocation() != null) {
                    URI inclURI = URIHelper.resolve(basedir.toURI(), incl.getSchemaLocation());
                    if (!res.contains(inclURI)) {
                        res.add(inclURI);
                    }
                }
            }
        } catch (XPathExpressionException xee) {
            throw new UncheckedException(xee);
        } catch (URISyntaxException e) {
            throw new UncheckedException(e);
        } catch (MalformedURLException e) {
            throw new UncheckedException(e);
        }
        return res;

    }

    /**
     * WSDL import locations are resolved against the BPEL URL. URIs from embedded schemas are
     * appended without checking for duplicates against the WSDL imports.
     */
    private Collection<? extends URI> getAllURIsInDescription(URL basedir, Definitions def) {
        List<URI> res = new ArrayList<URI>();
        XmlObjectXPathEvaluator xpathEvaluator = def.getXmlContext().createXPathEvaluator();
        try {
            com.ebmwebsourcing.easywsdl11.api.element.Import[] wsdlImports = xpathEvaluator
                    .selectXmlObjectNodes(def, String.format("//wsdl11:import"),
                            com.ebmwebsourcing.easywsdl11.api.element.Import.class);

            for (com.ebmwebsourcing.easywsdl11.api.element.Import impt : wsdlImports) {

                URI imptURI = URIHelper.resolve(basedir.toURI(), impt.getLocation());
                if (!res.contains(imptURI)) {
                    res.add(imptURI);
                }
            }
            if (def.getTypes() != null) {
                for (Schema schema : def.getTypes().getAnyXmlObjects(Schema.class)) {
                    res.addAll(getAllURIsInSchema(basedir, schema));
                }
            }
        } catch (XPathExpressionException xee) {
            throw new UncheckedException(xee);
        } catch (URISyntaxException e) {
            throw new UncheckedException(e);
        } catch (MalformedURLException e) {
            throw new UncheckedException(e);
        }
        return res;
    }

    private Definitions readDefinitions(URL wsdlUrl) throws XmlObjectReadException {
        XmlContextFactory xmlContextFactory = new XmlContextFactory();
        XmlContext xmlContext = xmlContextFactory.newContext();
        XmlObjectReader reader = xmlContext.createReader();
        Definitions definitions = (Definitions) reader.readDocument(wsdlUrl, Definitions.class);
        return definitions;
    }

    /**
     * 
     * Import the maven project in the Eclipse IDE. the exit code is 0 if the
     * import is correct or 1 otherwise
     * 
     * @param projectDirectory
     *            : the maven project's directory
     * @param ps
     *            : the out and err stream ( null : print with System.out)
     * @return : the import's exit code
     * @throws SDKException
     */
    public int importProjectIntoEclipse(File projectDirectory, PrintStream ps) throws SDKException {

        int res = 1;

        ProcessBuilder pb = null;

        String javaPath = System.getenv("JAVA_HOME");

        if (javaPath == null) {
            // JAVA_HOME is required, while a missing MAVEN_HOME only logs a warning and the script
            // still runs.
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        String mavenPath = System.getenv("MAVEN_HOME");

        if (mavenPath == null) {
            log.warning("MAVEN_HOME is not setted...");
        }

        try {
            String script = null;

            if (OSValidator.isWindows()) {

                // With the default scriptPath "." this builds e.g. "/home/u/." + "." +
                // "/easiest-eclipse.sh" = "/home/u/../easiest-eclipse.sh". Removing ".." gives
                // "/home/u//easiest-eclipse.sh", a script in the working directory. Every ".." is
                // removed, including any inside scriptPath.
                script = new String(new File(".").getAbsolutePath() + scriptPath
                        + "/easiest-eclipse.bat").replace("..", "");

            } else if (OSValidator.isMac() || OSValidator.isUnix()) {

                script = new String(new File(".").getAbsolutePath() + scriptPath
                        + "/easiest-eclipse.sh").replace("..", "");

            } else {
                throw new SDKException(
                        "Sorry, but this OS is not supported. EasiestDEMO SDK run on Windows, Mac or Unix system.");
            }

            System.out.println("script = " + script);

            pb = new ProcessBuilder(script);

            // stderr is merged into stdout, so the output stream read below carries both. The
            // error stream read afterwards reaches its end at once.
            pb.redirectErrorStream(true);

            pb.directory(projectDirectory);

            Process p = pb.start();

            if (ps == null) {
                ps = System.out;
            }

            // The output is drained until end of stream before waitFor, so the child cannot block
            // on a full output pipe.
            writeInputStream(p.getInputStream(), ps);
            writeInputStream(p.getErrorStream(), ps);

            p.waitFor();

            res = p.exitValue();

        } catch (IOException e) {
            throw new SDKException(e);
        } catch (InterruptedException e) {
            throw new SDKException(e);
        }

        return res;
    }

    /**
     * 
     * Compile the project. the exit code is 0 if the compilation is correct or
     * 1 otherwise
     * 
     * @param projectDirectory
     *            : the maven project's directory
     * @param ps
     *            : the out and err stream ( null : print with System.out)
     * @return : the compilation's exit code
     * @throws SDKException
     */
    public int compileProject(File projectDirectory, PrintStream ps) throws SDKException {

        int res = 1;

        ProcessBuilder pb = null;

        String javaPath = System.getenv("JAVA_HOME");

        if (javaPath == null) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        String mavenPath = System.getenv("MAVEN_HOME");

        if (mavenPath == null) {
            log.warning("MAVEN_HOME is not setted!!!");
        }

        try {
            String script = null;

            if (OSValidator.isWindows()) {

                // The same path building as the Eclipse import applies, for example
                // "/home/u//easiest-compile.sh" with the default scriptPath.
                script = new String(new File(".").getAbsolutePath() + scriptPath
                        + "/easiest-compile.bat").replace("..", "");

            } else if (OSValidator.isMac() || OSValidator.isUnix()) {

                script = new String(new File(".").getAbsolutePath() + scriptPath
                        + "/easiest-compile.sh").replace("..", "");

            } else {
                throw new SDKException(
                        "Sorry, but this OS is not supported. EasiestDEMO SDK run on Windows, Mac or Unix system");
            }
            System.out.println("script = " + script);

            pb = new ProcessBuilder(script);

            // The output is merged and drained before waitFor, for the same reason as in the
            // Eclipse import.
            pb.redirectErrorStream(true);

            pb.directory(projectDirectory);

            Process p = pb.start();

            if (ps == null) {
                ps = System.out;
            }

            writeInputStream(p.getInputStream(), ps);
            writeInputStream(p.getErrorStream(), ps);

            p.waitFor();

            res = p.exitValue();

        } catch (IOException e) {
            throw new SDKException(e);
        } catch (InterruptedException e) {
            throw new SDKException(e);
        }

        return res;
    }

    /**
     * 
     * Run the project in a separate thread.
     * This method doesn't wait until the end of the process.
     * 
     * @param projectDirectory
     *            : the maven project's directory
     * @param ps
     *            : the err stream ( null : print with System.out)
     * @return always 1
     * @throws SDKException
     */
    public int runProject(File projectDirectory, PrintStream ps) throws SDKException {

        int res = 1;

        String javaPath = System.getenv("JAVA_HOME");

        if (javaPath == null) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        try {
            File startAllScript = null;

            if (OSValidator.isWindows()) {

                List<File> scripts = Arrays.asList(FileUtil.findFilesInDirectory("StartAll.bat",
                        projectDirectory));

                // Exactly two StartAll scripts are expected, one of them under
                // target\global-scripts. Any other count throws, including fewer than two.
                if (scripts.size() != 2) {

                    throw new SDKException("too much startAll file: " + scripts);

                } else {
                    for (File s : FileUtil
                            .findFilesInDirectory("StartAll.bat", projectDirectory)) {
                        // The script outside target\global-scripts is used. If both matched that
                        // folder, startAllScript would stay null.
                        if (!s.toString().contains("target\\global-scripts")) {
                            startAllScript = s;
                            break;
                        }
                    }
                }

            } else if (OSValidator.isMac() || OSValidator.isUnix()) {

                List<File> scripts = Arrays.asList(FileUtil.findFilesInDirectory("StartAll.sh",
                        projectDirectory));

                if (scripts.size() != 2) {

                    throw new SDKException("too much startAll file: " + scripts);

                } else {
                    for (File s : FileUtil.findFilesInDirectory("StartAll.sh", projectDirectory)) {
                        // The Unix variant uses a forward-slash folder check to pick the script
                        // outside target/global-scripts.
                        if (!s.toString().contains("target/global-scripts")) {
                            startAllScript = s;
                            break;
                        }
                    }
                }

            } else {
                throw new SDKException(
                        "Sorry, but this OS is not supported. EasiestDEMO SDK run on Windows, Mac or Unix system");
            }

            // The thread is started but not joined, so this method returns before the project
            // stops and its result does not reflect the run.
            ThreadRun run = new ThreadRun(startAllScript, ps);

            run.start();

        } catch (IOException e) {
            throw new SDKException(e);

        } catch (InterruptedException e) {
            throw new SDKException(e);

        } catch (Exception e) {
            throw new SDKException(e);
        }

        return res;
    }

    /**
     * Blocks until the stream ends, reading with the platform default charset. Each line is
     * flushed at once so output appears live. Closing the reader also closes the process stream.
     */
    private void writeInputStream(InputStream ips, PrintStream ps) throws IOException {
        InputStreamReader ipsr = new InputStreamReader(ips);
        BufferedReader br = new BufferedReader(ipsr);
        String ligne;
        while ((ligne = br.readLine()) != null) {
            ps.println(ligne);
            ps.flush();
        }
        br.close();
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public void setScriptPath(String scriptPath) {
        this.scriptPath = scriptPath;
    }
}
