/*
 * Stand-in for the procurement service's REST APIs (supplier data, sourcing projects, contracts), for
 * tests and tries only. It serves the endpoints that BelteMex.SourcingApiCatalog names under
 * /{host}{prod|sandbox}/{endpoint}, from the collections of records in stubs/data/*.json. Requests need
 * the headers "APIKey: <key>" and "Authorization: Bearer <token>" and the query parameter realm=<realm>.
 * Replies are computed from the data: path parameters, $filter (eq/ne/gt/ge/lt/le joined by "and"),
 * $orderby, $skip or pageToken, $top or pageLimit in a POST body, $count. PUT and POST writes change the
 * data in memory. POST /v2/oauth/token issues tokens (client_credentials or refresh_token grant, with the
 * APIKey header and Basic client credentials, -Dstub.clientid and -Dstub.secret, default testclient and
 * testsecret) that last tokenSeconds; the fixed token never expires. While rateLimited is above 0, each
 * API request takes one off and is refused with 429 and RateLimit-Reset: 1.
 *
 * Start: java stubs/SourcingApiStub.java [port [apikey [token [realm]]]] from the project root, or with
 * -Dstub.port, -Dstub.apikey, -Dstub.token, -Dstub.realm (-Dstub.data: another data folder). Defaults:
 * 8089, testkey, testtoken, testrealm. Tests call SourcingApiStub.start(0, ...) and stop(0).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class SourcingApiStub {
    private static final String SD = "supplierdatapagination/v4/*/", SP = "sourcing-project-management/v2/*/",
            CW = "retrieve-contract-workspaces/v1/*/contractWorkspaces";

    /**
     * Method, path ("*" = prod or sandbox, {Field} = a path parameter matched against the record's
     * field), collection, reply shape: "" a JSON array of the rows, "." the first row itself, a name
     * {"name": rows} (with "count" when $count=true); "+member" appends the body to that member.
     */
    private static final String[][] ROUTES = {
        {"POST", SD + "vendorDataRequests", "vendors", ""},
        {"POST", SD + "inactiveVendorDataRequests", "inactiveVendors", "vendorDetails"},
        {"POST", SD + "vendorContactsRequests", "vendorContacts", "vendorDetails"},
        {"GET", SD + "vendors/{SmVendorId}/extensionDetails", "extensionDetails", "."},
        {"GET", SP + "projects/{ProjectId}", "projects", "."},
        {"PUT", SP + "projects/{ProjectId}", "projects", "."},
        {"GET", SP + "projects/{ProjectId}/documents", "documents", "payload"},
        {"GET", SP + "projects/{ProjectId}/documents/{InternalId}", "documents", "payload"},
        {"GET", SP + "projects/{ProjectId}/historyRecords", "history", "payload"},
        {"GET", SP + "projects/{ProjectId}/tasks", "tasks", "payload"},
        {"GET", SP + "projects/{ProjectId}/tasks/{TaskId}/comments", "comments", "payload"},
        {"GET", SP + "projects/{ProjectId}/teams", "teams", "payload"},
        {"GET", SP + "projects/{ProjectId}/teams/{Id}", "teams", "payload"},
        {"PUT", SP + "projects/{ProjectId}/teams/{Id}", "teams", "payload"},
        {"POST", SP + "projects/{ProjectId}/teams/{Id}/users", "teams", "payload+users"},
        {"GET", CW, "workspaces", "value"},
        {"GET", CW + "/{ContractId}", "workspaces", "value"},
        {"GET", "retrieve-contract-line-item-document/v1/*/contractWorkspaces/{ContractId}/contractLineItemDocuments/{Id}",
            "lineItemDocuments", "."},
        {"GET", "contract-terms-management/v1/*/contractWorkspaces/{ContractId}/contractTerms", "terms", ""},
    };

    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s+(eq|ne|gt|ge|lt|le)\\s+('(?:[^']|'')*'|[^\\s']+)\\s*");
    private static final Pattern AND = Pattern.compile("and\\s+");

    /** Seconds a token from the token endpoint lasts; tests shorten it. */
    public static volatile int tokenSeconds = 3600;
    /** API requests still to refuse as rate-limited; tests set it. */
    public static final AtomicInteger rateLimited = new AtomicInteger();

    private final Map<String, Object> data = new LinkedHashMap<>();
    private final String apiKey, token, realm;
    /** Issued access tokens with their expiry (epoch ms), and refresh tokens. */
    private final Map<String, Long> issued = new HashMap<>(), refreshTokens = new HashMap<>();

    private SourcingApiStub(String apiKey, String token, String realm) {
        this.apiKey = apiKey;
        this.token = token;
        this.realm = realm;
    }

    /** Starts a stand-in on 127.0.0.1 (port 0 picks a free one) with fresh data; stop it with stop(0). */
    @SuppressWarnings("unchecked")
    public static HttpServer start(int port, String apiKey, String token, String realm) throws IOException {
        SourcingApiStub stub = new SourcingApiStub(apiKey, token, realm);
        try (var files = Files.list(Path.of(System.getProperty("stub.data", "stubs/data")))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator)
                stub.data.putAll((Map<String, Object>) new Json(Files.readString(f)).value());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String key = arg(args, 1, "stub.apikey", "testkey"), tok = arg(args, 2, "stub.token", "testtoken"),
                rlm = arg(args, 3, "stub.realm", "testrealm");
        HttpServer s = start(Integer.parseInt(arg(args, 0, "stub.port", "8089")), key, tok, rlm);
        System.out.println("Stand-in REST API on http://127.0.0.1:" + s.getAddress().getPort()
                + " (APIKey " + key + ", token " + tok + ", realm " + rlm + "); Ctrl-C stops it");
    }

    private static String arg(String[] args, int i, String property, String def) {
        return args.length > i ? args[i] : System.getProperty(property, def);
    }

    /** An error reply. */
    private static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> body = new LinkedHashMap<>();

        Fail(int status, String... pairs) {
            this.status = status;
            for (int i = 0; i < pairs.length; i += 2)
                body.put(pairs[i], pairs[i + 1]);
        }
    }

    /** The requests received, "METHOD /path?query", in order, for the log and for tests. */
    public static final java.util.List<String> log = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

    private void handle(HttpExchange ex) throws IOException {
        String request = ex.getRequestMethod() + " " + ex.getRequestURI();
        log.add(request);
        System.out.println(request);
        int status = 200;
        Object reply;
        try {
            reply = answer(ex);
        } catch (Fail f) {
            status = f.status;
            reply = f.body;
            if (status == 429)
                ex.getResponseHeaders().set("RateLimit-Reset", "1");
        } catch (RuntimeException e) {
            status = 500;
            reply = Map.of("message", String.valueOf(e));
        }
        byte[] out = Json.write(reply, new StringBuilder()).toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Object answer(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestURI().getPath().equals("/v2/oauth/token") && ex.getRequestMethod().equals("POST"))
            return token(ex);
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Long expiry = issued.get(auth.replaceFirst("^Bearer ", ""));
        if (expiry != null && expiry <= System.currentTimeMillis())
            throw new Fail(401, "error", "invalid_token", "message", "Access token expired");
        if (expiry == null && !("Bearer " + token).equals(auth))
            throw new Fail(401, "error", "invalid_token", "message", "Access token not found");
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("APIKey")))
            throw new Fail(401, "error", "invalid_key", "message", "Invalid API key");
        if (rateLimited.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            Fail f = new Fail(429);
            f.body.put("fault", Map.of("faultstring", "Rate limit quota violation. Quota limit exceeded.",
                    "detail", Map.of("errorcode", "policies.ratelimit.QuotaViolation")));
            throw f;
        }
        if (!realm.equals(q.get("realm")))
            throw new Fail(400, "errorCode", "400", "message", "Realm " + q.get("realm") + " is not valid");
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Object body = text.isBlank() ? null : new Json(text).value();
        String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
        for (String[] route : ROUTES) {
            Map<String, String> params = match(route[1].split("/"), seg);
            if (params == null || !route[0].equals(ex.getRequestMethod()))
                continue;
            List<Object> rows = new ArrayList<>();
            for (Object r : (List<Object>) data.getOrDefault(route[2], List.of()))
                if (params.entrySet().stream().allMatch(e -> e.getValue().equals(String.valueOf(get(r, e.getKey())))))
                    rows.add(r);
            String shape = route[3];
            if (route[0].equals("PUT") || shape.contains("+")) {
                if (rows.isEmpty())
                    throw new Fail(404, "message", "Resource not found");
                for (Object r : rows)
                    write((Map<String, Object>) r, body, shape.contains("+") ? shape.substring(shape.indexOf('+') + 1) : null);
                shape = shape.replaceAll("\\+.*", "");
            }
            List<Object> page = read(rows, q, body); // leaves the filtered rows in rows
            if (body instanceof Map && !Boolean.TRUE.equals(get(body, "withGenericCustomFields"))) // custom fields only when asked for
                page = page.stream().map(r -> {
                    Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) r);
                    copy.remove("genericCustomFields");
                    return (Object) copy;
                }).toList();
            return shape(page, rows.size(), shape, q);
        }
        throw new Fail(404, "message", "Resource not found");
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String p : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = p.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), UTF_8));
        }
        return q;
    }

    /** The token endpoint: checks APIKey, the Basic client credentials and the grant, and issues a token. */
    private Object token(HttpExchange ex) throws IOException {
        String client = System.getProperty("stub.clientid", "testclient") + ":" + System.getProperty("stub.secret", "testsecret");
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("APIKey")))
            throw new Fail(401, "error", "invalid_key", "message", "Invalid API key");
        if (!("Basic " + Base64.getEncoder().encodeToString(client.getBytes(UTF_8))).equals(ex.getRequestHeaders().getFirst("Authorization")))
            throw new Fail(401, "error", "invalid_client", "message", "Bad client credentials");
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        String grant = f.get("grant_type");
        if (!"client_credentials".equals(grant) && !("refresh_token".equals(grant) && refreshTokens.containsKey(f.get("refresh_token"))))
            throw new Fail(400, "error", "invalid_grant", "message", "Invalid grant: " + grant);
        long now = System.currentTimeMillis();
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        issued.put(access, now + tokenSeconds * 1000L);
        refreshTokens.put(refresh, now);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("timeUpdated", BigDecimal.valueOf(now));
        reply.put("access_token", access);
        reply.put("refresh_token", refresh);
        reply.put("token_type", "bearer");
        reply.put("scope", null);
        reply.put("expires_in", BigDecimal.valueOf(tokenSeconds));
        return reply;
    }

    /** The path parameters when the request path fits the route, else null. */
    private static Map<String, String> match(String[] pattern, String[] seg) {
        if (pattern.length != seg.length)
            return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < seg.length; i++) {
            if (pattern[i].startsWith("{"))
                params.put(pattern[i].substring(1, pattern[i].length() - 1), seg[i]);
            else if (pattern[i].equals("*") ? !seg[i].equals("prod") && !seg[i].equals("sandbox") : !pattern[i].equals(seg[i]))
                return null;
        }
        return params;
    }

    /**
     * Merges a JSON object body into the record, or appends the body (object or array, or an object holding
     * the member's array) to its member.
     */
    @SuppressWarnings("unchecked")
    private static void write(Map<String, Object> record, Object body, String member) {
        if (member != null && body instanceof Map<?, ?> m && m.get(member) instanceof List<?> list)
            body = list;
        if (member != null && (body instanceof Map || body instanceof List))
            ((List<Object>) record.computeIfAbsent(member, k -> new ArrayList<>()))
                    .addAll(body instanceof List ? (List<Object>) body : List.of(body));
        else if (member == null && body instanceof Map)
            record.putAll((Map<String, Object>) body);
        else
            throw new Fail(400, "message", "Unexpected request body");
    }

    /** Applies $filter, $orderby, $skip (or pageToken) and $top (or pageLimit in the body) to the rows. */
    private static List<Object> read(List<Object> rows, Map<String, String> q, Object body) {
        String filter = q.get("$filter");
        if (filter != null) {
            List<String[]> terms = terms(filter);
            rows.removeIf(r -> !terms.stream().allMatch(t -> test(r, t)));
        }
        String order = q.get("$orderby");
        if (order != null && !order.isBlank()) {
            Comparator<Object> by = null;
            for (String item : order.trim().split("\\s*,\\s*")) {
                String[] p = item.split("\\s+");
                Comparator<Object> c = (a, b) -> compare(get(a, p[0]), get(b, p[0]));
                c = p.length > 1 && p[1].equalsIgnoreCase("desc") ? c.reversed() : c;
                by = by == null ? c : by.thenComparing(c);
            }
            rows.sort(by);
        }
        int skip = number(q.containsKey("$skip") ? q.get("$skip") : q.getOrDefault("pageToken", "0"));
        int top = q.containsKey("$top") ? number(q.get("$top")) : rows.size();
        Object limit = get(body, "pageLimit");
        if (limit != null)
            top = Math.min(top, number(String.valueOf(limit)));
        skip = Math.min(skip, rows.size());
        return rows.subList(skip, Math.min(rows.size(), skip + top));
    }

    private static int number(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            throw new Fail(400, "message", "Not a number: " + s);
        }
    }

    private static Object shape(List<Object> page, int total, String shape, Map<String, String> q) {
        if (shape.isEmpty())
            return page;
        if (shape.equals(".")) {
            if (page.isEmpty())
                throw new Fail(404, "message", "Resource not found");
            return page.get(0);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("true".equals(q.get("$count")))
            reply.put("count", total);
        reply.put(shape, page);
        return reply;
    }

    /** Splits a $filter into {field, operator, literal} terms joined by "and". */
    private static List<String[]> terms(String filter) {
        List<String[]> terms = new ArrayList<>();
        Matcher m = TERM.matcher(filter);
        int pos = 0;
        while (true) {
            if (!m.region(pos, filter.length()).lookingAt())
                throw new Fail(400, "message", "Invalid $filter at position " + pos + ": " + filter);
            terms.add(new String[] {m.group(1), m.group(2), m.group(3)});
            pos = m.end();
            if (pos == filter.length())
                return terms;
            Matcher and = AND.matcher(filter).region(pos, filter.length());
            if (!and.lookingAt())
                throw new Fail(400, "message", "Expected 'and' at position " + pos + ": " + filter);
            pos = and.end();
        }
    }

    /**
     * True when the record's field fits the term. A field the record lacks is looked for in the objects
     * nested in it (so a vendor matches when one of its bank infos does), any match counting.
     */
    private static boolean test(Object node, String[] t) {
        if (node instanceof List<?> list)
            return list.stream().anyMatch(o -> test(o, t));
        if (!(node instanceof Map<?, ?> map))
            return false;
        String key = key(map, t[0]);
        if (key == null)
            return map.values().stream().anyMatch(v -> (v instanceof Map || v instanceof List) && test(v, t));
        Object value = map.get(key), literal = t[2].startsWith("'") ? t[2].substring(1, t[2].length() - 1).replace("''", "'")
                : t[2].equals("null") ? null : t[2];
        int c = compare(value, literal);
        switch (t[1]) {
            case "eq": return c == 0;
            case "ne": return c != 0;
            case "gt": return c > 0;
            case "ge": return c >= 0;
            case "lt": return c < 0;
            default: return c <= 0;
        }
    }

    /** Orders nulls first, then numbers by value, date-times by instant, the rest as text. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == b ? 0 : a == null ? -1 : 1;
        BigDecimal x = decimal(a), y = decimal(b);
        if (x != null && y != null)
            return x.compareTo(y);
        Long s = instant(a), t = instant(b);
        return s != null && t != null ? s.compareTo(t) : String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static BigDecimal decimal(Object v) {
        try {
            return v instanceof BigDecimal d ? d : v instanceof String s ? new BigDecimal(s) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long instant(Object v) {
        if (!(v instanceof String s) || !s.matches("\\d{4}-\\d\\d-\\d\\d.*"))
            return null;
        s = s.replace(' ', 'T').replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
        try {
            if (s.length() == 10)
                return LocalDate.parse(s).toEpochDay() * 86_400_000L;
            if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:\\d\\d$"))
                return OffsetDateTime.parse(s).toInstant().toEpochMilli();
            return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The record's member of that name, any case; null for a missing member or a non-object. */
    private static Object get(Object record, String name) {
        String key = record instanceof Map<?, ?> map ? key(map, name) : null;
        return key == null ? null : ((Map<?, ?>) record).get(key);
    }

    private static String key(Map<?, ?> map, String name) {
        for (Object k : map.keySet())
            if (((String) k).equalsIgnoreCase(name))
                return (String) k;
        return null;
    }

    /** A small JSON reader (members keep their order, numbers read as BigDecimal) and writer. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            try {
                Object v = next();
                if (skip() < s.length())
                    throw bad();
                return v;
            } catch (IndexOutOfBoundsException | NumberFormatException | ClassCastException e) {
                throw bad();
            }
        }

        private Fail bad() {
            return new Fail(400, "message", "Invalid JSON near position " + i);
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i)))
                i++;
            return i;
        }

        private Object next() {
            char c = s.charAt(skip());
            i++;
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                if (s.charAt(skip()) == end)
                    i++;
                else
                    for (char sep = ','; sep != end; sep = s.charAt(i++)) {
                        if (sep != ',')
                            throw bad();
                        if (c == '[') {
                            list.add(next());
                        } else {
                            String key = (String) next();
                            if (s.charAt(skip()) != ':')
                                throw bad();
                            i++;
                            map.put(key, next());
                        }
                        skip();
                    }
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (char d; (d = s.charAt(i++)) != '"'; ) {
                    if (d == '\\') {
                        d = s.charAt(i++);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else {
                            d = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(d));
                        }
                    }
                    sb.append(d);
                }
                return sb.toString();
            }
            i--;
            for (String word : new String[] {"true", "false", "null"})
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
                i++;
            return new BigDecimal(s.substring(start, i));
        }

        static StringBuilder write(Object v, StringBuilder sb) {
            if (v instanceof Map<?, ?> map) {
                String sep = "{";
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    write(e.getKey(), sb.append(sep)).append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                return sb.append(map.isEmpty() ? "{}" : "}");
            }
            if (v instanceof List<?> list) {
                sb.append('[');
                for (int k = 0; k < list.size(); k++)
                    write(list.get(k), k > 0 ? sb.append(',') : sb);
                return sb.append(']');
            }
            if (!(v instanceof String str))
                return sb.append(v instanceof BigDecimal d ? d.toPlainString() : v);
            sb.append('"');
            for (char c : str.toCharArray())
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return sb.append('"');
        }
    }
}
