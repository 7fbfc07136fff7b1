// Stands in for the backend's /f/housing/* and /f/amap/* endpoints: listings, estates, reports, valuation, map.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.Store.active;
import static stubserver.Store.average;
import static stubserver.Store.byId;
import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.page;
import static stubserver.Store.pageModel;
import static stubserver.Store.s;
import static stubserver.Store.where;

final class HouseRoutes {
    private final Store st;

    private HouseRoutes(Store st) {
        this.st = st;
    }

    static void register(StubServer server) {
        HouseRoutes h = new HouseRoutes(server.store);
        Store st = server.store;
        String f = "/f/housing/";
        // second-hand and hardcover
        server.route(f + "secondHand/list", r -> page(h.secondHand(st.secondHand, r), r));
        server.route(f + "hardcoverWarranty/list", r -> page(h.secondHand(st.ofType("3"), r), r));
        server.route(f + "secondHand/detail", r -> h.detail(r, "1"));
        server.route(f + "secondHand/fileList", h::fileList);
        server.route(f + "secondHand/getHousingAgentUser", r -> h.agentOf("1", r));
        server.route(f + "secondHand/guessList", r -> h.guess(r, st.secondHand, "1"));
        server.route(f + "secondHand/helpSearchHouse", r -> h.helpSearch(r, st.secondHand, "salePrice"));
        server.route(f + "secondHand/queryListByAlreadySale", r -> page(h.inEstate(st.saleDeals(), r), r));
        server.route(f + "secondHand/queryListByEstate", r -> page(h.secondHand(st.secondHand, r), r));
        server.route(f + "secondHand/queryListByRecomm", r -> page(h.recommended(st.secondHand, r), r));
        server.route(f + "secondHand/queryListByCircle", r -> page(where(st.secondHand, o -> active(o) && s(o, "circleId").equals(r.str("id"))), r));
        server.route(f + "secondHand/recommNewList", r -> pageModel(Store.newestFirst(h.secondHand(st.secondHand, r)), r));
        server.route(f + "estate/querySecondListByEstate", r -> pageModel(h.secondHand(st.secondHand, r), r));
        // rent
        server.route(f + "rent/list", r -> page(h.rent(r), r));
        server.route(f + "rent/detail", r -> h.detail(r, "2"));
        server.route(f + "rent/fileList", h::fileList);
        server.route(f + "rent/getHousingAgentUser", r -> h.agentOf("2", r));
        server.route(f + "rent/queryHousingAgentUserList", h::rentAgents);
        server.route(f + "rent/guessList", r -> h.guess(r, st.rent, "2"));
        server.route(f + "rent/queryListByAlreadyRent", r -> page(h.inEstate(st.dealRows("2"), r), r));
        server.route(f + "rent/queryListByEstate", r -> page(h.rent(r), r));
        server.route(f + "rent/queryListByRecomm", r -> page(h.recommended(st.rent, r), r));
        server.route(f + "rent/queryListByCircle", h::rentInCircle);
        server.route(f + "estate/queryRentListByEstate", r -> pageModel(h.rent(r), r));
        // new houses and agency projects
        server.route(f + "new/list", r -> page(h.projects(st.newHouses, r), r));
        server.route(f + "agent/list", r -> page(h.projects(st.agencyProjects, r), r));
        server.route(f + "new/detail", r -> h.detail(r, "4"));
        server.route(f + "agent/detail", r -> h.detail(r, "4"));
        server.route(f + "new/fileList", h::fileList);
        server.route(f + "agent/fileList", h::fileList);
        server.route(f + "new/getHousingAgentUser", r -> h.agentOf("4", r));
        server.route(f + "agent/getHousingAgentUser", r -> h.agentOf("4", r));
        server.route(f + "new/queryTop3DynamicList", h::top3Dynamics);
        server.route(f + "agent/queryTop3DynamicList", h::top3Dynamics);
        server.route(f + "new/queryDynamicList", r -> h.dynamics(r.str("houseId")));
        server.route(f + "new/saleSalelist", h::projectSales);
        server.route(f + "agent/saleSalelist", h::projectSales);
        server.route(f + "new/queryLayoutList", r -> h.layoutGroups(r.str("houseId"), false));
        server.route(f + "agent/queryLayoutList", r -> h.layoutGroups(r.str("houseId"), false));
        server.route(f + "new/guessList", r -> h.guess(r, st.newHouses, "4"));
        server.route(f + "new/helpSearchHouse", r -> h.helpSearch(r, st.newHouses, "totalPriceBegin"));
        server.route(f + "agent/recommonList", r -> where(st.agencyProjects,
                o -> active(o) && "1".equals(s(o, "recommFlag")) && !s(o, "id").equals(r.str("housingId"))));
        // offices
        server.route(f + "office/list", r -> page(st.filter(st.offices, r, "rentPrice", "unitPrice", "floorName", "loupanName"), r));
        server.route(f + "office/detail", r -> h.detail(r, "5"));
        server.route(f + "office/fileList", h::fileList);
        server.route(f + "office/getHousingAgentUser", r -> h.agentOf("5", r));
        // estates
        server.route(f + "estate/estateList", r -> page(h.estates(r), r));
        server.route(f + "estate/search", h::searchEstates);
        server.route(f + "estate/likeName", h::likeName);
        server.route(f + "estate/estateDetail", r -> {
            JsonObject e = byId(st.estates, r.str("estateId"));
            if (e == null) throw new StubServer.Fail("小区不存在");
            return st.estateView(e);
        });
        server.route(f + "estate/saleRentlist", r -> pageModel(h.inEstate(st.dealRows(r.num("dataType", 0) == 1 ? "2" : "1"), r), r));
        server.route(f + "estate/estateLayoutList", r -> h.layoutGroups(r.str("estateId"), true));
        server.route(f + "estate/estateAllLayoutList", r -> where(st.layouts, l -> s(l, "houseId").equals(r.str("estateId"))));
        server.route(f + "estate/queryTop3CurEstateAgentUserList", h::estateAgents);
        // reports, valuation, map
        server.route(f + "report/queryCurMonthReport", h::monthReport);
        server.route(f + "report/queryDetailReport", r -> h.detailReport());
        server.route(f + "priceEstimate/estimate", h::estimate);
        server.route("/f/amap/findHouseAreaBySecondHand", r -> h.areaGroups(h.secondHand(st.secondHand, r)));
        server.route("/f/amap/findHouseAreaByRent", r -> h.areaGroups(h.rent(r)));
        server.route("/f/amap/findHouseBySecondHand", r -> h.estateGroups(h.secondHand(st.secondHand, r), "unitPrice"));
        server.route("/f/amap/findHouseByRent", r -> h.estateGroups(h.rent(r), "rentPrice"));
    }

