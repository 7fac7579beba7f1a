// Stand-in for the app's server: its data, loaded from stubs/seed.json and then kept in memory.
package standin.server;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {
    static final String IMG = "http://images.example/", WEB = "http://app.company.example/index.php/Cgi/",
            FILES = "http://service.example/download/";
    static final long HOUR = 3600000L;

    // Seed records (field names as in seed.json)
    static class Channel { int id; String theme; }
    static class Instrument { int gid, base; String name, english; }
    static class User { int userid; String phone, password, userName, userImg; List<String> hosts = new ArrayList<>(); }
    static class Viewpoint { String text; int likes; int hoursAgo; boolean picture; }
    static class Expert { String id, name, post, typecn, seniority, goodField, briefIntroduction, introduction; int userid; List<Viewpoint> viewpoints; }
    static class Banner { String theme; int news, activity; }
    static class Notice { String theme, body; }
    static class TradeApp { String name, file; }
    static class Exchange { String id, name, summary; }
    static class Activity { String theme, subtitle, summary, isHot; int startHours, endHours, readNum; }
    static class LiveType { String id, theme; }
    static class LiveRoom { String id, type, theme, desc, userName; int readNum; }
    static class RoomMessage { String room, type, content; int userid, minutesAgo; List<List<Object>> replies; }
    static class VideoRoom { String name, livename, type, concern, isLiving, liveurl; }
    static class VipAccount { String username, password, uid, ugid, uname, rid; }
    static class Call { int gid, kcj, pcj, daysAgo; String lx, cw, sn; }
    static class Seed {
        List<Channel> channels; Map<String, List<String[]>> news; List<Instrument> instruments; List<User> users;
        List<Expert> experts; List<Banner> banners; List<Notice> notices; List<TradeApp> tradeApps;
        List<Exchange> exchanges; List<Activity> activities; List<LiveType> liveTypes; List<LiveRoom> liveRooms;
        List<RoomMessage> roomMessages; List<VideoRoom> videoRooms; String guestRoom; List<VipAccount> vipAccounts;
        Map<String, List<List<Object>>> chat; List<Call> calls; Map<String, List<String[]>> courses;
        Map<String, String[]> about; Map<String, String> version;
    }

    // Kept state
    static class News { int id, tid; String theme, summary, time, webImg; }
    static class Opinion { int id; Expert expert; String content, picture; long time; int count; Set<Integer> likedBy = new HashSet<>(); }
    static class Message { int id; String room, type, content; User author; long time; List<Message> second = new ArrayList<>(); }

    final long t0 = System.currentTimeMillis();
    final Seed seed;
    final List<News> news = new ArrayList<>();
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<Integer, User> usersById = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final List<String[]> feedback = new ArrayList<>(), appointments = new ArrayList<>();
    final List<Opinion> opinions = new ArrayList<>();
    final Map<Integer, LinkedHashSet<String>> follows = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, List<Map<String, String>>> chat = new HashMap<>();
    final Map<String, String[]> guests = new HashMap<>();
    int nextUser = 1, nextMessage = 1, nextChat = 1, nextGuest = 100001;

    Store(File file) throws Exception {
        seed = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        int id = 1;
        for (Map.Entry<String, List<String[]>> e : seed.news.entrySet()) {
            int i = 0;
            for (String[] item : e.getValue()) {
                News n = new News();
                n.id = id++; n.tid = Integer.parseInt(e.getKey()); n.theme = item[0]; n.summary = item[1];
                n.time = time("yyyy-MM-dd HH:mm", t0 - (i++ * 5 + 1) * HOUR); n.webImg = IMG + "news/" + n.id + ".jpg";
                news.add(n);
            }
        }
        for (User u : seed.users) addUser(u);
        id = 1;
        for (Expert e : seed.experts) {
            for (Viewpoint v : e.viewpoints) {
                Opinion o = new Opinion();
                o.id = id++; o.expert = e; o.content = v.text; o.count = v.likes; o.time = t0 - v.hoursAgo * HOUR;
                o.picture = v.picture ? IMG + "opinion/" + o.id + ".jpg" : null;
                opinions.add(o);
            }
        }
        opinions.sort((a, b) -> Long.compare(b.time, a.time));
        seed.roomMessages.sort((a, b) -> b.minutesAgo - a.minutesAgo);
        for (RoomMessage m : seed.roomMessages) {
            Message g = message(m.room, m.type, usersById.get(m.userid), m.content, t0 - m.minutesAgo * 60000L);
            messages.add(g);
            if (m.replies != null) for (List<Object> r : m.replies)
                g.second.add(message(m.room, m.type, usersById.get(((Number) r.get(0)).intValue()), (String) r.get(1), g.time + 60000L));
        }
        for (Map.Entry<String, List<List<Object>>> e : seed.chat.entrySet()) {
            chat.put(e.getKey(), new ArrayList<>());
            String rid = "VipChat".equals(e.getKey()) ? seed.vipAccounts.get(0).rid : seed.guestRoom;
            for (List<Object> c : e.getValue())
                chatAdd(e.getKey(), (String) c.get(0), "1", (String) c.get(1), (String) c.get(2), "ALL", "大家", rid, t0 - ((Number) c.get(3)).longValue() * 60000L);
        }
    }

    User addUser(User u) {
        if (u.userid == 0) u.userid = nextUser;
        nextUser = Math.max(nextUser, u.userid + 1);
        if (u.userImg == null) u.userImg = IMG + "user/" + u.userid + ".png";
        usersByPhone.put(u.phone, u);
        usersById.put(u.userid, u);
        return u;
    }

    Message message(String room, String type, User author, String content, long time) {
        Message m = new Message();
        m.id = nextMessage++; m.room = room; m.type = type; m.author = author; m.content = content; m.time = time;
        return m;
    }

    Map<String, String> chatAdd(String log, String uid, String ugid, String uname, String msg, String tuid, String tname, String rid, long time) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", "" + nextChat++); m.put("uid", uid); m.put("ugid", ugid); m.put("uname", uname);
        m.put("ico", IMG + "avatar/" + uid + ".png"); m.put("mtime", time("MM-dd HH:mm", time)); m.put("msg", msg);
        m.put("type", "ALL".equals(tuid) ? "1" : "2"); m.put("tname", tname); m.put("tuid", tuid); m.put("rid", rid);
        chat.get(log).add(m);
        return m;
    }

    Instrument instrument(int gid) {
        for (Instrument i : seed.instruments) if (i.gid == gid) return i;
        return null;
    }

    // A price that moves: two slow waves and a step that changes every 5 s, around the instrument's base.
    static int price(Instrument in, long ms) {
        double t = ms / 1000.0;
        double noise = new Random(ms / 5000 * 31 + in.gid).nextDouble() - 0.5;
        return (int) Math.round(in.base * (1 + 0.012 * Math.sin(t / 900 + in.gid) + 0.004 * Math.sin(t / 70 + 2 * in.gid) + 0.002 * noise));
    }

    // Previous close: the price at the start of today.
    static int close(Instrument in, long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return price(in, c.getTimeInMillis());
    }

    static String time(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
