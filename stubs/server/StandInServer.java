// Stand-in for the clinic's records server (records.clinic.example) and the content portal (content.portal.example): one HTTPS server answering both, computed from a data folder.

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: java StandInServer.java DATA_DIR PORT KEYSTORE STOREPASS [RUN_DIR]
 *
 * DATA_DIR layout:
 *   users.json                      [{"username","password","patientInternId"}]
 *   records/TYPE.json               one JSON array of records per type (see ROUTES)
 *   records/images/FILE             image files named by the pictures' jpgFileName
 *   content/pdf-categories.json, content/video-categories.json, content/handbooks.json
 *   content/files/...               served under https://content.portal.example/media/...
 * In record files a string of the form yyyy-MM-dd or yyyy-MM-ddTHH:mm[:ss] is a date and goes out as
 * "/Date(ms)/" (date-only values at 12:00 in the server's time zone, so the day survives any device
 * zone); in content files such a string goes out as epoch milliseconds. "{base}" in content strings
 * becomes https://HOST[:PORT] of the request. Files are read on every request.
 */
public class StandInServer {

    static final String RECORDS_HOST = "records.clinic.example";
    static final String CONTENT_HOST = "content.portal.example";

    static Path dataDir;
    static Path runDir;
    static final List<Map<String, Object>> pushRegistrations = new ArrayList<>();

