/*
 * Generates the Java source of a runnable main class for one BPEL process and writes it under
 * basedir, in a package derived from the process target namespace. generate writes the package
 * line, imports, static initializers and fields itself, then appends method bodies built as
 * strings by the private generate* helpers. Each helper loops over allServerClassNames and names
 * variables with createVariableName. The field declarations and the method bodies therefore refer
 * to the same identifiers. The emitted main starts the services, sets their GUI flag, creates the
 * node, deploys the BPEL, opens the client and waits for Enter. On an exception it stops the
 * services and the node instead.
 */
package org.fenlalin.easiestdemo.wsoui.core.bpel;

import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.fenlalin.easiestdemo.wsoui.util.FileUtil;

public class BPELProcessGenerator {
	
	/**
	 * Fully qualified server class names; each becomes an import, a field and a line in the start,
	 * GUI and stop methods.
	 */
	private List<String> allServerClassNames;
	private BPELProcess process;
	/**
	 * Passed to FileUtil.createFile when the target .java file is created.
	 */
	private boolean override;
	
	public BPELProcessGenerator(BPELProcess process, List<String> allServerClassNames, boolean override) throws WSOUIException {
		this.allServerClassNames = allServerClassNames;
		this.process = process;
		this.override = override;
	}
	
	private String generateStartAllWebServices() {
		String res = "";
    	res = "	public void startAllWebServices() throws WSOUIException {\n";
    	for(String server : allServerClassNames) {
    		// For a server "com.x.FooServer" this emits an assignment to field "fooServer", using
    		// the short class name from FileUtil.createShortClassName.
    		res += "		" + this.createVariableName(server) + " = new " + FileUtil.createShortClassName(server) + "();\n";
    		res += "		" + this.createVariableName(server) + ".start();\n";
    	}
    	res += "	}\n";
    	return res;
	}
	
	private String generateStartClient() {
		String res = "";
		res  = "	public void createClient() throws WSOUIException {\n";
		res += "		try {\n";
		res += "			WSOUIClient client = new WSOUIClient();\n"; 
		// The client reads the node's admin WSDL at adminUrl plus "?wsdl", the admin endpoint
		// declared as a field in the generated class.
		res += "			client.addNewAdminWsdlofESBNode(new URL(adminUrl + \"?wsdl\"));\n";
		res += "			client.setVisible(true);\n";
	    res += "		} catch (MalformedURLException e) {\n";
		res += "			throw new WSOUIException(e);\n";
	    res += "		} catch (WSOUIClientException e) {\n";
		res += "			throw new WSOUIException(e);\n";
	    res += "		}\n";
	    res += "	}\n";
		return res;
	}
	
	private String generateSetGUIOnAllWebServices() {
		String res = "";
    	res = "	public void setGUIOnAllWebServices(boolean activeGUI) throws WSOUIException {\n";
    	for(String server : allServerClassNames) {
    		// Each field is tested for null because it keeps its null initializer until
    		// startAllWebServices assigns it.
    		res += "		if(" + this.createVariableName(server) + " != null) {\n";
    		// The method name is built as getProviderConfigurationFor_ followed by
    		// createInterfaceName's result, e.g. "getProviderConfigurationFor_Foo" for
    		// "Foo_WSOUIServer".
    		res += "			" + this.createVariableName(server) + ".getProviderConfigurationFor_" + this.createInterfaceName(server) + "().setActiveGui(activeGUI);\n";
    		res += "		}\n";
    	}
    	res += "	}\n";
    	return res;
	}
	
	private String generateStopAllWebServices() {
		String res = "";
		
    	res = "	public void stopAllWebServices() {\n";
    	for(String server : allServerClassNames) {
    		// The generated main calls this from its catch block. If a start failed partway, later
    		// fields are still null, so each stop is guarded.
    		res += "		if(" + this.createVariableName(server) + " != null) {\n";
    		res += "			" + this.createVariableName(server) + ".stop();\n";
    		res += "		}\n";
    	}
    	res += "	}\n";
    	return res;
	}
	
	private String generateCreateNode() {
		String res = "";
		res = "	public void createNode() throws ESBException {\n";
		// The node is built from the nodeName, nodeHost and port fields emitted in generate.
		res += "		this.node = ESBUtil.createNode(nodeName, nodeHost, nodeInternalPort, nodeSoapPort);\n";
		res += "	}\n";
		return res;
	}

	private String generateStopNode() {
		String res = "";
		res = "	public void stopNode() throws TransportException {\n";
		// stopNode is called from the catch block of main too, where the node may not exist yet.
		res += "		if(this.node != null) {\n";
		res += "			this.node.stop();\n";
		res += "		}\n";
		res += "	}\n";
		return res;
	}
	
