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
import com.ebmwebsourcing.easyschema10.api.element.Include;
import com.ebmwebsourcing.easyschema10.api.element.Schema;
import com.ebmwebsourcing.easywsdl11.api.element.Definitions;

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
 * Drives the project life cycle (create, compile, import into Eclipse, run) by generating files
 * and launching the platform's shell or batch scripts. Script locations are built from the working
 * directory plus scriptPath.
 */
public class SDKService  {

    private String scriptPath = ".";

    private Logger log = Logger.getLogger(getClass().getName());

    /**
     * Create a new Project in the <code>targetDirectory/artifactId</code>. <br />
     * <br />
     * If the generateFile is true, the bpel process, bpel.wsdl and the pom.xml file will be generate.
     * If the generateFile is false, only the pom.xml file will be generate.
     * @param tns
     * @param bpelProcessName
     * @param targetDirectory
     * @param generateFile
     * @return QName(targetNamespace, bpelProcessName)
     * @throws SDKException
     */
    public QName createNewProject(String tns, String bpelProcessName, File targetDirectory, boolean generateFile) throws SDKException {
        QName res = null;
        try {
                // Initialize files
            String groupId = FileUtil.createPackageNameFromTargetNamespace(tns.toLowerCase());
            // The folder and artifactId are the lower-cased process name, e.g. "MyProcess" gives
            // "myprocess". The generated files keep the original case, e.g. "MyProcess.bpel".
            String artifactId = bpelProcessName.toLowerCase();
            File projectDirectory = new File(targetDirectory.toString()+"/"+artifactId);
            projectDirectory.mkdirs();

            File srcMainJavaDirectory = new File(projectDirectory.toString()+"/src/main/java");
            File srcMainResourcesDirectory = new File(projectDirectory.toString()+"/src/main/resources");
            File srcTestJavaDirectory = new File(projectDirectory.toString()+"/src/test/java");
            File srcTesResourcesDirectory = new File(projectDirectory.toString()+"/src/test/resources");

            srcMainJavaDirectory.mkdirs();
            srcMainResourcesDirectory.mkdirs();
            srcTestJavaDirectory.mkdirs();
            srcTesResourcesDirectory.mkdirs();

            // Generate pom.xml file
            POMGenerator pgen = new POMGenerator(groupId, artifactId, "1.0-SNAPSHOT", bpelProcessName);
            pgen.generate(targetDirectory.toString(), artifactId);

            // The BPEL and WSDL templates are generated only on request; createProjectFromBpel
            // passes false and copies real files instead.
            if (generateFile) {
                // Generate bpel process
                BPELGenerator bpelgen = new BPELGenerator(tns, bpelProcessName);
                bpelgen.generate(srcMainResourcesDirectory.toString(), bpelProcessName+".bpel");

                // Generate wsdl file
                WSDLGenerator wsdlgen = new WSDLGenerator(tns, bpelProcessName);
                wsdlgen.generate(srcMainResourcesDirectory.toString(), bpelProcessName+".wsdl");
            }

            // return QName of the new process
            res = new QName(tns, bpelProcessName);
            }
        catch (IOException e) {
            throw new SDKException(e);
        }
        return res;
    }

    /**
     * Create a maven project from bpel file and all bpel dependencies.<br>
     * You can give to this method the path of the bpel file.
     * A exception will be thrown if the bpel is not valid.
     * @param bpel URL
     * @param targetDirectory
     * @return QName Od the new process create.
     */
    public QName createProjectFromBpel(URL bpel, File targetDirectory) throws SDKException {
        QName res = null;
        try {
                // Create list of all description files (bpel, wsdl, xsd) used.
            List<URI> allimpturis = new ArrayList<URI>();

            // Create BPEL Validator
            BPELValidator validator = new BPELValidator();
            // Validation runs first; its parsed process is the source of all imports, names and
            // the namespace used below.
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
                    allimpturis.addAll (getAllURIsInDescription( bpel, def));
                    if (!allimpturis.contains(URIHelper.resolve(bpel.toURI(), bpelimpt.getLocation().toString())))
                    {
                        allimpturis.add(URIHelper.resolve(bpel.toURI(), bpelimpt.getLocation().toString()));
                    }
                }
                else
                {
                    if (bpelimpt.getSchema2()!= null)
                    {
                        allimpturis.addAll (getAllURIsInSchema( bpel, bpelimpt.getSchema2()));
                        if (!allimpturis.contains(URIHelper.resolve(bpel.toURI(), bpelimpt.getLocation().toString())))
                        {
                            allimpturis.add(URIHelper.resolve(bpel.toURI(), bpelimpt.getLocation().toString()));
                        }
                    }
                }
            }

