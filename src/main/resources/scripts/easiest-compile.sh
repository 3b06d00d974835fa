#!/bin/sh
# Builds the project in the current folder through Maven: its launcher, its scripts and target/<artifactId>-<version>/.
if [ -d "$MAVEN_HOME" ]; then MVN="$MAVEN_HOME/bin/mvn"; else MVN=mvn; fi
exec "$MVN" -B package