    // ---- lists

    List<JsonObject> secondHand(List<JsonObject> in, StubServer.Req r) {
        return st.filter(in, r, "salePrice", "unitPrice", "estateName", "houseTitle", "circleName");
    }

    /** Rents filter by rentPriceType; salePriceType, which the map sends for rents too, is a 万 band and is left out. */
    List<JsonObject> rent(StubServer.Req r) {
        return st.filter(st.rent, r, null, null, "estateName", "houseTitle", "circleName");
    }

    List<JsonObject> projects(List<JsonObject> in, StubServer.Req r) {
        return st.filter(in, r, "totalPriceBegin", "cankaoUnitPrice", "projectName", "floorName");
    }

    /** Rows of a list (deals) in the request's estate, newest first. */
    List<JsonObject> inEstate(List<JsonObject> rows, StubServer.Req r) {
        return where(rows, o -> !r.has("estateId") || s(o, "estateId").equals(r.str("estateId")));
    }

    /** Hot / recommended listings, those of the request's estate first. */
    List<JsonObject> recommended(List<JsonObject> in, StubServer.Req r) {
        List<JsonObject> out = where(in, o -> active(o) && ("1".equals(s(o, "hotFlag")) || "1".equals(s(o, "recommFlag"))));
        out.sort(Comparator.comparing((JsonObject o) -> !s(o, "estateId").equals(r.str("estateId"))));
        return out;
    }