            // Create empty process project

            createNewProject(result.getProcess().getTargetNamespace(), result.getProcess().getName(), targetDirectory, false);

            // Initialize files
            String artifactId = result.getProcess().getName().toLowerCase();
            File projectDirectory = new File(targetDirectory.toString()+"/"+artifactId);

            File srcMainResourcesDirectory = new File(projectDirectory.toString()+"/src/main/resources");

            // The BPEL file itself is copied under its own name here, and again below as
            // <processName>.bpel.
            allimpturis.add(bpel.toURI());
            for (URI uris : allimpturis) {
                // Every collected URI must use the file scheme, or the File constructor throws
                // IllegalArgumentException. Missing files are skipped.
                File imptFile = new File(uris);
                if (imptFile.exists())
                {
                    InputStream source = new FileInputStream(imptFile);

                    // The folder of the BPEL file, e.g. "file:/a/b" for "file:/a/b/proc.bpel".
                    // Stripping it keeps each dependency's path relative to that folder.
                    String oldPath = bpel.toString().substring(0, bpel.toString().lastIndexOf("/"));

                    // For "file:/a/b/wsdl/x.wsdl" this leaves "/wsdl/x.wsdl". The subfolder "wsdl"
                    // is then created under src/main/resources so the layout, and the relative
                    // imports, are kept.
                    String tmp = uris.toString().replace(oldPath, "");
                    String fileName = null;
                    String out = null;

                    if (tmp.contains("/"))
                    {
                        new File(srcMainResourcesDirectory, tmp.substring(0, tmp.lastIndexOf("/"))).mkdirs();
                        fileName = tmp.substring(tmp.lastIndexOf("/"), tmp.length()).replace("/", "");

                        out = srcMainResourcesDirectory.toURI()+tmp;
                    }
                    else
                    {
                        fileName = tmp.replace("/", "");
                        out = srcMainResourcesDirectory.toURI()+fileName;
                    }

                    File outFile = new File(URI.create(out));
                    outFile.createNewFile();
                    OutputStream destination = new FileOutputStream(outFile);
                    
                    FileUtil.copy(source, destination);
                }
            }



            File imptFile = new File(bpel.toURI());
            InputStream source = new FileInputStream(imptFile);
            String out = srcMainResourcesDirectory.toURI()+result.getProcess().getName()+".bpel";
            File outFile = new File(URI.create(out));
            outFile.createNewFile();
            OutputStream destination = new FileOutputStream(outFile);

            FileUtil.copy(source, destination);

