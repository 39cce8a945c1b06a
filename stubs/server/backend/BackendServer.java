// Stand-in for the app's backend: serves the paths the app calls, data kept in memory.
// The SMS gateway is replaced by printing the code on stdout; the carrier token check accepts any non-empty token.
// It also serves the update package (GET /apkpath/addtime-release.apk) from the file named by its optional
// fourth argument, and answers 404 when none was given.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, args.length > 1 ? args[1] : "1", args.length > 2 ? args[2] : "修复已知问题",
                args.length > 3 ? args[3] : null);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, String versionNumber, String updateContent, final String apkPath) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final Backend backend = new Backend(versionNumber, updateContent);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                backend.serve(ex);
            }
        });
        server.createContext("/apkpath/addtime-release.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (apkPath == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                byte[] out = Files.readAllBytes(Paths.get(apkPath));
                System.out.println("[download] " + apkPath);
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        return server;
    }

    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static class Rec {
        final String id;
        final String uid;
        final Map<String, String> f = new LinkedHashMap<>();

        Rec(String id, String uid) {
            this.id = id;
            this.uid = uid;
        }
    }

    static class Backend {
        static final String[] GS = {"type", "banci", "workingDate", "dayDuration", "dayIncome", "unitWage", "remark"};
        static final String[] KQ = {"type", "hours", "qingjiaDate", "startTime", "endTime", "beizhu"};
        static final String[] BW = {"title", "content", "beiwangTime"};

        final String versionNumber;
        final String updateContent;
        final SecureRandom rnd = new SecureRandom();
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> phoneUsers = new HashMap<>();
        final Map<String, String> quickUsers = new HashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, String> regTimes = new HashMap<>();
        final List<Map<String, String>> logouts = new ArrayList<>();
        final List<Map<String, String>> openLogs = new ArrayList<>();
        final List<Rec> gs = new ArrayList<>();
        final List<Rec> kq = new ArrayList<>();
        final List<Rec> bw = new ArrayList<>();
        int lastUser;
        int lastRecord;

        Backend(String versionNumber, String updateContent) {
            this.versionNumber = versionNumber;
            this.updateContent = updateContent;
        }

        synchronized void serve(HttpExchange ex) throws IOException {
            Map<String, String> p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer;
            try {
                answer = route(ex.getRequestURI().getPath(), p);
            } catch (Fail e) {
                answer = map("code", 0, "msg", e.getMessage());
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] out = json(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }

        Object route(String path, Map<String, String> p) {
            switch (path) {
                case "/Publicapi/User/sendCode": {
                    String phone = req(p, "phone");
                    String code = String.format("%06d", rnd.nextInt(1000000));
                    codes.put(phone, code);
                    System.out.println("[sms] " + phone + " -> " + code);
                    return ok("msg", "验证码已发送");
                }
                case "/Publicapi/User/codeRegister": {
                    String phone = req(p, "phone");
                    if (!req(p, "codeNum").equals(codes.get(phone))) {
                        throw new Fail("验证码错误");
                    }
                    codes.remove(phone);
                    return login(phoneUsers, phone);
                }
                case "/Publicapi/User/quickLogin":
                    return login(quickUsers, req(p, "access_token"));
                case "/Weituyun/User/logout": {
                    String uid = user(p);
                    tokens.remove(p.get("userToken"));
                    logouts.add(p);
                    System.out.println("[logout] user " + uid + " " + p);
                    return ok();
                }
                case "/Publicapi/User/addOpenAppLog":
                    openLogs.add(p);
                    System.out.println("[openApp] " + p);
                    return ok();
                case "/Newtool/Wtypro/obtainUserInfo": {
                    String uid = user(p);
                    return ok("info", map("id", uid, "regTime", regTimes.get(uid)));
                }
                case "/Weituyun/Softwarenew/getSoftware":
                    return ok("info", map("versionNumber", versionNumber, "updateContent", updateContent));
                case "/Apis/Work/addOrUpdateGsOrJb":
                    return save(gs, user(p), p, GS, "workingDate");
                case "/Apis/Work/getGsOrJb":
                    return list(gs, user(p));
                case "/Apis/Work/delGsOrJb":
                    return del(gs, user(p), req(p, "recordid"));
                case "/Apis/Work/addOrUpdateKaoqing":
                    return save(kq, user(p), p, KQ, "qingjiaDate");
                case "/Apis/Work/getKaoqin":
                    return list(kq, user(p));
                case "/Apis/Work/delKaoqin":
                    return del(kq, user(p), req(p, "kaoqingId"));
                case "/Apis/Work/addOrUpdateBeiwang":
                    return save(bw, user(p), p, BW, "beiwangTime");
                case "/Apis/Work/getBeiwang":
                    return list(bw, user(p));
                case "/Apis/Work/delBeiwang":
                    return del(bw, user(p), req(p, "BeiwangId"));
                case "/Apis/Work/getTongjiDataByMouth":
                    return tongji(user(p), req(p, "date"), req(p, "type"));
                default:
                    return null;
            }
        }

        Object login(Map<String, String> users, String key) {
            String uid = users.get(key);
            if (uid == null) {
                uid = String.valueOf(++lastUser);
                users.put(key, uid);
                regTimes.put(uid, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, uid);
            return ok("msg", "登录成功", "info", map("userToken", token));
        }

        String user(Map<String, String> p) {
            String uid = tokens.get(req(p, "userToken"));
            if (uid == null) {
                throw new Fail("用户未登录");
            }
            return uid;
        }

        Object save(List<Rec> recs, String uid, Map<String, String> p, String[] fields, String key) {
            String date = req(p, key);
            Rec rec = null;
            for (Rec r : recs) {
                if (r.uid.equals(uid) && date.equals(r.f.get(key))) {
                    rec = r;
                }
            }
            if (rec == null) {
                rec = new Rec(String.valueOf(++lastRecord), uid);
                recs.add(rec);
            }
            for (String f : fields) {
                rec.f.put(f, p.containsKey(f) ? p.get(f) : "");
            }
            return ok("msg", "保存成功");
        }

        Object list(List<Rec> recs, String uid) {
            List<Object> data = new ArrayList<>();
            for (Rec r : recs) {
                if (r.uid.equals(uid)) {
                    Map<String, Object> m = map("id", r.id);
                    for (Map.Entry<String, String> e : r.f.entrySet()) {
                        m.put(e.getKey(), e.getKey().equals("hours") ? num(e.getValue()) : e.getValue());
                    }
                    data.add(m);
                }
            }
            return ok("data", data);
        }

        Object del(List<Rec> recs, String uid, String id) {
            for (Iterator<Rec> it = recs.iterator(); it.hasNext(); ) {
                Rec r = it.next();
                if (r.id.equals(id) && r.uid.equals(uid)) {
                    it.remove();
                    return ok("msg", "删除成功");
                }
            }
            throw new Fail("记录不存在");
        }

        Object tongji(String uid, String date, String type) {
            boolean overtime = type.equals("1");
            BigDecimal income = BigDecimal.ZERO;
            BigDecimal duration = BigDecimal.ZERO;
            Map<String, Object> groups = new LinkedHashMap<>();
            for (Rec r : overtime ? gs : kq) {
                if (!r.uid.equals(uid) || !r.f.get(overtime ? "workingDate" : "qingjiaDate").startsWith(date)) {
                    continue;
                }
                if (overtime) {
                    income = income.add(num(r.f.get("dayIncome")));
                    duration = duration.add(num(r.f.get("dayDuration")));
                    Object n = groups.get(r.f.get("banci"));
                    groups.put(r.f.get("banci"), n == null ? 1 : (Integer) n + 1);
                } else {
                    Object n = groups.get(r.f.get("type"));
                    BigDecimal h = num(r.f.get("hours"));
                    groups.put(r.f.get("type"), n == null ? h : ((BigDecimal) n).add(h));
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Object> e : groups.entrySet()) {
                rows.add(overtime ? map("banci", e.getKey(), "count", e.getValue()) : map("type", e.getKey(), "sumHours", e.getValue()));
            }
            if (overtime) {
                return ok("data", map("sumData", map("sumDayIncome", plain(income) + "元", "sumDayDuration", plain(duration) + "小时"), "banciData", rows));
            }
            return ok("data", map("sumData", map(), "kaoqingData", rows));
        }
    }

    static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail("缺少参数" + name);
        }
        return v;
    }

    static Map<String, String> parse(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String plain(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 1);
        m.putAll(map(kv));
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof BigDecimal) {
            sb.append(plain((BigDecimal) v));
        } else if (v instanceof Number) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