    /** Rent listings in the circle of the estate the request names (the app sends estateId here). */
    Object rentInCircle(StubServer.Req r) {
        JsonObject e = byId(st.estates, r.str("estateId"));
        String circle = e == null ? r.str("id") : s(e, "circleId");
        return page(where(st.rent, o -> active(o) && s(o, "circleId").equals(circle)), r);
    }

    /** Guess list: listings not yet browsed by the member, first those in districts the member browsed, then hot ones. */
    List<JsonObject> guess(StubServer.Req r, List<JsonObject> in, String type) {
        String member = r.str("memberId");
        Set<String> seen = new HashSet<>(), areas = new HashSet<>();
        for (String[] b : st.browses) {
            if (!b[0].equals(member) || !b[2].equals(type)) continue;
            seen.add(b[3]);
            JsonObject o = st.find(type, b[3]);
            if (o != null) areas.add(s(o, "areaCode"));
        }
        List<JsonObject> out = where(in, o -> active(o) && !seen.contains(s(o, "id")));
        out.sort(Comparator.comparing((JsonObject o) -> !areas.contains(s(o, "areaCode")))
                .thenComparing(o -> !"1".equals(s(o, "hotFlag")))
                .thenComparing(Comparator.comparing(Store::date).reversed()));
        return out.subList(0, Math.min(out.size(), r.num("limit", 10)));
    }

    /** 帮你找房: roomType, housePriceType (price band 万 on the price field) and floorAreaType (㎡ band) within areaCode. */
    Object helpSearch(StubServer.Req r, List<JsonObject> in, String price) {
        StubServer.Req q = new StubServer.Req();
        for (String k : new String[]{"areaCode", "roomType", "floorAreaType"}) q.p.put(k, r.str(k));
        q.p.put("salePriceType", r.str("housePriceType"));
        return page(st.filter(in, q, price, null), r);
    }

    // ---- details

    Object detail(StubServer.Req r, String type) {
        String id = r.has("houseId") ? r.str("houseId") : r.str("housingId");
        JsonObject o = st.find(type, id);
        if (o == null) throw new StubServer.Fail("房源不存在");
        o = o.deepCopy();
        String member = r.str("memberId"), memberType = r.str("memberType");
        o.addProperty("followFlag", st.followed(member, memberType, type, id) ? "1" : "0");
        if (!member.isEmpty()) st.browse(member, memberType, type, id);
        return o;
    }

