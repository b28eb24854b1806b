// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Reads every assets/<namespace>/lang/en_us.json in the classpath's directories.
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    private void load() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // Only directory classpath entries are read, so language files inside jars are
                // skipped, and only en_us; the game loads the selected language from all resource
                // packs.
                if (url.getProtocol().equals("file")) {
                    for (Path dir : Files.list(Path.of(url.toURI())).toList()) {
                        Path lang = dir.resolve("lang/en_us.json");
                        if (Files.isRegularFile(lang)) read(Files.newInputStream(lang));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private void read(InputStream in) throws java.io.IOException {
        try (in) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
