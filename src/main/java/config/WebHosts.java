package config;

/**
 * The setting that points the app's web addresses at a server on this machine (the stand-in of
 * stubs/server, see README.md): with the system property "vocabulary.server" set, for example to
 * http://127.0.0.1:8080, https://host/path is fetched as http://127.0.0.1:8080/host/path. Without it
 * every address keeps the host the code names.
 */
public final class WebHosts {
    public static final String PROPERTY = "vocabulary.server";

    private WebHosts() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY, "");
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server.isEmpty() || scheme < 0 || !url.startsWith("http")) return url;
        StringBuilder mapped = new StringBuilder(server.endsWith("/") ? server : server + "/");
        // Characters a URI can't hold (the app sends mymemory's langpair "en|vi" as it is) are
        // escaped for the stand-in's HTTP parser.
        for (char c : url.substring(scheme + 3).toCharArray()) {
            if (" |\"<>{}^`\\".indexOf(c) >= 0) mapped.append('%').append(String.format("%02X", (int) c));
            else mapped.append(c);
        }
        return mapped.toString();
    }
}