    /** Photos (and videos: videoUrl) of one listing and category, as BannerBean. */
    Object fileList(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.files) {
            if (!s(f, "businessId").equals(r.str("businessId")) || !s(f, "type").equals(r.str("type"))) continue;
            out.add(f);
        }
        return out;
    }

    Object agentOf(String type, StubServer.Req r) {
        JsonObject o = st.find(type, r.str("housingId"));
        JsonObject a = o == null ? null : byId(st.agents, s(o, "agentUserId"));
        if (a == null) throw new StubServer.Fail("暂无经纪人");
        return st.agentView(a);
    }

    /** The agents with rent listings in the listing's estate, the listing's own agent first. */
    Object rentAgents(StubServer.Req r) {
        JsonObject o = st.find("2", r.str("housingId"));
        if (o == null) throw new StubServer.Fail("房源不存在");
        Set<String> ids = new java.util.LinkedHashSet<>();
        ids.add(s(o, "agentUserId"));
        for (JsonObject h : st.rent) if (active(h) && s(h, "estateId").equals(s(o, "estateId"))) ids.add(s(h, "agentUserId"));
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) if (byId(st.agents, id) != null) out.add(st.agentView(byId(st.agents, id)));
        return out;
    }

    List<JsonObject> dynamics(String houseId) {
        return Store.newestFirst(where(st.dynamics, o -> s(o, "houseId").equals(houseId)));
    }

    Object top3Dynamics(StubServer.Req r) {
        StubServer.Req q = new StubServer.Req();
        q.p.put("limit", "3");
        return pageModel(dynamics(r.str("houseId")), q);
    }

    Object projectSales(StubServer.Req r) {
        return pageModel(where(st.dealRows("4"), o -> s(o, "housingId").equals(r.str("houseId"))), r);
    }

    /**
     * Layouts of a project or estate grouped by room count: [{key: "3", value: [...]}]. For estates each
     * layout carries the count of on-sale second-hand houses with its room count.
     */
    Object layoutGroups(String houseId, boolean estate) {
        Map<Integer, JsonArray> groups = new TreeMap<>();
        for (JsonObject l : st.layouts) {
            if (!s(l, "houseId").equals(houseId)) continue;
            JsonObject v = l.deepCopy();
            if (estate) v.addProperty("secondHandCount", where(st.secondHand, h -> active(h)
                    && s(h, "estateId").equals(houseId) && i(h, "room") == i(l, "room")).size());
            groups.computeIfAbsent(i(l, "room"), k -> new JsonArray()).add(v);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("key", String.valueOf(g.getKey()));
            o.add("value", g.getValue());
            out.add(o);
        }
        return out;
    }

    // ---- estates

    /** Estates with computed figures; 更多 keys other than 楼龄 ask for an on-sale house that matches them. */
    List<JsonObject> estates(StubServer.Req r) {
        StubServer.Req own = new StubServer.Req(), houses = new StubServer.Req();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            boolean estateKey = e.getKey().matches("areaCode|unitPriceType|floorYearType|estateName|page|limit|order");
            (estateKey ? own : houses).p.put(e.getKey(), e.getValue());
        }
        Set<String> withHouse = new HashSet<>();
        for (JsonObject h : secondHand(st.secondHand, houses)) withHouse.add(s(h, "estateId"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject e : st.estates)
            if (houses.p.isEmpty() || withHouse.contains(s(e, "id"))) views.add(st.estateView(e));
        return st.filter(views, own, null, "curMonthSaleUnitPrice", "estateName");
    }

    /** Estate search by name; houseType 1 / 2 / 3 keeps estates with second-hand / rent / hardcover houses. */
    Object searchEstates(StubServer.Req r) {
        String type = r.str("houseType");
        List<JsonObject> houses = type.equals("2") ? st.rent : type.equals("3") ? st.ofType("3") : st.secondHand;
        Set<String> withHouse = new HashSet<>();
        for (JsonObject h : houses) if (active(h)) withHouse.add(s(h, "estateId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.estates)
            if (s(e, "estateName").contains(r.str("estateName")) && (type.isEmpty() || withHouse.contains(s(e, "id"))))
                out.add(st.estateView(e));
        return page(out, r);
    }

    Object likeName(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.estates) {
            if (!s(e, "estateName").contains(r.str("estateName"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", i(e, "id"));
            o.addProperty("estateName", s(e, "estateName"));
            out.add(o);
        }
        return out;
    }

    /** Up to three agents with second-hand / rent listings in the estate, most listings first. */
    Object estateAgents(StubServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("saleUserList", topAgents(st.secondHand, r.str("estateId")));
        o.add("rentUserList", topAgents(st.rent, r.str("estateId")));
        return o;
    }

    private JsonArray topAgents(List<JsonObject> houses, String estateId) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject h : houses) if (active(h) && s(h, "estateId").equals(estateId)) count.merge(s(h, "agentUserId"), 1, Integer::sum);
        List<String> ids = new ArrayList<>(count.keySet());
        ids.sort(Comparator.comparing((String id) -> count.get(id)).reversed());
        JsonArray out = new JsonArray();
        for (String id : ids.subList(0, Math.min(3, ids.size()))) {
            JsonObject a = byId(st.agents, id);
            if (a != null) out.add(st.agentView(a));
        }
        return out;
    }

    // ---- reports

    /** Average deal unit price of a month, over the deals the filter keeps; 0 without deals. */
    private double dealPrice(YearMonth m, java.util.function.Predicate<JsonObject> keep) {
        return average(where(st.saleDeals(), o -> Store.month(o).equals(m) && keep.test(o)), "unitPrice");
    }

    /** lastMonthCompareFlag "0" down / "1" flat / "2" up and the rate in percent. */
    private static void compare(JsonObject o, double cur, double prev, boolean intRate) {
        double change = cur > 0 && prev > 0 ? (cur - prev) / prev * 100 : 0;
        o.addProperty("lastMonthCompareFlag", change > 0.005 ? "2" : change < -0.005 ? "0" : "1");
        if (intRate) o.addProperty("lastMonthCompareRate", Math.round(Math.abs(change)));
        else o.addProperty("lastMonthCompareRate", Math.round(Math.abs(change) * 100) / 100.0);
    }

    /** City or estate figures: listed unit price, and this month's deal price against last month's. */
    Object monthReport(StubServer.Req r) {
        String name = r.str("estateName");
        JsonObject estate = null;
        for (JsonObject e : st.estates) if (!name.isEmpty() && s(e, "estateName").contains(name)) estate = e;
        String estateId = estate == null ? null : s(estate, "id");
        java.util.function.Predicate<JsonObject> keep = o -> estateId == null || s(o, "estateId").equals(estateId);
        JsonObject o = new JsonObject();
        o.addProperty("guapaiUnitPrice", Math.round(average(where(st.secondHand, h -> active(h) && keep.test(h)), "unitPrice")));
        YearMonth now = YearMonth.now();
        compare(o, dealPrice(now, keep), dealPrice(now.minusMonths(1), keep), false);
        return o;
    }

    Object detailReport() {
        YearMonth last = YearMonth.now().minusMonths(1);
        JsonObject cur = new JsonObject();
        JsonObject city = byId(st.regions, st.cityId);
        cur.addProperty("cityName", city == null ? "" : s(city, "name"));
        cur.addProperty("lastMonth", last.getMonthValue());
        cur.addProperty("searchSaleMonth", last.getMonthValue());
        double lastPrice = dealPrice(last, o -> true);
        cur.addProperty("saleUnitPrice", Math.round(lastPrice));
        compare(cur, lastPrice, dealPrice(last.minusMonths(1), o -> true), false);
        List<JsonObject> onSale = where(st.secondHand, Store::active);
        cur.addProperty("guapaiUnitPrice", Math.round(average(onSale, "unitPrice")));
        cur.addProperty("onSaleHouseCount", onSale.size());
        cur.addProperty("threeMonthSaleCount", where(st.saleDeals(), o -> !Store.month(o).isBefore(YearMonth.now().minusMonths(2))).size());

        List<JsonObject> rank = new ArrayList<>();
        for (JsonObject region : st.regions) {
            String code = s(region, "id");
            if (code.equals(st.cityId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("areaCode", code);
            o.addProperty("areaName", s(region, "name"));
            double price = dealPrice(last, d -> s(d, "areaCode").equals(code));
            o.addProperty("saleUnitPrice", Math.round(price));
            compare(o, price, dealPrice(last.minusMonths(1), d -> s(d, "areaCode").equals(code)), true);
            rank.add(o);
        }
        rank.sort(Comparator.comparingDouble((JsonObject o) -> d(o, "saleUnitPrice")).reversed());

        List<JsonObject> trend = new ArrayList<>();
        for (int k = 5; k >= 0; k--) {
            YearMonth m = YearMonth.now().minusMonths(k);
            String end = m.atEndOfMonth().toString();
            List<JsonObject> listed = where(onSale, h -> Store.date(h).compareTo(end) <= 0);
            JsonObject o = new JsonObject();
            o.addProperty("saleMonth", m.getMonthValue());
            o.addProperty("guapaiUnitPrice", Math.round(average(listed.isEmpty() ? onSale : listed, "unitPrice")));
            o.addProperty("saleUnitPrice", Math.round(dealPrice(m, d -> true)));
            trend.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("curMonthReport", cur);
        o.add("regionRank", new com.google.gson.Gson().toJsonTree(rank));
        o.add("houseTrend", new com.google.gson.Gson().toJsonTree(trend));
        return o;
    }

    /**
     * Valuation: the estate's average listed unit price (or its default price), adjusted for
     * orientation and floor, times the area; with six months of district and estate deal prices.
     */
    Object estimate(StubServer.Req r) {
        JsonObject estate = byId(st.estates, r.str("estateId"));
        if (estate == null)
            for (JsonObject e : st.estates) if (r.has("estateName") && s(e, "estateName").equals(r.str("estateName"))) estate = e;
        if (estate == null) throw new StubServer.Fail("请选择小区");
        double area;
        try {
            area = Double.parseDouble(r.str("floorShape"));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("请填写建筑面积");
        }
        String id = s(estate, "id"), areaCode = s(estate, "areaCode");
        double base = average(where(st.secondHand, h -> active(h) && s(h, "estateId").equals(id)), "unitPrice");
        if (base <= 0) base = d(estate, "estateDefaultUnitPrice");
        String orientation = r.str("houseOrientation");
        double factor = orientation.contains("南") ? 1.03 : orientation.equals("朝北") ? 0.98 : 1;
        int floor = r.num("louceng", 0), top = r.num("zonglouceng", 0);
        if (floor > 0 && top > 0) factor *= floor == 1 || floor == top ? 0.97 : floor * 3 >= top && floor * 5 <= top * 4 ? 1.02 : 1;
        long unit = Math.round(base * factor);

        JsonObject est = new JsonObject();
        est.addProperty("unitPrice", unit);
        est.addProperty("totalPrice", Math.round(unit * area / 100) / 100.0);
        StringBuilder room = new StringBuilder();
        if (r.has("room")) room.append(r.str("room")).append("室");
        if (r.has("hall")) room.append(r.str("hall")).append("厅");
        if (r.has("wei")) room.append(r.str("wei")).append("卫");
        room.append(' ').append(r.str("floorShape")).append("㎡");
        if (!orientation.isEmpty()) room.append(' ').append(orientation);
        est.addProperty("roomData", room.toString().trim());

        JsonArray months = new JsonArray();
        for (int k = 5; k >= 0; k--) {
            YearMonth m = YearMonth.now().minusMonths(k);
            JsonObject o = new JsonObject();
            o.addProperty("saleMonth", m.getMonthValue());
            double district = dealPrice(m, d -> s(d, "areaCode").equals(areaCode)), own = dealPrice(m, d -> s(d, "estateId").equals(id));
            o.addProperty("areaUnitPrice", Math.round(district > 0 ? district : base));
            o.addProperty("unitPrice", Math.round(own > 0 ? own : base));
            months.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("estimate", est);
        o.add("list", months);
        return o;
    }

    // ---- map

    /** By district: name, centre of its listings' estates as "lng,lat", and the count. */
    Object areaGroups(List<JsonObject> houses) {
        Map<String, List<JsonObject>> byArea = new LinkedHashMap<>();
        for (JsonObject h : houses) byArea.computeIfAbsent(s(h, "areaCode"), k -> new ArrayList<>()).add(h);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : byArea.entrySet()) {
            double x = 0, y = 0;
            int n = 0;
            for (JsonObject h : g.getValue()) {
                JsonObject e = byId(st.estates, s(h, "estateId"));
                if (e == null) continue;
                x += d(e, "coordX");
                y += d(e, "coordY");
                n++;
            }
            if (n == 0) continue;
            JsonObject region = byId(st.regions, g.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("areaName", region == null ? s(g.getValue().get(0), "areaName") : s(region, "name"));
            o.addProperty("coords", String.format(java.util.Locale.ROOT, "%.6f,%.6f", x / n, y / n));
            o.addProperty("houseCount", g.getValue().size());
            out.add(o);
        }
        return out;
    }

    /** By estate: estateId (as text), name, average price, count and the estate's coordinates. */
    Object estateGroups(List<JsonObject> houses, String priceField) {
        Map<String, List<JsonObject>> byEstate = new LinkedHashMap<>();
        for (JsonObject h : houses) byEstate.computeIfAbsent(s(h, "estateId"), k -> new ArrayList<>()).add(h);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : byEstate.entrySet()) {
            JsonObject e = byId(st.estates, g.getKey());
            if (e == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("estateId", g.getKey());
            o.addProperty("estateName", s(e, "estateName"));
            o.addProperty("unitPrice", Math.round(average(g.getValue(), priceField)));
            o.addProperty("houseCount", g.getValue().size());
            o.addProperty("coordX", s(e, "coordX"));
            o.addProperty("coordY", s(e, "coordY"));
            out.add(o);
        }
        return out;
    }
}
