mvn -B package