	private String generateDeployAndExposeBPEL()  {
		String res = "";
    	res = "	public List<URL> deployAndExposeBPEL(URL bpel) throws MalformedURLException, AdminExceptionMsg {\n";
    	// Deployment goes through adminUrl, whose port is nodeSoapPort, the same port passed to
    	// createNode. main therefore calls createNode before this.
    	res += "		List<URL> urls = ESBUtil.deployAndExposeBPEL(bpel, new URL(adminUrl));\n";
    	res += "\n";
    	res += "		System.out.println(\"BPEL \" + bpel + \" are exposed at url:\");\n";
		res += "		for(URL url: urls) {\n";
		res += "			System.out.println(\"	\" + url);\n";
		res += "		}\n";
    	res += "		return urls;\n";
    	res += "	}\n";
    	return res;
	}
	
	/**
	 * Returns the main method text. Its call order matches the helper methods: services start
	 * first, then the node is created and the BPEL deployed through it.
	 */
	private String generateMain(String bpelUrl, String className) {
		String res = "";
	     res = "	public static void main(String args[]) throws Exception {\n";
	     res += "		" + FileUtil.createShortClassName(className) + " main = new " + FileUtil.createShortClassName(className) + "();\n";
	     res += "		try {\n";
	     res += "		\n";
	     res += "			boolean activeGUI = true;\n";
	     res += "		\n";
	     res += "			// Create and Start all WebServices\n";
	     res += "			main.startAllWebServices();\n";
	     res += "		\n";
	     res += "			// Set GUI on all WebServices\n";
	     res += "			main.setGUIOnAllWebServices(activeGUI);\n";
	     res += "		\n";
	     res += "			// Create EasyESB node\n";
	     res += "			main.createNode();\n";
	     res += "		\n";
	     res += "			// Deploy and Expose BPEL\n";
	     // BPEL_LOCATION is resolved once by the class loader in the generated static initializer,
	     // from the bpelUrl passed to generate.
	     res += "			List<URL> bpelUrls = main.deployAndExposeBPEL(" + FileUtil.createShortClassName(className) + ".BPEL_LOCATION);\n";
	     res += "		\n";
	     res += "			// Create and Start client\n";
	     // activeGUI is fixed to true in the emitted code, so the client is always created there.
	     res += "			if(activeGUI) {\n";
	     res += "				main.createClient();\n";
	     res += "			}\n";
	     res += "			// Exit\n";
	     res += "			Scanner sc = new Scanner(System.in);\n";
	     res += "			System.out.println(\"Hit Enter to exit :\");\n";
	     res += "			sc.nextLine();\n";
	     res += "		\n";
	     // Any exception from the steps above leads to printing the trace and then stopping
	     // services and node, in that order.
	     res += "		} catch(Exception e) {\n";
	     res += "		\n";
	     res += "			e.printStackTrace();\n";
	     res += "		\n";
	     res += "			// Stop all WebServices\n";
	     res += "			main.stopAllWebServices();\n";
	     res += "		\n";
	     res += "			// Stop node\n";
	     res += "			main.stopNode();\n";
	     res += "		\n";
	     res += "		}\n";
    	res += "	}\n";
    	return res;
	}

