/*
 * Writes Unix shell launchers for a generated BPEL project. generateAllScripts writes one script
 * per runnable class into basedir/scripts: the process main class and each provider class. It then
 * adds three scripts in basedir/global-scripts that open xterm windows on those launchers. Each
 * launcher checks JAVA_HOME and runs the class from the jar named projectName-version.jar. The
 * main class name is derived the same way BPELProcessGenerator names its generated class, so the
 * two derivations must stay in step.
 */
package org.fenlalin.easiestdemo.wsoui.core.bpel;

import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.fenlalin.easiestdemo.wsoui.core.WSOUIException;
import org.fenlalin.easiestdemo.wsoui.util.FileUtil;

public class UnixScriptsGenerator {

	private static final String SCRIPTS = "scripts";
	private static final String GLOBAL_SCRIPTS = "global-scripts";
	
	private String projectName;
	private String version;
	private List<String> allServerClassNames;
	private BPELProcess process;
	/**
	 * Passed to FileUtil.createFile for every script written.
	 */
	private boolean override;
	
	public UnixScriptsGenerator(String projectName, String version, BPELProcess process, List<String> allServerClassNames, boolean override) throws WSOUIException {
		this.allServerClassNames = allServerClassNames;
		this.process = process;
		this.override = override;
		this.projectName = projectName;
		this.version = version;
	}
    /**
     * fileName has no extension (".sh" is added) and className must be fully qualified. With
     * projectName "demo" and version "1.0" the script runs java -cp "demo-1.0.jar" pkg.Order_Main.
     */
    public File generateScript(String fileName, String className, String basedir) throws IOException {
    	
    	File scriptDir = new File(basedir + "/" + SCRIPTS);
		scriptDir.mkdirs();
    	
    	File res = FileUtil.createFile(fileName, basedir + "/" + SCRIPTS, ".sh", override);

        FileWriter writer = null;

        try {
            writer = new FileWriter(res);

            writer.write("#!/bin/sh\n");
            // The script exits with status 2 when JAVA_HOME is not a directory, before trying
            // java.
            writer.write("if [ ! -d \"$JAVA_HOME\" ]\n");
            writer.write("then\n");
            writer.write("	echo \"The JAVA_HOME variable is not properly set. Please set it in your environment.\"\n");
            writer.write("	exit 2\n");
            writer.write("fi\n");
            writer.write("if [ ! -d \"$MAVEN_HOME\" ]\n");
            writer.write("then\n");
            // A missing MAVEN_HOME is not fatal; it is set to /usr/ and the script continues.
            writer.write("	echo \"The MAVEN_HOME variable is not properly set. Trying /usr/ value.\"\n");
            writer.write("	export MAVEN_HOME=/usr/\n");
            writer.write("fi\n");
            writer.write("echo launching " + className + " with command line :\n");
            writer.write("echo java  -cp \"" + projectName + "-" + version + ".jar\" " + className + " \n");
            writer.write("java  -cp \"" + projectName + "-" + version + ".jar\" " + className + " \n");
            
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        
        // The executable bit is set after the writer is closed.
        res.setExecutable(true);
        return res;
    }
    
    /**
     * Returns files in a fixed order: the BPEL script, one script per provider in list order, then
     * StartESB, StartProviders and StartAll.
     */
    public List<File> generateAllScripts(String basedir) throws IOException {
    	List<File> res = new ArrayList<File>();
    	// BPEL script
    	String packageName = FileUtil.createPackageNameFromTargetNamespace(process.getTargetNamespace());
    	String className = process.getName() + "_Main";
    	// Same capitalization as BPELProcessGenerator.generate, so process "order" runs class
    	// "Order_Main".
    	className =  className.substring(0, 1).toUpperCase() + className.substring(1,className.length());
    	// The script name uses the process name as is, e.g. "StartBPEL_order", while the class it
    	// runs is capitalized.
    	res.add(this.generateScript("StartBPEL_" + process.getName(), packageName + "." + className, basedir));
    	// Providers scripts
    	for(String providerClass: allServerClassNames) {
    		res.add(this.generateScript("StartProvider_" + FileUtil.createShortClassName(providerClass), providerClass, basedir));
    	}
    	// Global scripts
    	res.add(this.generateStartESBScript(basedir));
    	res.add(this.generateStartProvidersScript(basedir));
    	res.add(this.generateStartAllScript(basedir));
    	return res;
    }
    
    private File generateStartAllScript(String basedir)  throws IOException {
    	File scriptDir = new File(basedir + "/" + GLOBAL_SCRIPTS);
		scriptDir.mkdirs();
		
    	File res = FileUtil.createFile("StartAll", basedir + "/" + GLOBAL_SCRIPTS, ".sh", override);

        FileWriter writer = null;

        try {
            writer = new FileWriter(res);

            writer.write("#!/bin/sh\n");
            writer.write("echo \"START All\"\n");
            // Both windows are started in the background with &, so StartAll returns without
            // waiting for either.
            writer.write("xterm -e \"./StartProviders.sh \" &\n");
            writer.write("xterm -e \"./StartESB.sh  \" &\n");
            
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        
        res.setExecutable(true);
        return res;
	}
    
    private File generateStartProvidersScript(String basedir) throws IOException {
    	File scriptDir = new File(basedir + "/" + GLOBAL_SCRIPTS);
		scriptDir.mkdirs();
		
    	File res = FileUtil.createFile("StartProviders", basedir + "/" + GLOBAL_SCRIPTS, ".sh", override);

        FileWriter writer = null;

        try {
            writer = new FileWriter(res);

            writer.write("#!/bin/sh\n");
            writer.write("echo \"START All providers\"\n");
            // The xterm commands below run the provider scripts relative to bin.
            writer.write("cd bin\n");
        	for(String providerClass: allServerClassNames) {
        		// Without a trailing &, each xterm blocks the shell until it closes, so providers
        		// start one after another.
        		writer.write("xterm -e \"./StartProvider_" + FileUtil.createShortClassName(providerClass) + ".sh \" \n");
        	}
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        
        res.setExecutable(true);
        return res;
	}

	private File generateStartESBScript(String basedir) throws IOException {
    	File scriptDir = new File(basedir + "/" + GLOBAL_SCRIPTS);
		scriptDir.mkdirs();
		
    	File res = FileUtil.createFile("StartESB", basedir + "/" + GLOBAL_SCRIPTS, ".sh", override);

        FileWriter writer = null;

        try {
            writer = new FileWriter(res);

            writer.write("#!/bin/sh\n");
            writer.write("echo \"START EasyESB\"\n");
            writer.write("cd bin\n");
            // Opens the script named StartBPEL_<process name>.sh, matching the name built in
            // generateAllScripts.
            writer.write("xterm -e \"./StartBPEL_" + process.getName() + ".sh \" \n");
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        
        res.setExecutable(true);
        return res;
	}
}