            // return QName of the new process
            res = analyzerResult.getProcessDefinition().getQName();
        }
        catch (BPELException e) {
            throw new SDKException(e);
        }
        catch (FileNotFoundException e) {
            throw new SDKException(e);
        }
        catch (IOException e) {
            throw new SDKException(e);
        }
        catch (URISyntaxException e) {
            throw new SDKException(e);
        }

        return res;
    }

    /**
     * Method to take all imports and inculdes from schema files.
     * @param basedir
     * @param schema
     * @return the resolved URIs of the imports and includes
     */
    private Collection<? extends URI> getAllURIsInSchema(URL basedir, Schema schema) {
        List<URI> res = new ArrayList<URI>();

        XmlObjectXPathEvaluator xpathEvaluator = schema.getXmlContext().createXPathEvaluator();
        try {
            // Get all imports in the schema
            com.ebmwebsourcing.easyschema10.api.element.Import[] schemaImports = (com.ebmwebsourcing.easyschema10.api.element.Import[]) xpathEvaluator.selectXmlObjectNodes(schema, String.format("//xs:import"), com.ebmwebsourcing.easyschema10.api.element.Import.class);
            // Get all includes in the schema
            Include[] schemaIncludes = (Include[]) xpathEvaluator.selectXmlObjectNodes(schema, String.format("//xs:include"), Include.class);

            for (com.ebmwebsourcing.easyschema10.api.element.Import impt : schemaImports) {
                // Locations are resolved against the BPEL file's URL, not the schema's own
                // location. Imports are listed before includes, and duplicates inside one call are
                // dropped.
                URI imptURI = URIHelper.resolve(basedir.toURI(), impt.getSchemaLocation());
                if (!res.contains(imptURI))
                {
                    res.add(imptURI);
                }
            }
            for (Include incl : schemaIncludes) {
                URI inclURI = URIHelper.resolve(basedir.toURI(), incl.getSchemaLocation());
                if (!res.contains(inclURI))
                {
                    res.add(inclURI);
                }
            }
        } catch (XPathExpressionException xee) {
            // Checked XPath and URI errors are rethrown unchecked, so callers of this helper
            // declare nothing.
            throw new UncheckedException(xee);
        }
        catch (URISyntaxException e) {
            throw new UncheckedException(e);
        }
        catch (MalformedURLException e) {
            throw new UncheckedException(e);
        }


        return res;
    }

    /**
     * Collects the direct wsdl11 imports plus the imports and includes of each inline schema,
     * resolved against the BPEL URL. Imported WSDL documents are not read, so only one level is
     * followed.
     */
    private Collection<? extends URI> getAllURIsInDescription(URL basedir, Definitions def) {
        List<URI> res = new ArrayList<URI>();

        XmlObjectXPathEvaluator xpathEvaluator = def.getXmlContext().createXPathEvaluator();
        try {
            // Get all imports in the wsdl
            com.ebmwebsourcing.easywsdl11.api.element.Import[] wsdlImports = (com.ebmwebsourcing.easywsdl11.api.element.Import[]) xpathEvaluator.selectXmlObjectNodes(def, String.format("//wsdl11:import"), com.ebmwebsourcing.easywsdl11.api.element.Import.class);

            for (com.ebmwebsourcing.easywsdl11.api.element.Import impt : wsdlImports) {
                URI imptURI = URIHelper.resolve(basedir.toURI(), impt.getLocation());
                if (!res.contains(imptURI))
                {
                        res.add(imptURI);
                }
            }

            // Get all imports in all schema of the wsdl
            if (def.getTypes() != null)
            {
                for (Schema schema : (Schema[])def.getTypes().getAnyXmlObjects(Schema.class)) {
                    res.addAll(getAllURIsInSchema(basedir, schema));
                }
            }
        } catch (XPathExpressionException xee) {
            throw new UncheckedException(xee);
        }
        catch (URISyntaxException e) {
            throw new UncheckedException(e);
        }
        catch (MalformedURLException e) {
            throw new UncheckedException(e);
        }

        return res;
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
     * Import the projectDirectory into eclipse.
     * @param projectDirectory
     * @param ps A printstream to show the process log. If printstream is null, log will print into the standard output.
     * @return the exit status
     * @throws SDKException if JAVA_HOME is not setted in system.
     */
    public int importProjectIntoEclipse(File projectDirectory, PrintStream ps) throws SDKException {
        int res = 1;

        // Test if JAVA_HOME is setted
        String javaPath = System.getenv("JAVA_HOME");
        // JAVA_HOME is mandatory, while a missing MAVEN_HOME only logs a warning and the script
        // still runs.
        if ( javaPath == null ) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }
        // test if MAVEN_HOME is setted
        String mavenPath = System.getenv("MAVEN_HOME");
        if ( mavenPath == null ) {
            log.warning("MAVEN_HOME is not setted...");
        }

        try {
            String script = null;
                // Get the script name for the OS
            if( OSValidator.isWindows() ) {
                // With the default scriptPath "." the absolute path "/home/u/." becomes
                // "/home/u/../easiest-eclipse.bat". Removing every ".." gives
                // "/home/u//easiest-eclipse.bat", the script in the working directory. Any other
                // ".." in the path is removed too.
                script = new String(new File(".").getAbsolutePath()+scriptPath+"/easiest-eclipse.bat").replace("..", "");
            } else {
                if( OSValidator.isMac() || OSValidator.isUnix() ) {
                    script = new String(new File(".").getAbsolutePath()+scriptPath+"/easiest-eclipse.sh").replace("..", "");
                } else {
                    throw new SDKException("Sorry, but this OS is not supported. EasiestDEMO SDK run on Windows, Mac or Unix system.");
                }
            }
            System.out.println("script = "+script);

            ProcessBuilder pb = new ProcessBuilder(script);

            pb.redirectErrorStream(true);
            // The script runs with the project folder as its working directory.
            pb.directory(projectDirectory);
            Process p = pb.start();

            // A null stream falls back to standard output.
            if( ps == null) {
                ps = System.out;
            }
            // The output is read to its end before waitFor, so a full pipe cannot block the child.
            // Because redirectErrorStream(true) merges stderr into this stream, the next call gets
            // an already-empty error stream.
            writeInputStream(p.getInputStream(), ps);
            writeInputStream(p.getErrorStream(), ps);

            p.waitFor();
            System.out.println(p.exitValue());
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
     * Compile the projectDirectory using maven script.
     * @param projectDirectory
     * @param ps A printstream to show the process log. If printstream is null, log will print into the standard output.
     * @return the exit status
     * @throws SDKException if JAVA_HOME is not setted in system.
     */
    public int compileProject(File projectDirectory, PrintStream ps) throws SDKException {
        int res = 1;

        // Test if JAVA_HOME is setted
        String javaPath = System.getenv("JAVA_HOME");
        // As for the Eclipse import, JAVA_HOME is mandatory and MAVEN_HOME only triggers a
        // warning.
        if ( javaPath == null ) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }
            // test if MAVEN_HOME is setted
        String mavenPath = System.getenv("MAVEN_HOME");
        if ( mavenPath == null ) {
            log.warning("MAVEN_HOME is not setted!!!");
        }

        try {
            String script = null;
                // Get the script name for the OS
            if( OSValidator.isWindows() ) {
                // The same ".." stripping as in importProjectIntoEclipse places the compile script
                // in the working directory by default.
                script = new String(new File(".").getAbsolutePath()+scriptPath+"/easiest-compile.bat").replace("..", "");
            } else {
                if( OSValidator.isMac() || OSValidator.isUnix() ) {
                    script = new String(new File(".").getAbsolutePath()+scriptPath+"/easiest-compile.sh").replace("..", "");
                } else {
                    throw new SDKException("Sorry, but this OS is not supported. EasiestDEMO SDK run on Windows, Mac or Unix system");
                }
            }
            System.out.println("script = "+script);

            ProcessBuilder pb = new ProcessBuilder(script);

            pb.redirectErrorStream(true);
            pb.directory(projectDirectory);
            Process p = pb.start();

            if( ps == null) {
                ps = System.out;
            }
            writeInputStream(p.getInputStream(), ps);
            writeInputStream(p.getErrorStream(), ps);

            p.waitFor();
            System.out.println(p.exitValue());
            res = p.exitValue();

        } catch (IOException e) {
            throw new SDKException(e);
        } catch (InterruptedException e) {
            throw new SDKException(e);
        }

        return res;
    }

    /**
     * Run the project directory with all dependencies and bpel project.
     * @param projectDirectory
     * @param ps A printstream to show the process log. If printstream is null, log will print into the standard output.
     * @return always 1, the project is started in a separate thread
     * @throws SDKException if JAVA_HOME is not setted in system.
     */
    public int runProject(File projectDirectory, PrintStream ps) throws SDKException {
        int res = 1;

        // test if JAVA_HOME is setted
        String javaPath = System.getenv("JAVA_HOME");
        if ( javaPath == null ) {
            throw new SDKException("JAVA_HOME must be setted!!!");
        }

        try {
            File startAllScript = null;
                // Get the script name for the OS
            if( OSValidator.isWindows() ) {
                List<File> scripts = Arrays.asList(FileUtil.findFilesInDirectory("StartAll.bat", projectDirectory));
                // Exactly two StartAll.bat files must exist, and any other count throws. The one
                // chosen is the one outside target\global-scripts.
                if (scripts.size() != 2 ) {
                    throw new SDKException("too much startAll file: "+scripts);
                } else {
                    for ( File script : FileUtil.findFilesInDirectory("StartAll.bat", projectDirectory) ) {
                        if ( !script.toString().contains("target\\global-scripts") ) {
                            startAllScript = script;
                            break;
                        }
                    }
                }
            } else {
                if( OSValidator.isMac() || OSValidator.isUnix() ) {

                    // Same rule as on Windows: two StartAll.sh files are required, and the copy
                    // outside target/global-scripts is started.
                    List<File> scripts = Arrays.asList(FileUtil.findFilesInDirectory("StartAll.sh", projectDirectory));
                    if (scripts.size() != 2 ) {
                        throw new SDKException("too much startAll file: "+scripts);
                    } else {
                        for ( File script : FileUtil.findFilesInDirectory("StartAll.sh", projectDirectory) ) {
                            if ( !script.toString().contains("target/global-scripts") ) {
                                startAllScript = script;
                                break;
                            }
                        }
                    }
                } else {
                    throw new SDKException("Sorry, but this OS is not supported. EasiestDEMO SDK run on Windows, Mac or Unix system");
                }
            }

            // The script is started on its own thread, so this method returns without waiting for
            // it. The result stays 1.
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
     * Echoes each line to standard output as it arrives, flushing after every line, and closes the
     * reader at end of stream.
     */
    private void writeInputStream (InputStream ips, PrintStream ps) throws IOException {
        String ligne;
        InputStreamReader ipsr = new InputStreamReader(ips);
        BufferedReader br = new BufferedReader(ipsr);

        while ( (ligne = br.readLine()) != null ) {
            System.out.println(ligne);
            System.out.flush();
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
