// Part of the stand-in for the game SDK's server and Tap's API (see StandInServer): reads the
// stand-in's settings file, standin-server.properties, next to this class.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

final class Settings {

    static final String FILE = "standin-server.properties";

    private final Properties properties = new Properties();

    /**
     * Loads the file from the class path, or else from stubs/standin/server/ under the working
     * directory (a run from the project's root without the file on the class path).
     */
    static Settings load() {
        Settings settings = new Settings();
        try (InputStream in = Settings.class.getResourceAsStream(FILE)) {
            if (in != null) {
                settings.read(in);
                return settings;
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        Path file = Paths.get("stubs", "standin", "server", FILE);
        if (!Files.isRegularFile(file)) {
            throw new IllegalStateException(FILE + " is neither on the class path nor at " + file.toAbsolutePath());
        }
        try (InputStream in = Files.newInputStream(file)) {
            settings.read(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        return settings;
    }

    private void read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
    }

    String get(String key, String base) {
        String value = properties.getProperty(key);
        if (value == null) {
            return null;
        }
        return value.replace("{base}", base);
    }

    String get(String key) {
        return properties.getProperty(key);
    }

    String get(String key, String base, String fallback) {
        String value = get(key, base);
        return value == null ? fallback : value;
    }

    int getInt(String key, int fallback) {
        String value = properties.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return Integer.parseInt(value.trim());
    }

    boolean getBoolean(String key) {
        return Boolean.parseBoolean(properties.getProperty(key, "false").trim());
    }

    /** Sets a value for this run (tests change a setting before they call). */
    void set(String key, String value) {
        properties.setProperty(key, value);
    }
}
