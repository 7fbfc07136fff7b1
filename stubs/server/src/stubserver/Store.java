// Stands in for the backend's database: the seed data of data.json plus what the requests add, in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {
    final List<JsonObject> regions, estates, secondHand, rent, newHouses, agencyProjects, offices, agents, deals,
            layouts, dynamics, files, adverts, news, messages, members, recomms;
    final JsonObject version;
    final String cityId;

    /** follows and browse records: {memberId, memberType, businessType, housingId}, oldest first. */
    final List<String[]> follows = new ArrayList<>(), browses = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();   // mobile|sendType -> SMS code
    final Map<String, String> tokens = new HashMap<>();  // token -> "m:<member id>" or "a:<agent id>"
    final Set<String> readMessages = new HashSet<>();    // memberId|msgId
    final List<JsonObject> entrusts = new ArrayList<>(), suggestions = new ArrayList<>();
    int nextId = 100000;

    Store(Path file) throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        // the seed's dates are kept as far back from today as they were from its dataDate
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(seed.get("dataDate").getAsString()), LocalDate.now());
        regions = list(seed, "regions", shift);
        estates = list(seed, "estates", shift);
        secondHand = list(seed, "secondHand", shift);
        rent = list(seed, "rent", shift);
        newHouses = list(seed, "newHouses", shift);
        agencyProjects = list(seed, "agencyProjects", shift);
        offices = list(seed, "offices", shift);
        agents = list(seed, "agents", shift);
        deals = list(seed, "deals", shift);
        layouts = list(seed, "layouts", shift);
        dynamics = list(seed, "dynamics", shift);
        files = list(seed, "files", shift);
        adverts = list(seed, "adverts", shift);
        news = list(seed, "news", shift);
        messages = list(seed, "messages", shift);
        members = list(seed, "members", shift);
        recomms = list(seed, "recomms", shift);
        version = seed.getAsJsonObject("version");
        cityId = s(seed, "currentRegionId");
    }

    private static List<JsonObject> list(JsonObject seed, String key, long shift) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                String v = o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
                if (shift != 0 && v.matches("\\d{4}-\\d{2}-\\d{2}( .*)?"))
                    o.addProperty(k, LocalDate.parse(v.substring(0, 10)).plusDays(shift) + v.substring(10));
            }
            out.add(o);
        }
        return out;
    }

    // ---- field access

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** A number field (or a number in a string); NaN when absent. */
    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static int i(JsonObject o, String k) {
        double v = d(o, k);
        return Double.isNaN(v) ? 0 : (int) v;
    }

    static JsonObject byId(List<JsonObject> in, String id) {
        for (JsonObject o : in) if (s(o, "id").equals(id)) return o;
        return null;
    }

    static List<JsonObject> where(List<JsonObject> in, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (p.test(o)) out.add(o);
        return out;
    }

    static <T> List<T> page(List<T> in, StubServer.Req r) {
        int from = Math.min(in.size(), (r.page() - 1) * r.limit());
        return new ArrayList<>(in.subList(from, Math.min(in.size(), from + r.limit())));
    }

    /** BasePageModel: {list, total}. */
    static JsonObject pageModel(List<JsonObject> in, StubServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("list", new com.google.gson.Gson().toJsonTree(page(in, r)));
        o.addProperty("total", in.size());
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The listing's date used for "newest": openDate for projects, else releaseTime or createTime. */
    static String date(JsonObject o) {
        for (String k : new String[]{"openDate", "releaseTime", "rentSaleDate", "createTime", "sendTime"})
            if (!s(o, k).isEmpty()) return s(o, k);
        return "";
    }

    static YearMonth month(JsonObject o) {
        String d = date(o);
        return d.length() >= 7 ? YearMonth.parse(d.substring(0, 7)) : YearMonth.of(1970, 1);
    }

    static List<JsonObject> newestFirst(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>(in);
        out.sort(Comparator.comparing(Store::date).reversed());
        return out;
    }

    static boolean active(JsonObject o) {
        return "1".equals(s(o, "releaseStatus"));
    }

    // ---- listings by business type: 1 second-hand, 2 rent, 3 hardcover, 4 new and agency projects, 5 office

    List<JsonObject> ofType(String type) {
        switch (type) {
            case "1": return secondHand;
            case "2": return rent;
            case "3": return where(secondHand, o -> "1".equals(s(o, "hardcoverFlag")));
            case "4": List<JsonObject> l = new ArrayList<>(newHouses); l.addAll(agencyProjects); return l;
            case "5": return offices;
            default: return Collections.emptyList();
        }
    }

    JsonObject find(String type, String id) {
        return byId(ofType(type), id);
    }

    // ---- list filters: the codes of SearchDataView / MoreView / 帮你找房

    /**
     * Active listings matching every filter the request carries, sorted by "order".
     * price / unit name the fields that salePriceType / unitPriceType and the price sorts apply to.
     */
    List<JsonObject> filter(List<JsonObject> in, StubServer.Req r, String price, String unit, String... names) {
        List<JsonObject> out = where(in, o -> active(o) && matches(o, r, price, unit, names));
        String p = price != null ? price : "rentPrice", u = unit != null ? unit : p;
        switch (r.str("order")) {
            case "1": out.sort(Comparator.comparing(Store::date).reversed()); break;
            case "2": out.sort(Comparator.comparingDouble(o -> d(o, p))); break;
            case "3": out.sort(Comparator.comparingDouble((JsonObject o) -> d(o, p)).reversed()); break;
            case "4": out.sort(Comparator.comparingDouble(o -> d(o, u))); break;
            case "5": out.sort(Comparator.comparingDouble((JsonObject o) -> d(o, u)).reversed()); break;
            default:
        }
        return out;
    }

    boolean matches(JsonObject o, StubServer.Req r, String price, String unit, String... names) {
        String area = r.str("areaCode");
        if (!area.isEmpty() && !area.equals(cityId) && !area.equals(s(o, "areaCode"))) return false;
        if (price != null && !inBand(r.str("salePriceType"), d(o, price))) return false;
        if (!inBand(r.str("rentPriceType"), d(o, "rentPrice"))) return false;
        if (unit != null && !inBand(r.str("unitPriceType"), d(o, unit))) return false;
        if (!inBand(r.str("floorAreaType"), d(o, "floorArea"))) return false;
        if (r.has("roomType") && !hasRoom(o, r.str("roomType"))) return false;
        for (String k : new String[]{"houseOrientation", "decorationType", "liftFlag", "rentType", "dataType"})
            if (r.has(k) && !r.str(k).equals(s(o, k))) return false;
        String tag = r.str("lables");
        if (!tag.isEmpty() && !(tag.equals("VR房源") ? "1".equals(s(o, "vrFlag"))
                : Arrays.asList(s(o, "lables").split(",")).contains(tag))) return false;
        if (!inBand(r.str("floorYearType"), age(o))) return false;
        if (r.has("loucengType") && !r.str("loucengType").equals(floorBand(i(o, "louceng")))) return false;
        int estateId = r.num("estateId", 0);
        if (estateId > 0 && estateId != i(o, o.has("estateId") ? "estateId" : "id")) return false;
        String name = r.str("estateName");
        if (name.isEmpty()) return true;
        for (String n : names) if (s(o, n).contains(name)) return true;
        return false;
    }

    /** "a-b" holds v when a <= v <= b; an empty band holds everything. */
    static boolean inBand(String band, double v) {
        if (band.isEmpty()) return true;
        String[] ab = band.split("-");
        try {
            return !Double.isNaN(v) && v >= Double.parseDouble(ab[0]) && (ab.length < 2 || v <= Double.parseDouble(ab[1]));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** roomType "1".."5", "6" = more than five; projects match on their layouts. */
    boolean hasRoom(JsonObject o, String roomType) {
        int want = Integer.parseInt(roomType.replaceAll("\\D", "0"));
        if (o.has("projectName")) {
            for (JsonObject l : layouts)
                if (s(l, "houseId").equals(s(o, "id")) && roomOk(i(l, "room"), want)) return true;
            return false;
        }
        return roomOk(i(o, "room"), want);
    }

    static boolean roomOk(int room, int want) {
        return want >= 6 ? room >= 6 : room == want;
    }

    /** Building age in years from houseParams6 / buildYear / the estate's buildYear; projects are new. */
    double age(JsonObject o) {
        if (o.has("projectName")) return 0;
        String year = !s(o, "houseParams6").isEmpty() ? s(o, "houseParams6") : s(o, "buildYear");
        if (year.isEmpty() && o.has("estateId")) {
            JsonObject e = byId(estates, s(o, "estateId"));
            if (e != null) year = s(e, "buildYear");
        }
        String digits = year.replaceAll("\\D", "");
        return digits.length() >= 4 ? LocalDate.now().getYear() - Integer.parseInt(digits.substring(0, 4)) : Double.NaN;
    }

    /** loucengType: "0" low (up to 6), "1" middle (7-9), "2" high (10 and up). */
    static String floorBand(int louceng) {
        return louceng <= 6 ? "0" : louceng <= 9 ? "1" : "2";
    }

    // ---- computed views

    /** An estate with its counts and this month's unit price computed from its on-sale and on-rent listings. */
    JsonObject estateView(JsonObject e) {
        JsonObject o = e.deepCopy();
        String id = s(e, "id");
        List<JsonObject> sale = where(secondHand, h -> active(h) && s(h, "estateId").equals(id));
        int rentCount = where(rent, h -> active(h) && s(h, "estateId").equals(id)).size();
        o.addProperty("secondHandCount", sale.size());
        o.addProperty("rentCount", rentCount);
        o.addProperty("houseCount", sale.size() + rentCount);
        o.addProperty("curMonthSaleCount", sale.size());
        double avg = average(sale, "unitPrice");
        o.addProperty("curMonthSaleUnitPrice", avg > 0 ? Math.round(avg) : i(e, "estateDefaultUnitPrice"));
        return o;
    }

    /** An agent with the counts of its listings, without the password. */
    JsonObject agentView(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("password");
        String id = s(a, "id");
        o.addProperty("sellHouseCount", where(secondHand, h -> active(h) && s(h, "agentUserId").equals(id)).size());
        o.addProperty("rentHouseCount", where(rent, h -> active(h) && s(h, "agentUserId").equals(id)).size());
        return o;
    }

    /** A deal record read as a listing row: the listing (or project layout) it closed, with the deal's fields on top. */
    JsonObject dealRow(JsonObject deal) {
        String type = s(deal, "businessType");
        JsonObject base = type.equals("4") ? byId(layouts, s(deal, "layoutId")) : find(type, s(deal, "housingId"));
        JsonObject o = base == null ? new JsonObject() : base.deepCopy();
        for (String k : deal.keySet()) o.add(k, deal.get(k));
        // the deal's date under the names the rows read (saleDate, and createTime for 签约时间)
        for (String k : new String[]{"saleDate", "createTime"}) o.addProperty(k, s(deal, "rentSaleDate"));
        if (type.equals("1")) o.add("salePrice", deal.get("rentSalePrice"));
        if (type.equals("2")) o.add("rentPrice", deal.get("rentSalePrice"));
        if (type.equals("4")) {
            JsonObject project = find("4", s(deal, "housingId"));
            if (project != null) o.addProperty("estateName", s(project, "projectName"));
        }
        if (!o.has("lables")) o.addProperty("lables", "");
        return o;
    }

    /** Second-hand sale deals as rows, newest first. */
    List<JsonObject> saleDeals() {
        return dealRows("1");
    }

    List<JsonObject> dealRows(String businessType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : deals) if (s(d, "businessType").equals(businessType)) out.add(dealRow(d));
        return newestFirst(out);
    }

    static double average(List<JsonObject> in, String field) {
        double sum = 0;
        int n = 0;
        for (JsonObject o : in) {
            double v = d(o, field);
            if (!Double.isNaN(v) && v > 0) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    // ---- follows and browse records

    static boolean same(String[] rec, String memberId, String memberType, String type, String housingId) {
        return rec[0].equals(memberId) && (memberType == null || rec[1].equals(memberType))
                && rec[2].equals(type) && (housingId == null || rec[3].equals(housingId));
    }

    boolean followed(String memberId, String memberType, String type, String housingId) {
        for (String[] f : follows) if (same(f, memberId, memberType, type, housingId)) return true;
        return false;
    }

    /** The listings of the member's records of one type, newest first, each with its followFlag. */
    List<JsonObject> records(List<String[]> recs, String memberId, String memberType, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (int k = recs.size() - 1; k >= 0; k--) {
            String[] rec = recs.get(k);
            if (!same(rec, memberId, memberType, type, null)) continue;
            JsonObject o = find(type, rec[3]);
            if (o == null) continue;
            o = o.deepCopy();
            o.addProperty("followFlag", followed(memberId, memberType, type, rec[3]) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    void browse(String memberId, String memberType, String type, String housingId) {
        browses.removeIf(b -> same(b, memberId, memberType, type, housingId));
        browses.add(new String[]{memberId, memberType, type, housingId});
    }

    // ---- accounts

    JsonObject memberOf(String token) {
        String who = tokens.get(token);
        return who != null && who.startsWith("m:") ? byId(members, who.substring(2)) : null;
    }

    JsonObject agentOf(String token) {
        String who = tokens.get(token);
        return who != null && who.startsWith("a:") ? byId(agents, who.substring(2)) : null;
    }

    /** Checks and uses up the code last sent to the mobile for sendType. */
    boolean takeCode(String mobile, String sendType, String code) {
        String key = mobile + "|" + sendType;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }
}
