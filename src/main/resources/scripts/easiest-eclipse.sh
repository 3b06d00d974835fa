#!/bin/sh
# Writes the Eclipse project files (.project, .classpath) of the project in the current folder through Maven.
if [ -d "$MAVEN_HOME" ]; then MVN="$MAVEN_HOME/bin/mvn"; else MVN=mvn; fi
exec "$MVN" -B org.apache.maven.plugins:maven-eclipse-plugin:2.10:eclipse
