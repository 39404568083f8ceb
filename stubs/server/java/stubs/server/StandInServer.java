package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the input method's HTTP server, which is not in the tree: the lexicon, account, settings
 * sync, feedback and update endpoints that the app calls at ApiService.BASE_URL (api/..., svg/..., oauth/...,
 * agreement) and on its update host (mamDev/...). Runs in-process on 127.0.0.1 and a free port; the app
 * reaches it through its server setting (HttpManager.SERVER_URL_PROPERTY). State is kept in memory:
 * accounts, the SMS codes it "sends" (printed, not sent), downloads, user dictionaries, configs, user
 * words, feedback. The dictionaries it serves are the files under stubs/server/data, in the plain format
 * of the engine stand-in (spelling TAB word TAB count). Envelope answers are {code, msg, data}, code 1 =
 * success.
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static String baseUrl;
    private static File dataDir = new File(System.getProperty("standin.server.data", "stubs/server/data"));
    private static int appVersionCode = 1;
    private static String appVersionName = "1.0";
    private static String appMessage = "";
    private static File appApk;

    private static final List<JsonObject> dicts = new ArrayList<>();
    private static final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Accounts by user id: phone, password, nickName, headPortraitPath, bindings {type: {openid, name}}, dicList. */
    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> userDicts = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> userConfigs = new ConcurrentHashMap<>();
    private static final List<JsonElement> userWords = new ArrayList<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();

    private StandInServer() {
    }

    /** Starts the server with empty state and the dictionaries of the data folder; returns its base URL. */
    public static synchronized String start() throws IOException {
        stop();
        loadDicts();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening at " + baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        for (Map<?, ?> map : new Map<?, ?>[]{downloads, smsCodes, accounts, userDicts, userConfigs}) {
            map.clear();
        }
        userWords.clear();
        feedback.clear();
    }

    /** The app version the version check answers with; apk (may be null) is what its download URL serves. */
    public static void setAppVersion(int versionCode, String versionName, String displayMessage, File apk) {
        appVersionCode = versionCode;
        appVersionName = versionName;
        appMessage = displayMessage;
        appApk = apk;
    }

    /** The last SMS code made for a phone (what the user would read on the phone). */
    public static String lastSmsCode(String areaCode, String phone) {
        return smsCodes.get(areaCode + phone);
    }

    /** The settings the server holds for a user, as JSON text ("" when none). */
    public static String userConfig(String userId) {
        JsonObject config = userConfigs.get(userId);
        return config == null ? "" : config.toString();
    }

    /** The feedback received, each as its form fields, oldest first. */
    public static List<Map<String, String>> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** The user words uploaded so far (saveUserword), as JSON text. */
    public static String userWords() {
        synchronized (userWords) {
            return userWords.toString();
        }
    }

    // ---- dispatch ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // The raw form: the app also asks for "//oauth/...", which a URI would read as a host.
            String raw = exchange.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/");
            String path = java.net.URI.create(raw).getPath().replaceFirst("^/", "");
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            }
            log(exchange.getRequestMethod() + " /" + path + " " + params.keySet());
            route(exchange, path, params, files, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void route(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files, byte[] body)
            throws IOException {
        switch (path) {
            // lexicon
            case "api/v1/dicGroup": {
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject d : dicts) {
                    JsonObject g = new JsonObject();
                    g.addProperty("groupName", d.get("dicGroup").getAsString());
                    g.addProperty("svg", d.get("svg").getAsString());
                    groups.putIfAbsent(d.get("dicGroup").getAsString(), g);
                }
                envelope(ex, 1, "ok", GSON.toJsonTree(groups.values()));
                return;
            }
            case "api/v1/getDicByGroupName":
                envelope(ex, 1, "ok", dictsWhere("dicGroup", p.get("groupName"), false));
                return;
            case "api/v1/searchDicByDicName":
                envelope(ex, 1, "ok", dictsWhere("dicName", p.get("dicName"), true));
                return;
            case "api/v1/getDicInfo": {
                JsonArray found = dictsWhere("dicName", p.get("dicName"), false);
                envelope(ex, found.size() == 1 ? 1 : 0, found.size() == 1 ? "ok" : "no such dictionary",
                        found.size() == 1 ? found.get(0) : null);
                return;
            }
            case "api/1.0.0.5/downloadDic": {
                JsonArray found = dictsWhere("dicName", p.get("dicName"), false);
                if (found.size() != 1) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                String name = p.get("dicName");
                downloads.merge(name, 1, Integer::sum);
                JsonObject account = accounts.get(String.valueOf(p.get("uid")));
                if (account != null) {
                    account.getAsJsonObject("dicList").add(name, found.get(0));
                }
                send(ex, 200, "application/octet-stream",
                        Files.readAllBytes(new File(dataDir, "dicts/" + found.get(0).getAsJsonObject().get("dicFileName").getAsString()).toPath()));
                return;
            }
            case "mamDev/getVersion": {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "ok");
                answer.addProperty("info", hotWordsVersion());
                send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "mamDev/dowloadPkgByQRCode":
                send(ex, 200, "application/octet-stream", Files.readAllBytes(new File(dataDir, "hot_words.txt").toPath()));
                return;
            // user dictionary, words, config, feedback
            case "api/v1/downloadUserDic": {
                byte[] dict = userDicts.get(String.valueOf(p.get("userId")));
                send(ex, 200, "application/octet-stream", dict == null ? new byte[0] : dict);
                return;
            }
            case "api/v1/uploadUserDic": {
                byte[] file = files.isEmpty() ? null : files.values().iterator().next();
                if (empty(p.get("userId")) || file == null) {
                    envelope(ex, 0, "userId and file are required", null);
                    return;
                }
                userDicts.put(p.get("userId"), file);
                envelope(ex, 1, "saved " + file.length + " bytes", p.get("version"));
                return;
            }
            case "api/v1/delUserDic":
                envelope(ex, 1, userDicts.remove(String.valueOf(p.get("userId"))) != null ? "deleted" : "nothing stored", null);
                return;
            case "api/v1/saveUserword": {
                JsonArray words = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
                synchronized (userWords) {
                    words.forEach(userWords::add);
                }
                envelope(ex, 1, "saved " + words.size() + " words", "");
                return;
            }
            case "api/v1/saveUserConfig": {
                if (empty(p.get("userId")) || empty(p.get("config"))) {
                    envelope(ex, 0, "userId and config are required", null);
                    return;
                }
                JsonObject config = userConfigs.computeIfAbsent(p.get("userId"), k -> new JsonObject());
                new JsonParser().parse(p.get("config")).getAsJsonObject().entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
                envelope(ex, 1, "ok", null);
                return;
            }
            case "api/v1/getUserConfig": {
                JsonObject config = userConfigs.get(String.valueOf(p.get("userId")));
                JsonObject data = new JsonObject();
                data.addProperty("config", config == null ? "" : config.toString());
                envelope(ex, 1, "ok", data);
                return;
            }
            case "api/v1/feedback":
                if (empty(p.get("content"))) {
                    envelope(ex, 0, "content is required", null);
                    return;
                }
                synchronized (feedback) {
                    feedback.add(p);
                    log("feedback #" + feedback.size() + ": " + p);
                    envelope(ex, 1, "ok", feedback.size());
                }
                return;
            // skins: the files data/skins/<id>.json (a keyboard description each)
            case "api/v1/getSkbNameList": {
                JsonArray list = new JsonArray();
                for (File f : skins()) {
                    list.add(skin(f));
                }
                envelope(ex, 1, "ok", list);
                return;
            }
            case "api/v1/getKeyboardById": {
                File f = new File(dataDir, "skins/" + p.get("id") + ".json");
                envelope(ex, f.isFile() ? 1 : 0, f.isFile() ? "ok" : "no such keyboard", f.isFile() ? skin(f) : null);
                return;
            }
            default:
                break;
        }
        if (path.startsWith("svg/")) {
            icon(ex, path.substring(4));
        } else if (path.startsWith("mamDev/widgetStartup/getApkInfo/")) {
            versionXml(ex);
        } else if (path.startsWith("mamDev/apk/")) {
            boolean found = appApk != null && appApk.isFile() && path.endsWith("IME_APP_v" + appVersionCode + ".apk");
            send(ex, found ? 200 : 404, "application/vnd.android.package-archive", found ? Files.readAllBytes(appApk.toPath()) : new byte[0]);
        } else if (path.equals("agreement") || path.startsWith("oauth/")) {
            String page = "<html><body><h1>" + path + "</h1><p>language: " + p.get("language") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("api/") || path.equals("getVercodeMsgV2") || path.equals("verCodeV2") || path.equals("saveSecuritySet")) {
            Accounts.route(ex, path, p);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---- accounts ----

    private static final class Accounts {

        static void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
            switch (path) {
                case "api/v1/getCode":
                case "getVercodeMsgV2": {
                    // getCode serves phones (area code and phone), getVercodeMsgV2 mails; a mail's code is kept
                    // under an empty area code, as verCodeV2 and saveSecuritySet check it.
                    boolean mail = path.equals("getVercodeMsgV2");
                    String to = mail ? p.get("mail") : p.get("phone");
                    if (empty(to) || !mail && empty(p.get("areaCode"))) {
                        envelope(ex, 0, mail ? "mail is required" : "area code and phone are required", null);
                        return;
                    }
                    String areaCode = mail ? "" : p.get("areaCode");
                    String code = String.format("%06d", RANDOM.nextInt(1000000));
                    smsCodes.put(areaCode + to, code);
                    log((mail ? "mail to " : "SMS to " + areaCode + " ") + to + " (type " + p.get("verifyCodeType") + "): code " + code);
                    envelope(ex, 1, "code sent", null);
                    return;
                }
                case "api/1.0.0.5/phoneLogin": {
                    if (!checkCode(p.get("areaCode"), p.get("phone"), p.get("code"))) {
                        envelope(ex, 0, "wrong verification code", null);
                        return;
                    }
                    JsonObject account = byPhone(p.get("phone"));
                    if (account == null) {
                        account = create(p.get("phone"), null, p.get("phone"));
                    }
                    envelope(ex, 1, "ok", profile(account));
                    return;
                }
                case "api/v1/register": {
                    if (byPhone(p.get("phone")) != null) {
                        envelope(ex, 0, "already registered", null);
                    } else if (empty(p.get("nickName")) || !p.get("nickName").matches("[\\p{L}\\p{N}_]+")) {
                        envelope(ex, 143, "nickname not allowed", null);
                    } else {
                        envelope(ex, 1, "registered", profile(create(p.get("phone"), p.get("password"), p.get("nickName"))));
                    }
                    return;
                }
                case "api/v1/login": {
                    JsonObject account = byPhone(p.get("phone"));
                    if (account == null || !String.valueOf(p.get("password")).equals(str(account, "password"))) {
                        envelope(ex, 0, "wrong user name or password", null);
                        return;
                    }
                    JsonObject data = profile(account);
                    data.addProperty("access_token", Long.toHexString(RANDOM.nextLong()));
                    envelope(ex, 1, "ok", data);
                    return;
                }
                case "api/v1/resetPassword":
                case "api/v1/modifyPassword": {
                    JsonObject account = byPhone(p.get("phone"));
                    if (account == null) {
                        envelope(ex, 0, "no such account", null);
                    } else if (path.endsWith("modifyPassword") && !String.valueOf(p.get("oldPassword")).equals(str(account, "password"))) {
                        envelope(ex, 0, "wrong old password", null);
                    } else {
                        account.addProperty("password", p.get("newPassword"));
                        account.addProperty("wrongPasswords", 0);
                        envelope(ex, 1, "password changed", null);
                    }
                    return;
                }
                case "api/v1/verifyOldPassword": {
                    // Five wrong answers in a row lock the account (code 9) until its password is reset or
                    // changed; the right one hands back what modifyPassword takes as the old password.
                    JsonObject account = byPhone(p.get("phone"));
                    int wrong = account == null || !account.has("wrongPasswords") ? 0 : account.get("wrongPasswords").getAsInt();
                    if (account == null) {
                        envelope(ex, 0, "no such account", null);
                    } else if (wrong < 5 && String.valueOf(p.get("password")).equals(str(account, "password"))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("data", str(account, "password"));
                        account.addProperty("wrongPasswords", 0);
                        envelope(ex, 1, "ok", data.toString());
                    } else {
                        account.addProperty("wrongPasswords", ++wrong);
                        envelope(ex, wrong >= 5 ? 9 : 0, wrong >= 5 ? "too many wrong passwords, recover the password" : "wrong password", null);
                    }
                    return;
                }
                case "verCodeV2": {
                    boolean right = checkCode(p.get("areaCode"), p.get("phone"), p.get("code"));
                    envelope(ex, right ? 1 : 0, right ? "ok" : "wrong verification code", null);
                    return;
                }
                case "saveSecuritySet": {
                    // The mail is stored on the account once the code sent to that mail is given back.
                    JsonObject account = byPhone(p.get("phone"));
                    if (account == null || empty(p.get("mail")) || !checkCode("", p.get("mail"), p.get("code"))) {
                        envelope(ex, 0, account == null ? "no such account" : "wrong verification code", null);
                        return;
                    }
                    account.addProperty("mail", p.get("mail"));
                    envelope(ex, 1, "mail saved", null);
                    return;
                }
                case "api/1.0.0.5/otherLogin": {
                    JsonObject account = byBinding(p.get("type"), p.get("openid"));
                    if (account == null) {
                        account = create("", null, p.get("name"));
                        account.addProperty("headPortraitPath", p.get("iconurl"));
                        bind(account, p);
                    }
                    envelope(ex, 1, "ok", profile(account));
                    return;
                }
                case "api/1.0.0.5/otherBindingPhone": {
                    JsonObject account = accounts.get(String.valueOf(p.get("uid")));
                    if (account == null || !checkCode("0086", p.get("phone"), p.get("code"))) {
                        envelope(ex, 0, account == null ? "no such account" : "wrong verification code", null);
                        return;
                    }
                    account.addProperty("phone", p.get("phone"));
                    envelope(ex, 1, "ok", profile(account));
                    return;
                }
                case "api/1.0.0.5/otherBindingPhoneNotCode": {
                    JsonObject account = byPhone(p.get("phone"));
                    if (account == null) {
                        envelope(ex, 0, "no such account", null);
                    } else if (byBinding(p.get("type"), p.get("openid")) != null) {
                        envelope(ex, 0, "already bound to another account", null);
                    } else {
                        bind(account, p);
                        envelope(ex, 1, "bound", null);
                    }
                    return;
                }
                case "api/1.0.0.5/otherUnbindingPhone": {
                    JsonObject account = byPhone(p.get("phone"));
                    boolean removed = account != null && account.getAsJsonObject("bindings").remove(String.valueOf(p.get("type"))) != null;
                    envelope(ex, removed ? 1 : 0, removed ? "unbound" : "not bound", null);
                    return;
                }
                case "api/1.0.0.5/getBindingData": {
                    // An account with no phone (a third-party sign-in that skipped binding) is found by its user id.
                    JsonObject account = empty(p.get("phone")) ? accounts.get(String.valueOf(p.get("uid"))) : byPhone(p.get("phone"));
                    JsonArray list = new JsonArray();
                    if (account != null) {
                        account.getAsJsonObject("bindings").entrySet().forEach(e -> {
                            JsonObject b = new JsonObject();
                            b.addProperty("phone", str(account, "phone"));
                            b.addProperty("type", e.getKey());
                            b.addProperty("name", str(e.getValue().getAsJsonObject(), "name"));
                            list.add(b);
                        });
                    }
                    envelope(ex, account == null ? 0 : 1, account == null ? "no such account" : "ok", list);
                    return;
                }
                default:
                    send(ex, 404, "text/plain", new byte[0]);
            }
        }

        static boolean checkCode(String areaCode, String phone, String code) {
            String expected = smsCodes.get(areaCode + phone);
            if (expected == null || !expected.equals(code)) {
                return false;
            }
            smsCodes.remove(areaCode + phone);
            return true;
        }

        static JsonObject create(String phone, String password, String nickName) {
            JsonObject account = new JsonObject();
            String userId = String.valueOf(100000 + accounts.size() + 1);
            account.addProperty("userId", userId);
            account.addProperty("phone", phone);
            account.addProperty("password", password);
            account.addProperty("nickName", nickName);
            account.addProperty("headPortraitPath", "");
            account.add("bindings", new JsonObject());
            account.add("dicList", new JsonObject());
            accounts.put(userId, account);
            log("account " + userId + " created for " + phone);
            return account;
        }

        static void bind(JsonObject account, Map<String, String> p) {
            JsonObject binding = new JsonObject();
            binding.addProperty("openid", p.get("openid"));
            binding.addProperty("name", p.get("name"));
            account.getAsJsonObject("bindings").add(String.valueOf(p.get("type")), binding);
        }

        static JsonObject byPhone(String phone) {
            return accounts.values().stream().filter(a -> !empty(phone) && phone.equals(str(a, "phone"))).findFirst().orElse(null);
        }

        static JsonObject byBinding(String type, String openid) {
            return accounts.values().stream().filter(a -> {
                JsonElement b = a.getAsJsonObject("bindings").get(String.valueOf(type));
                return b != null && String.valueOf(openid).equals(str(b.getAsJsonObject(), "openid"));
            }).findFirst().orElse(null);
        }

        /** What the login screens read; dicList is the JSON text of the dictionaries this user downloaded. */
        static JsonObject profile(JsonObject account) {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userId", "phone", "nickName", "headPortraitPath"}) {
                data.addProperty(key, str(account, key));
            }
            JsonArray dicList = new JsonArray();
            account.getAsJsonObject("dicList").entrySet().forEach(e -> dicList.add(e.getValue()));
            data.addProperty("dicList", dicList.toString());
            return data;
        }
    }

    // ---- dictionaries, icons, version ----

    private static void loadDicts() throws IOException {
        dicts.clear();
        int id = 0;
        for (String line : Files.readAllLines(new File(dataDir, "dicts.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 8) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", ++id);
            d.addProperty("dicName", f[0]);
            d.addProperty("dicGroup", f[1]);
            d.addProperty("dicClass", f[2]);
            d.addProperty("author", f[3]);
            d.addProperty("version", f[4]);
            d.addProperty("dicEnum", f[5]);
            d.addProperty("dicFileName", f[6]);
            d.addProperty("svg", f[7]);
            d.addProperty("dicType", 0);
            d.addProperty("status", 1);
            d.addProperty("isOpen", false);
            dicts.add(d);
        }
    }

    private static JsonArray dictsWhere(String field, String value, boolean contains) {
        JsonArray found = new JsonArray();
        for (JsonObject d : dicts) {
            String v = d.get(field).getAsString();
            if (value != null && (contains ? !value.isEmpty() && v.contains(value) : v.equals(value))) {
                JsonObject copy = d.deepCopy();
                copy.addProperty("count", downloads.getOrDefault(d.get("dicName").getAsString(), 0));
                found.add(copy);
            }
        }
        return found;
    }

    private static int hotWordsVersion() throws IOException {
        String first = Files.readAllLines(new File(dataDir, "hot_words.txt").toPath(), StandardCharsets.UTF_8).get(0);
        return Integer.parseInt(first.replaceAll("\\D", ""));
    }

    /** A plain placeholder icon (one solid colour from the name) for each icon the catalogue names. */
    private static void icon(HttpExchange ex, String name) throws IOException {
        if (dicts.stream().noneMatch(d -> d.get("svg").getAsString().equals(name))) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void versionXml(HttpExchange ex) throws IOException {
        String apk = "IME_APP_v" + appVersionCode + ".apk";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>"
                + "<version>" + appVersionName + "</version>"
                + "<versionCode>" + appVersionCode + "</versionCode>"
                + "<updateTime>" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "</updateTime>"
                + "<apkName>" + apk + "</apkName>"
                + "<md5code></md5code>"
                + "<downloadURL>" + baseUrl + "mamDev/apk/" + apk + "</downloadURL>"
                + "<displayMessage><![CDATA[" + appMessage + "]]></displayMessage>"
                + "<versionUpdateStatus>false</versionUpdateStatus></update>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static List<File> skins() {
        File[] files = new File(dataDir, "skins").listFiles((dir, name) -> name.endsWith(".json"));
        List<File> list = new ArrayList<>();
        if (files != null) {
            java.util.Collections.addAll(list, files);
        }
        return list;
    }

    private static JsonObject skin(File f) throws IOException {
        JsonObject style = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject s = new JsonObject();
        s.addProperty("id", Integer.parseInt(f.getName().replace(".json", "")));
        s.addProperty("skbName", str(style, "skb_name"));
        s.addProperty("styleData", style.toString());
        return s;
    }

    // ---- HTTP helpers ----

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void envelope(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        e.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }
}
