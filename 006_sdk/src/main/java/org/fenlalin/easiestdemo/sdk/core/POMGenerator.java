package org.fenlalin.easiestdemo.sdk.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Writes the pom.xml of a generated project whose build runs the maven-wsoui-plugin bpel2java goal
 * on the process file. The plugin version is read from sdk.version in initSDK.properties on the
 * context class loader.
 */
public class POMGenerator {

	private String groupId;
	private String artefactId;
	private String version;
	private String bpelProcessName;
	private Logger log = Logger.getLogger(getClass().getCanonicalName());
	
	public POMGenerator(String groupId, String artefactId, String version, String bpelProcessName) {
		this.groupId = groupId;
		this.artefactId = artefactId;
		this.version = version;
		this.bpelProcessName = bpelProcessName;
	}
	
	/**
	 * The target is bpelUrl/basedir/pom.xml, and that directory must already exist. The version is
	 * resolved before the file is opened, so a missing version leaves any existing pom untouched.
	 */
	public File generate(String bpelUrl, String basedir) throws IOException, Exception {
		File f = new File(bpelUrl + "/" + basedir + "/pom.xml");
		FileWriter writer = null;
		
		// If initSDK.properties is absent, getResource returns null and openStream throws
		// NullPointerException. If the key is absent, the result is null and the check below
		// applies.
		String mavenWsouiPluginVersion = getVersionInInitSDKPropertiesFile();
		
		if(mavenWsouiPluginVersion == null) {
			throw new Exception("The mavenWsouiPluginVersion cannot be null!!!");
		}
		
		try {
			writer = new FileWriter(f);
			
			writer.write("<?xml version=\"1.0\"?>" + "\n");
			writer.write("<project xmlns=\"http://maven.apache.org/POM/4.0.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" + "\n");
			writer.write("       xsi:schemaLocation=\"http://maven.apache.org/POM/4.0.0 http://maven.apache.org/maven-v4_0_0.xsd\">" + "\n");
			writer.write("\t\t<modelVersion>4.0.0</modelVersion>" + "\n");
			writer.write("\t\t<name>" + artefactId + "</name>" + "\n");
			writer.write("\t\t<artifactId>" + artefactId + "</artifactId>" + "\n");
			writer.write("\t\t<groupId>" + groupId + "</groupId>" + "\n");
			writer.write("\t\t<version>" + version + "</version>" + "\n");
			writer.write("\t\t<packaging>jar</packaging>" + "\n");
			writer.write("\t\t<dependencies>" + "\n");
			writer.write("\t\t\t<dependency>" + "\n");
			writer.write("\t\t\t\t<groupId>com.ebmwebsourcing.easiestdemo</groupId>" + "\n");
			writer.write("\t\t\t\t<artifactId>maven-wsoui-plugin</artifactId>" + "\n");
			// This version must match the plugin version written below, because both come from the
			// same property.
			writer.write("\t\t\t\t<version>" + mavenWsouiPluginVersion + "</version>" + "\n");
			writer.write("\t\t\t</dependency>" + "\n");
			writer.write("\t\t</dependencies>" + "\n");
			writer.write("\t\t\t<build>" + "\n");
			writer.write("\t\t\t\t<plugins>" + "\n");
			writer.write("\t\t\t\t\t<plugin>" + "\n");
			writer.write("\t\t\t\t\t\t<groupId>com.ebmwebsourcing.easiestdemo</groupId>" + "\n");
			writer.write("\t\t\t\t\t\t<artifactId>maven-wsoui-plugin</artifactId>" + "\n");
			writer.write("\t\t\t\t\t\t<version>" + mavenWsouiPluginVersion + "</version>" + "\n");
			writer.write("\t\t\t\t\t\t<dependencies>" + "\n");
			writer.write("\t\t\t\t\t\t\t<dependency>" + "\n");
			// Declared inside the plugin, this library is on the plugin's class path only, not on
			// the generated project's.
			writer.write("\t\t\t\t\t\t\t\t<groupId>org.apache.neethi</groupId>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<artifactId>neethi</artifactId>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<version>3.0.2</version>" + "\n");
			writer.write("\t\t\t\t\t\t\t</dependency>" + "\n");
			writer.write("\t\t\t\t\t\t</dependencies>" + "\n");
			writer.write("\t\t\t\t\t\t<executions>" + "\n");
			writer.write("\t\t\t\t\t\t\t<execution>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<id>generate-sources</id>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<phase>generate-sources</phase>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<configuration>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t<bpelOptions>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t<bpelOption>" + "\n");
			// ${basedir} is a literal here and is resolved by Maven at build time, not by Java.
			// The process file must sit at src/main/resources/<bpelProcessName>.bpel inside the
			// generated project.
			writer.write("\t\t\t\t\t\t\t\t\t\t\t<bpel>${basedir}/src/main/resources/" + bpelProcessName + ".bpel</bpel>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t\t<overrideOlderBusinessClass>true</overrideOlderBusinessClass>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t</bpelOption>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t</bpelOptions>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</configuration>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<goals>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t\t<goal>bpel2java</goal>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</goals>" + "\n");
			writer.write("\t\t\t\t\t\t\t</execution>" + "\n");
			writer.write("\t\t\t\t\t\t</executions>" + "\n");
			writer.write("\t\t\t\t\t</plugin>" + "\n");
			writer.write("\t\t\t\t\t<plugin>" + "\n");
			writer.write("\t\t\t\t\t\t<groupId>org.apache.maven.plugins</groupId>" + "\n");
			writer.write("\t\t\t\t\t\t<artifactId>maven-jar-plugin</artifactId>" + "\n");
			writer.write("\t\t\t\t\t\t\t<configuration>" + "\n");
			// The jar is built as target/server.jar. addClasspath lists the dependency jars in the
			// manifest Class-Path.
			writer.write("\t\t\t\t\t\t\t\t<finalName>server</finalName>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<archive>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t<manifest>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t\t<addClasspath>true</addClasspath>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t</manifest>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</archive>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</configuration>" + "\n");
			writer.write("\t\t\t\t\t</plugin>" + "\n");
			writer.write("\t\t\t\t\t<plugin>" + "\n");
			writer.write("\t\t\t\t\t\t<groupId>org.apache.maven.plugins</groupId>" + "\n");
			writer.write("\t\t\t\t\t\t\t<artifactId>maven-assembly-plugin</artifactId>" + "\n");
			writer.write("\t\t\t\t\t\t\t<executions>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<execution>" + "\n");
			// The descriptor lives under target, so it must be produced before the package phase
			// runs this execution. With appendAssemblyId and attach both false, the assembly is
			// not added to the project's artifacts and its name has no id suffix.
			writer.write("\t\t\t\t\t\t\t\t<id>dev-assembly</id>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<configuration>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t<appendAssemblyId>false</appendAssemblyId>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t<attach>false</attach>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t<descriptors>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t<descriptor>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t\ttarget/assembly/dev.xml" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t\t</descriptor>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t</descriptors>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</configuration>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<phase>package</phase>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t<goals>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t\t<goal>attached</goal>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</goals>" + "\n");
			writer.write("\t\t\t\t\t\t\t\t</execution>" + "\n");
			writer.write("\t\t\t\t\t\t</executions>" + "\n");
			writer.write("\t\t\t\t\t</plugin>" + "\n");
			writer.write("\t\t\t\t\t<plugin>" + "\n");
			writer.write("\t\t\t\t\t\t<groupId>org.apache.maven.plugins</groupId>" + "\n");
			writer.write("\t\t\t\t\t\t<artifactId>maven-compiler-plugin</artifactId>" + "\n");
			writer.write("\t\t\t\t\t\t<configuration>" + "\n");
			writer.write("\t\t\t\t\t\t\t<source>1.6</source>" + "\n");
			writer.write("\t\t\t\t\t\t\t<target>1.6</target>" + "\n");
			writer.write("\t\t\t\t\t\t\t<showDeprecation>true</showDeprecation>" + "\n");
			writer.write("\t\t\t\t\t\t</configuration>" + "\n");
			writer.write("\t\t\t\t\t</plugin>" + "\n");
			writer.write("\t\t\t\t</plugins>" + "\n");
			writer.write("\t\t\t</build>" + "\n");
			// Each repository enables only releases or only snapshots, so snapshot versions
			// resolve only from public-snapshot.
			writer.write("\t\t<repositories>" + "\n");
			writer.write("\t\t\t<repository>" + "\n");
			writer.write("\t\t\t\t<id>ebmws-research-public.release</id>" + "\n");
			writer.write("\t\t\t\t<url>http://maven.repository.example/public-research</url>" + "\n");
			writer.write("\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t</repository>" + "\n");
			writer.write("\t\t\t<repository>" + "\n");
			writer.write("\t\t\t\t<id>ebmws-public.release</id>" + "\n");
			writer.write("\t\t\t\t<url>http://maven.repository.example/public</url>" + "\n");
			writer.write("\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t</repository>" + "\n");
			writer.write("\t\t\t<repository>" + "\n");
			writer.write("\t\t\t\t<id>ebmws-public.snapshot</id>" + "\n");
			writer.write("\t\t\t\t<url>http://maven.repository.example/public-snapshot</url>" + "\n");
			writer.write("\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t</repository>" + "\n");
			writer.write("\t\t\t<repository>" + "\n");
			writer.write("\t\t\t\t<id>ebmws-others</id>" + "\n");
			writer.write("\t\t\t\t<url>http://maven.repository.example/others</url>" + "\n");
			writer.write("\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t</repository>" + "\n");
			writer.write("\t\t</repositories>" + "\n");
			
			// Maven resolves plugins from pluginRepositories, not repositories, so the same four
			// entries are repeated here for maven-wsoui-plugin to be found.
			writer.write("\t\t<pluginRepositories>" + "\n");
			writer.write("\t\t\t\t<pluginRepository>" + "\n");
			writer.write("\t\t\t\t\t<id>ebmws-research-public.release</id>" + "\n");
			writer.write("\t\t\t\t\t<url>http://maven.repository.example/public-research</url>" + "\n");
			writer.write("\t\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t\t</pluginRepository>" + "\n");
			writer.write("\t\t\t\t<pluginRepository>" + "\n");
			writer.write("\t\t\t\t\t<id>ebmws-public.release</id>" + "\n");
			writer.write("\t\t\t\t\t<url>http://maven.repository.example/public</url>" + "\n");
			writer.write("\t\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t\t</pluginRepository>" + "\n");
			writer.write("\t\t\t<pluginRepository>" + "\n");
			writer.write("\t\t\t\t<id>ebmws-public.snapshot</id>" + "\n");
			writer.write("\t\t\t\t<url>http://maven.repository.example/public-snapshot</url>" + "\n");
			writer.write("\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t</pluginRepository>" + "\n");
			writer.write("\t\t\t<pluginRepository>" + "\n");
			writer.write("\t\t\t\t<id>ebmws-others</id>" + "\n");
			writer.write("\t\t\t\t<url>http://maven.repository.example/others</url>" + "\n");
			writer.write("\t\t\t\t<releases>" + "\n");
			writer.write("\t\t\t\t\t<enabled>true</enabled>" + "\n");
			writer.write("\t\t\t\t</releases>" + "\n");
			writer.write("\t\t\t\t<snapshots>" + "\n");
			writer.write("\t\t\t\t\t<enabled>false</enabled>" + "\n");
			writer.write("\t\t\t\t</snapshots>" + "\n");
			writer.write("\t\t\t</pluginRepository>" + "\n");
			writer.write("\t\t</pluginRepositories>" + "\n");
		
			writer.write("</project>" + "\n");
			writer.write("");
		} finally {
			// The writer is closed even if a write fails, and a partial pom is then left on disk.
			if (writer!=null)
				writer.close();
		}
		
		return f;
	}

	/**
	 * Returns null when sdk.version is missing from the file. A resource that cannot be read
	 * throws IOException.
	 */
	public String getVersionInInitSDKPropertiesFile() throws IOException {
		Properties props = new Properties();
		props.load(Thread.currentThread().getContextClassLoader().getResource("initSDK.properties").openStream());
		
		return (String) props.get("sdk.version");
	}
	
}
