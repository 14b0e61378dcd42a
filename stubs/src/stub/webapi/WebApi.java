/*
 * Replacement for the app's web API (stubs/), for tests and the start command: the routes. It reads
 * its data from the JSON files of stubs/webapi, filters and pages them by the query, and keeps what
 * POSTs send (votes, photos, profiles, likes, comments, trips) in memory for later answers. Routes
 * of http://api.travel.example/ are the ones Api/API.java builds; /mytrip/api/mytrip/... answers on
 * every host; images (placeholder PNGs, one solid shape each) and web pages answer on the other
 * hosts the code names.
 */
package stub.webapi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Collator;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.webapi.WebApiServer.Request;
import stub.webapi.WebApiServer.Response;

final class WebApi {
    static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    static final String HOST = "api.travel.example";
    static final String BASE = "http://" + HOST + "/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneOffset THAI = ZoneOffset.ofHours(7);

    private final List<Map<String, Object>> provinces, places, articles, users, photos, trips, timeline,
            menu, hotlines, mrt, bts, trueyou, comments;
    private final Map<String, Object> categories, rates, banner, likes;
    private final Map<String, byte[]> uploads = new HashMap<>(), images = new HashMap<>();

    WebApi(File dir) throws IOException {
        Map<String, Object> p = load(dir, "provinces.json"), pl = load(dir, "places.json"),
                c = load(dir, "campaign.json"), t = load(dir, "mytrip.json"), city = load(dir, "city.json");
        provinces = list(p.get("provinces"));
        places = list(pl.get("places"));
        categories = map(pl.get("categories"));
        articles = list(load(dir, "articles.json").get("articles"));
        users = list(c.get("users"));
        photos = list(c.get("photos"));
        trips = list(t.get("trips"));
        timeline = list(t.get("timeline"));
        menu = list(city.get("menu"));
        hotlines = list(city.get("hotlines"));
        rates = map(city.get("rates"));
        mrt = list(map(city.get("metro")).get("mrt"));
        bts = list(map(city.get("metro")).get("bts"));
        trueyou = list(city.get("trueyou"));
        banner = map(city.get("banner"));
        likes = map(city.get("likes"));
        comments = list(city.get("comments"));
        Collator thai = Collator.getInstance(new Locale("th"));
        provinces.sort((a, b) -> thai.compare(s(a, "title"), s(b, "title")));
    }