    /** Pregnancy-scoped record routes: path segment -> file, key that carries the pregnancy id. */
    static final Map<String, String[]> PREGNANCY_ROUTES = new LinkedHashMap<>();
    /** Patient-scoped record routes: path -> file (filtered by patientInternId). */
    static final Map<String, String> PATIENT_ROUTES = new LinkedHashMap<>();
    static {
        PATIENT_ROUTES.put("/patients", "patients.json");
        PATIENT_ROUTES.put("/patients/pregnancies", "pregnancies.json");
        PATIENT_ROUTES.put("/patients/personal-anamnesis", "anamnesis-personal.json");
        PATIENT_ROUTES.put("/patients/pregnancy-anamnesis", "anamnesis-pregnancy.json");
        PATIENT_ROUTES.put("/patients/family-anamnesis", "anamnesis-family.json");
        PATIENT_ROUTES.put("/patients/laboratories", "laboratories.json");

        PREGNANCY_ROUTES.put("diagnoses", new String[]{"diagnoses.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("examinations", new String[]{"examinations.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("us-biometry-fetus", new String[]{"us-biometry-fetus.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("us-biometry", new String[]{"us-biometry.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("us-pictures", new String[]{"us-pictures.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("baby-pictures", new String[]{"baby-pictures.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("medications", new String[]{"medications.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("geburtKind", new String[]{"geburt-kind.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("geburtMutter", new String[]{"geburt-mutter.json", "pregnancyId"});
        // rows of a child carry no pregnancy id: they belong to the pregnancy of their child's birth
        PREGNANCY_ROUTES.put("wochenbettVerlaufKind", new String[]{"wochenbett-kind.json", null});
        PREGNANCY_ROUTES.put("wochenbettVerlaufMutter", new String[]{"wochenbett-mutter.json", "pregnancyId"});
        PREGNANCY_ROUTES.put("laboratoriesChild", new String[]{"laboratories-child.json", "pregnancyIdMother"});
    }

    static final Pattern PREGNANCY_PATH = Pattern.compile("^/pregnancies/([^/]*)/([A-Za-z-]+)$");
    static final Pattern IMAGE_PATH = Pattern.compile("^/images/(us|baby)/([^/]+)$");
    static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
    static final Pattern DATE_TIME = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}(:\\d{2})?$");

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: java StandInServer.java DATA_DIR PORT KEYSTORE STOREPASS [RUN_DIR]");
            System.exit(2);
        }
        dataDir = Paths.get(args[0]).toAbsolutePath();
        int port = Integer.parseInt(args[1]);
        char[] pass = args[3].toCharArray();
        if (args.length > 4) {
            runDir = Paths.get(args[4]).toAbsolutePath();
            Files.createDirectories(runDir);
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on https://0.0.0.0:" + port + " for " + RECORDS_HOST + " and " + CONTENT_HOST + ", data " + dataDir);
    }

    static synchronized void log(String s) {
        System.out.println("[stand-in] " + s);
        System.out.flush();
    }

    // ------------------------------------------------------------------ dispatch

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String host = hostOf(ex);
        int status;
        try {
            status = dispatch(ex, method, path, host);
        } catch (Exception e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        }
        log(method + " " + host + path + " -> " + status);
        ex.close();
    }

    static String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) return "";
        int colon = h.lastIndexOf(':');
        return (colon > 0 ? h.substring(0, colon) : h).toLowerCase();
    }

    /** A request names one of the two hosts, or neither (then the path alone decides). */
    static boolean isFor(String host, String wanted) {
        return host.equals(wanted) || !(host.equals(RECORDS_HOST) || host.equals(CONTENT_HOST));
    }

    static int dispatch(HttpExchange ex, String method, String path, String host) throws IOException {
        // content portal
        if (isFor(host, CONTENT_HOST)) {
            if (path.equals("/push-notification-users")) {
                if (method.equals("POST")) return pushRegistration(ex);
                if (method.equals("GET")) return sendJson(ex, 200, listRegistrations());
                return notAllowed(ex);
            }
            if (path.startsWith("/media/")) {
                if (!method.equals("GET")) return notAllowed(ex);
                return sendFile(ex, dataDir.resolve("content").resolve("files"), path.substring("/media/".length()));
            }
            if (path.startsWith("/api/v1/")) {
                if (!method.equals("GET")) return notAllowed(ex);
                String user = authenticate(ex);
                if (user == null) return unauthorized(ex);
                String name = path.substring("/api/v1/".length());
                if (!name.equals("pdf-categories") && !name.equals("video-categories") && !name.equals("handbooks"))
                    return notFound(ex);
                List<Object> results = readArray(dataDir.resolve("content").resolve(name + ".json"));
                if (name.equals("handbooks"))
                    results.sort(Comparator.comparingInt(o -> ((Number) ((Map<?, ?>) o).get("order")).intValue()));
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("results", contentValues(results, "https://" + ex.getRequestHeaders().getFirst("Host")));
                return sendJson(ex, 200, body);
            }
        }
        // records server
        if (isFor(host, RECORDS_HOST)) {
            boolean known = path.equals("/access/user") || path.equals("/commoncodes") || PATIENT_ROUTES.containsKey(path)
                    || PREGNANCY_PATH.matcher(path).matches() || IMAGE_PATH.matcher(path).matches();
            if (known) {
                if (!method.equals("GET")) return notAllowed(ex);
                String user = authenticate(ex);
                if (user == null) return unauthorized(ex);
                Map<String, Object> account = account(user);
                String patientId = String.valueOf(account.get("patientInternId"));
                return records(ex, path, user, patientId);
            }
        }
        return notFound(ex);
    }

    static int records(HttpExchange ex, String path, String user, String patientId) throws IOException {
        Path rec = dataDir.resolve("records");
        if (path.equals("/access/user")) {
            // the app only needs a non-empty text/plain answer
            return send(ex, 200, "text/plain; charset=utf-8", (user + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/commoncodes")) {
            return sendData(ex, readArray(rec.resolve("commoncodes.json")));
        }
        if (PATIENT_ROUTES.containsKey(path)) {
            List<Object> rows = where(readArray(rec.resolve(PATIENT_ROUTES.get(path))), "patientInternId", patientId);
            if (path.equals("/patients/pregnancy-anamnesis")) {
                List<Object> children = readArray(rec.resolve("anamnesis-pregnancy-children.json"));
                for (Object o : rows) {
                    Map<String, Object> parent = asMap(o);
                    parent.put("childs", where(children, "anamnesePregnancyId", String.valueOf(parent.get("rId"))));
                }
            }
            return sendData(ex, rows);
        }
        Matcher m = PREGNANCY_PATH.matcher(path);
        if (m.matches()) {
            String pid = m.group(1);
            String[] route = PREGNANCY_ROUTES.get(m.group(2));
            if (route == null || !ownsPregnancy(patientId, pid)) return notFound(ex);
            List<Object> rows = readArray(rec.resolve(route[0]));
            if (route[1] != null) {
                rows = where(rows, route[1], pid);
            } else {
                Set<String> childIds = new HashSet<>();
                for (Object k : where(readArray(rec.resolve("geburt-kind.json")), "pregnancyId", pid))
                    childIds.add(String.valueOf(asMap(k).get("entbindungKindId")));
                List<Object> kept = new ArrayList<>();
                for (Object o : rows)
                    if (childIds.contains(String.valueOf(asMap(o).get("entbindungKindId")))) kept.add(o);
                rows = kept;
            }
            return sendData(ex, rows);
        }
        m = IMAGE_PATH.matcher(path);
        if (m.matches()) {
            boolean us = m.group(1).equals("us");
            String id = m.group(2);
            List<Object> pictures = where(readArray(rec.resolve(us ? "us-pictures.json" : "baby-pictures.json")), "patientInternId", patientId);
            String idKey = us ? "usPictureId" : "babyPictureInternalId";
            for (Object o : pictures) {
                Map<String, Object> p = asMap(o);
                if (id.equals(String.valueOf(p.get("rId"))) || id.equals(String.valueOf(p.get(idKey))) || id.equals(p.get("jpgFileName")))
                    return sendFile(ex, rec.resolve("images"), String.valueOf(p.get("jpgFileName")));
            }
            return notFound(ex);
        }
        return notFound(ex);
    }

    static boolean ownsPregnancy(String patientId, String pid) throws IOException {
        if (pid.isEmpty()) return false;
        for (Object o : readArray(dataDir.resolve("records").resolve("pregnancies.json"))) {
            Map<String, Object> p = asMap(o);
            if (pid.equals(String.valueOf(p.get("pregnancyId"))) && patientId.equals(String.valueOf(p.get("patientInternId"))))
                return true;
        }
        return false;
    }

    static List<Object> where(List<Object> rows, String key, String value) {
        List<Object> out = new ArrayList<>();
        for (Object o : rows) {
            Object v = asMap(o).get(key);
            if (v != null && value.equals(String.valueOf(v))) out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ auth

    /** Returns the user name when the Basic credentials match a user of the data, else null. */
    static String authenticate(HttpExchange ex) throws IOException {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String decoded;
        try {
            decoded = new String(Base64.getMimeDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) return null;
        String user = decoded.substring(0, colon);
        Map<String, Object> account = account(user);
        if (account == null || !decoded.substring(colon + 1).equals(account.get("password"))) return null;
        return user;
    }

    static Map<String, Object> account(String user) throws IOException {
        for (Object o : readArray(dataDir.resolve("users.json"))) {
            Map<String, Object> u = asMap(o);
            if (user.equals(u.get("username"))) return u;
        }
        return null;
    }

    // ------------------------------------------------------------------ push registrations

    static int pushRegistration(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object parsed;
        try {
            parsed = new Json(body).parse();
        } catch (RuntimeException e) {
            return send(ex, 400, "text/plain; charset=utf-8", ("bad JSON: " + e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (!(parsed instanceof Map) || !(asMap(parsed).get("deviceRegistrationId") instanceof String))
            return send(ex, 400, "text/plain; charset=utf-8", "deviceRegistrationId missing\n".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> reg = new LinkedHashMap<>();
        synchronized (pushRegistrations) {
            reg.put("id", pushRegistrations.size() + 1);
            reg.putAll(asMap(parsed));
            pushRegistrations.add(reg);
        }
        String line = toJson(reg);
        log("push registration " + line);
        if (runDir != null) {
            synchronized (pushRegistrations) {
                Files.write(runDir.resolve("push-registrations.jsonl"), (line + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        return sendJson(ex, 201, reg);
    }

    static Map<String, Object> listRegistrations() {
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (pushRegistrations) {
            body.put("results", new ArrayList<Object>(pushRegistrations));
        }
        return body;
    }

    // ------------------------------------------------------------------ value conversion

    /** Record values: ISO dates become "/Date(ms)/" strings. */
    static Object recordValues(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : asMap(v).entrySet()) out.put(e.getKey(), recordValues(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(recordValues(o));
            return out;
        }
        if (v instanceof String && epochMillis((String) v) != null) return "/Date(" + epochMillis((String) v) + ")/";
        return v;
    }

    /** Content values: ISO dates become epoch milliseconds, "{base}" becomes the request's origin. */
    static Object contentValues(Object v, String base) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : asMap(v).entrySet()) out.put(e.getKey(), contentValues(e.getValue(), base));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(contentValues(o, base));
            return out;
        }
        if (v instanceof String) {
            String s = (String) v;
            Long ms = epochMillis(s);
            if (ms != null) return ms;
            return s.replace("{base}", base);
        }
        return v;
    }

    static Long epochMillis(String s) {
        ZoneId zone = ZoneId.systemDefault();
        if (DATE.matcher(s).matches())
            return LocalDate.parse(s).atTime(12, 0).atZone(zone).toInstant().toEpochMilli();
        if (DATE_TIME.matcher(s).matches())
            return LocalDateTime.parse(s).atZone(zone).toInstant().toEpochMilli();
        return null;
    }

    // ------------------------------------------------------------------ responses

    static int sendData(HttpExchange ex, List<Object> rows) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", recordValues(rows));
        return sendJson(ex, 200, body);
    }

    static int sendJson(HttpExchange ex, int status, Object body) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static int sendFile(HttpExchange ex, Path root, String relative) throws IOException {
        Path file = root.resolve(relative).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return notFound(ex);
        return send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    static int notFound(HttpExchange ex) throws IOException {
        return send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    static int notAllowed(HttpExchange ex) throws IOException {
        return send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
    }

    static int unauthorized(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"stand-in\"");
        return send(ex, 401, "text/plain; charset=utf-8", "unauthorized\n".getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        return status;
    }

    // ------------------------------------------------------------------ JSON

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> readArray(Path file) throws IOException {
        if (!Files.isRegularFile(file)) return new ArrayList<>();
        Object v = new Json(Files.readString(file, StandardCharsets.UTF_8)).parse();
        if (!(v instanceof List)) throw new IOException(file + ": not a JSON array");
        return (List<Object>) v;
    }

    /** Minimal JSON reader: objects keep their key order; numbers become BigDecimal. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object parse() {
            Object v = value();
            ws();
            if (i != s.length()) throw error("trailing text");
            return v;
        }

        RuntimeException error(String what) {
            return new IllegalArgumentException(what + " at offset " + i);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    if (s.charAt(i) != '"') throw error("key expected");
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw error("':' expected");
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') return m;
                    if (d != ',') throw error("',' or '}' expected");
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') return l;
                    if (d != ',') throw error("',' or ']' expected");
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error("value expected");
            return new BigDecimal(s.substring(start, i));
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }
    }

    static String toJson(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : asMap(v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) b.append(',');
                first = false;
                write(b, o);
            }
            b.append(']');
        } else if (v instanceof String) {
            quote(b, (String) v);
        } else if (v instanceof BigDecimal) {
            b.append(((BigDecimal) v).toString());
        } else {
            b.append(v);
        }
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }
}
