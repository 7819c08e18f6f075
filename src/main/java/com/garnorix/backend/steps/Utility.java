package com.garnorix.backend.steps;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * File helpers for the steps. Paths are file system paths; a relative one is resolved against the
 * working directory of the test run. Errors propagate to the calling step, which wraps them.
 */
class Utility {

        static String fileContent(String path) throws IOException {
                return Files.readString(Paths.get(path));
        }

        static Map<String, String> getGlobalValues(String filePath) throws IOException {
                Properties properties = new Properties();
                try (Reader reader = Files.newBufferedReader(Paths.get(filePath))) {
                        properties.load(reader);
                }
                Map<String, String> values = new HashMap<>();
                for (String key : properties.stringPropertyNames()) {
                        values.put(key, properties.getProperty(key));
                }
                return values;
        }
}
