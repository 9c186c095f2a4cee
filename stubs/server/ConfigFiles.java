/*
 * Stand-in (stubs/): the config server. GET /config/<file> answers with the plain config file that
 * the app bundles in src/main/res/raw, chosen by the start of the name the app asks for:
 * appconfig*.js -> dynamic_config.json, nav_config.js -> nav_config.json,
 * local_properties_config.js -> local_properties_config.json, targeting_config_<env>.json ->
 * targeting_config.json, atoms_config*.json -> atoms_config.json.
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
        BUNDLED.put("appconfig", "dynamic_config.json");
        BUNDLED.put("nav_config", "nav_config.json");
        BUNDLED.put("local_properties_config", "local_properties_config.json");
        BUNDLED.put("targeting_config", "targeting_config.json");
        BUNDLED.put("atoms_config", "atoms_config.json");
    }

    private final Path raw;

    ConfigFiles(Path raw) {
        this.raw = raw;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String name = request.path().substring("/config/".length());
        for (Map.Entry<String, String> e : BUNDLED.entrySet()) {
            Path file = raw.resolve(e.getValue());
            if (name.startsWith(e.getKey()) && Files.isRegularFile(file)) {
                return Http.text(200, "application/json", Files.readString(file, StandardCharsets.UTF_8));
            }
        }
        return Http.text(404, "text/plain", "no config file " + name);
    }
}
