// Stands in for the backend's account, follow, browse, recommendation, message, file, region, advert, news and version endpoints.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stubserver.Store.byId;
import static stubserver.Store.page;
import static stubserver.Store.s;
import static stubserver.Store.where;

final class MemberRoutes {
    private final Store st;
    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    private MemberRoutes(StubServer server) {
        this.server = server;
        this.st = server.store;
    }

    static void register(StubServer server) {
        MemberRoutes m = new MemberRoutes(server);
        Store st = server.store;
        String f = "/f/member/";
        // SMS codes and logins
        server.route(f + "sendCode", m::sendCode);
        server.route(f + "login", m::login);
        server.route(f + "getUser", r -> m.userInfo(m.member(r), r.str("token")));
        server.route(f + "logOut", r -> st.tokens.remove(r.str("token")) != null);
        server.route(f + "updateNickeName", r -> m.update(r, "nickname", r.need("nickeName", "请输入昵称")));
        server.route(f + "updateHeadImg", r -> m.update(r, "headImg", r.need("imgUrl", "请上传头像")));
        server.route("/f/agent/user/login", m::agentLogin);
        server.route("/f/agent/user/getUser", r -> {
            JsonObject a = st.agentOf(r.str("token"));
            if (a == null) throw new StubServer.Fail("登录已失效，请重新登录");
            return m.agentInfo(a, r.str("token"));
        });
        // follows and browse records
        server.route(f + "follow/addRecord", r -> m.follow(r, true));
        server.route(f + "follow/cancel", r -> m.follow(r, false));
        server.route(f + "follow/housingSecondHandList", r -> m.records(st.follows, r, "1"));
        server.route(f + "follow/rentList", r -> m.records(st.follows, r, "2"));
        server.route(f + "follow/newList", r -> m.records(st.follows, r, "4"));
        server.route(f + "follow/officeList", r -> m.records(st.follows, r, "5"));
        server.route(f + "browseRecord/housingSecondHandList", r -> m.records(st.browses, r, "1"));
        server.route(f + "browseRecord/rentList", r -> m.records(st.browses, r, "2"));
        server.route(f + "browseRecord/newList", r -> m.records(st.browses, r, "4"));
        server.route(f + "browseRecord/clear", r -> st.browses.removeIf(
                b -> Store.same(b, r.need("memberId", "缺少用户标识"), null, r.str("businessType"), null)));
        // entrusts, recommendations, feedback
        server.route(f + "sellingLease/submitSelling", r -> m.entrust(r, "3"));
        server.route(f + "sellingLease/submitLease", r -> m.entrust(r, "4"));
        server.route(f + "Recomm/recommHouse", m::recommend);
        server.route(f + "Recomm/submitCustomers", m::recommend);
        server.route(f + "Recomm/list", r -> page(Store.newestFirst(where(st.recomms,
                o -> s(o, "recType").equals(r.str("recType")) && s(o, "memberId").equals(r.str("memberId")))), r));
        server.route(f + "suggest/submit", r -> {
            m.member(r);
            JsonObject o = m.copy(r);
            o.addProperty("content", r.need("content", "请填写反馈内容"));
            st.suggestions.add(o);
            return o;
        });
        // agents
        server.route("/f/agent/user/list", m::agentList);
        server.route("/f/agent/user/info", r -> st.agentView(m.agent(r)));
        server.route("/f/agent/user/queryRentSaleRecordList", m::agentDeals);
        server.route("/f/agent/user/queryRentSaleRecordListTop4", m::agentEstates);
        server.route("/f/agent/user/queryRentList", r -> page(where(st.rent, o -> Store.active(o) && s(o, "agentUserId").equals(s(m.agent(r), "id"))), r));
        server.route("/f/agent/user/querySecoundHandList", r -> page(where(st.secondHand, o -> Store.active(o) && s(o, "agentUserId").equals(s(m.agent(r), "id"))), r));
        // messages
        server.route("/f/memberMsg/list", r -> page(m.messages(r), r));
        server.route("/f/memberMsg/setMsgAlready", r -> {
            m.member(r);
            if (byId(m.messages(r), r.str("msgId")) == null) throw new StubServer.Fail("消息不存在");
            return st.readMessages.add(r.str("memberId") + "|" + r.str("msgId"));
        });
        server.route("/f/memberMsg/getLastMsg", r -> {
            List<JsonObject> l = m.messages(r);
            return l.isEmpty() ? new JsonObject() : l.get(0);
        });
        // files, regions, adverts, news, version
        server.route("/f/file/upload", m::upload);
        server.route("/f/region/getCurRegin", r -> byId(st.regions, st.cityId));
        server.route("/f/region/findListByParentId", r -> where(st.regions, o -> s(o, "parentId").equals(r.str("parentId"))));
        server.route("/f/advert/list", r -> where(st.adverts, o -> s(o, "advTypeId").equals(r.str("advTypeId"))));
        server.route("/f/news/list", r -> page(Store.newestFirst(st.news), r));
        server.route("/f/news/view", r -> {
            JsonObject o = byId(st.news, r.str("id"));
            if (o == null) throw new StubServer.Fail("资讯不存在");
            return o;
        });
        server.route("/f/app/version/getVersion", r -> st.version);
    }

