/*
 * Writes a Maven pom.xml for a generated project and chooses which version of the wsoui plugin it
 * references. generate first reads sdk.version from initSDK.properties on the context class path
 * as the fallback. It then asks findMavenWsouiPluginLastVersion to scan an HTML directory listing
 * of the plugin's repository folder for the newest dated entry, and uses that entry when one is
 * found. getTable, getRows, getHRef and getName cut the listing down in that order, each narrowing
 * the text handed on by the one before. Apart from the four constructor values and the chosen
 * version, the pom text is fixed.
 */
package org.fenlalin.easiestdemo.sdk.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class POMGenerator {

	/**
	 * Written into the pom's groupId element as given, with no XML escaping.
	 */
	private String					groupId;
	/**
	 * Fills both the name and the artifactId elements of the pom, unescaped.
	 */
	private String					artefactId;
	/**
	 * The generated project's own version, not the plugin version.
	 */
	private String					version;
	/**
	 * Base name of the process file; generate appends .bpel to it and points at
	 * src/main/resources.
	 */
	private String					bpelProcessName;

	/**
	 * Warnings about the version lookup go to a logger named after this class.
	 */
	private Logger					log	= Logger.getLogger(this.getClass().getCanonicalName());

	/**
	 * Only stores the values; nothing is checked or read until generate runs.
	 */
	public POMGenerator(String groupId, String artefactId, String version, String bpelProcessName) {
		super();
		this.groupId = groupId;
		this.artefactId = artefactId;
		this.version = version;
		this.bpelProcessName = bpelProcessName;
	}

	/**
	 * Generate the pom.
	 * 
	 * @param bpelUrl the bpel Url
	 * @param basedir of the generated project 
	 */
	public File generate(String bpelUrl, String basedir) throws IOException, Exception {
		// The path is joined with plain slashes, so bpelUrl is treated as a directory path here:
		// bpelUrl "out" and basedir "demo" give out/demo/pom.xml. The parent folder must already
		// exist, because FileWriter does not create it.
		File f = new File(bpelUrl + "/" + basedir + "/pom.xml");
		FileWriter writer = null;
		// Default used when the lookup below throws or returns null.
		// It is the sdk.version of initSDK.properties.
		// If initSDK.properties is absent, getResource returns null and openStream throws
		// NullPointerException. If the key is absent, the result is null and the check below
		// applies.
		String mavenWsouiPluginVersion = getVersionInInitSDKPropertiesFile();
		
		// A missing key stops generation before any network call or file write, so no pom is
		// created.
		if(mavenWsouiPluginVersion == null) {
			throw new Exception("The mavenWsouiPluginVersion cannot be null!!!");
		}
		
		try {
			// Any failure here is caught below and leaves the property version in place, whether
			// the repository is unreachable, the page has an unexpected layout or a folder name is
			// not a date.
			String lastVersion = findMavenWsouiPluginLastVersion("http://artifacts.example/public-research/com/ebmwebsourcing/easiestdemo/maven-wsoui-plugin/");
			if (lastVersion != null) {
				// Only the looked-up value is escaped; the property value goes into the pom as
				// read. For example, a&b would be written as a&amp;b.
				mavenWsouiPluginVersion = escapeXml(lastVersion);
			}
		} catch (Exception e) {
			// The version named in the message is the sdk.version value, which is the one the pom
			// will use.
			log.warning("Failed to retrieve Maven Wsoui plugin latest version ... taking " + mavenWsouiPluginVersion + " one instead.");
		}
		try {
			// FileWriter uses the platform default encoding and replaces any pom.xml already at
			// this path.
			writer = new FileWriter(f);
			writer.write("<?xml version=\"1.0\"?>" + "\n");
			writer.write("<project xmlns=\"http://maven.apache.org/POM/4.0.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""+ "\n");
			writer.write("       xsi:schemaLocation=\"http://maven.apache.org/POM/4.0.0 http://maven.apache.org/maven-v4_0_0.xsd\">"+ "\n");
			writer.write("		<modelVersion>4.0.0</modelVersion>" + "\n");
			// artefactId fills both the display name and the artifactId.
			writer.write("		<name>" + artefactId + "</name>" + "\n");
			writer.write("		<artifactId>" + artefactId + "</artifactId>" + "\n");
			writer.write("		<groupId>" + groupId + "</groupId>" + "\n");
			writer.write("		<version>" + version + "</version>" + "\n");
			writer.write("		<packaging>jar</packaging>" + "\n");
			writer.write("		<dependencies>" + "\n");
			writer.write("			<dependency>" + "\n");
			writer.write("				<groupId>com.ebmwebsourcing.easiestdemo</groupId>" + "\n");
			writer.write("				<artifactId>maven-wsoui-plugin</artifactId>" + "\n");
			// The same version is used for the dependency and for the plugin below, so both
			// resolve the same artifact.
			// This version must match the plugin version written below, because both come from the
			// same property.
			writer.write("				<version>" + mavenWsouiPluginVersion + "</version>" + "\n");
			writer.write("			</dependency>" + "\n");
			writer.write("		</dependencies>" + "\n");
			writer.write("			<build>" + "\n");
			writer.write("				<plugins>" + "\n");
			writer.write("					<plugin>" + "\n");
			writer.write("						<groupId>com.ebmwebsourcing.easiestdemo</groupId>" + "\n");
			writer.write("						<artifactId>maven-wsoui-plugin</artifactId>" + "\n");
			writer.write("						<version>" + mavenWsouiPluginVersion + "</version>" + "\n");
			writer.write("						<executions>" + "\n");
			writer.write("							<execution>" + "\n");
			writer.write("								<id>generate-sources</id>" + "\n");
			writer.write("								<phase>generate-sources</phase>" + "\n");
			writer.write("								<configuration>" + "\n");
			writer.write("									<bpelOptions>" + "\n");
			writer.write("										<bpelOption>" + "\n");
			// Example: bpelProcessName "Order" gives ${basedir}/src/main/resources/Order.bpel.
			// ${basedir} is a literal here and is resolved by Maven at build time, not by Java.
			// The process file must sit at src/main/resources/<bpelProcessName>.bpel inside the
			// generated project.
			writer.write("											<bpel>${basedir}/src/main/resources/"
					+ bpelProcessName + ".bpel</bpel>" + "\n");
			writer.write("											<overrideOlderBusinessClass>true</overrideOlderBusinessClass>" + "\n");
			writer.write("									</bpelOption>" + "\n");
			writer.write("									</bpelOptions>" + "\n");
			writer.write("								</configuration>" + "\n");
			writer.write("								<goals>" + "\n");
			writer.write("											<goal>bpel2java</goal>" + "\n");
			writer.write("								</goals>" + "\n");
			writer.write("							</execution>" + "\n");
			writer.write("						</executions>" + "\n");
			writer.write("					</plugin>" + "\n");
			writer.write("					<plugin>" + "\n");
			writer.write("						<groupId>org.apache.maven.plugins</groupId>" + "\n");
			writer.write("						<artifactId>maven-jar-plugin</artifactId>" + "\n");
			writer.write("							<configuration>" + "\n");
			writer.write("								<finalName>server</finalName>" + "\n");
			writer.write("								<archive>" + "\n");
			writer.write("									<manifest>" + "\n");
			writer.write("											<addClasspath>true</addClasspath>" + "\n");
			writer.write("										</manifest>" + "\n");
			writer.write("								</archive>" + "\n");
			writer.write("								</configuration>" + "\n");
			writer.write("					</plugin>" +"\n");
			writer.write("					<plugin>" + "\n");
			writer.write("						<groupId>org.apache.maven.plugins</groupId>" + "\n");
			writer.write("							<artifactId>maven-assembly-plugin</artifactId>" + "\n");
			writer.write("							<executions>" + "\n");
			writer.write("								<execution>" + "\n");
			writer.write("								<id>dev-assembly</id>" + "\n");
			writer.write("								<configuration>" + "\n");
			writer.write("									<appendAssemblyId>false</appendAssemblyId>" + "\n");
			writer.write("									<attach>false</attach>" + "\n");
			writer.write("									<descriptors>" + "\n");
			writer.write("										<descriptor>" + "\n");
			// The descriptor path is relative to the project folder and points into target, so
			// that file must exist there when the package phase runs.
			writer.write("											target/assembly/dev.xml" + "\n");
			writer.write("										</descriptor>" + "\n");
			writer.write("									</descriptors>" + "\n");
			writer.write("								</configuration>" + "\n");
			writer.write("								<phase>package</phase>" + "\n");
			writer.write("								<goals>" + "\n");
			writer.write("									<goal>attached</goal>" + "\n");
			writer.write("								</goals>" + "\n");
			writer.write("								</execution>" + "\n");
			writer.write("						</executions>" + "\n");
			writer.write("					</plugin>" + "\n");
			writer.write("					<plugin>" + "\n");
			writer.write("						<groupId>org.apache.maven.plugins</groupId>" + "\n");
			writer.write("						<artifactId>maven-compiler-plugin</artifactId>" + "\n");
			writer.write("						<configuration>" + "\n");
			writer.write("							<source>1.8</source>" + "\n");
			writer.write("							<target>1.8</target>" + "\n");
			writer.write("							<showDeprecation>true</showDeprecation>" + "\n");
			writer.write("						</configuration>" + "\n");
			writer.write("					</plugin>" + "\n");
			writer.write("				</plugins>" + "\n");
			writer.write("			</build>" + "\n");
			// The same four repositories are listed again under pluginRepositories, because Maven
			// looks up plugins only in that list. Each repository enables either releases or
			// snapshots, never both.
			writer.write("		<repositories>" + "\n");
			writer.write("			<repository>" + "\n");
			writer.write("				<id>ebmws-research-public.release</id>" + "\n");
			writer.write("				<url>http://artifacts.example/public-research</url>" + "\n");
			writer.write("				<releases>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("			</repository>" + "\n");
			writer.write("			<repository>" + "\n");
			writer.write("				<id>ebmws-public.release</id>" + "\n");
			writer.write("				<url>http://artifacts.example/public</url>" + "\n");
			writer.write("				<releases>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("			</repository>" + "\n");
			writer.write("			<repository>" + "\n");
			writer.write("				<id>ebmws-public.snapshot</id>" + "\n");
			writer.write("				<url>http://artifacts.example/public-snapshot</url>" + "\n");
			writer.write("				<releases>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("			</repository>" + "\n");
			writer.write("			<repository>" + "\n");
			writer.write("				<id>ebmws-others</id>" + "\n");
			writer.write("				<url>http://artifacts.example/others</url>" + "\n");
			writer.write("				<releases>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("			</repository>" + "\n");
			writer.write("		</repositories>" + "\n");
			writer.write("		<pluginRepositories>" + "\n");
			writer.write("				<pluginRepository>" + "\n");
			writer.write("					<id>ebmws-research-public.release</id>" + "\n");
			writer.write("					<url>http://artifacts.example/public-research</url>" + "\n");
			writer.write("					<releases>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("					</releases>" + "\n");
			writer.write("					<snapshots>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("					</snapshots>" + "\n");
			writer.write("				</pluginRepository>" + "\n");
			writer.write("				<pluginRepository>" + "\n");
			writer.write("					<id>ebmws-public.release</id>" + "\n");
			writer.write("					<url>http://artifacts.example/public</url>" + "\n");
			writer.write("					<releases>" + "\n");
			writer.write("						<enabled>true</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("				</pluginRepository>" + "\n");
			writer.write("			<pluginRepository>" + "\n");
			writer.write("				<id>ebmws-public.snapshot</id>" + "\n");
			writer.write("				<url>http://artifacts.example/public-snapshot</url>" + "\n");
			writer.write("				<releases>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("			</pluginRepository>" + "\n");
			writer.write("			<pluginRepository>" + "\n");
			writer.write("				<id>ebmws-others</id>" + "\n");
			writer.write("				<url>http://artifacts.example/others</url>" + "\n");
			writer.write("				<releases>" + "\n");
			writer.write("					<enabled>true</enabled>" + "\n");
			writer.write("				</releases>" + "\n");
			writer.write("				<snapshots>" + "\n");
			writer.write("					<enabled>false</enabled>" + "\n");
			writer.write("				</snapshots>" + "\n");
			writer.write("			</pluginRepository>" + "\n");
			writer.write("		</pluginRepositories>" + "\n");
			writer.write("</project>" + "\n");
			writer.write("");
		} finally {
			// Closing in finally releases the file even when a write fails part way.
			// The writer is closed even if a write fails, and a partial pom is then left on disk.
			if (writer != null) {
				writer.close();
			}
		}
		// The returned file is the one just written. If a write fails, the exception propagates
		// instead and nothing is returned.
		return f;
	}
	
	/**
	 * Finds latest version of the maven wsoui plugin available on the maven repository.
	 * 
	 * @param mavenRepositoryProjectUrl url of the project on the maven repository
	 * @return latest version of the maven wsoui plugin, null if not found
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws ParseException
	 */
	public String findMavenWsouiPluginLastVersion(String mavenRepositoryProjectUrl) throws MalformedURLException, IOException, ParseException{
		// Stays null when the page has no table or no row qualifies, and generate then keeps the
		// property version.
		String lastVersion = null;
		
        // Opening the stream performs the request, so a connection failure is thrown here, before
        // any reader exists.
        InputStream is = new URL(mavenRepositoryProjectUrl).openStream();
        InputStreamReader ipsr=new InputStreamReader(is, "UTF-8");
        BufferedReader br=new BufferedReader(ipsr);
        String line;
        // The whole page is kept in memory with a newline after each line, because the table may
        // span many lines.
        String buffer = "";
        // Closed in finally, so a read that fails part way releases the connection.
        try {
	        while ((line = br.readLine()) != null)
	        {
	        	buffer += line+"\n";
	        }
        } finally {
        	br.close();
        }
        
		// Only the text from the first <table up to the last </table> is kept, so content outside
		// the table is never scanned.
		String table = getTable(buffer);
		if (table != null){
			// The first row is dropped as a header, so an entry placed before the first </tr> is
			// never considered.
			List<String> rows = getRows (table);
			// SimpleDateFormat is lenient by default and parse stops at the end of the pattern, so
			// any text after the day is ignored.
			SimpleDateFormat parser = new SimpleDateFormat ("yyyy-MM-dd");
			// Starts one millisecond after the epoch, so any real dated entry beats it. The
			// comparison below is strict, so when two dates are equal the earlier row wins.
			Date lastDate = new Date (1);
			for (String row : rows){
				// Get html link
				String href = getHRef(row);
				// Get version
				String version = getName (href).replace("/", "");
				// Entries whose name contains a dot, such as 1.0, are skipped, and so is the
				// parent link. Every other name must begin, after its first character, with a
				// date, or parse throws.
				if (!version.contains(".") && !version.contains("Parent Directory")){
					// The first character is dropped before parsing. A folder named X2014-06-30/
					// gives version X2014-06-30, which parses as 2014-06-30, while lastVersion
					// keeps the full X2014-06-30.
					String newversion = version.substring(1);
					// A ParseException leaves this method, so one badly named entry ends the whole
					// scan and generate falls back to the property version.
					Date d = parser.parse(newversion);
					if (d.after(lastDate)){
						lastDate = d;
						lastVersion = version;
					}
				}
			}
		}         
		return lastVersion;
		
	}
	
	/**
	 * The resource must be on the context class loader's path. The value is returned as Properties
	 * loaded it, and null when the key is absent.
	 */
	public String getVersionInInitSDKPropertiesFile() throws IOException {
		Properties props = new Properties();
		props.load(Thread.currentThread().getContextClassLoader().getResource("initSDK.properties").openStream());
		
		// props.get returns Object; the cast holds because load stores only strings.
		return (String) props.get("sdk.version");
	}


	/**
	 * Replaces the five XML special characters with entities so the value can sit inside element
	 * text; every other character is copied unchanged.
	 */
	private static String escapeXml(String value) {
		// Sized to the input length, which fits when nothing needs escaping; the builder grows
		// when entities are added.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null when either tag is missing, and findMavenWsouiPluginLastVersion treats that as
	 * no versions found.
	 */
	private String getTable (String buffer){
		String res = null;
		// An opening tag with attributes still matches, because only "<table" is searched for.
		int start = buffer.indexOf("<table");
		// lastIndexOf extends the cut to the final closing tag, so a page with several tables
		// returns all of them in one string.
		int end = buffer.lastIndexOf("</table>");
		if (start != -1 && end != -1) {
			res = buffer.substring(start, end+"</table>".length()).trim();
		}
		return res;
	}

	private List<String> getRows (String table) {
		List<String> res = new ArrayList<String>();
		// Only a bare <table> tag is removed; a tag with attributes stays in the first piece,
		// which is dropped anyway. For a header row plus two entries, split gives three pieces
		// because trailing empty strings are discarded, and two rows are returned.
		String [] rows = table.replace("<table>", "").replace("</table>", "").trim().split("</tr>");
		if (rows.length > 1) {
			for(int i=1; i<rows.length; i++){
				// The separator is put back so each row ends with </tr> again.
				res.add(rows[i]+"</tr>");
			}
		}
		return res;
	}
	
	private String getHRef (String row){
		// Takes the text from the first <a to the end of the first </a>. In a row with no link the
		// start index is -1 and substring throws, which ends in generate's fallback.
		String res = row.substring(row.indexOf("<a"), row.indexOf("</a>")+"</a>".length());
		return res;
	}
	
	private String getName (String href){
		// Returns the link text between the end of the opening tag and the start of </a>: for <a
		// href="x/">x/</a> it gives x/.
		String res = href.substring(href.indexOf(">")+1, href.lastIndexOf("<"));
		return res;
	}
	
}