    /**
     * Returns the written .java file. The stream is closed in the finally block even when a write
     * throws; the exception then propagates and no file is returned.
     */
    public File generate(String bpelUrl, String basedir) throws IOException {
    	// The package name serves both the package line and the directory path below.
    	String packageName = FileUtil.createPackageNameFromTargetNamespace(process.getTargetNamespace());
    	String className = process.getName() + "_Main";
    	// Upper-cases the first letter: process "order" gives class "Order_Main". The "_Main" suffix
    	// keeps the string non-empty, so substring(0, 1) cannot fail.
    	className =  className.substring(0, 1).toUpperCase() + className.substring(1,className.length());
    	
    	// Dots in the package become path separators, e.g. "org.example" gives
    	// basedir/org/example.
    	File dir = new File(basedir + "/" + packageName.replace(".", "/"));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
    	File f = FileUtil.createFile(className, packageName, basedir, ".java", override);

        FileWriter writer = null;

        try {
            writer = new FileWriter(f);

            writer.write("package " + packageName + ";\n");
            writer.write("\n");
            
            // Import all generated WebServices
            for(String serverName: allServerClassNames) {
            	// Full imports let the rest of the generated class use only short class names.
            	writer.write("import " + serverName + ";\n");
            }
            
            writer.write("import java.net.URL;\n");
            writer.write("import java.util.List;\n");
            writer.write("import java.util.Scanner;\n");
            writer.write("import javax.xml.namespace.QName;\n");
            writer.write("import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;\n");
            writer.write("import org.fenlalin.easiestdemo.wsoui.util.ESBUtil;\n");
            writer.write("import com.ebmwebsourcing.easyesb.soa.api.node.Node;\n");
            writer.write("import com.ebmwebsourcing.easyesb.transporter.api.transport.TransportException;\n");
            writer.write("import easyesb.fenlalin.com.service.admin._1_0.AdminExceptionMsg;\n");
            writer.write("import com.ebmwebsourcing.easyesb.soa.api.ESBException;\n");
            writer.write("import org.fenlalin.easiestdemo.client.WSOUIClient;\n");
            writer.write("import org.fenlalin.easiestdemo.client.WSOUIClientException;\n");
            writer.write("import java.net.MalformedURLException;\n");
            writer.write("import org.fenlalin.easiestdemo.wsoui.util.SOAUtil;\n");
            writer.write("import org.fenlalin.abslayer.service.api.Description;\n");
            writer.write("import java.util.ArrayList;\n");
            writer.write("import com.ebmwebsourcing.easybox.api.XmlObjectReadException;\n");
            
            writer.write("import java.lang.Exception;\n");
            writer.write("import java.io.InputStream;\n");
            writer.write("import java.util.logging.LogManager;\n");
            writer.write("\n");
            
            writer.write("public class " + className + " {\n");
            writer.write("\n");
            // Declared final and assigned exactly once in the static block that follows.
            writer.write("	public final static URL BPEL_LOCATION;\n"); // BPEL location url
            writer.write("	static {\n");
            writer.write("	    BPEL_LOCATION = Thread.currentThread().getContextClassLoader().getResource(\"" + bpelUrl + "\");\n");
            writer.write("	}\n\n");

            // Set Logger configuration file 
            writer.write("	static {\n");
    	    writer.write("		try {\n"); 
    	    // This classpath path is the same one LoggerFileCopier writes into the project.
    	    writer.write("			InputStream configFile = Thread.currentThread().getContextClassLoader().getResourceAsStream(\"logger/easiestdemo-logging.properties\");\n"); 
    	    writer.write("			LogManager.getLogManager().readConfiguration(configFile);\n");
    	    // Any exception while loading the configuration is caught, so class initialization
    	    // goes on and only warnings are printed.
    	    writer.write("		} catch (Exception ex)\n"); 
    	    writer.write("		{\n");
    	    writer.write("			System.out.println(\"WARNING: Could not open configuration file\");\n");
    	    writer.write("			System.out.println(\"WARNING: Logging not configured (console output only)\");\n");
    	    writer.write("		}\n");
            writer.write("	}\n");

            
            // WebService instances variables
            for(String server : allServerClassNames) {
            	// One field per server, initialized to null and named by createVariableName to
            	// match the generated method bodies.
            	writer.write("	private " + FileUtil.createShortClassName(server) + " " + this.createVariableName(server) + " = null;\n");
            }
            // Node instance varaibales
            writer.write("\n");
            writer.write("	private Node node = null;\n");
            // The node name uses the process namespace and "<process name>_EasyESBNode".
            writer.write("	private QName nodeName = new QName(\"" + process.getTargetNamespace() + "\", \"" + process.getName() + "_EasyESBNode\");\n");
            writer.write("	private String nodeHost = \"localhost\";\n");
            writer.write("	private int nodeInternalPort = 8000;\n");
            writer.write("	private int nodeSoapPort = 8085;\n");
            writer.write("	private String adminUrl = \"http://\" + nodeHost + \":\" + nodeSoapPort + \"/services/adminExternalEndpoint\";\n");
            
            writer.write("\n\n");
            String main = generateMain(bpelUrl, className);
            // The methods are written in a fixed order; Java does not depend on method order, so
            // this only affects layout.
            writer.write(main);
            
            writer.write("\n\n");
            String createNode = generateCreateNode();
            writer.write(createNode);
            
            writer.write("\n\n");
            String deployAndExposeBpel = generateDeployAndExposeBPEL();
            writer.write(deployAndExposeBpel);

            writer.write("\n\n");
            String stopNode = generateStopNode();
            writer.write(stopNode);

            writer.write("\n\n");
            String startAllWebServices = generateStartAllWebServices();
            writer.write(startAllWebServices);

            writer.write("\n\n");
            String startClient = generateStartClient();
            writer.write(startClient);
            
            writer.write("\n\n");
            String setGUIOnAllWebServices = generateSetGUIOnAllWebServices();
            writer.write(setGUIOnAllWebServices);
            
            writer.write("\n\n");
            String stopAllWebServices = generateStopAllWebServices();
            writer.write(stopAllWebServices);
            
            // Close class
            writer.write("\n\n");
            writer.write("\n");
            // Closes the class body opened by the class declaration line.
            writer.write("}\n");
            
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return f;
    }
    
    /**
     * Takes the text after the last dot and lower-cases its first letter, e.g. "com.x.FooServer"
     * gives "fooServer". Without a dot, lastIndexOf returns -1 and the whole string is used. An
     * empty remainder makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private String createVariableName(String clazz) {
    	String varName = clazz.substring(clazz.lastIndexOf(".") + 1, clazz.length());
        varName = varName.substring(0, 1).toLowerCase() + varName.substring(1,varName.length());
        return varName;
    }
    
    private String createInterfaceName(String clazz) {
    	// Strips "_WSOUIServer" from the short class name, e.g. "Foo_WSOUIServer" gives "Foo".
    	String shortClass = FileUtil.createShortClassName(clazz).replace("_WSOUIServer", "");
    	return shortClass;
    }
}
