/*
 * Stand-in (stubs/): the config server. GET /config/<file> answers with the config file the name
 * asks for: a copy under stubs/server/data/config when one is there, else the plain file that the
 * app bundles in src/main/res/raw (appconfig*.js -> dynamic_config.json, nav_config.js ->
 * nav_config.json, local_properties_config.js, targeting_config_<env>.json, atoms_config*.json).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

final class ConfigFiles implements Http.Handler {

    /** The start of a requested file name and the bundled raw file it is served from. */
    private static final Map<String, String> BUNDLED = new LinkedHashMap<>();

    static {
        BUNDLED.put("appconfig", "dynamic_config");
        BUNDLED.put("dynamic_config", "dynamic_config");
        BUNDLED.put("nav_config", "nav_config");
        BUNDLED.put("local_properties_config", "local_properties_config");
        BUNDLED.put("targeting_config", "targeting_config");
        BUNDLED.put("atoms_config", "atoms_config");
    }

    private final Path raw;
    private final Path copies;

    ConfigFiles(Path raw, Path copies) {
        this.raw = raw;
        this.copies = copies;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String name = request.path().substring("/config/".length());
        Path file = name.contains("/") || name.contains("..") ? null : find(name);
        if (file == null) return Http.text(404, "text/plain", "no config file " + name);
        return Http.text(200, "application/json", Files.readString(file, StandardCharsets.UTF_8));
    }

    private Path find(String name) {
        if (Files.isRegularFile(copies.resolve(name))) return copies.resolve(name);
        for (Map.Entry<String, String> e : BUNDLED.entrySet()) {
            if (!name.startsWith(e.getKey())) continue;
            for (String ext : new String[] {".json", ".js", ""}) {
                Path file = raw.resolve(e.getValue() + ext);
                if (Files.isRegularFile(file)) return file;
            }
        }
        return null;
    }
}
