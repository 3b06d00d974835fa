/*
 * Copies the logging properties resource from the classpath into target/logger. That is the same
 * relative path the generated main class later loads from its own classpath.
 */
package org.fenlalin.easiestdemo.wsoui.core.bpel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.fenlalin.easiestdemo.wsoui.util.FileUtil;

/**
 * Put log files in current project
 */
public class LoggerFileCopier {

	private static final String LOGGER_DIRECTORY = "logger";
	private static final String LOGGER_FILE = LOGGER_DIRECTORY + "/easiestdemo-logging.properties";
    
	private File target;
	
	public LoggerFileCopier(File target) {
		this.target = target;
	}
	
	public void copyLoggerFile() throws IOException {
		// Copy logging file
        InputStream loggerIn = Thread.currentThread().getContextClassLoader().getResourceAsStream(LOGGER_FILE);
        // Create logger directory
        File loggerDir = new File(target + "/" + LOGGER_DIRECTORY);
        // The directory is created first because createNewFile and FileOutputStream need an
        // existing parent.
        loggerDir.mkdirs();
        // Copy logger file model
        File loggerFile = new File(target + "/" + LOGGER_FILE);
        // If the file already exists, FileOutputStream still truncates it before the copy.
        loggerFile.createNewFile();
        OutputStream loggerOut = new FileOutputStream(loggerFile);
        FileUtil.copy(loggerIn, loggerOut);
	}
}