    private static Map<String, Object> load(File dir, String name) throws IOException {
        return map(Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)));
    }

    synchronized Response answer(Request r) throws IOException {
        String path = r.path;
        if (path.startsWith("/mytrip/api/mytrip/")) return myTrip(path.substring(19), r);
        if (path.matches(".*\\.(png|jpe?g|gif)") || path.startsWith("/img/") || path.endsWith("/picture")
                || path.equals("/file.php")) {
            byte[] upload = r.host.equals(HOST) ? uploads.get(path) : null;
            if (upload != null) return new Response(200, "image/jpeg", upload);
            // Facebook Graph picture URLs built by userImage also end here and get a drawn shape,
            // whereas Facebook redirects such a URL to the user's profile photo.
            return new Response(200, "image/png", images.computeIfAbsent(r.host + path + "?" + r.get("type") + r.get("image"), WebApi::draw));
        }
        if (!r.host.equals(HOST)) return html(otherPage(r));
        Object a = api(path.substring(1), r);
        if (a == null) return new Response(404, JSON, bytes("{\"status_txt\":\"error\"}"));
        if (a instanceof String) return html((String) a);
        String body = Json.write(a);
        // The app URL-decodes these answers before parsing them: '%' and '+' travel escaped.
        if (path.equals("/thailand/region") || path.equals("/social/comments")) {
            body = body.replace("%", "%25").replace("+", "%2B");
        }
        return new Response(200, JSON, bytes(body));
    }

    // Routes of the app's API host; a Map answers JSON, a String an HTML page, null not found.
    private Object api(String path, Request r) {
        switch (path) {
            case "campaign/list": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> ph : newestPhotos()) {
                    if (r.get("category").isEmpty() || r.get("category").equals(s(ph, "category"))) found.add(ph);
                }
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> ph : slice(found, num(r.get("offset"), 0), num(r.get("limit"), 30))) {
                    content.add(obj("content_id", s(ph, "content_id"), "thumbnail", photoUrl(ph),
                            "description", s(ph, "description"), "display_name", userName(s(ph, "user_id")),
                            "vote", "" + votes(ph).size()));
                }
                return obj("status_txt", "success", "content", content);
            }
            case "campaign/detail": {
                Map<String, Object> ph = find(photos, "content_id", r.get("content_id"));
                if (ph == null) return obj("status_txt", "error");
                String owner = s(ph, "user_id");
                return obj("status_txt", "success", "content", obj("content_id", s(ph, "content_id"), "data", obj(
                        "owner_name", userName(owner), "owner_image", userImage(owner), "thumbnail", photoUrl(ph),
                        "description", s(ph, "description"), "time_relative", relative(s(ph, "time")),
                        "place", s(ph, "province_name"), "vote", "" + votes(ph).size(),
                        "is_vote", votes(ph).contains(r.get("user_id")) ? "yes" : "no",
                        "share_android", BASE + "share/campaign/" + s(ph, "content_id"))));
            }
            case "campaign/vote": {
                Map<String, Object> ph = find(photos, "content_id", r.get("content_id"));
                if (ph == null) return obj("status_code", "404", "description", "ไม่พบภาพนี้");
                if (votes(ph).contains(r.get("user_id"))) return obj("status_code", "400", "description", "คุณโหวตภาพนี้แล้ว");
                votes(ph).add(r.get("user_id"));
                return obj("status_code", "200", "description", "ขอบคุณสำหรับการโหวต");
            }
            case "campaign/profile": {
                String user = r.get("user_id");
                List<Map<String, Object>> own = new ArrayList<>();
                int max = 0;
                for (Map<String, Object> ph : newestPhotos()) {
                    if (!user.equals(s(ph, "user_id"))) continue;
                    own.add(ph);
                    max = Math.max(max, votes(ph).size());
                }
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> ph : slice(own, num(r.get("offset"), 0), 20)) {
                    content.add(obj("content_id", s(ph, "content_id"), "thumbnail", photoUrl(ph),
                            "description", s(ph, "description"), "vote", "" + votes(ph).size()));
                }
                return obj("status_txt", "success", "display_name", userName(user), "image_profile", userImage(user),
                        "num_pic", "" + own.size(), "max_vote", "" + max, "content", content);
            }
            case "campaign/rank":
                return obj("status_txt", "success", "content", rank(r.get("user_id"), r.get("category")));
            case "campaign/search_user": {
                List<Object> content = new ArrayList<>();
                String name = r.get("name").toLowerCase();
                for (Map<String, Object> u : users) {
                    if (content.size() < num(r.get("limit"), 30) && s(u, "display_name").toLowerCase().contains(name)) {
                        content.add(obj("user_id", s(u, "user_id"), "display_name", s(u, "display_name"),
                                "image_profile", userImage(s(u, "user_id"))));
                    }
                }
                return obj("status_txt", "success", "content", content);
            }
            case "campaign/search_province": {
                List<Map<String, Object>> found = new ArrayList<>();
                int voteSum = 0;
                for (Map<String, Object> ph : newestPhotos()) {
                    if (!r.get("province").equals(s(ph, "province_name"))) continue;
                    found.add(ph);
                    voteSum += votes(ph).size();
                }
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> ph : slice(found, num(r.get("offset"), 0), 20)) {
                    content.add(obj("content_id", s(ph, "content_id"), "thumbnail", photoUrl(ph),
                            "description", s(ph, "description"), "display_name", userName(s(ph, "user_id")),
                            "vote", "" + votes(ph).size()));
                }
                return obj("status_txt", "success", "num_pic", found.size(), "num_vote", voteSum, "content", content);
            }
            case "campaign/post": {
                if (r.file == null) return obj("status_code", "400", "status_txt", "no photo");
                int id = 0;
                for (Map<String, Object> ph : photos) id = Math.max(id, num(s(ph, "content_id"), 0));
                String cid = "" + (id + 1);
                photos.add(obj("content_id", cid, "user_id", r.get("user_id"), "category", r.get("category"),
                        "province_name", r.get("province_name"),
                        "description", (r.get("description") + " " + r.get("hashtag")).trim(),
                        "time", LocalDateTime.now(THAI).format(TIME), "votes", new ArrayList<>()));
                uploads.put("/campaign/photo/" + cid + ".jpg", r.file);
                return obj("status_code", "200", "status_txt", "success", "share_url", BASE + "share/campaign/" + cid);
            }
            case "campaign/update_profile":
                saveUser(r.get("user_id"), r.get("display_name"), r.get("image_profile"));
                return obj("status_code", "200", "status_txt", "success");
            case "campaign/policy":
                return page("Terms and Conditions", "ภาพที่ส่งเข้าร่วมต้องเป็นผลงานของผู้ส่งเอง หนึ่งคนโหวตได้หนึ่งครั้งต่อภาพ");
            case "geocode/json": {
                String[] ll = r.get("latlng").split(",");
                Map<String, Object> pr = nearest(provinces, dnum(ll[0]), dnum(ll.length > 1 ? ll[1] : ""));
                String name = s(pr, "title");
                return obj("status", "OK", "results", Arrays.asList(obj("formatted_address", "อำเภอเมือง " + name + " ประเทศไทย"),
                        obj("formatted_address", name + " ประเทศไทย"), obj("formatted_address", "ประเทศไทย")));
            }
            case "travel/highlight":
                return content(articleItems("highlight", r.get("ln")));
            case "travel/hothit":
                return content(paged(articleItems("hothit", r.get("ln")), r));
            case "travel/trip":
                return content(paged(articleItems("trip", r.get("ln")), r));
            case "travel/content2":
                return content(paged(articleItems(r.get("category"), "th"), r));
            case "travel/news":
                return content(paged(articleItems("news", "th"), r));
            case "travel/content": {
                // offset counts from 1 here (1, 21, 41...), 20 a page.
                List<Map<String, Object>> items = articleItems(r.get("category"), "th");
                if (r.get("gps").equals("true")) distances(items, r);
                // The app opens these rows as places (province/history), so each carries its place's id.
                for (Map<String, Object> item : items) item.put("id", find(articles, "id", s(item, "id")).get("place"));
                return content(slice(items, num(r.get("offset"), 1) - 1, 20));
            }
            case "travel/post": {
                Map<String, Object> a = find(articles, "id", r.get("id"));
                if (a == null) return obj("status", "error");
                return obj("status", "ok", "post", obj("id", a.get("id"), "title", s(a, "title"), "content", s(a, "content")));
            }
            case "nearme": {
                List<String> cats = Arrays.asList(r.get("cat").split("\\|"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> pl : places) if (cats.contains(s(category(pl), "id"))) items.add(placeItem(pl));
                distances(items, r);
                items.sort(Comparator.comparingDouble(i -> dnum(s(i, "distance"))));
                return content(slice(items, num(r.get("offset"), 0), 10));
            }
            case "province/places": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> pl : places) {
                    if (s(pl, "province").equals(r.get("id")) && catMatches(pl, r.get("cat"))) items.add(placeItem(pl));
                }
                if (r.get("gps").equals("true")) distances(items, r);
                return content(items);
            }
            case "mytrip/places": {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> pl : places) {
                    // A trip holds these three groups only, so "all" means them.
                    if (!s(pl, "province").equals(r.get("location_id")) || !catMatches(pl, r.get("cat"))
                            || !List.of("travel", "accommodation", "restaurant").contains(s(pl, "cat"))) continue;
                    items.add(obj("content_id", pl.get("id"), "title", s(pl, "title"), "thumbnail", placeImage(pl),
                            "category", s(pl, "cat"), "views", s(pl, "views"), "is_selected", "no"));
                }
                return obj("data", obj("items", items));
            }
            case "thailand/provinces":
            case "thailand/region": {
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> pr : provinces) {
                    if (path.equals("thailand/provinces") || r.get("cat").equals(s(pr, "region"))) content.add(provinceItem(pr));
                }
                return content(content);
            }
            case "weather": {
                Map<String, Object> pr = find(provinces, "mapadm", r.get("province_id"));
                if (pr == null) return obj("data", obj());
                Map<String, Object> w = new LinkedHashMap<>(map(pr.get("weather")));
                w.put("city_id", s(pr, "mapadm"));
                w.put("city_name", s(pr, "title"));
                return obj("data", w);
            }
            case "hotline/province": {
                Map<String, Object> pr = find(provinces, "id", r.get("id"));
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> h : pr == null ? List.<Map<String, Object>>of() : WebApi.<Map<String, Object>>list(pr.get("hotlines"))) {
                    content.add(obj("id", "" + (content.size() + 1), "title", s(h, "title"), "description", s(pr, "title"),
                            "thumbnail", BASE + "img/hotline.png", "tel_no", s(h, "tel")));
                }
                return content(content);
            }
            case "province/history": {
                // The detail of a province (its history tab) or of a place (the place page).
                Map<String, Object> pl = find(places, "id", r.get("id"));
                return pl == null ? history(find(provinces, "id", r.get("id"))) : placeDetail(pl);
            }
            case "social/total": {
                List<Object> liked = liked(r.get("id"));
                int count = 0;
                for (Map<String, Object> c : comments) if (s(c, "content").equals(r.get("id"))) count++;
                return obj("response", obj("status_code", 200, "data", obj("total_like", liked.size(),
                        "total_comment", count, "isLike", "" + liked.contains(r.get("sso_id")))));
            }
            case "social/unlike":
                liked(r.get("id")).remove(r.get("sso_id"));
                return obj("response", obj("status_code", 200));
            case "social/like": {
                List<Object> liked = liked(r.get("ext_key").replaceFirst("^cms_", ""));
                if (liked.contains(r.get("sso_id"))) return obj("status", "error", "message", "already liked");
                liked.add(r.get("sso_id"));
                return obj("status", "success");
            }
            case "social/comment": {
                String user = r.get("sso_id");
                comments.add(obj("id", comments.size() + 1, "content", r.get("ext_key").replaceFirst("^cms_", ""),
                        "user_id", user, "display_name", userName(user), "message", r.get("message"),
                        "created_time", LocalDateTime.now(THAI).atOffset(THAI).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"))));
                return obj("status", "success");
            }
            case "social/comments": {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> c : comments) {
                    if (!s(c, "content").equals(r.get("id"))) continue;
                    String user = s(c, "user_id");
                    data.add(obj("id", c.get("id"), "user_id", user, "name", s(c, "display_name"),
                            "display_name", s(c, "display_name"), "avatar", userImage(user), "message", s(c, "message"),
                            "link", BASE + "share/" + s(c, "content"), "is_like", "false", "created_time", s(c, "created_time")));
                }
                return obj("data", data);
            }
            case "ads/1":
            case "ads/2":
                return page("Ad " + path.substring(4), "<img src=\"" + BASE + "img/" + path.replace('/', '_') + ".png\">");
            case "banner":
                return obj("status", s(banner, "status"), "banner_android", BASE + "img/banner_android.png");
            case "springboard": {
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> m : menu) {
                    content.add(obj("id", content.size() + 1, "template", s(m, "template"), "title", s(m, "title"),
                            "title_en", s(m, "title_en")));
                }
                return obj("status_txt", "success", "content", content);
            }
            case "hotline": {
                List<Object> posts = new ArrayList<>();
                for (Map<String, Object> h : hotlines) {
                    posts.add(obj("id", h.get("id"), "custom_fields", obj("title_th", List.of(s(h, "title")),
                            "title_en", List.of(s(h, "title_en")), "tel_no", List.of(s(h, "tel")))));
                }
                return obj("posts", posts);
            }
            case "exchange":
                return rates;
            case "metro/mrt":
            case "metro/bts": {
                List<Object> posts = new ArrayList<>();
                for (Map<String, Object> st : path.endsWith("mrt") ? mrt : bts) {
                    posts.add(obj("id", st.get("id"), "thumbnail", BASE + "img/pin_" + path.substring(6) + ".png",
                            "custom_fields", obj("title_th", List.of(s(st, "title")), "title_en", List.of(s(st, "title_en")),
                                    "lat", List.of(s(st, "lat")), "lon", List.of(s(st, "lon")))));
                }
                return obj("posts", posts);
            }
            case "landmark": {
                Map<String, Object> st = find(mrt, "id", r.get("location_id"));
                if (st == null) st = find(bts, "id", r.get("location_id"));
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> lm : st == null ? List.<Map<String, Object>>of() : WebApi.<Map<String, Object>>list(st.get("landmarks"))) {
                    Map<String, Object> pl = find(places, "id", s(lm, "place"));
                    content.add(obj("id", s(pl, "id"), "title", s(pl, "title"), "lat", dnum(s(pl, "lat")),
                            "lon", dnum(s(pl, "lon")), "thumbnail", placeImage(pl), "place_type", s(category(pl), "subtype"),
                            "place_type_id", s(category(pl), "id"), "door", lm.get("door")));
                }
                return content(content);
            }
            case "trueyou":
            case "search/trueyou": {
                List<Map<String, Object>> entries = new ArrayList<>();
                String q = r.get("q");
                for (Map<String, Object> t : trueyou) {
                    Map<String, Object> pl = find(places, "id", s(t, "place"));
                    if ((s(t, "title") + s(t, "tags")).contains(q) && provinceMatches(pl, r.get("province"))) entries.add(trueyouItem(t, pl, r));
                }
                entries.sort(Comparator.comparingDouble(e -> dnum(s(e, "distance"))));
                return obj("contents", obj("entry", slice(entries, num(r.get("offset"), 0), 20)));
            }
            case "search/location": {
                List<Object> data = new ArrayList<>();
                String q = r.get("q");
                for (Map<String, Object> pr : provinces) {
                    String th = s(pr, "title"), en = s(pr, "title_en");
                    if (th.contains(q) || q.contains(th) || en.toLowerCase().contains(q.toLowerCase())) {
                        data.add(obj("loc_name", th, "loc_id", s(pr, "id")));
                    }
                }
                return obj("data", data);
            }
            case "search/place": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> pl : places) {
                    boolean type = r.get("type").equals("0") || r.get("type").equals(s(category(pl), "id"));
                    boolean text = (s(pl, "title") + " " + s(pl, "title_en")).toLowerCase().contains(r.get("q").toLowerCase());
                    if (type && text && provinceMatches(pl, r.get("province"))) items.add(placeItem(pl));
                }
                return content(items);
            }
            default:
                return webPage(path);
        }
    }

    // The HTML pages of the API host: shares, province pages.
    private String webPage(String path) {
        String[] seg = path.split("/");
        if (seg.length == 3 && seg[0].equals("share") && seg[1].equals("campaign")) {
            Map<String, Object> ph = find(photos, "content_id", seg[2]);
            return ph == null ? null : page(userName(s(ph, "user_id")), "<img src=\"" + photoUrl(ph) + "\"><p>"
                    + esc(s(ph, "description")) + "</p>");
        }
        if (seg.length == 2 && seg[0].equals("share")) return articlePage(seg[1]);
        if (seg.length == 2 && seg[0].equals("province")) {
            Map<String, Object> pr = find(provinces, "id", seg[1]);
            return pr == null ? null : page(s(pr, "title"), esc(s(pr, "history")));
        }
        return null;
    }

    private String articlePage(String id) {
        Map<String, Object> a = find(articles, "id", id);
        if (a != null) return page(s(a, "title"), s(a, "content"));
        Map<String, Object> pl = find(places, "id", id);
        return pl == null ? null : page(s(pl, "title"), esc(s(pl, "address")));
    }

    // Pages of the code's other hosts: metro line pages, article links, share links, maps, documents.
    private String otherPage(Request r) {
        String[] seg = r.path.split("/");
        if (r.path.contains("/mrt/") || r.path.contains("/bts/")) {
            boolean isMrt = r.path.contains("/mrt/");
            StringBuilder b = new StringBuilder();
            for (Map<String, Object> st : isMrt ? mrt : bts) {
                b.append("<li>").append(s(st, r.get("ln").equals("en") ? "title_en" : "title")).append("</li>");
            }
            return page(isMrt ? "MRT" : "BTS", "<ol>" + b + "</ol>");
        }
        if (r.path.startsWith("/detail/")) {
            String a = articlePage(seg[seg.length - 1]);
            if (a != null) return a;
        }
        return page(r.host, esc(r.path + " " + r.params));
    }

    private Response myTrip(String route, Request r) {
        String user = r.get("user_id");
        Map<String, Object> trip = find(trips, "trip_id", r.get("trip_id"));
        switch (route) {
            case "getMyTrip": {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> t : trips) {
                    if (!user.equals(s(t, "user_id"))) continue;
                    List<Map<String, Object>> pls = tripPlaces(t);
                    items.add(obj("trip_name", s(t, "trip_name"), "trip_id", s(t, "trip_id"), "loc_id", s(t, "loc_id"),
                            "start_date", s(t, "start_date"), "end_date", s(t, "end_date"),
                            "thumbnail", pls.isEmpty() ? BASE + "img/trip.png" : placeImage(pls.get(0))));
                }
                return json(obj("data", obj("items", items)));
            }
            case "myTrip_delete.json":
                return json(obj("result", obj("code", trips.remove(trip) ? "200" : "404")));
            case "getMyTrip_detail": {
                Map<String, Object> data = obj("travel", new ArrayList<>(), "accommodation", new ArrayList<>(),
                        "restaurant", new ArrayList<>());
                for (Map<String, Object> pl : trip != null && user.equals(s(trip, "user_id")) ? tripPlaces(trip) : List.<Map<String, Object>>of()) {
                    List<Object> group = list(data.get(s(pl, "cat")));
                    if (group != null) group.add(obj("content_id", pl.get("id"), "title", s(pl, "title"),
                            "thumbnail", placeImage(pl), "custom_place", "no", "map", obj("lat", s(pl, "lat"), "lon", s(pl, "lon"))));
                }
                // The user's own places (createPlace.json) go with the places to visit.
                List<Map<String, Object>> own = trip != null && user.equals(s(trip, "user_id")) ? list(trip.getOrDefault("custom", List.of())) : List.of();
                for (Map<String, Object> c : own) {
                    list(data.get("travel")).add(obj("content_id", c.get("id"), "title", s(c, "title"), "thumbnail",
                            BASE + "img/custom/" + c.get("id") + ".jpg", "custom_place", "yes", "map", obj("lat", s(c, "lat"), "lon", s(c, "lon"))));
                }
                return json(obj("data", data));
            }
            case "getTimeline": {
                List<Map<String, Object>> own = new ArrayList<>();
                for (Map<String, Object> t : timeline) if (user.equals(s(t, "user_id"))) own.add(t);
                own.sort(Comparator.comparing((Map<String, Object> t) -> s(t, "datetime")).reversed());
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> t : slice(own, num(r.get("offset"), 0), 20)) {
                    data.add(obj("timeline_id", s(t, "timeline_id"), "user_id", user, "display_name", userName(user),
                            "user_image", userImage(user), "datetime", s(t, "datetime"), "caption", s(t, "caption"),
                            "image", BASE + "img/timeline/" + s(t, "timeline_id") + ".jpg", "status", s(t, "status")));
                }
                return json(obj("data", data));
            }
            case "postPlace.json": {
                if (trip == null) {
                    Map<String, Object> pr = find(provinces, "id", r.get("location_id"));
                    int id = 0;
                    for (Map<String, Object> t : trips) id = Math.max(id, num(s(t, "trip_id"), 0));
                    trip = obj("trip_id", "" + (id + 1), "user_id", user, "trip_name", pr == null ? "ทริปของฉัน" : s(pr, "title"));
                    trips.add(trip);
                }
                List<Object> selected = new ArrayList<>();
                for (int i = 0; r.params.containsKey("select[" + i + "]"); i++) selected.add(num(r.get("select[" + i + "]"), 0));
                trip.put("loc_id", r.get("location_id"));
                trip.put("start_date", r.get("start_date"));
                trip.put("end_date", r.get("end_date"));
                trip.put("places", selected);
                return json(obj("result", obj("code", "200")));
            }
            case "createPlace.json": {
                if (trip == null || !user.equals(s(trip, "user_id"))) return json(obj("result", obj("code", "404")));
                // Placed at the middle of the trip's province.
                Map<String, Object> pr = find(provinces, "id", r.get("location_id"));
                List<Object> own = list(trip.computeIfAbsent("custom", k -> new ArrayList<>()));
                own.add(obj("id", 9000 + own.size(), "title", r.get("title"), "lat", s(pr, "lat"), "lon", s(pr, "lon")));
                return json(obj("result", obj("code", "200")));
            }
            case "updateProfile":
                saveUser(user, r.get("display_name"), r.get("user_image"));
                return new Response(200, "text/xml; charset=utf-8", bytes("<xml><code>200</code></xml>"));
            default:
                return new Response(404, JSON, bytes("{\"result\":{\"code\":\"404\"}}"));
        }
    }

    // Items and their parts

    private static Map<String, Object> content(List<?> items) {
        return obj("status", "ok", "content", items);
    }

    private List<Map<String, Object>> articleItems(String section, String ln) {
        boolean en = ln.equals("en");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            if (!list(a.get("sections")).contains(section) || (en && s(a, "title_en").isEmpty())) continue;
            Map<String, Object> item = placeItem(find(places, "id", s(a, "place")));
            item.put("id", a.get("id"));
            item.put("title", s(a, en ? "title_en" : "title"));
            item.put("description", s(a, en ? "content_en" : "content"));
            item.put("thumbnail", BASE + "img/article/" + a.get("id") + ".jpg");
            item.put("link", BASE + "share/" + a.get("id"));
            item.put("custom_fields", obj("views", List.of(s(item, "views"))));
            items.add(item);
        }
        return items;
    }

    private Map<String, Object> placeItem(Map<String, Object> pl) {
        Map<String, Object> cat = category(pl);
        return obj("id", pl.get("id"), "title", s(pl, "title"), "description", "<p>" + esc(s(pl, "address")) + "</p>",
                "thumbnail", placeImage(pl), "displayed_address", s(pl, "address"), "tel_no", s(pl, "tel"),
                "categories", s(pl, "cat"), "views", pl.get("views"), "likes", pl.get("likes"), "shares", 0,
                "link", BASE + "share/" + pl.get("id"), "distance", "", "subtype", s(cat, "subtype"),
                "map", List.of(obj("lat", s(pl, "lat"), "lon", s(pl, "lon"))));
    }

    private Map<String, Object> provinceItem(Map<String, Object> pr) {
        String link = BASE + "province/" + pr.get("id");
        return obj("id", pr.get("id"), "title", s(pr, "title"), "title_en", s(pr, "title_en"), "description", s(pr, "history"),
                "thumbnail", BASE + "img/province/" + pr.get("id") + ".jpg", "provinceid_mapadm", s(pr, "mapadm"),
                "geo_id", pr.get("geo_id"), "url_3g", link, "link", link, "lat", s(pr, "lat"), "lon", s(pr, "lon"));
    }

    private Map<String, Object> history(Map<String, Object> pr) {
        if (pr == null) return obj("content", obj());
        List<Object> suggestions = new ArrayList<>();
        for (Map<String, Object> pl : places) {
            if (s(pl, "province").equals(s(pr, "id"))) suggestions.add(obj("id", pl.get("id"), "title", s(pl, "title"),
                    "thumbnail", placeImage(pl), "displayed_address", s(pl, "address"), "subtype", s(category(pl), "subtype")));
        }
        String id = s(pr, "id");
        return obj("content", obj("id", pr.get("id"), "title", s(pr, "title"), "description", s(pr, "history"),
                "thumbnail", BASE + "img/province/" + id + ".jpg", "views", 0, "likes", liked(id).size(), "shares", 0,
                "subtype", "", "website_url", BASE + "province/" + id, "tel_no", "1155", "displayed_address", s(pr, "title"),
                "map", List.of(obj("lat", s(pr, "lat"), "lon", s(pr, "lon"))),
                "picture", List.of(obj("file", BASE + "img/province/" + id + ".jpg")),
                "suggestions", obj("item", suggestions),
                "audio", obj("id", "", "project_id", "", "scope", "", "content_type", "", "content_id", id,
                        "product_id", "", "lifestyle", "")));
    }

    private Map<String, Object> placeDetail(Map<String, Object> pl) {
        List<Object> others = new ArrayList<>();
        for (Map<String, Object> o : places) {
            if (o != pl && s(o, "province").equals(s(pl, "province"))) others.add(obj("id", o.get("id"), "title", s(o, "title"),
                    "thumbnail", placeImage(o), "displayed_address", s(o, "address"), "subtype", s(category(o), "subtype")));
        }
        Map<String, Object> content = placeItem(pl);
        content.put("website_url", BASE + "share/" + pl.get("id"));
        content.put("description", s(pl, "title") + ", " + s(pl, "address"));
        content.put("picture", List.of(obj("file", placeImage(pl))));
        content.put("suggestions", obj("item", others));
        return obj("content", content);
    }

    private Map<String, Object> trueyouItem(Map<String, Object> t, Map<String, Object> pl, Request r) {
        String id = s(t, "id");
        return obj("id", t.get("id"), "title", s(t, "title"), "thumbnail4", BASE + "img/trueyou/" + id + ".png",
                "thumbnail2", BASE + "img/trueyou/" + id + "_detail.png", "thumbnail_hilight", BASE + "img/trueyou/" + id + "_logo.png",
                "tags", s(t, "tags"),
                "loc_map", obj("item", List.of(obj("displayed_address", s(pl, "address"), "tel_no", s(pl, "tel"),
                        "map", List.of(obj("lat", s(pl, "lat"), "lon", s(pl, "lon")))))),
                "privileges", obj("item", t.get("privileges")),
                "categories", List.of(obj("E-Coupon-Grade", obj("item", List.of(obj("id", s(t, "grade")))))),
                "distance", km(pl, r), "extra1", s(t, "hearts"));
    }

    private List<Map<String, Object>> rank(String me, String category) {
        Map<String, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
        for (Map<String, Object> ph : photos) if (category.isEmpty() || category.equals(s(ph, "category"))) byUser.computeIfAbsent(s(ph, "user_id"), k -> new ArrayList<>()).add(ph);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byUser.entrySet()) {
            Map<String, Object> top = e.getValue().get(0);
            int total = 0;
            for (Map<String, Object> ph : e.getValue()) {
                total += votes(ph).size();
                if (votes(ph).size() > votes(top).size()) top = ph;
            }
            rows.add(obj("content_id", s(top, "content_id"), "image_profile", userImage(e.getKey()),
                    "display_name", userName(e.getKey()), "no", "", "province_name", s(top, "province_name"),
                    "vote", total, "is_me", e.getKey().equals(me) ? "yes" : "no"));
        }
        rows.sort(Comparator.comparingInt((Map<String, Object> row) -> (Integer) row.get("vote")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("no", "" + (i + 1));
            rows.get(i).put("vote", "" + rows.get(i).get("vote"));
        }
        return rows;
    }

    private List<Map<String, Object>> newestPhotos() {
        List<Map<String, Object>> l = new ArrayList<>(photos);
        l.sort(Comparator.comparing((Map<String, Object> ph) -> s(ph, "time")).reversed());
        return l;
    }

    private List<Object> votes(Map<String, Object> photo) {
        return list(photo.get("votes"));
    }

    private static String photoUrl(Map<String, Object> photo) {
        return BASE + "campaign/photo/" + s(photo, "content_id") + ".jpg";
    }

    private String userName(String id) {
        Map<String, Object> u = find(users, "user_id", id);
        return u == null ? (id.isEmpty() ? "Guest" : "User " + id) : s(u, "display_name");
    }

    private String userImage(String id) {
        Map<String, Object> u = find(users, "user_id", id);
        String img = u == null ? "" : s(u, "image_profile");
        return img.isEmpty() ? "http://graph.facebook.com/" + (id.isEmpty() ? "guest" : id) + "/picture?type=large" : img;
    }

    private void saveUser(String id, String name, String image) {
        Map<String, Object> u = find(users, "user_id", id);
        if (u == null) users.add(u = obj("user_id", id));
        u.put("display_name", name);
        u.put("image_profile", image);
    }

    private List<Object> liked(String contentId) {
        return list(likes.computeIfAbsent(contentId, k -> new ArrayList<>()));
    }

    private List<Map<String, Object>> tripPlaces(Map<String, Object> trip) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object id : list(trip.get("places"))) {
            Map<String, Object> pl = find(places, "id", String.valueOf(id));
            if (pl != null) l.add(pl);
        }
        return l;
    }

    private Map<String, Object> category(Map<String, Object> place) {
        return map(categories.get(s(place, "cat")));
    }

    private static boolean catMatches(Map<String, Object> place, String cat) {
        return cat.isEmpty() || cat.equals("all") || cat.equals(s(place, "cat"));
    }

    private static boolean provinceMatches(Map<String, Object> place, String province) {
        return province.isEmpty() || province.equals("0") || province.equals(s(place, "province"));
    }

    private static String placeImage(Map<String, Object> place) {
        return BASE + "img/place/" + s(place, "id") + ".jpg";
    }

    private static void distances(List<Map<String, Object>> items, Request r) {
        for (Map<String, Object> item : items) item.put("distance", km(map(list(item.get("map")).get(0)), r));
    }

    // The distance in km from the query's lat/lon, one decimal.
    private static String km(Map<String, Object> at, Request r) {
        double la1 = Math.toRadians(dnum(r.get("lat"))), la2 = Math.toRadians(dnum(s(at, "lat")));
        double dLon = Math.toRadians(dnum(s(at, "lon")) - dnum(r.get("lon")));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return String.format(Locale.US, "%.1f", 12742 * Math.asin(Math.sqrt(a)));
    }

    private static Map<String, Object> nearest(List<Map<String, Object>> l, double lat, double lon) {
        Map<String, Object> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, Object> m : l) {
            double d = Math.pow(dnum(s(m, "lat")) - lat, 2) + Math.pow(dnum(s(m, "lon")) - lon, 2);
            if (d < bestD) {
                bestD = d;
                best = m;
            }
        }
        return best;
    }

    private static String relative(String time) {
        Duration d = Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now(THAI));
        if (d.toHours() < 1) return Math.max(1, d.toMinutes()) + " นาทีที่แล้ว";
        if (d.toDays() < 1) return d.toHours() + " ชั่วโมงที่แล้ว";
        return d.toDays() + " วันที่แล้ว";
    }

    // A page by "page" (from 1, 10 a page) or by "offset" (from 0) and "limit".
    private static <T> List<T> paged(List<T> l, Request r) {
        if (r.params.containsKey("page")) return slice(l, (num(r.get("page"), 1) - 1) * 10, 10);
        return slice(l, num(r.get("offset"), 0), num(r.get("limit"), 10));
    }

    private static <T> List<T> slice(List<T> l, int from, int count) {
        from = Math.max(0, Math.min(from, l.size()));
        return new ArrayList<>(l.subList(from, Math.max(from, Math.min(l.size(), from + count))));
    }

    // Small helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object o) {
        return (List<T>) o;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (s(m, key).equals(value)) return m;
        return null;
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double dnum(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static Response html(String page) {
        return page == null ? new Response(404, HTML, bytes(page("Not found", ""))) : new Response(200, HTML, bytes(page));
    }

    private static Response json(Map<String, Object> m) {
        return new Response(200, JSON, bytes(Json.write(m)));
    }

    // A placeholder PNG: one solid shape, its colour and form picked from the URL.
    private static byte[] draw(String key) {
        int h = key.hashCode();
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 120, 90);
        g.setColor(Color.getHSBColor((h & 0xFF) / 255f, 0.7f, 0.85f));
        switch (Math.floorMod(h >> 8, 3)) {
            case 0: g.fillOval(30, 15, 60, 60); break;
            case 1: g.fillRect(30, 15, 60, 60); break;
            default: g.fillPolygon(new int[]{60, 95, 25}, new int[]{12, 78, 78}, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