    // ---- accounts

    /** Makes a code for the mobile and sendType and prints it, standing in for the SMS gateway. */
    Object sendCode(StubServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new StubServer.Fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(mobile + "|" + r.str("sendType"), code);
        System.out.println("[SMS] to " + mobile + " (sendType " + r.str("sendType") + "): code " + code);
        return new JsonObject();
    }

    Object login(StubServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!st.takeCode(mobile, "0", r.str("code"))) throw new StubServer.Fail("验证码错误");
        JsonObject member = null;
        for (JsonObject o : st.members) if (s(o, "mobile").equals(mobile)) member = o;
        if (member == null) {
            member = new JsonObject();
            member.addProperty("id", st.nextId++);
            member.addProperty("mobile", mobile);
            member.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
            member.addProperty("headImg", "{base}/img/avatar.png");
            st.members.add(member);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, "m:" + s(member, "id"));
        return userInfo(member, token);
    }

    Object agentLogin(StubServer.Req r) {
        JsonObject agent = null;
        for (JsonObject o : st.agents) if (s(o, "mobile").equals(r.str("mobile"))) agent = o;
        if (agent == null || !s(agent, "password").equals(r.str("password"))) throw new StubServer.Fail("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, "a:" + s(agent, "id"));
        return agentInfo(agent, token);
    }

    /** The member of the request's token, or a failure. */
    JsonObject member(StubServer.Req r) {
        JsonObject m = st.memberOf(r.str("token"));
        if (m == null) throw new StubServer.Fail("登录已失效，请重新登录");
        return m;
    }

    Object update(StubServer.Req r, String field, String value) {
        JsonObject m = member(r);
        m.addProperty(field, value);
        return userInfo(m, r.str("token"));
    }

    JsonObject agent(StubServer.Req r) {
        JsonObject a = byId(st.agents, r.str("agentUserId"));
        if (a == null) throw new StubServer.Fail("经纪人不存在");
        return a;
    }

    /** UserInfoBean: token, IM identity (userID/userSig), the member and its profile. */
    JsonObject userInfo(JsonObject member, String token) {
        return info(member.deepCopy(), token, "member" + s(member, "id"), false);
    }

    JsonObject agentInfo(JsonObject agent, String token) {
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.i(agent, "id"));
        m.addProperty("mobile", s(agent, "mobile"));
        m.addProperty("nickname", s(agent, "userName"));
        m.addProperty("headImg", s(agent, "headImg"));
        return info(m, token, s(agent, "agentId"), true);
    }

    private JsonObject info(JsonObject member, String token, String userId, boolean agent) {
        JsonObject u = new JsonObject();
        u.addProperty("token", token);
        u.addProperty("userID", userId);
        u.addProperty("userSig", Integer.toHexString((userId + token).hashCode()));
        u.addProperty("agent", agent);
        for (String k : new String[]{"nickname", "headImg", "mobile"}) u.addProperty(k, s(member, k));
        u.add("member", member);
        return u;
    }

    // ---- follows and browse records

    Object follow(StubServer.Req r, boolean add) {
        String type = r.str("businessType"), id = r.str("housingId");
        String member = r.need("memberId", "请先登录"), memberType = r.str("memberType");
        if (st.find(type, id) == null) throw new StubServer.Fail("房源不存在");
        st.follows.removeIf(x -> Store.same(x, member, memberType, type, id));
        if (add) st.follows.add(new String[]{member, memberType, type, id});
        return new JsonObject();
    }

    Object records(List<String[]> recs, StubServer.Req r, String type) {
        return page(st.records(recs, r.str("memberId"), r.str("memberType"), type), r);
    }

    // ---- forms

    /** All fields of the request, plus createTime. */
    JsonObject copy(StubServer.Req r) {
        JsonObject o = new JsonObject();
        for (String k : r.p.keySet()) o.addProperty(k, r.str(k));
        o.addProperty("createTime", Store.now());
        return o;
    }

    /** Entrust to sell (sendType 3) or let (sendType 4): the SMS code sent to memberMobile must match. */
    Object entrust(StubServer.Req r, String sendType) {
        String mobile = r.need("memberMobile", "请输入手机号");
        if (!st.takeCode(mobile, sendType, r.str("code"))) throw new StubServer.Fail("验证码错误");
        JsonObject o = copy(r);
        o.remove("code");
        st.entrusts.add(o);
        return o;
    }

    Object recommend(StubServer.Req r) {
        r.need("memberId", "请先登录");
        JsonObject o = copy(r);
        for (String k : new String[]{"communityName", "houseOwnerName", "houseLayout", "houseSpace", "recAgentName", "recMobile"})
            if (!o.has(k)) o.addProperty(k, "");
        o.addProperty("verifyStatus", "待审核");
        st.recomms.add(o);
        return o;
    }

    // ---- agents

    Object agentList(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.agents) {
            boolean area = !r.has("areaCode") || r.str("areaCode").equals(st.cityId) || r.str("areaCode").equals(s(a, "areaCode"));
            if (area && s(a, "userName").contains(r.str("userName"))) out.add(st.agentView(a));
        }
        String key = r.str("sidx").equals("rent_house_count") ? "rentHouseCount" : r.str("sidx").equals("sell_house_count") ? "sellHouseCount" : null;
        if (key != null) {
            Comparator<JsonObject> c = Comparator.comparingInt(o -> Store.i(o, key));
            out.sort(r.str("order").equals("asc") ? c : c.reversed());
        }
        return page(out, r);
    }

    /** The agent's deals of the last year: dataType 0 rent, 1 sale. */
    Object agentDeals(StubServer.Req r) {
        String id = s(agent(r), "id"), since = java.time.LocalDate.now().minusYears(1).toString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.deals) {
            if (!s(d, "agentUserId").equals(id) || !s(d, "dataType").equals(String.valueOf(r.num("dataType", 1)))) continue;
            JsonObject row = st.dealRow(d);
            if (s(row, "rentSaleDate").compareTo(since) >= 0) out.add(row);
        }
        return Store.newestFirst(out);
    }

    /** Up to four estates where the agent closed most deals. */
    Object agentEstates(StubServer.Req r) {
        String id = s(agent(r), "id");
        java.util.Map<String, Integer> count = new java.util.LinkedHashMap<>();
        for (JsonObject d : st.deals) {
            JsonObject row = st.dealRow(d);
            if (s(d, "agentUserId").equals(id) && !s(row, "estateId").isEmpty()) count.merge(s(row, "estateId"), 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>(count.keySet());
        ids.sort(Comparator.comparing((String e) -> count.get(e)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (String e : ids.subList(0, Math.min(4, ids.size()))) out.add(st.estateView(byId(st.estates, e)));
        return out;
    }

    // ---- messages and files

    /** System messages for the token's member (memberId empty = to everyone), newest first, with readFlag. */
    List<JsonObject> messages(StubServer.Req r) {
        member(r);
        String memberId = r.str("memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.newestFirst(st.messages)) {
            if (!s(o, "memberId").isEmpty() && !s(o, "memberId").equals(memberId)) continue;
            JsonObject c = o.deepCopy();
            c.addProperty("readFlag", st.readMessages.contains(memberId + "|" + s(o, "id")) ? "1" : "0");
            out.add(c);
        }
        return out;
    }

    /** Stores the uploaded file and answers its URL, served back under /upload/. */
    Object upload(StubServer.Req r) throws IOException {
        if (r.files.isEmpty()) throw new StubServer.Fail("请选择文件");
        StubServer.Upload u = r.files.get(0);
        String name = (st.nextId++) + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(server.uploads.resolve(name), u.bytes);
        return "{base}/upload/" + name;
    }
}
