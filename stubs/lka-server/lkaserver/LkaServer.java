/*
 * Stand-in for the group's loyalty web services, for tests and the start command. The real
 * services cannot be had, so this small HTTP server (the JDK's com.sun.net.httpserver plus Gson)
 * answers, on 127.0.0.1, every path that both client libraries and the campaigns scheduler call,
 * with the JSON shapes and status codes their parsers read. Its state lives in memory, seeded
 * from data.json beside this file: registering creates accounts, logins check the password or
 * the Facebook token, lists filter and page, and updates change what later answers return.
 * Point the app at it with the system property lka.server=url().
 */
package lkaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class LkaServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final Pattern RELATIVE_DATE = Pattern.compile("now([+-]\\d+)d");
    /** Account fields kept by the server and never answered. */
    private static final Set<String> PRIVATE = Set.of("Password", "FacebookAccessToken", "CardOnly", "TokenApp", "Vales", "Transacoes", "Campanhas");

    private final HttpServer http;
    private final JsonArray categories, products = new JsonArray(), stores, brands, events, cms, campaigns, surveys, accounts;
    private final JsonArray reservations = new JsonArray(), mobileTokens = new JsonArray(), surveyAnswers = new JsonArray();
    private final Map<String, byte[]> images = new HashMap<>();
    private long nextId = 1;

    /** An answer with an error status; the body is {"Message": ...}. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, path segments after /Api (lower case), query, headers and body. */
    private static class Req {
        String method, base;
        boolean framework;
        List<String> segs;
        Map<String, String> query = new HashMap<>();
        HttpExchange ex;
        byte[] body;

        String q(String key) {
            return query.get(key.toLowerCase(Locale.ROOT));
        }

        String header(String key) {
            return ex.getRequestHeaders().getFirst(key);
        }

        String seg(int i) {
            return i < segs.size() ? segs.get(i) : null;
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "The body is not a JSON object");
            }
        }
    }

    private LkaServer(int port) throws IOException {
        JsonObject data = JsonParser.parseString(readData()).getAsJsonObject();
        resolveDates(data);
        categories = data.getAsJsonArray("categorias");
        stores = data.getAsJsonArray("lojas");
        brands = data.getAsJsonArray("marcas");
        events = data.getAsJsonArray("eventos");
        cms = data.getAsJsonArray("cms");
        campaigns = data.getAsJsonArray("campanhas");
        surveys = data.getAsJsonArray("inqueritos");
        accounts = data.getAsJsonArray("contas");
        for (JsonElement c : categories)
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("Traducoes"))
                t.getAsJsonObject().add("IdCategoria", c.getAsJsonObject().get("Id"));
        for (JsonElement p : data.getAsJsonArray("produtos")) products.add(completeProduct(p.getAsJsonObject()));
        for (JsonElement s : stores) products.add(completeProduct(storeAsProduct(s.getAsJsonObject())));
        System.setProperty("java.awt.headless", "true");
        collectImages(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static LkaServer start(int port) throws IOException {
        return new LkaServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LkaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("LKA stub server at " + server.url());
    }

    private static String readData() throws IOException {
        try (InputStream in = LkaServer.class.getResourceAsStream("/lkaserver/data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String candidate : new String[]{System.getProperty("lka.data", ""), "stubs/lka-server/lkaserver/data.json", "lkaserver/data.json", "data.json"}) {
            Path path = Paths.get(candidate);
            if (!candidate.isEmpty() && Files.isRegularFile(path)) return Files.readString(path);
        }
        throw new IOException("data.json not found");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            Object answer;
            synchronized (this) {
                answer = route(r);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = out.length > 1 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else {
                out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = message(f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = message(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String raw = ex.getRequestURI().getRawPath();
        // The framework library's base address ends in "/Api/", so its paths start "/Api//".
        r.framework = raw.toLowerCase(Locale.ROOT).startsWith("/api//");
        r.segs = new ArrayList<>();
        for (String s : raw.split("/"))
            if (!s.isEmpty()) r.segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                r.query.putIfAbsent(k.toLowerCase(Locale.ROOT), v);
            }
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host != null ? "http://" + host : url();
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        return r;
    }

    private Object route(Req r) {
        if (!r.segs.isEmpty() && r.segs.get(0).equalsIgnoreCase("uploads") && r.segs.size() == 2) {
            byte[] image = images.get(r.segs.get(1));
            if (image == null) throw new Fail(404, "No image " + r.segs.get(1));
            return image;
        }
        if (r.segs.isEmpty() || !r.segs.get(0).equalsIgnoreCase("api")) throw new Fail(404, "Not found");
        List<String> rest = new ArrayList<>();
        for (String s : r.segs.subList(1, r.segs.size())) rest.add(s.toLowerCase(Locale.ROOT));
        r.segs = rest;
        String a = r.seg(0) == null ? "" : r.seg(0), b = r.seg(1);
        String id = r.segs.size() == 2 ? b : null;
        boolean get = r.method.equals("GET");
        switch (a) {
            case "account":
            case "accountwithphone":
                return account(r, a.equals("accountwithphone"), b == null ? "" : b);
            case "products":
                if (get) return id == null ? products(r) : one(products, id, r);
                break;
            case "categories":
                if (get) return id == null ? categories(r) : one(categories, id, r);
                break;
            case "events":
                if (get) return id == null ? page(map(events, e -> event(e, r)), r) : event(find(events, id), r);
                break;
            case "brands":
                if (get) return page(map(brands, o -> translated(o, r.q("idioma"))), r);
                break;
            case "cms":
                if (get) return id == null ? cmsList(r) : translated(find(cms, id), r.q("idioma"));
                break;
            case "stores":
                if (get) return stores(r);
                break;
            case "vouchers":
                if (get && "v2".equals(b) && "clientlist".equals(r.seg(2))) return vouchers(r);
                break;
            case "birthdaycatalog":
                return birthdayCatalog(r, b == null ? "" : b);
            case "campaignspush":
                if (get && b == null) return campaigns(r);
                if (r.method.equals("PUT") && id != null) return presentCampaign(r, id);
                break;
            case "mobiletokens":
                if (r.method.equals("POST")) return mobileToken(r);
                break;
            case "reservations":
                return reservations(r, id);
            case "surveys":
                if (get && id != null) return find(surveys, id);
                if (r.method.equals("POST") && b == null) return surveyAnswer(r);
                break;
            case "imageupload":
                if (r.method.equals("POST")) return upload(r);
                break;
            default:
                throw new Fail(404, "No resource /Api/" + a);
        }
        throw new Fail(405, r.method + " is not served here");
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement account(Req r, boolean phone, String op) {
        String app = r.q("TokenApp") != null ? r.q("TokenApp") : r.header("TokenApp");
        String key = phone ? "TELEFONE" : "EMAIL";
        switch (op + " " + r.method) {
            case "lookupaccount GET": {
                List<JsonObject> found = accountsBy(key, phone ? r.q("telemovel") : r.q("Email"));
                if (found.isEmpty()) throw new Fail(404, "Account not registered");
                JsonObject acc = forApp(found, app);
                JsonObject o = new JsonObject();
                o.addProperty("AccountType", acc == null ? 2 : accountType(acc));
                return o;
            }
            case "register POST":
                return register(r.json(), phone, app);
            case "userinfo GET": {
                JsonObject acc = forApp(accountsBy(key, phone ? r.q("telemovel") : r.q("Email")), app);
                if (acc == null) throw new Fail(404, "Account not registered");
                String password = r.header("Password"), facebook = r.q("FacebookAccessToken");
                if (!(password != null && password.equals(str(acc, "Password")))
                        && !(facebook != null && facebook.equals(str(acc, "FacebookAccessToken"))))
                    throw new Fail(401, "Invalid credentials");
                return array(visible(acc));
            }
            case "userinfonologin GET":
                if (!phone) return array(visible(byToken(r)));
                break;
            case "userinfo PUT":
                if (!phone) return updateAccount(byToken(r), r.json());
                break;
            case "linkfacebook POST":
                if (phone) return linkFacebook(r.json());
                break;
            case "linkcard POST":
                if (phone) return linkCard(r.json());
                break;
        }
        throw new Fail(404, "No resource " + op);
    }

    /** -1 a card not yet linked, 1 an account with a password, 3 one with only Facebook. */
    private static int accountType(JsonObject acc) {
        if (acc.has("CardOnly") && acc.get("CardOnly").getAsBoolean()) return -1;
        return acc.has("Password") ? 1 : 3;
    }

    private List<JsonObject> accountsBy(String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        if (value != null)
            for (JsonElement e : accounts)
                if (value.trim().equalsIgnoreCase(str(e.getAsJsonObject(), field))) found.add(e.getAsJsonObject());
        return found;
    }

    /** The account that belongs to this application (or to all); null when only others' exist. */
    private static JsonObject forApp(List<JsonObject> found, String app) {
        for (JsonObject acc : found)
            if (!acc.has("TokenApp") || acc.get("TokenApp").getAsString().equals(app)) return acc;
        return null;
    }

    private JsonObject byToken(Req r) {
        String token = r.header("AccessToken") != null ? r.header("AccessToken") : r.q("AccessToken");
        for (JsonElement e : accounts)
            if (token != null && token.equals(str(e.getAsJsonObject(), "AccessToken"))) return e.getAsJsonObject();
        throw new Fail(401, "Invalid access token");
    }

    private JsonElement register(JsonObject b, boolean phone, String app) {
        String email = str(b, "Email"), telefone = str(b, "Telemovel");
        if (phone ? telefone == null : email == null) throw new Fail(400, (phone ? "Telemovel" : "Email") + " is required");
        if (str(b, "Password") == null && str(b, "FacebookAccessToken") == null)
            throw new Fail(400, "Password or FacebookAccessToken is required");
        if ((telefone != null && forApp(accountsBy("TELEFONE", telefone), app) != null)
                || (email != null && forApp(accountsBy("EMAIL", email), app) != null))
            throw new Fail(400, "Account already registered");
        JsonObject acc = new JsonObject();
        long id = 1000;
        for (JsonElement e : accounts) id = Math.max(id, e.getAsJsonObject().get("COD_CLIENTE").getAsLong());
        acc.addProperty("COD_CLIENTE", id + 1);
        String[][] fields = {{"Email", "EMAIL"}, {"Telemovel", "TELEFONE"}, {"Nome", "NOME"}, {"Dn", "DATA_NASCIMENTO"},
                {"Bi", "BI"}, {"Contribuinte", "NUMCONTR"}, {"Sexo", "SEXO"}, {"LocalNascimento", "LocalNascimento"},
                {"LocalMorada", "RUA"}, {"CP", "CP"}, {"Avatar", "Avatar"}, {"GrupoDesconto", "GrupoDesconto"},
                {"Password", "Password"}, {"FacebookAccessToken", "FacebookAccessToken"}};
        for (String[] f : fields)
            if (str(b, f[0]) != null) acc.addProperty(f[1], str(b, f[0]));
        if (acc.has("FacebookAccessToken")) acc.addProperty("FacebookID", "fb-" + (id + 1));
        acc.addProperty("Anonimo", false);
        acc.addProperty("AccessToken", "tok-" + UUID.randomUUID());
        acc.add("Vales", new JsonArray());
        acc.add("Transacoes", new JsonArray());
        accounts.add(acc);
        return visible(acc);
    }

    private JsonElement updateAccount(JsonObject acc, JsonObject b) {
        String[][] fields = {{"Email", "EMAIL"}, {"Dn", "DATA_NASCIMENTO"}, {"Nome", "NOME"}, {"Sexo", "SEXO"},
                {"Rua", "RUA"}, {"CP", "CP"}, {"Localidade", "LOCALIDADE"}, {"Contribuinte", "NUMCONTR"}};
        for (String[] f : fields)
            if (str(b, f[0]) != null) acc.addProperty(f[1], str(b, f[0]));
        // The profile screen sends the birth date as dd-MM-yyyy; it is kept and answered as a date.
        String dn = str(b, "Dn");
        if (dn != null && dn.matches("\\d{2}-\\d{2}-\\d{4}"))
            acc.addProperty("DATA_NASCIMENTO", dn.substring(6) + "-" + dn.substring(3, 5) + "-" + dn.substring(0, 2) + "T00:00:00");
        return visible(acc);
    }

    private JsonElement linkFacebook(JsonObject b) {
        String token = str(b, "FacebookAccessToken"), client = str(b, "CodCliente");
        if (token == null) throw new Fail(400, "FacebookAccessToken is required");
        List<JsonObject> found = accountsBy("COD_CLIENTE", client);
        if (found.isEmpty()) throw new Fail(404, "Account not registered");
        for (JsonObject other : accountsBy("FacebookAccessToken", token))
            if (other != found.get(0)) throw new Fail(400, "Facebook account already linked");
        JsonObject acc = found.get(0);
        acc.addProperty("FacebookAccessToken", token);
        acc.addProperty("FacebookID", "fb-" + str(acc, "COD_CLIENTE"));
        return visible(acc);
    }

    private JsonElement linkCard(JsonObject b) {
        List<JsonObject> found = accountsBy("COD_CARTAO", str(b, "Card"));
        if (found.isEmpty()) throw new Fail(404, "Card not registered");
        JsonObject acc = found.get(0);
        if (str(b, "Password") == null || !str(b, "Password").equals(str(acc, "Password")))
            throw new Fail(401, "Invalid credentials");
        acc.remove("CardOnly");
        return visible(acc);
    }

    private static JsonObject visible(JsonObject acc) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : acc.entrySet())
            if (!PRIVATE.contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        // An account without a name or a tax number is answered with "temp" or "0", the placeholders the app reads.
        if (!o.has("NOME")) o.addProperty("NOME", "temp");
        if (!o.has("NUMCONTR")) o.addProperty("NUMCONTR", "0");
        return o;
    }

    // ---------------------------------------------------------------- catalogue

    private JsonElement products(Req r) {
        String category = r.q("idCategoria"), low = r.q("precoInferior"), high = r.q("precoSuperior");
        return page(map(filter(products, p -> {
            boolean inCategory = category == null;
            for (JsonElement c : p.getAsJsonArray("Categorias"))
                inCategory |= c.getAsJsonObject().get("IdCategoria").getAsString().equals(category);
            double price = p.has("Preco") ? p.get("Preco").getAsDouble() : 0;
            return inCategory && (low == null || price >= Double.parseDouble(low)) && (high == null || price <= Double.parseDouble(high));
        }), p -> translated(p, r.q("idioma"))), r);
    }

    private JsonElement categories(Req r) {
        String parent = r.q("parentId"), brand = r.q("idMarca");
        return page(map(filter(categories, c -> (parent == null || parent.equals(str(c, "IdParent")))
                && (brand == null || brand.equals(str(c, "COD_GRUPO")))), c -> translated(c, r.q("idioma"))), r);
    }

    private JsonElement one(JsonArray list, String id, Req r) {
        return translated(find(list, id), r.q("idioma"));
    }

    /** The old library shows an event's image address as it is; the framework prefixes it. */
    private JsonObject event(JsonObject e, Req r) {
        JsonObject o = translated(e, r.q("idioma"));
        if (!r.framework)
            for (JsonElement t : o.getAsJsonArray("Traducoes"))
                t.getAsJsonObject().addProperty("Imagem", r.base + "/Uploads/" + str(t.getAsJsonObject(), "Imagem"));
        return o;
    }

    private JsonElement cmsList(Req r) {
        String parent = r.q("parentId"), brand = r.q("marca");
        boolean menu = "true".equals(r.q("menu")), scheduled = "true".equals(r.q("agendados")), expired = "true".equals(r.q("expirados"));
        Date now = new Date();
        return page(map(filter(cms, c -> {
            Date start = date(str(c, "DataInicio")), end = date(str(c, "DataFim"));
            boolean future = start != null && start.after(now), past = end != null && end.before(now);
            return (parent == null || parent.equals(str(c, "IdParent"))) && (brand == null || brand.equals(str(c, "Marca")))
                    && (!menu || c.get("Menu").getAsBoolean()) && (!future || scheduled) && (!past || expired);
        }), c -> translated(c, r.q("idioma"))), r);
    }

    private JsonElement stores(Req r) {
        String group = r.q("codGrupo"), brand = r.q("MarcaId"), company = r.q("codEmpresa");
        String lat = r.q("latitude"), lon = r.q("longitude"), radius = r.q("radius");
        List<JsonObject> found = filter(stores, s -> (group == null || group.equals(str(s, "COD_GRUPO")))
                && (brand == null || brand.equals(str(s, "COD_GRUPO"))) && (company == null || company.equals(str(s, "COD_EMPRESA"))));
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject s : found) {
            JsonObject o = s.deepCopy();
            if (!r.framework) {
                // The old library reads each image as its address.
                JsonArray names = new JsonArray();
                for (JsonElement i : s.getAsJsonArray("Images")) names.add(r.base + "/Uploads/" + str(i.getAsJsonObject(), "Imagem"));
                o.add("Images", names);
            }
            if (lat != null && lon != null) {
                double km = distance(Double.parseDouble(lat), Double.parseDouble(lon), s.get("Latitude").getAsDouble(), s.get("Longitude").getAsDouble());
                if (radius != null && km > Double.parseDouble(radius)) continue;
                o.addProperty("Distancia", km);
            }
            answer.add(o);
        }
        if ("1".equals(r.q("sortDist")) && lat != null)
            answer.sort(Comparator.comparingDouble(o -> o.get("Distancia").getAsDouble()));
        return page(answer, r);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** A store as the old library's product of its brand's store category (13 to 17). */
    private static JsonObject storeAsProduct(JsonObject s) {
        JsonObject p = new JsonObject();
        p.add("Id", s.get("Id"));
        p.addProperty("COD_LOJA", str(s, "COD_LOJA"));
        p.add("COD_GRUPO", s.get("COD_GRUPO"));
        p.add("DestaqueGeoLat", s.get("Latitude"));
        p.add("DestaqueGeoLong", s.get("Longitude"));
        JsonObject category = new JsonObject();
        category.addProperty("IdCategoria", 12 + s.get("COD_GRUPO").getAsInt());
        p.add("Categorias", array(category));
        p.add("Images", s.get("Images").deepCopy());
        JsonArray translations = new JsonArray();
        for (String language : new String[]{"pt", "en"}) {
            JsonObject t = new JsonObject();
            t.addProperty("Idioma", language);
            t.addProperty("Titulo", str(s, "Nome"));
            t.addProperty("Subtitulo", str(s, "Email"));
            t.addProperty("Descricao", str(s, "Telefone"));
            t.addProperty("OutrasInformacoes", str(s, "Morada") + ", " + str(s, "Local"));
            translations.add(t);
        }
        p.add("Traducoes", translations);
        return p;
    }

    /** Adds the members the product parser requires and the seed leaves out. */
    private static JsonObject completeProduct(JsonObject p) {
        if (!p.has("Destaque")) p.addProperty("Destaque", false);
        if (!p.has("Video")) p.addProperty("Video", "");
        for (String list : new String[]{"Categorias", "Images", "Caracteristicas", "Traducoes"})
            if (!p.has(list)) p.add(list, new JsonArray());
        for (JsonElement t : p.getAsJsonArray("Traducoes"))
            for (String key : new String[]{"Titulo", "Subtitulo", "Descricao", "Incluido", "OutrasInformacoes", "EntregaCondicoes", "EntregaPrecos"})
                if (!t.getAsJsonObject().has(key)) t.getAsJsonObject().addProperty(key, "");
        return p;
    }

    // ---------------------------------------------------------------- loyalty

    private JsonElement vouchers(Req r) {
        JsonObject acc = byToken(r);
        boolean redeemed = "true".equalsIgnoreCase(r.q("resgatados"));
        List<JsonObject> found = map(filter(acc.getAsJsonArray("Vales"), v -> v.has("DATA_RESGATE") == redeemed), v -> voucher(v, acc));
        if (found.isEmpty()) throw new Fail(404, "No vouchers");
        return page(found, r);
    }

    private JsonObject voucher(JsonObject v, JsonObject acc) {
        JsonObject o = v.deepCopy();
        JsonObject store = new JsonObject();
        store.add("NOME_LOJA_VALIDO", v.get("NOME_LOJA_VALIDO"));
        o.add("_store", store);
        if (acc.has("COD_CARTAO")) o.add("COD_CARTAO", acc.get("COD_CARTAO"));
        for (JsonObject s : filter(stores, s -> str(s, "COD_LOJA").equals(str(v, "COD_LOJA_VALIDO"))))
            o.add("COD_GRUPOLOJA", s.get("COD_GRUPOLOJA"));
        return o;
    }

    private JsonElement birthdayCatalog(Req r, String op) {
        JsonObject acc = byToken(r);
        switch (op + " " + r.method) {
            case "gettransactionshistory GET": {
                List<JsonObject> list = filter(acc.getAsJsonArray("Transacoes"), t -> true);
                list.sort(Comparator.comparing((JsonObject t) -> str(t, "DATAHORA")).reversed());
                return page(list, r);
            }
            case "getbirthdaycatalogoptions GET": {
                JsonObject target = targetVoucher(acc, r.q("Valor"), r.q("codLoja"));
                JsonArray options = new JsonArray();
                for (JsonElement e : stores) {
                    JsonObject s = e.getAsJsonObject();
                    if (str(s, "COD_LOJA").equals(r.q("codLoja"))) continue;
                    JsonObject c = new JsonObject();
                    c.add("CodCatalog", s.get("Id"));
                    c.addProperty("Description", "Vale " + str(s, "Nome"));
                    c.add("IssueDate", target.get("DATA_CRIACAO"));
                    c.add("ExpireDate", target.get("DATA_VALIDADE"));
                    c.add("CodTypeVoucher", target.get("COD_TIPOVALE"));
                    c.add("StoreName", s.get("Nome"));
                    c.add("CodGroupStore", s.get("COD_GRUPOLOJA"));
                    c.addProperty("CodStoreValid", str(s, "COD_LOJA"));
                    c.add("CodVale", target.get("COD_VALE"));
                    c.add("Marca", s.get("COD_GRUPO"));
                    options.add(c);
                }
                JsonObject o = new JsonObject();
                o.add("Catalogs", options);
                return o;
            }
            case "updateanniversaryvoucher PUT": {
                String code = r.q("cod_voucher"), storeCode = r.q("cod_store_Valid");
                List<JsonObject> found = filter(acc.getAsJsonArray("Vales"), v -> str(v, "COD_VALE").equals(code) && !v.has("DATA_RESGATE"));
                if (found.isEmpty()) throw new Fail(404, "No voucher " + code + " to activate");
                List<JsonObject> store = filter(stores, s -> str(s, "COD_LOJA").equals(storeCode));
                if (store.isEmpty()) throw new Fail(400, "Unknown store " + storeCode);
                JsonObject v = found.get(0);
                v.addProperty("COD_LOJA_VALIDO", Long.parseLong(storeCode));
                v.add("NOME_LOJA_VALIDO", store.get(0).get("Nome"));
                if (r.q("value") != null) v.addProperty("VALOR", Double.parseDouble(r.q("value")));
                if (r.q("type") != null) v.addProperty("COD_TIPOVALE", Integer.parseInt(r.q("type")));
                return voucher(v, acc);
            }
        }
        throw new Fail(404, "No resource " + op);
    }

    /** The voucher being chosen for: the one of that value and store, else the birthday one. */
    private static JsonObject targetVoucher(JsonObject acc, String value, String store) {
        for (JsonElement e : acc.getAsJsonArray("Vales")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("DATA_RESGATE")) continue;
            boolean chosen = value != null && store != null
                    ? v.get("VALOR").getAsDouble() == Double.parseDouble(value) && str(v, "COD_LOJA_VALIDO").equals(store)
                    : v.get("COD_MOTIVOEMISSAO").getAsInt() == 4;
            if (chosen) return v;
        }
        throw new Fail(404, "No voucher to choose a store for");
    }

    // ---------------------------------------------------------------- campaigns, devices

    private JsonElement campaigns(Req r) {
        JsonObject acc = byToken(r);
        Date from = date(r.q("dataInicio")), to = date(r.q("dataFinal"));
        return page(map(filter(campaigns, c -> (from == null || !date(str(c, "EndDate")).before(from))
                && (to == null || !date(str(c, "StartDate")).after(to))), c -> campaign(c, acc)), r);
    }

    private JsonElement presentCampaign(Req r, String id) {
        JsonObject acc = byToken(r), c = find(campaigns, id);
        if (!acc.has("Campanhas")) acc.add("Campanhas", new JsonObject());
        acc.getAsJsonObject("Campanhas").addProperty(id, format(new Date()));
        return campaign(c, acc);
    }

    private static JsonObject campaign(JsonObject c, JsonObject acc) {
        JsonObject o = c.deepCopy();
        JsonElement presented = acc.has("Campanhas") ? acc.getAsJsonObject("Campanhas").get(str(c, "Id")) : null;
        o.add("Presented", presented == null ? JsonNull.INSTANCE : presented);
        return o;
    }

    private JsonElement mobileToken(Req r) {
        JsonObject b = r.json();
        if (str(b, "Token") == null) throw new Fail(400, "Token is required");
        b.remove("TokenApp");
        for (int i = 0; i < mobileTokens.size(); i++)
            if (str(b, "Identificador") != null && str(b, "Identificador").equals(str(mobileTokens.get(i).getAsJsonObject(), "Identificador")))
                mobileTokens.remove(i--);
        b.addProperty("Id", nextId++);
        mobileTokens.add(b);
        return b;
    }

    // ---------------------------------------------------------------- reservations, surveys, uploads

    private JsonElement reservations(Req r, String id) {
        byToken(r);
        if (id == null && r.method.equals("GET")) {
            String store = r.q("COD_LOJA"), client = r.q("COD_CLIENTE"), name = r.q("NomeCliente");
            JsonArray a = new JsonArray();
            for (JsonObject res : filter(reservations, res -> (store == null || store.equals(str(res, "COD_LOJA")))
                    && (client == null || client.equals(str(res, "COD_CLIENTE")))
                    && (name == null || accountsBy("COD_CLIENTE", str(res, "COD_CLIENTE")).stream()
                    .anyMatch(acc -> str(acc, "NOME") != null && str(acc, "NOME").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))))))
                a.add(res);
            return a;
        }
        if (id == null && r.method.equals("POST")) {
            JsonObject res = reservation(new JsonObject(), r.json());
            res.addProperty("Id", nextId++);
            reservations.add(res);
            return res;
        }
        if (id != null && r.method.equals("PUT")) return reservation(find(reservations, id), r.json());
        if (id != null && r.method.equals("DELETE")) {
            JsonObject res = find(reservations, id);
            reservations.remove(res);
            return res;
        }
        throw new Fail(405, r.method + " is not served here");
    }

    private static JsonObject reservation(JsonObject res, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (Arrays.asList("TokenApp", "AccessToken", "Id").contains(e.getKey()) || e.getValue().isJsonNull()) continue;
            boolean flag = Arrays.asList("Confirmado", "Cancelado", "ConfirmadoPorEmpregado", "CanceladoPorEmpregado").contains(e.getKey());
            res.add(e.getKey(), flag ? new JsonPrimitive(Boolean.parseBoolean(e.getValue().getAsString())) : e.getValue());
        }
        return res;
    }

    private JsonElement surveyAnswer(Req r) {
        JsonObject b = r.json();
        boolean known = false;
        for (JsonElement s : surveys)
            for (JsonElement q : s.getAsJsonObject().getAsJsonArray("Perguntas"))
                known |= str(q.getAsJsonObject(), "Id").equals(str(b, "IDPergunta"));
        if (!known) throw new Fail(404, "No question " + str(b, "IDPergunta"));
        b.remove("TokenApp");
        b.addProperty("Id", nextId++);
        surveyAnswers.add(b);
        return b;
    }

    /** A multipart/form-data body; the image is the content of its first part. */
    private JsonElement upload(Req r) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.header("Content-Type")));
        if (!boundary.find()) throw new Fail(415, "A multipart/form-data upload with a boundary is expected");
        String body = new String(r.body, StandardCharsets.ISO_8859_1), dash = "--" + boundary.group(1);
        int first = body.indexOf(dash), start = first < 0 ? -1 : body.indexOf("\r\n\r\n", first);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + dash, start + 4);
        if (end < 0 || end == start + 4) throw new Fail(400, "No image");
        byte[] image = body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        String name = "upload" + nextId++ + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
        images.put(name, image);
        return new JsonPrimitive(r.base + "/Uploads/" + name);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonElement page(List<JsonObject> items, Req r) {
        int perPage = Math.max(1, r.q("perPage") == null ? items.size() : Integer.parseInt(r.q("perPage")));
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(items.size(), page * perPage); i++) a.add(items.get(i));
        JsonObject o = new JsonObject();
        o.add("Items", a);
        o.addProperty("Page", page);
        o.addProperty("PerPage", perPage);
        o.addProperty("TotalItems", items.size());
        o.addProperty("TotalPages", (items.size() + perPage - 1) / perPage);
        return o;
    }

    private static List<JsonObject> filter(JsonArray list, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list)
            if (test.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        return found;
    }

    private static List<JsonObject> map(JsonArray list, java.util.function.Function<JsonObject, JsonObject> f) {
        return map(filter(list, o -> true), f);
    }

    private static List<JsonObject> map(List<JsonObject> list, java.util.function.Function<JsonObject, JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(f.apply(o));
        return out;
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list)
            if (id.equals(str(e.getAsJsonObject(), "Id"))) return e.getAsJsonObject();
        throw new Fail(404, "No item " + id);
    }

    /** A copy keeping only the translations in the language asked, when there are any. */
    private static JsonObject translated(JsonObject o, String language) {
        JsonObject copy = o.deepCopy();
        if (language == null || !copy.has("Traducoes")) return copy;
        JsonArray kept = new JsonArray();
        for (JsonElement t : copy.getAsJsonArray("Traducoes"))
            if (language.equals(str(t.getAsJsonObject(), "Idioma"))) kept.add(t);
        if (kept.size() > 0) copy.add("Traducoes", kept);
        return copy;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    private static Date date(String text) {
        if (text == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS", DATE_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy"})
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException ignored) {
            }
        return null;
    }

    /** Replaces the seed's "now+Nd" and "now-Nd" strings with dates N days from now. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolveDates(m.getValue()));
        else if (e.isJsonArray())
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolveDates(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            if (m.matches())
                return new JsonPrimitive(format(new Date(System.currentTimeMillis() + Long.parseLong(m.group(1).replace("+", "")) * 86_400_000L)));
        }
        return e;
    }

    /** Every image the seed names becomes a plain PNG of one colour, served under /Uploads/. */
    private void collectImages(JsonElement e) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals("Imagem") && m.getValue().isJsonPrimitive() && !images.containsKey(m.getValue().getAsString())) {
                    String name = m.getValue().getAsString();
                    BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.75f);
                    for (int y = 0; y < image.getHeight(); y++)
                        for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    images.put(name, png.toByteArray());
                }
                collectImages(m.getValue());
            }
        }
    }
}
