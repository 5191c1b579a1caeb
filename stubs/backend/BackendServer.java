/*
 * Stand-in for the courier company's back end, which can't be had here. JDK only: an HTTP server
 * on 127.0.0.1 (port 80 by default) that answers the scripts the app calls, at the paths its code
 * names, doing each script's work on an in-memory state seeded from stubs/backend/seed.txt.
 * stubs/backend/hosts maps the app's host names to 127.0.0.1.
 *
 * By hand: java stubs/backend/BackendServer.java [port] [seed file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final Path SEED = Paths.get("stubs", "backend", "seed.txt");

    static class Device { String password; boolean blocked; }

    /**
     * A pickup item's 20 fields as areaList reads them: 2 is its area; 19, its saved numbers and
     * the last field, comes from hawbs.
     */
    static class Item {
        String[] fields = new String[20];
        final List<String> hawbs = new ArrayList<>();
    }

    /** One waybill saved on a pickup item: its number, consignee, type (P C T F), dox (D S), pieces. */
    static class Hawb { String no, cnee = "", pct = "", dox = "", pcs = ""; }

    static class Shipment { String hawb, shipper, cnee, contact, address, phone, mobileNo = "", sign = ""; }

    private final HttpServer server;
    String version = "";
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, String> areas = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Hawb> hawbs = new HashMap<>();
    final Map<String, Shipment> shipments = new LinkedHashMap<>();
    final Map<String, byte[]> signImages = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port with a fresh state read from the seed file. */
    public static BackendServer start(int port, Path seed) throws IOException {
        BackendServer backend = new BackendServer(port);
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) backend.load(line);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Applies one seed line to the state. */
    public synchronized void load(String line) {
        if (line.isBlank() || line.startsWith("#")) return;
        String[] f = line.split("\\|", -1);
        switch (f[0]) {
            case "version":
                version = f[1];
                break;
            case "device":
                Device device = new Device();
                device.password = f[2];
                device.blocked = "blocked".equals(f[3]);
                devices.put(f[1], device);
                break;
            case "area":
                areas.put(f[1], f[2]);
                break;
            case "item":
                Item item = new Item();
                String[] v = item.fields;
                v[18] = f[1]; v[2] = f[2]; v[0] = f[3]; v[1] = f[4]; v[3] = f[5];
                v[7] = f[6]; v[8] = f[7]; v[9] = f[8]; v[10] = f[9]; v[11] = f[10]; v[12] = f[11];
                v[13] = f[12]; v[14] = f[13]; v[15] = f[14];
                items.put(f[1], item);
                break;
            case "import":
                Shipment s = new Shipment();
                s.hawb = f[1]; s.shipper = f[2]; s.cnee = f[3]; s.contact = f[4]; s.address = f[5];
                s.phone = f[6]; s.mobileNo = f[7];
                shipments.put(s.hawb, s);
                break;
            default:
                throw new IllegalArgumentException("seed line: " + line);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, p, files);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
        }
        String contentType = "text/plain; charset=utf-8";
        byte[] reply;
        int status = 200;
        synchronized (this) {
            if (path.startsWith("/ImgSign/") && signImages.containsKey(path.substring(9))) {
                reply = signImages.get(path.substring(9));
                contentType = "image/jpeg";
            } else if (path.equals("/tracking_app.html")) {
                reply = trackingPage(p.get("hawbno")).getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else if (path.equals("/xml/setSignUpload.php")) {
                reply = signUpload(p, files).getBytes(StandardCharsets.UTF_8);
                contentType = "text/xml; charset=utf-8";
            } else {
                String answer = script(path, p);
                status = answer == null ? 404 : 200;
                reply = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The form-posted scripts; null for an unknown path. */
    private String script(String path, Map<String, String> p) {
        switch (path) {
            case "/andLogin.php": return login(p);
            case "/and/appRunAuth.php": return "BLOCK@이 기기는 앱 사용 권한이 없습니다. 관리자에게 문의하세요.";
            case "/and/version.php": return version;
            case "/xml/getArea.php": return getArea();
            case "/xml/getAreaItem.php": return getAreaItem(p.get("pid"));
            case "/xml/setStatus.php": return setStatus(p.get("uid"), p.get("status"));
            case "/xml/setHawbSave.php": return setHawbSave(p);
            case "/xml/getHawbNo.php": return getHawbNo(p.get("uid"), p.get("mobileno"));
            case "/xml/getHawbInfo.php": return getHawbInfo(p.get("uid"), p.get("hawbno"));
            case "/xml/setHawbUpdate.php": return setHawbUpdate(p);
            case "/xml/getInboundList.php": return getInboundList(p.get("mobileno"));
            case "/xml/setHawbInboundSave.php": return setHawbInboundSave(p.get("hawbno"), p.get("mobileno"));
            default: return null;
        }
    }

    private String login(Map<String, String> p) {
        String uuid = p.get("mobileuuid");
        String pass = p.get("mobilepw");
        if (uuid == null || pass == null || uuid.isEmpty() || pass.isEmpty()) return "ERROR_LOGIN";
        Device device = devices.get(uuid);
        if (device == null) return "FAIL_LOGIN";
        if (device.blocked) return "FAIL_BLOCK";
        return device.password.equals(pass) ? "SUCCESS_LOGIN" : "FAIL_PASS";
    }

    private String getArea() {
        List<String> list = new ArrayList<>();
        areas.forEach((id, person) -> list.add(person + "@@" + id));
        return "SUCCESS|@|" + String.join("^", list);
    }

    private String getAreaItem(String pid) {
        List<String> list = new ArrayList<>();
        for (Item item : items.values()) {
            if (!item.fields[2].equals(pid)) continue;
            List<String> fields = new ArrayList<>();
            for (String field : item.fields) fields.add(field == null ? "" : field);
            fields.set(19, String.join("|", item.hawbs));
            list.add(String.join("^", fields));
        }
        return "SUCCESS|@|" + String.join("@@", list);
    }

    private String setStatus(String uid, String status) {
        Item item = uid == null ? null : items.get(uid);
        if (item == null || !("Y".equals(status) || "N".equals(status))) return "FAIL";
        item.fields[0] = status;
        return "SUCCESS";
    }

    /** Numbers come as one number or as "A1, B2". */
    private static List<String> numbers(String hawbno) {
        List<String> list = new ArrayList<>();
        for (String no : hawbno.split(",")) if (!no.trim().isEmpty()) list.add(no.trim());
        return list;
    }

    private String setHawbSave(Map<String, String> p) {
        String uid = p.get("uid");
        String hawbno = p.get("hawbno");
        if (!"insert_ok".equals(p.get("mode")) || uid == null || hawbno == null || numbers(hawbno).isEmpty()) return "ERROR_SAVE";
        Item item = items.get(uid);
        if (item == null) return "FAIL_SAVE";
        List<String> nos = numbers(hawbno);
        for (String no : nos) if (hawbs.containsKey(no)) return "FAIL_SAVE|@|HAWBNO";
        for (String no : nos) {
            Hawb hawb = new Hawb();
            hawb.no = no;
            setDetails(hawb, p);
            hawbs.put(no, hawb);
            item.hawbs.add(no);
        }
        return "SUCCESS_SAVE";
    }

    private static void setDetails(Hawb hawb, Map<String, String> p) {
        hawb.cnee = p.getOrDefault("cnee", hawb.cnee);
        hawb.pct = p.getOrDefault("pct", hawb.pct);
        hawb.dox = p.getOrDefault("doxyn", hawb.dox);
        hawb.pcs = p.getOrDefault("pcs", hawb.pcs);
    }

    private String getHawbNo(String uid, String mobileNo) {
        if (uid == null) return "ERROR";
        List<String> nos = new ArrayList<>();
        if (uid.isEmpty()) {
            for (Shipment s : shipments.values()) if (!s.mobileNo.isEmpty() && s.mobileNo.equals(mobileNo)) nos.add(s.hawb);
        } else if (items.containsKey(uid)) {
            nos.addAll(items.get(uid).hawbs);
        } else {
            return "FAIL";
        }
        return "SUCCESS|@|" + String.join(",", nos);
    }

    private String getHawbInfo(String uid, String hawbno) {
        Item item = uid == null ? null : items.get(uid);
        if (item == null || hawbno == null || !item.hawbs.contains(hawbno.trim())) return "FAIL_INFO";
        Hawb h = hawbs.get(hawbno.trim());
        // The item's uid closes the record, so empty fields before it survive String.split.
        return "SUCCESS_INFO|@|" + String.join("^", h.no, item.fields[7], h.cnee, h.pct, h.dox, h.pcs, uid);
    }

    private String setHawbUpdate(Map<String, String> p) {
        String uid = p.get("uid");
        String hawbno = p.get("hawbno");
        if (!"update_ok".equals(p.get("mode")) || uid == null || hawbno == null) return "ERROR_UPDATE";
        Hawb hawb = hawbs.get(hawbno.trim());
        Item item = items.get(uid);
        if (hawb == null || item == null) return "ERROR_UPDATE";
        if (!item.hawbs.contains(hawb.no)) return "FAIL_UPDATE|@|HAWBNO";
        setDetails(hawb, p);
        return "SUCCESS_UPDATE";
    }

    private String getInboundList(String mobileNo) {
        List<String> list = new ArrayList<>();
        int seq = 0;
        for (Shipment s : shipments.values()) {
            if (s.mobileNo.isEmpty() || !s.mobileNo.equals(mobileNo)) continue;
            // 0 sequence, 3 HAWB, 5 shipper, 7 consignee, 8 contact, 9 address, 10 phone, 12 sign,
            // the last field, empty until the shipment is signed.
            list.add(String.join("^", String.valueOf(++seq), "", "", s.hawb, "", s.shipper, "", s.cnee,
                    s.contact, s.address, s.phone, "", s.sign));
        }
        return "SUCCESS|@|" + String.join("@@", list);
    }

    private String setHawbInboundSave(String hawbno, String mobileNo) {
        if (hawbno == null || mobileNo == null || mobileNo.isEmpty() || numbers(hawbno).isEmpty()) return "ERROR_SAVE";
        List<String> nos = numbers(hawbno);
        for (String no : nos) {
            Shipment s = shipments.get(no);
            if (s == null) return "FAIL_SAVE";
            if (!s.mobileNo.isEmpty()) return "FAIL_SAVE|@|HAWBNO";
        }
        for (String no : nos) shipments.get(no).mobileNo = mobileNo;
        return "SUCCESS_SAVE";
    }

    private String signUpload(Map<String, String> p, Map<String, byte[]> files) {
        byte[] image = files.get("uploadedfile");
        String fileName = p.get("uploadedfile");
        String hawbno = p.get("hawbno");
        if (image == null || image.length == 0 || hawbno == null) return "<result><errcode>1</errcode><error>missing field</error></result>";
        List<String> nos = numbers(hawbno);
        for (String no : nos) {
            if (!shipments.containsKey(no)) return "<result><errcode>2</errcode><error>unknown " + no + "</error></result>";
        }
        signImages.put(fileName, image);
        for (String no : nos) shipments.get(no).sign = fileName;
        return "<result><errcode>0</errcode><file>" + fileName + "</file></result>";
    }

    private String trackingPage(String hawbno) {
        String no = hawbno == null ? "" : hawbno.trim();
        String state = "조회된 운송장이 없습니다.";
        Shipment s = shipments.get(no);
        if (s != null) {
            state = !s.sign.isEmpty() ? "배송 완료" : !s.mobileNo.isEmpty() ? "배송 중" : "수입 도착";
        } else if (hawbs.containsKey(no)) {
            state = "픽업 완료";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + no + "</title></head><body><h1>" + no
                + "</h1><p>" + state + "</p></body></html>";
    }

    /** Keeps the last value of each field, as PHP does. */
    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    /** Text parts go to p; a file part's bytes go to files, and its file name to p. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, headerEnd));
            if (!m.find()) continue;
            String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                files.put(m.group(1), bytes);
                String fileName = m.group(3);
                p.put(m.group(1), fileName.substring(fileName.lastIndexOf('/') + 1));
            } else {
                p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path seed = args.length > 1 ? Paths.get(args[1]) : SEED;
        start(port, seed);
        System.out.println("back end stand-in on 127.0.0.1:" + port + ", seeded from " + seed);
    }
}
