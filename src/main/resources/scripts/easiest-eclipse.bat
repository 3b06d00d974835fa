mvn -B org.apache.maven.plugins:maven-eclipse-plugin:2.10:eclipse
