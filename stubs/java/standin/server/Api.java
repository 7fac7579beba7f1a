// Stand-in for the app's server: the endpoints, each reply computed from the request and the Store.
package standin.server;

import standin.server.Store.Activity;
import standin.server.Store.Expert;
import standin.server.Store.Instrument;
import standin.server.Store.LiveRoom;
import standin.server.Store.Message;
import standin.server.Store.News;
import standin.server.Store.Opinion;
import standin.server.Store.User;
import standin.server.Store.VipAccount;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.StandInServer.html;
import static standin.server.StandInServer.json;
import static standin.server.Store.FILES;
import static standin.server.Store.IMG;
import static standin.server.Store.WEB;
import static standin.server.Store.time;

/**
 * Routes each group/action pair to one switch case, which reads or changes the shared Store and
 * answers with JSON built from insertion-ordered maps (m) or with an HTML page; a null reply means
 * the path is unknown. Because handle is synchronized, calls on one Api run one at a time. Login
 * stores a random session id for the user, and later calls look that id up. Other calls find users
 * by numeric id through user(). List endpoints page with pages and slice: the page number p is at
 * least 1, and a page past the end gives an empty list.
 */
class Api {
    final Store s;

    Api(Store s) { this.s = s; }

    // group/action as in ".../index.php/Cgi/<group>/<action>" or "/<group>/<action>"; path pairs are already in p.
    synchronized Reply handle(String group, String action, Map<String, String> p) {
        long now = System.currentTimeMillis();
        int page = Math.max(1, num(p.get("p"), 1));
        switch (group + "/" + action) {
            case "News/getTypeList": {
                List<Object> type = new ArrayList<>();
                for (Store.Channel c : s.seed.channels) type.add(m("id", c.id, "theme", c.theme));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", m("type", type)));
            }
            case "News/getNewsList": {
                int tid = num(p.get("tid"), -1);
                List<Object> list = new ArrayList<>();
                for (News n : s.news) if (n.tid == tid) list.add(m("id", n.id, "theme", n.theme, "summary", n.summary, "time", n.time, "webImg", n.webImg));
                int total = pages(list.size(), 20);
                return json(m("errcode", list.isEmpty() ? 1 : 0, "errmsg", list.isEmpty() ? "该栏目暂无资讯" : "获取成功",
                        "data", m("nextPage", page < total ? page + 1 : 0, "totalPage", total, "list", slice(list, page, 20))));
            }
            case "News/getNewsCont": {
                News n = newsById(num(p.get("id"), 0));
                if (n == null) return null;
                String channel = "";
                for (Store.Channel c : s.seed.channels) if (c.id == n.tid) channel = c.theme;
                return html(n.theme, "<p class=t>" + esc(channel + " · " + n.time) + "</p><img src='" + n.webImg + "'><p>" + esc(n.summary) + "</p>");
            }
            case "Index/login": {
                User u = s.usersByPhone.get(str(p, "phone"));
                if (u == null) return json(m("errcode", 1, "errmsg", "该手机号未注册"));
                if (!u.password.equals(str(p, "password"))) return json(m("errcode", 2, "errmsg", "密码错误"));
                String sesid = UUID.randomUUID().toString().replace("-", "");
                s.sessions.put(sesid, u);
                return json(m("errcode", 0, "errmsg", "登录成功", "userid", "" + u.userid, "sesid", sesid, "liveId", String.join(",", u.hosts)));
            }
            case "Index/getUserInfo": {
                User u = s.sessions.get(str(p, "sesid"));
                if (u == null) return json(m("errcode", 1, "errmsg", "登录已失效,请重新登录"));
                return json(m("errcode", 0, "errmsg", "获取成功", "userData", m("userid", "" + u.userid, "userName", u.userName, "phone", u.phone, "userImg", u.userImg)));
            }
            case "Index/amendUserInfo": {
                User u = s.sessions.get(str(p, "sesid"));
                if (u == null) return json(m("errcode", 1, "errmsg", "登录已失效,请重新登录"));
                if (str(p, "userName").isEmpty()) return json(m("errcode", 2, "errmsg", "昵称不能为空"));
                u.userName = str(p, "userName");
                return json(m("errcode", 0, "errmsg", "修改成功"));
            }
            case "Index/checkIsRegister": {
                String phone = str(p, "phone");
                if (!phone.matches("^1[0-9]{10}$")) return json(m("errcode", 2, "errmsg", "手机号格式不正确"));
                boolean taken = s.usersByPhone.containsKey(phone);
                return json(m("errcode", taken ? 1 : 0, "errmsg", taken ? "该手机号已注册" : "该手机号可以注册"));
            }
            case "Index/register": {
                String phone = str(p, "phone"), pwd = str(p, "password");
                if (!phone.matches("^1[0-9]{10}$")) return json(m("errcode", 2, "errmsg", "手机号格式不正确"));
                if (pwd.isEmpty()) return json(m("errcode", 3, "errmsg", "密码不能为空"));
                if (s.usersByPhone.containsKey(phone)) return json(m("errcode", 1, "errmsg", "该手机号已注册"));
                User u = new User();
                u.phone = phone; u.password = pwd; u.userName = "用户" + phone.substring(7);
                s.addUser(u);
                return json(m("errcode", 0, "errmsg", "注册成功", "userid", "" + u.userid));
            }
            case "Index/reLogPwd": {
                User u = s.usersByPhone.get(str(p, "phone"));
                if (u == null) return json(m("errcode", 1, "errmsg", "该手机号未注册"));
                if (str(p, "password").isEmpty()) return json(m("errcode", 3, "errmsg", "密码不能为空"));
                u.password = str(p, "password");
                return json(m("errcode", 0, "errmsg", "密码修改成功"));
            }
            case "Index/feedback": {
                if (str(p, "content").isEmpty()) return json(m("errcode", 1, "errmsg", "反馈内容不能为空"));
                if (!str(p, "phone").matches("^1[0-9]{10}$")) return json(m("errcode", 2, "errmsg", "手机号格式不正确"));
                s.feedback.add(new String[]{str(p, "phone"), str(p, "content"), time("yyyy-MM-dd HH:mm", now)});
                return json(m("errcode", 0, "errmsg", "提交成功,感谢您的反馈"));
            }
            case "Index/version":
                return json(m("errcode", 0, "errmsg", "获取成功", "data", m("android_version", s.seed.version.get("android_version"),
                        "android_link", FILES + s.seed.version.get("file"))));
            case "Index/banner": {
                List<Object> list = new ArrayList<>();
                int i = 1;
                for (Store.Banner b : s.seed.banners) {
                    String link = b.activity > 0 ? WEB + "ActivityNews/detail/id/" + b.activity : WEB + "News/getNewsCont/id/" + newest(b.news).id;
                    list.add(m("id", i, "picture", IMG + "banner/" + i++ + ".jpg", "link", link, "theme", b.theme));
                }
                return json(m("errcode", 0, "errmsg", "获取成功", "data", list));
            }
            case "Index/getPreciousMetalsStrategy": {
                StringBuilder b = new StringBuilder("<table>");
                for (Instrument in : s.seed.instruments) if (in.gid >= 4 && in.gid <= 6) b.append(quoteRow(in, now));
                b.append("</table>");
                for (Opinion o : s.opinions.subList(0, Math.min(5, s.opinions.size())))
                    b.append("<p><b>").append(esc(o.expert.name)).append("</b> ").append(time("MM-dd HH:mm", o.time)).append("<br>").append(esc(o.content)).append("</p>");
                return html("贵金属策略", b.toString());
            }
            case "Index/getFinancialNews": {
                List<News> all = new ArrayList<>(s.news);
                all.sort((a, b) -> b.time.compareTo(a.time));
                StringBuilder b = new StringBuilder();
                for (News n : all.subList(0, Math.min(10, all.size())))
                    b.append("<p><a href='").append(WEB).append("News/getNewsCont/id/").append(n.id).append("'>").append(esc(n.theme))
                            .append("</a> <span class=t>").append(n.time).append("</span></p>");
                return html("财经资讯", b.toString());
            }
            case "Notice/index": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < s.seed.notices.size(); i++)
                    list.add(m("id", i + 1, "theme", s.seed.notices.get(i).theme, "link", WEB + "Notice/detail/id/" + (i + 1)));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", list));
            }
            case "Notice/detail": {
                int i = num(p.get("id"), 0);
                if (i < 1 || i > s.seed.notices.size()) return null;
                return html("公告", "<p>" + esc(s.seed.notices.get(i - 1).body) + "</p>");
            }
            case "About/companyProfile": case "About/advantage": case "About/corporateCulture": case "About/riskWarning": {
                String[] a = s.seed.about.get(action);
                return html(a[0], "<p>" + esc(a[1]) + "</p>");
            }
            case "chat/oldh5":
                return html("在线客服", "<p>您好，客服在线时间 9:00-21:00。</p><p>已收到意见反馈 " + s.feedback.size() + " 条。</p><p>热线：4000123456</p>");
            case "Expert/getExpertList": case "Expert/myGzExpertList": {
                User u = user(p.get("uid"));
                List<Object> list = new ArrayList<>();
                if ("getExpertList".equals(action)) {
                    for (Expert e : s.seed.experts) list.add(expertRow(e, u));
                } else if (u != null) {
                    List<String> ids = new ArrayList<>(followed(u));
                    Collections.reverse(ids);
                    for (String id : ids) list.add(expertRow(expert(id), u));
                }
                int total = pages(list.size(), 10);
                return json(m("errcode", 0, "errmsg", "获取成功", "prepage", "" + page, "totalPage", total, "data", slice(list, page, 10)));
            }
            case "Expert/getExpertContList": {
                Expert e = expert(str(p, "expert_id"));
                if (e == null) return json(m("errcode", 1, "errmsg", "专家不存在", "data", m("list", new ArrayList<>())));
                User u = user(p.get("user_id"));
                List<Object> list = new ArrayList<>();
                for (Opinion o : s.opinions)
                    if (o.expert == e) list.add(m("id", "" + o.id, "dateTime", time("yyyy-MM-dd", o.time), "dayTime", time("HH:mm", o.time),
                            "content", o.content, "islike", u != null && o.likedBy.contains(u.userid) ? "1" : "0", "count", "" + o.count));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", m("cont", m("id", e.id, "name", e.name, "webImg", expertImg(e), "post", e.post,
                        "briefIntroduction", e.briefIntroduction, "typecn", e.typecn), "list", list)));
            }
            case "Expert/userGZExpert": case "Expert/userNoGZExpert": {
                User u = user(p.get("user_id"));
                Expert e = expert(str(p, "expert_id"));
                if (u == null) return json(m("errcode", 1, "errmsg", "您还未登录"));
                if (e == null) return json(m("errcode", 2, "errmsg", "专家不存在"));
                if ("userGZExpert".equals(action)) followed(u).add(e.id); else followed(u).remove(e.id);
                return json(m("errcode", 0, "errmsg", "userGZExpert".equals(action) ? "关注成功" : "已取消关注"));
            }
            case "Expert/UserDzExpertcont": {
                User u = user(p.get("user_id"));
                if (u == null) return json(m("errcode", 1, "errmsg", "您还未登录"));
                for (Opinion o : s.opinions)
                    if (("" + o.id).equals(str(p, "expertcont_id"))) {
                        if (!o.likedBy.add(u.userid)) return json(m("errcode", 3, "errmsg", "您已经点过赞了"));
                        o.count++;
                        return json(m("errcode", 0, "errmsg", "点赞成功", "count", "" + o.count));
                    }
                return json(m("errcode", 2, "errmsg", "观点不存在"));
            }
            case "Expert/getExpertCont": {
                Expert e = expert(str(p, "id"));
                if (e == null) return json(m("errcode", 1, "errmsg", "专家不存在"));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", m("cont", m("id", Integer.parseInt(e.id), "name", e.name, "webImg", expertImg(e),
                        "post", e.post, "briefIntroduction", e.briefIntroduction, "typecn", e.typecn, "seniority", e.seniority,
                        "goodField", e.goodField, "introduction", e.introduction))));
            }
            case "Quotation/getData": {
                List<Object> data = new ArrayList<>();
                List<Instrument> asked = new ArrayList<>();
                if (str(p, "gid").isEmpty()) asked.addAll(s.seed.instruments);
                else for (String g : str(p, "gid").split(",")) if (s.instrument(num(g, 0)) != null) asked.add(s.instrument(num(g, 0)));
                for (Instrument in : asked) {
                    int d5 = Store.price(in, now), d15 = Store.close(in, now);
                    data.add(m("gid", in.gid, "name", in.name, "data5", "" + d5, "data15", "" + d15, "rise_fall", String.format("%+.2f%%", (d5 - d15) * 100.0 / d15)));
                }
                return json(m("errcode", 0, "errmsg", "获取成功", "data", data));
            }
            case "Exchange/index": {
                List<Object> data = new ArrayList<>();
                int i = 1;
                for (Store.TradeApp a : s.seed.tradeApps)
                    data.add(m("name", a.name, "logo", IMG + "app/" + i++ + ".png", "androidlink", a.file.isEmpty() ? "" : FILES + a.file));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", data));
            }
            case "Trad/index": {
                List<Object> data = new ArrayList<>();
                for (Store.Exchange x : s.seed.exchanges) data.add(m("id", x.id, "name", x.name, "summary", x.summary, "logo", IMG + "exchange/" + x.id + ".png"));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", data));
            }
            case "openAccount/makeAppointment": {
                String name = str(p, "name"), phone = str(p, "phone"), ex = str(p, "jys_id");
                if (name.isEmpty() || phone.isEmpty() || ex.isEmpty()) return json(m("errcode", 1, "errmsg", "请填写完整的预约信息"));
                if (!phone.matches("^1[0-9]{10}$")) return json(m("errcode", 2, "errmsg", "手机号格式不正确"));
                Store.Exchange found = null;
                for (Store.Exchange x : s.seed.exchanges) if (x.id.equals(ex)) found = x;
                if (found == null) return json(m("errcode", 3, "errmsg", "交易所不存在"));
                for (String[] a : s.appointments)
                    if (a[1].equals(phone) && a[2].equals(found.id)) return json(m("errcode", 4, "errmsg", "您已预约过" + found.name + ",请勿重复预约"));
                s.appointments.add(new String[]{name, phone, found.id, time("yyyy-MM-dd HH:mm", now)});
                return json(m("errcode", 0, "errmsg", "预约成功,客服将尽快与您联系"));
            }
            case "ActivityNews/index": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < s.seed.activities.size(); i++) {
                    Activity a = s.seed.activities.get(i);
                    long start = s.t0 + a.startHours * Store.HOUR, end = s.t0 + a.endHours * Store.HOUR;
                    list.add(m("id", i + 1, "webImg", IMG + "activity/" + (i + 1) + ".jpg", "theme", a.theme, "summary", a.summary,
                            "activityUrl", WEB + "ActivityNews/detail/id/" + (i + 1), "subtitle", a.subtitle, "startTime", start / 1000, "endTime", end / 1000,
                            "status", now < start ? 0 : now < end ? 1 : 2, "isHot", a.isHot, "readNum", "" + a.readNum));
                }
                return json(m("errcode", 0, "errmsg", "获取成功", "prepage", "" + page, "totalPage", pages(list.size(), 10), "time", now / 1000,
                        "data", slice(list, page, 10)));
            }
            case "ActivityNews/detail": {
                int i = num(p.get("id"), 0);
                if (i < 1 || i > s.seed.activities.size()) return null;
                Activity a = s.seed.activities.get(i - 1);
                a.readNum++;
                return html(a.theme, "<img src='" + IMG + "activity/" + i + ".jpg'><h3>" + esc(a.subtitle) + "</h3><p>" + esc(a.summary) + "</p><p class=t>"
                        + time("yyyy-MM-dd HH:mm", s.t0 + a.startHours * Store.HOUR) + " — " + time("yyyy-MM-dd HH:mm", s.t0 + a.endHours * Store.HOUR)
                        + " · 阅读 " + a.readNum + "</p>");
            }
            case "Live/index": {
                User u = user(p.containsKey("uid") ? p.get("uid") : p.get("userid"));
                if (u == null) return json(m("errcode", 1, "errmsg", "用户不存在", "data", new ArrayList<>()));
                List<Object> data = new ArrayList<>();
                for (String id : u.hosts) data.add(m("id", id));
                return json(m("errcode", 0, "errmsg", "获取成功", "data", data));
            }
            case "TradingCenter/getAllLiveRoom": {
                List<Object> type = new ArrayList<>();
                for (Store.LiveType t : s.seed.liveTypes) {
                    List<Object> list = new ArrayList<>();
                    for (LiveRoom r : s.seed.liveRooms)
                        if (r.type.equals(t.id)) list.add(m("id", r.id, "desc", r.desc, "theme", r.theme, "webImg", IMG + "room/" + r.id + ".jpg",
                                "userName", r.userName, "readNum", "" + r.readNum));
                    type.add(m("id", t.id, "theme", t.theme, "list", list));
                }
                return json(m("errcode", 0, "errmsg", "获取成功", "data", m("type", type)));
            }
            case "TradingCenter/getTradingCont": {
                LiveRoom r = room(str(p, "id"));
                if (r == null) return json(m("errcode", 1, "errmsg", "直播间不存在", "data", m("totalPage", 0, "list", new ArrayList<>())));
                if (page == 1) r.readNum++;
                List<Object> list = new ArrayList<>();
                for (Message g : groups(r.id, str(p, "type"))) {
                    List<Object> second = new ArrayList<>();
                    for (Message c : g.second) second.add(msgRow(c));
                    Map<String, Object> row = msgRow(g);
                    row.put("second", second);
                    list.add(row);
                }
                return json(m("errcode", 0, "errmsg", "获取成功", "data", m("totalPage", pages(list.size(), 15), "list", slice(list, page, 15))));
            }
            case "TradingCenter/leaveMessage": case "TradingCenter/replyMessage": {
                User u = s.sessions.get(str(p, "sesid"));
                LiveRoom r = room(str(p, "tid"));
                String type = str(p, "type"), content = str(p, "content");
                if (u == null) return json(m("errcode", 1, "errmsg", "请先登录"));
                if (r == null || !type.matches("[12]")) return json(m("errcode", 2, "errmsg", "直播间不存在"));
                if (content.isEmpty() || content.matches("@[^:]*:")) return json(m("errcode", 3, "errmsg", "内容不能为空"));
                if ("leaveMessage".equals(action)) {
                    if ("1".equals(type) && !u.hosts.contains(r.id)) return json(m("errcode", 4, "errmsg", "只有播主可以在此发言"));
                    s.messages.add(s.message(r.id, type, u, content, now));
                    return json(m("errcode", 0, "errmsg", "发布成功"));
                }
                int fid = num(p.get("fid"), 0);
                for (Message g : groups(r.id, type)) {
                    boolean owns = g.id == fid;
                    for (Message c : g.second) owns |= c.id == fid;
                    if (owns) {
                        g.second.add(s.message(r.id, type, u, content, now));
                        return json(m("errcode", 0, "errmsg", "回复成功"));
                    }
                }
                return json(m("errcode", 5, "errmsg", "回复的留言不存在"));
            }
            case "College/getCurriculumList": {
                String tid = str(p, "tid");
                List<String[]> lessons = s.seed.courses.get(tid);
                List<Object> list = new ArrayList<>();
                if (lessons != null) for (int i = 0; i < lessons.size(); i++)
                    list.add(m("theme", lessons.get(i)[0], "duration", lessons.get(i)[1], "link", "http://video.example/section" + tid + "part" + (i + 1),
                            "webImg", IMG + "course/" + tid + "_" + (i + 1) + ".jpg"));
                return json(m("errcode", lessons == null ? 1 : 0, "errmsg", lessons == null ? "课程级别不存在" : "获取成功", "data", m("list", list)));
            }
            case "Living/getLivingList": {
                List<Object> data = new ArrayList<>();
                for (int i = 1; i <= s.seed.videoRooms.size(); i++) {
                    Store.VideoRoom v = s.seed.videoRooms.get(i - 1);
                    data.add(m("liveurl", v.liveurl, "name", v.name, "expertImg", IMG + "live/" + i + "_expert.png", "images", IMG + "live/" + i + "_bg.jpg",
                            "weburl", WEB + "Living/room/id/" + i, "type", v.type, "picture", IMG + "live/" + i + ".jpg", "livename", v.livename,
                            "concern", v.concern, "isLiving", v.isLiving));
                }
                return json(m("errcode", 0, "errmsg", "获取成功", "totalPage", pages(data.size(), 10), "data", slice(data, page, 10)));
            }
            case "Living/room": {
                int i = num(p.get("id"), 0);
                if (i < 1 || i > s.seed.videoRooms.size()) return null;
                Store.VideoRoom v = s.seed.videoRooms.get(i - 1);
                StringBuilder b = new StringBuilder("<img src='" + IMG + "live/" + i + ".jpg'><h3>" + esc(v.livename) + "</h3><p>关注 " + v.concern + "</p>");
                List<Map<String, String>> log = s.chat.get("1".equals(v.type) ? "VipChat" : "Chatlog");
                for (Map<String, String> c : log.subList(Math.max(0, log.size() - 5), log.size()))
                    b.append("<p><b>").append(esc(c.get("uname"))).append("</b> ").append(esc(c.get("msg"))).append("</p>");
                return html(v.name + "的直播间", b.toString());
            }
            case "Living/getAppsHdList": {
                List<Object> today = new ArrayList<>(), history = new ArrayList<>();
                List<Store.Call> calls = new ArrayList<>(s.seed.calls);
                calls.sort((a, b) -> a.daysAgo - b.daysAgo);
                for (int i = 0, k = 0; i < calls.size(); i++) {
                    k = i > 0 && calls.get(i).daysAgo == calls.get(i - 1).daysAgo ? k + 1 : 0;
                    (calls.get(i).daysAgo == 0 ? today : history).add(callRow(calls.get(i), k, now));
                }
                int total = Math.max(1, pages(history.size(), 5));
                return json(m("errcode", 0, "prepage", "" + page, "nextPage", page < total ? page + 1 : 0, "totalPage", total, "errmsg", "获取成功",
                        "data", m("list", page == 1 ? today : new ArrayList<>(), "cout", slice(history, page, 5))));
            }
            case "Expertcont/getExpertcontList": {
                List<Object> data = new ArrayList<>();
                for (Opinion o : s.opinions)
                    data.add(m("id", "" + o.id, "expertImg", expertImg(o.expert), "picture", o.picture, "name", o.expert.name,
                            "time", time("MM-dd HH:mm", o.time), "content", o.content));
                return json(m("errcode", 0, "errmsg", "获取成功", "totalPage", pages(data.size(), 10), "prepage", page, "data", slice(data, page, 10)));
            }
            case "Chatlog/getGuestuid": {
                int uid = s.nextGuest++;
                s.guests.put("" + uid, new String[]{"游客" + uid, "1"});
                return json(m("errcode", 0, "uid", uid, "ugid", 1, "uname", "游客" + uid, "rid", s.seed.guestRoom));
            }
            case "VipChat/loginVipLiving": {
                for (VipAccount a : s.seed.vipAccounts)
                    if (a.username.equals(str(p, "username")) && a.password.equals(str(p, "password")))
                        return json(m("errcode", "0", "errmsg", "登录成功", "rid", a.rid, "ugid", a.ugid, "uid", a.uid, "uname", a.uname));
                return json(m("errcode", "1", "errmsg", "账号或密码错误"));
            }
            case "Chatlog/chatlogList": case "VipChat/chatlogList": {
                List<Map<String, String>> log = s.chat.get(group);
                int end = Math.max(0, log.size() - (page - 1) * 10);
                return json(m("errcode", 0, "totalPage", pages(log.size(), 10), "prepage", page, "data", new ArrayList<>(log.subList(Math.max(0, end - 10), end))));
            }
            case "Chatlog/sendMessage": case "VipChat/sendMessage": {
                String uid = str(p, "uid"), msg = str(p, "msg"), tuid = str(p, "tuid");
                boolean vip = false;
                for (VipAccount a : s.seed.vipAccounts) vip |= a.uid.equals(uid);
                if (msg.isEmpty()) return json(m("errcode", "1", "errmsg", "发送内容不能为空"));
                if (!vip && ("VipChat".equals(group) || !s.guests.containsKey(uid))) return json(m("errcode", "2", "errmsg", "VipChat".equals(group) ? "请先登录VIP账号" : "用户不存在"));
                Map<String, String> rec = s.chatAdd(group, uid, str(p, "ugid"), str(p, "uname"), msg, tuid.isEmpty() ? "ALL" : tuid,
                        str(p, "tname").isEmpty() ? "大家" : str(p, "tname"), str(p, "rid"), now);
                return json(m("errcode", "0", "errmsg", "发送成功", "data", rec));
            }
            default:
                return null;
        }
    }

    Map<String, Object> expertRow(Expert e, User u) {
        return m("id", e.id, "name", e.name, "post", e.post, "briefIntroduction", e.briefIntroduction, "typecn", e.typecn, "webImg", expertImg(e),
                "is_expert", u != null && u.userid == e.userid ? "1" : "0", "is_concern", u != null && followed(u).contains(e.id) ? "1" : "0");
    }

    Map<String, Object> msgRow(Message c) {
        return m("id", c.id, "userName", c.author.userName, "content", c.content, "time", time("MM-dd HH:mm", c.time), "userImg", c.author.userImg);
    }

    Map<String, Object> callRow(Store.Call c, int i, long now) {
        Instrument in = s.instrument(c.gid);
        long open = now - c.daysAgo * 24 * Store.HOUR - (i + 1) * Store.HOUR;
        int close = c.pcj > 0 ? c.pcj : Store.price(in, now), diff = (close - c.kcj) * (c.lx.contains("卖出") ? -1 : 1);
        return m("sp", in.name, "ptime", c.pcj > 0 ? time("MM-dd HH:mm", open + Store.HOUR / 2) : "", "pcjtype", c.pcj > 0 ? "平仓" : "持仓", "lx", c.lx,
                "pcj", "" + close, "ktime", time("MM-dd HH:mm", open), "kcj", "" + c.kcj, "sn", c.sn, "cw", c.cw, "yld", (diff > 0 ? "+" : "") + diff);
    }

    String quoteRow(Instrument in, long now) {
        int d5 = Store.price(in, now), d15 = Store.close(in, now);
        return "<tr><td>" + esc(in.name) + "</td><td>" + d5 + "</td><td>" + String.format("%+d", d5 - d15) + "</td></tr>";
    }

    List<Message> groups(String room, String type) {
        List<Message> out = new ArrayList<>();
        for (Message g : s.messages) if (g.room.equals(room) && g.type.equals(type)) out.add(g);
        out.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : b.id - a.id);
        return out;
    }

    LinkedHashSet<String> followed(User u) {
        return s.follows.computeIfAbsent(u.userid, k -> new LinkedHashSet<>());
    }

    User user(String id) { return s.usersById.get(num(id, 0)); }

    Expert expert(String id) {
        for (Expert e : s.seed.experts) if (e.id.equals(id)) return e;
        return null;
    }

    LiveRoom room(String id) {
        for (LiveRoom r : s.seed.liveRooms) if (r.id.equals(id)) return r;
        return null;
    }

    News newsById(int id) {
        for (News n : s.news) if (n.id == id) return n;
        return null;
    }

    News newest(int tid) {
        for (News n : s.news) if (n.tid == tid) return n;
        return s.news.get(0);
    }

    static String expertImg(Expert e) { return IMG + "expert/" + e.id + ".png"; }

    static String str(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k).trim() : ""; }

    static int num(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return def; }
    }

    static int pages(int n, int size) { return (n + size - 1) / size; }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
