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
 * Drives the project life cycle (create, compile, import into Eclipse, run) by generating files
 * and launching the platform's shell or batch scripts. Script locations are built from the working
 * directory plus scriptPath.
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
     * Create a new Project in the <code>targetDirectory/artifactId</code>. <br />
     * <br />
     * If the generateFile is true, the bpel process, bpel.wsdl and the pom.xml file will be generate.
     * If the generateFile is false, only the pom.xml file will be generate.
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
     * @return QName(targetNamespace, bpelProcessName)
     * @throws SDKException
     */
    public QName createNewProject(String tns, String bpelProcessName, File targetDirectory,
            boolean generateFile) throws SDKException {

        QName res = null;

        try {

            // Initialize files
            // The folder and artifactId are the lower-cased process name, e.g. "MyProcess" gives
            // "myprocess". The generated files keep the original case, e.g. "MyProcess.bpel".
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
            // Generate pom.xml file
            POMGenerator pgen = new POMGenerator(groupId, artifactId, "1.0-SNAPSHOT",
                    bpelProcessName);
            pgen.generate(targetDirectory.toString(), artifactId);

            // The BPEL and WSDL templates are generated only on request; createProjectFromBpel
            // passes false and copies real files instead.
            if (generateFile) {
                // Generate a pre-defined BPEL
                // Generate bpel process
                BPELGenerator bpelgen = new BPELGenerator(tns, bpelProcessName);
                bpelgen.generate(srcMainResourcesDirectory.toString(), bpelProcessName + ".bpel");

                // Generate a WSDL
                // Generate wsdl file
                WSDLGenerator wsdlgen = new WSDLGenerator(tns, bpelProcessName);
                wsdlgen.generate(srcMainResourcesDirectory.toString(), bpelProcessName + ".wsdl");
            }

            // return QName of the new process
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
     * Create a maven project from bpel file and all bpel dependencies.<br>
     * You can give to this method the path of the bpel file.
     * A exception will be thrown if the bpel is not valid.
     * 
     * @param bpel
     *            : the URL to the BPEL
     * @param bpel URL
     * @param targetDirectory
     *            : the directory where the project is generated
     * @return the QName of the project service
     * @throws SDKException
     */
    public QName createProjectFromBpel(URL bpel, File targetDirectory) throws SDKException {

        QName res = null;

        try {
            // Create list of all description files (bpel, wsdl, xsd) used.
            List<URI> allimpturis = new ArrayList<URI>();

            // Create BPEL Validator
            // Validation runs first; its parsed process is the source of all imports, names and
            // the namespace used below.
            BPELValidator validator = new BPELValidator();
            ValidatorResult result = validator.validate(bpel);

            // Analysor
            BPELAnalyser analyzer = new BPELAnalyser();
            AnalysorResult analyzerResult = analyzer.analyze(result.getProcess());

            // Algorithm for copying all bpel dependencies
            for (Import bpelimpt : result.getProcess().getImports().getBPELImports()) {
                // A WSDL import contributes its own imports and inline schema imports; an XSD
                // import contributes its imports and includes. An import with neither model is
                // skipped. The import's own location is added once.

                if (bpelimpt.getDescription() != null) {

                    Definitions def = (Definitions) bpelimpt.getDescription().getModel();

                    allimpturis.addAll(getAllURIsInDescription(URIHelper.resolve(bpel.toURI(),
                            bpelimpt.getLocation().toString()).toURL(), def));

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

                    allimpturis.addAll(getAllURIsInSchema(URIHelper.resolve(bpel.toURI(),
                            bpelimpt.getLocation().toString()).toURL(), bpelimpt.getSchema2()));

                    if (!allimpturis.contains(URIHelper.resolve(bpel.toURI(), bpelimpt
                            .getLocation().toString()))) {
                        allimpturis.add(URIHelper
                                .resolve(bpel.toURI(), bpelimpt.getLocation().toString()));
                    }

                }

            }

            // Every collected document is read in turn, so the documents that imported WSDLs and
            // XSDs import or include are collected too, each resolved against its own document.
            for (int i = 0; i < allimpturis.size(); i++) {
                for (URI uri : getAllURIsInDocument(allimpturis.get(i))) {
                    if (!allimpturis.contains(uri)) {
                        allimpturis.add(uri);
                    }
                }
            }

            // Create empty process project
            // The project is created without generated files. The paths rebuilt below must follow
            // the same layout createNewProject uses: lowercased process name, then
            // src/main/resources.
            createNewProject(result.getProcess().getTargetNamespace(), result.getProcess()
                    .getName(), targetDirectory, false);

            // Initialize files
            String artifactId = result.getProcess().getName().toLowerCase();

            File projectDirectory = new File(targetDirectory.toString() + "/" + artifactId);
            File srcMainResourcesDirectory = new File(projectDirectory.toString()
                    + "/src/main/resources");

            // The BPEL file itself is copied under its own name here, and again below as
            // <processName>.bpel.
            // The BPEL is copied here under its own file name. It is copied again below as
            // "<processName>.bpel", so two copies exist unless both names match, in which case the
            // second overwrites the first.
            allimpturis.add(bpel.toURI());

            for (URI uris : allimpturis) {

                // Every collected URI must use the file scheme, or the File constructor throws
                // IllegalArgumentException. Missing files are skipped.
                // File(URI) accepts only absolute "file:" URIs. Any other scheme throws
                // IllegalArgumentException, which none of the catch clauses below handle, so it
                // propagates unwrapped.
                File imptFile = new File(uris);

                // Referenced files that do not exist on disk are skipped silently rather than
                // failing the import.
                if (imptFile.exists()) {

                    InputStream source = new FileInputStream(imptFile);
                    // Closed in finally as well, so a failure after the source is opened releases it.
                    try {

                        // The folder of the BPEL file, e.g. "file:/a/b" for "file:/a/b/proc.bpel".
                        // Stripping it keeps each dependency's path relative to that folder.
                        // For "file:/a/b/wsdl/x.wsdl" this leaves "/wsdl/x.wsdl". The subfolder "wsdl"
                        // is then created under src/main/resources so the layout, and the relative
                        // imports, are kept.
                        // oldPath is the BPEL URL up to its last slash. Removing it leaves the path
                        // relative to the BPEL's directory, e.g. BPEL "file:/a/b/p.bpel" and import
                        // "file:/a/b/xsd/t.xsd" give tmp "/xsd/t.xsd". The subfolder layout next to
                        // the BPEL is then rebuilt under src/main/resources.
                        // Both sides are normalized, so a BPEL URL holding "/./" or "/../" still
                        // prefixes the import URIs, which are resolved without such segments.
                        String oldPath = bpel.toURI().normalize().toString();
                        oldPath = oldPath.substring(0, oldPath.lastIndexOf("/"));
                        String tmp = uris.normalize().toString().replace(oldPath, "");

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
                    } finally {
                        source.close();
                    }

                }

            }
            
            // copy BPEL
            File imptFile = new File(bpel.toURI());
            InputStream source = new FileInputStream(imptFile);
            try {
                String out = srcMainResourcesDirectory.toURI() + result.getProcess().getName() + ".bpel";
                File outFile = resolveInDirectory(srcMainResourcesDirectory, out);
                outFile.createNewFile();
                OutputStream destination = new FileOutputStream(outFile);
                FileUtil.copy(source, destination);
                source.close();
                destination.close();
            } finally {
                source.close();
            }

            // return QName of the new process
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
     * no duplicates in the result. Locations are resolved against basedir, the URL of the
     * schema's own document. Checked failures are rethrown unchecked, so they escape the caller's catch
     * Method to take all imports and inculdes from schema files.
     * @param basedir
     * @param schema
     * @return the resolved URIs of the imports and includes
     * clauses.
     */
    private Collection<? extends URI> getAllURIsInSchema(URL basedir, Schema schema) {
        List<URI> res = new ArrayList<URI>();
        XmlObjectXPathEvaluator xpathEvaluator = schema.getXmlContext().createXPathEvaluator();
        try {
            // Get all imports in the schema
            com.ebmwebsourcing.easyschema10.api.element.Import[] schemaImports = xpathEvaluator
                    .selectXmlObjectNodes(schema, String.format("//xs:import"),
                            com.ebmwebsourcing.easyschema10.api.element.Import.class);
            // Get all includes in the schema
            Include[] schemaIncludes = xpathEvaluator.selectXmlObjectNodes(schema, String
                    .format("//xs:include"), Include.class);

            for (com.ebmwebsourcing.easyschema10.api.element.Import impt : schemaImports) {
                // Locations are resolved against basedir, the URL of the schema's own
                // document. Imports are listed before includes, and duplicates inside one call are
                // dropped.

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
            // Checked XPath and URI errors are rethrown unchecked, so callers of this helper
            // declare nothing.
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
     * WSDL import locations are resolved against basedir, the URL of the WSDL. URIs from embedded
     * schemas are appended without checking for duplicates against the WSDL imports.
     * Collects the direct wsdl11 imports plus the imports and includes of each inline schema,
     * resolved against basedir. Imported documents are not read here; createProjectFromBpel
     * reads each collected document in turn.
     */
    private Collection<? extends URI> getAllURIsInDescription(URL basedir, Definitions def) {
        List<URI> res = new ArrayList<URI>();
        XmlObjectXPathEvaluator xpathEvaluator = def.getXmlContext().createXPathEvaluator();
        try {
            // Get all imports in the wsdl
            com.ebmwebsourcing.easywsdl11.api.element.Import[] wsdlImports = xpathEvaluator
                    .selectXmlObjectNodes(def, String.format("//wsdl11:import"),
                            com.ebmwebsourcing.easywsdl11.api.element.Import.class);

            for (com.ebmwebsourcing.easywsdl11.api.element.Import impt : wsdlImports) {

                URI imptURI = URIHelper.resolve(basedir.toURI(), impt.getLocation());
                if (!res.contains(imptURI)) {
                    res.add(imptURI);
                }
            }
            // Get all imports in all schema of the wsdl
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

    /**
     * Reads the WSDL or XSD document at uri and answers the locations it imports or includes,
     * resolved against the document itself. Any other document, or one that cannot be read,
     * gives none.
     */
    private Collection<? extends URI> getAllURIsInDocument(URI uri) throws MalformedURLException {
        try {
            return getAllURIsInDescription(uri.toURL(), readDefinitions(uri.toURL()));
        } catch (XmlObjectReadException notWsdl) {
            try {
                return getAllURIsInSchema(uri.toURL(), new XmlContextFactory().newContext()
                        .createReader().readDocument(uri.toURL(), Schema.class));
            } catch (XmlObjectReadException notXsd) {
                return new ArrayList<URI>();
            }
        }
    }

    /**
     * Read description file and return a Definitions object.
     * @param wsdlUrl
     * @return Definitions object.
     * @throws XmlObjectReadException
     */
    private Definitions readDefinitions(URL wsdlUrl) throws XmlObjectReadException {
        // Init Factory
        XmlContextFactory xmlContextFactory = new XmlContextFactory();
        // Init Context
        XmlContext xmlContext = xmlContextFactory.newContext();
        // Init Reader
        XmlObjectReader reader = xmlContext.createReader();
        // Read description from URL
        Definitions definitions = (Definitions) reader.readDocument(wsdlUrl, Definitions.class);
        return definitions;
    }

    /**
     * 
     * Import the maven project in the Eclipse IDE. the exit code is 0 if the
     * import is correct or 1 otherwise
     * Import the projectDirectory into eclipse.
     * 
     * @param projectDirectory
     *            : the maven project's directory
     * @param ps
     *            : the out and err stream ( null : print with System.out)
     * @param ps A printstream to show the process log. If printstream is null, log will print into the standard output.
     * @return : the import's exit code
     * @return the exit status
     * @throws SDKException
     * @throws SDKException if JAVA_HOME is not setted in system.
     */
    public int importProjectIntoEclipse(File projectDirectory, PrintStream ps) throws SDKException {

        int res = 1;

        ProcessBuilder pb = null;

        // Test if JAVA_HOME is setted
        String javaPath = System.getenv("JAVA_HOME");

        if (javaPath == null) {
            // JAVA_HOME is mandatory, while a missing MAVEN_HOME only logs a warning and the script
            // JAVA_HOME is required, while a missing MAVEN_HOME only logs a warning and the script
            // still runs.
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        // test if MAVEN_HOME is setted
        String mavenPath = System.getenv("MAVEN_HOME");

        if (mavenPath == null) {
            log.warning("MAVEN_HOME is not setted...");
        }

        try {
            String script = null;

            // Get the script name for the OS
            if (OSValidator.isWindows()) {

                // With the default scriptPath "." the absolute path "/home/u/." becomes
                // "/home/u/../easiest-eclipse.bat". Removing every ".." gives
                // "/home/u//easiest-eclipse.bat", the script in the working directory. Any other
                // ".." in the path is removed too.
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

            // The script runs with the project folder as its working directory.
            pb.directory(projectDirectory);

            Process p = pb.start();

            // A null stream falls back to standard output.
            if (ps == null) {
                ps = System.out;
            }

            // The output is read to its end before waitFor, so a full pipe cannot block the child.
            // Because redirectErrorStream(true) merges stderr into this stream, the next call gets
            // an already-empty error stream.
            // The output is drained until end of stream before waitFor, so the child cannot block
            // on a full output pipe.
            writeInputStream(p.getInputStream(), ps);
            writeInputStream(p.getErrorStream(), ps);

            p.waitFor();

            // The result is the script's exit code. The initial 1 is returned only if no exit code
            // was read, which never happens without an exception.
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
     * Compile the projectDirectory using maven script.
     * 1 otherwise
     * 
     * @param projectDirectory
     *            : the maven project's directory
     * @param ps
     *            : the out and err stream ( null : print with System.out)
     * @return : the compilation's exit code
     * @param ps A printstream to show the process log. If printstream is null, log will print into the standard output.
     * @return the exit status
     * @throws SDKException if JAVA_HOME is not setted in system.
     * @throws SDKException
     */
    public int compileProject(File projectDirectory, PrintStream ps) throws SDKException {

        int res = 1;

        ProcessBuilder pb = null;

        // Test if JAVA_HOME is setted
        // As for the Eclipse import, JAVA_HOME is mandatory and MAVEN_HOME only triggers a
        // warning.
        String javaPath = System.getenv("JAVA_HOME");

        if (javaPath == null) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        // test if MAVEN_HOME is setted
        String mavenPath = System.getenv("MAVEN_HOME");

        if (mavenPath == null) {
            log.warning("MAVEN_HOME is not setted!!!");
        }

        try {
            String script = null;

            // Get the script name for the OS
            if (OSValidator.isWindows()) {

                // The same ".." stripping as in importProjectIntoEclipse places the compile script
                // in the working directory by default.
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
     * Run the project directory with all dependencies and bpel project.
     * 
     * @param projectDirectory
     *            : the maven project's directory
     * @param ps
     *            : the err stream ( null : print with System.out)
     * @return always 1
     * @param ps A printstream to show the process log. If printstream is null, log will print into the standard output.
     * @return always 1, the project is started in a separate thread
     * @throws SDKException if JAVA_HOME is not setted in system.
     * @throws SDKException
     */
    public int runProject(File projectDirectory, PrintStream ps) throws SDKException {

        int res = 1;

        // test if JAVA_HOME is setted
        String javaPath = System.getenv("JAVA_HOME");

        if (javaPath == null) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        try {
            File startAllScript = null;

            // Get the script name for the OS
            if (OSValidator.isWindows()) {

                List<File> scripts = Arrays.asList(FileUtil.findFilesInDirectory("StartAll.bat",
                        projectDirectory));

                // Exactly two StartAll.bat files must exist, and any other count throws. The one
                // chosen is the one outside target\global-scripts.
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

                // Same rule as on Windows: two StartAll.sh files are required, and the copy
                // outside target/global-scripts is started.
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

            // The script is started on its own thread, so this method returns without waiting for
            // it. The result stays 1.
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

    /**
     * @return the scriptPath
     */
    public String getScriptPath() {
        return scriptPath;
    }

    /**
     * @param scriptPath the scriptPath to set
     */
    public void setScriptPath(String scriptPath) {
        // The value is appended right after "<working dir>/.". A leading "." therefore forms ".."
        // and is stripped, e.g. "./bin" gives "<working dir>//bin".
        this.scriptPath = scriptPath;
    }
}
