package org.fenlalin.easiestdemo.wsoui;

import com.ebmwebsourcing.easybpel.model.bpel.api.BPELException;
import com.ebmwebsourcing.easybpel.model.bpel.api.BPELProcess;
import com.ebmwebsourcing.easybpel.model.bpel.tools.validator.BPELValidator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.model.Resource;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.fenlalin.easiestdemo.wsoui.core.bpel.BPELProcessGenerator;
import org.fenlalin.easiestdemo.wsoui.core.bpel.LoggerFileCopier;
import org.fenlalin.easiestdemo.wsoui.core.bpel.UnixScriptsGenerator;

/**
 * Generates, for each BPEL process of a project, its launcher class (into
 * target/generated-sources/wsoui, added to the compiled sources), its start scripts (into
 * target/scripts and target/global-scripts), the logger file the launcher loads, and the
 * target/assembly/dev.xml descriptor with which the package phase lays out
 * target/artifactId-version/: the global scripts at its root, and in bin/ the per-class scripts,
 * the project jar and its dependency jars.
 */
@Mojo(name = "bpel2java", defaultPhase = LifecyclePhase.GENERATE_SOURCES, threadSafe = true)
public class Bpel2JavaMojo extends AbstractMojo {

	@Parameter(required = true)
	private List<BpelOption> bpelOptions;

	@Parameter(defaultValue = "${project}", readonly = true)
	private MavenProject project;

	public void execute() throws MojoExecutionException {
		File target = new File(project.getBuild().getDirectory());
		File sources = new File(target, "generated-sources/wsoui");
		List<String> servers = new ArrayList<String>();
		try {
			for (String root : project.getCompileSourceRoots()) {
				findServers(new File(root), "", servers);
			}
			for (BpelOption option : bpelOptions) {
				BPELProcess process = new BPELValidator().validate(option.getBpel().toURI().toURL()).getProcess();
				new BPELProcessGenerator(process, servers, option.isOverrideOlderBusinessClass())
						.generate(resourcePath(option.getBpel()), sources.getPath());
				new UnixScriptsGenerator(project.getArtifactId(), project.getVersion(), process, servers,
						option.isOverrideOlderBusinessClass()).generateAllScripts(target.getPath());
				getLog().info("Launcher and scripts of " + process.getName() + " generated");
			}
			new LoggerFileCopier(new File(project.getBuild().getOutputDirectory())).copyLoggerFile();
			writeAssembly(target);
		} catch (BPELException e) {
			throw new MojoExecutionException(e.getMessage(), e);
		} catch (Exception e) {
			throw new MojoExecutionException("Generation failed: " + e.getMessage(), e);
		}
		project.addCompileSourceRoot(sources.getPath());
	}

	/**
	 * Adds the fully qualified names of the classes under dir, in package prefix, whose simple
	 * name ends in _WSOUIServer: the project's servers, which the launcher starts.
	 */
	private void findServers(File dir, String prefix, List<String> servers) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				findServers(files[i], prefix + files[i].getName() + ".", servers);
			} else if (files[i].getName().endsWith("_WSOUIServer.java")) {
				servers.add(prefix + files[i].getName().replace(".java", ""));
			}
		}
	}

	/**
	 * @return the path of the BPEL in the class path: relative to the resource folder that holds
	 *         it, or its name once its folder is made a resource folder
	 */
	private String resourcePath(File bpel) throws IOException {
		String path = bpel.getCanonicalPath();
		for (Resource resource : project.getResources()) {
			String dir = new File(resource.getDirectory()).getCanonicalPath() + File.separator;
			if (path.startsWith(dir)) {
				return path.substring(dir.length()).replace(File.separatorChar, '/');
			}
		}
		Resource resource = new Resource();
		resource.setDirectory(bpel.getParentFile().getPath());
		resource.addInclude(bpel.getName());
		project.addResource(resource);
		return bpel.getName();
	}

	private void writeAssembly(File target) throws IOException {
		File descriptor = new File(target, "assembly/dev.xml");
		descriptor.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(descriptor);
		try {
			writer.write("<assembly>\n");
			writer.write("	<id>dev</id>\n");
			writer.write("	<formats><format>dir</format></formats>\n");
			writer.write("	<includeBaseDirectory>false</includeBaseDirectory>\n");
			writer.write("	<fileSets>\n");
			writer.write("		<fileSet><directory>" + new File(target, "global-scripts")
					+ "</directory><outputDirectory>/</outputDirectory><fileMode>0755</fileMode></fileSet>\n");
			writer.write("		<fileSet><directory>" + new File(target, "scripts")
					+ "</directory><outputDirectory>bin</outputDirectory><fileMode>0755</fileMode></fileSet>\n");
			writer.write("	</fileSets>\n");
			writer.write("	<dependencySets>\n");
			writer.write("		<dependencySet>\n");
			writer.write("			<outputDirectory>bin</outputDirectory>\n");
			writer.write("			<useProjectArtifact>true</useProjectArtifact>\n");
			// The project jar is named as the scripts' class path says, and the dependency jars
			// as its manifest's Class-Path lists them.
			writer.write("			<outputFileNameMapping>${artifact.artifactId}-${artifact.version}.${artifact.extension}</outputFileNameMapping>\n");
			writer.write("		</dependencySet>\n");
			writer.write("	</dependencySets>\n");
			writer.write("</assembly>\n");
		} finally {
			writer.close();
		}
	}
}
