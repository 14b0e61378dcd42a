/*
 * Runs the replacement web API over real HTTP connections. startServer brings WebApiServer up
 * once, before any test. Each test then builds URLs through the app's API class, or spells them
 * out, fetches them with get, post or postPhoto, and hands the bodies to the app's own parsers or
 * reads the JSON directly. Every fetch goes through open and read, so a non-200 answer fails, with
 * the URL as its message, before any parsing. The server keeps state between calls, so the tests
 * that change it (likes, comments, votes, trips) use ids the other tests don't touch, and their
 * order under JUnit doesn't matter.
 */
package stub.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.CampaignGetDetailEntry;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.json.CampaignDetailParser;
import com.alrovio.mobile.android.htravel.json.CampaignListParser;
import com.alrovio.mobile.android.htravel.json.CampaignProfileParser;
import com.alrovio.mobile.android.htravel.json.CampaignProvinceSearchParser;
import com.alrovio.mobile.android.htravel.json.CampaignRankParser;
import com.alrovio.mobile.android.htravel.json.CampaignUserParser;
import com.alrovio.mobile.android.htravel.json.DataDetailJsonParser;
import com.alrovio.mobile.android.htravel.json.EMCByIdParser;
import com.alrovio.mobile.android.htravel.json.EMCParser;
import com.alrovio.mobile.android.htravel.json.ExchangeParser;
import com.alrovio.mobile.android.htravel.json.FanHJsonParser;
import com.alrovio.mobile.android.htravel.json.LandMarkParser;
import com.alrovio.mobile.android.htravel.json.LocationParser;
import com.alrovio.mobile.android.htravel.json.MetroParser;
import com.alrovio.mobile.android.htravel.json.RegionParser;
import com.alrovio.mobile.android.htravel.json.SpringBoardParser;
import com.alrovio.mobile.android.htravel.json.ThailandParser;
import com.alrovio.mobile.android.htravel.json.TravelContentParser;
import com.alrovio.mobile.android.htravel.json.TravelJson;
import com.alrovio.mobile.android.htravel.json.TravelParser;
import com.alrovio.mobile.android.htravel.json.WeatherParser2;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.imageio.ImageIO;

/** The replacement web API answers each URL of API (and the code's own URLs) the way its caller parses it. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    /**
     * Built with null; the methods called below are used only for the URL strings they return.
     */
    private final API api = new API(null);

    /**
     * Runs once before any test in the class, so every test talks to the same server and sees what
     * earlier tests left in it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        WebApiServer.start();
    }

    @Test
    public void everyRouteAnswersWhatItsCallerParses() throws Exception {
        // Language needs an Android application, which Robolectric's runtime supplies under the
        // runner declared on the class.
        Language th = new Language(RuntimeEnvironment.getApplication());
        // Each list parser below must give items, and Picasso's images must be named.
        for (String url : new String[]{api.getHighlightContentData(null, th), api.getHotHitTravelContentData(null, th, 1),
                api.getHotHitTravelContentData(null, th, 0, 2), api.getTravelTripContentData(null, th, 1),
                api.getTravelTripContentData(null, th, 0, 2), api.getTravelContentData2(null, "RouteReview", 1),
                api.getTravelContentData2(null, "UnseenHilight", 0, 2), api.getTravelNews(1),
                api.getTravelContentData(null, "new", 1, true, 13.7, 100.5),
                api.ApiNearMe(null, "706550|706551|706545|706597", 0, 13.7, 100.5)}) {
            // Passing url as the message names the route whose item lacks a thumbnail; notEmpty
            // runs first, so an empty list fails before the loop starts.
            for (TravelEntry e : notEmpty(new TravelParser().getData(json(url)))) assertFalse(url, e.getThumbnail().isEmpty());
        }
        // getTravelPlaces is given a position, so the first place it returns must carry a
        // distance.
        assertFalse(notEmpty(new TravelJson().getData(get(api.getTravelPlaces("112161", null, true, 13.7, 100.5, "all")))).get(0).getDistance().isEmpty());
        // getData2 takes the raw body as a string rather than a JSONObject; only a non-empty
        // result is checked.
        notEmpty(new TravelJson().getData2(get(api.getPlaces("112163", "1001", null, "restaurant"))));
        assertFalse(new TravelContentParser().getData(json(api.getNewTravelContent("2745689"))).getDescript().isEmpty());
        ThailandParser provinces = new ThailandParser();
        provinces.extractData(json(api.getThailandContent()));
        notEmpty(provinces.getDataEntry());
        // The body is URL-decoded before RegionParser sees it; the one-argument decode uses the
        // platform's default charset, not the UTF-8 named elsewhere in this test.
        notEmpty(new RegionParser().getData(URLDecoder.decode(get(api.ApiRegionThailan(null, "south")))));
        // Pins the current temperature this route gives for "10" at "32", compared as a string.
        assertEquals("32", new WeatherParser2().getData(get(api.getWeather2(null, "10"))).getTempCurrent());
        assertTrue(notEmpty(new EMCByIdParser().getData(get(api.getHotlineById("112163", null)))).get(0).getTelNo().startsWith("0"));
        // Each '%' becomes 'px' before decoding, so a literal percent in the body, as in
        // width:100%, turns into width:100px instead of making URLDecoder throw on an invalid
        // escape; the decode still turns each '+' into a space.
        String history = URLDecoder.decode(get(api.getapiLvD(null, "112163")).replace("%", "px"), "UTF-8");
        assertNotNull(new DataDetailJsonParser().getData(history).getAudioData());
        assertFalse(notEmpty(new EMCParser().getData(json(api.getHotline(null)))).get(0).getTel_no().isEmpty());
        ExchangeParser rates = new ExchangeParser();
        notEmpty(rates.getData(json(api.getExchange(null))));
        notEmpty(new MetroParser().getData(json(api.getMrtMetro(null))));
        notEmpty(new MetroParser().getData(json(api.getBtsMetro(null))));
        notEmpty(new LandMarkParser().getData(json(api.getLandmark(null, "3101"))));
        // The first entry must carry exactly one coupon grade.
        assertEquals(1, notEmpty(new FanHJsonParser().getData(get(api.getTrueyou(0, 13.7, 100.5)))).get(0).getCouponGrade().length);
        // The coordinates must resolve to the province named here, read through LocationParser's
        // constructor.
        assertEquals("เชียงใหม่", new LocationParser(json(api.getPlaceByGGapi(18.79, 98.98))).getProvince());
        // The first search hit's loc_name must contain the query text itself.
        assertTrue(json(api.getSearch(null, "เชียง")).getJSONArray("data").getJSONObject(0).getString("loc_name").contains("เชียง"));
        // The photo campaign.
        notEmpty(new CampaignListParser().getData(json(api.getCampaignList("travel", 0, 30))));
        assertFalse(new CampaignDetailParser().getData(json(api.getCampaignDetail("502", "1001"))).getShare_url().isEmpty());
        // The value is discarded: Integer.valueOf throws NumberFormatException unless num_pic is a
        // whole number, and that is the check.
        Integer.valueOf(new CampaignProfileParser().getData(json(api.getCampaignUserProfile("1001", 0))).getNum_pic());
        notEmpty(new CampaignRankParser().getData(json(api.getCampaignRank("1001"))));
        notEmpty(new CampaignUserParser().getData(json(api.getCampaignsearchByName("mal", 30))));
        notEmpty(new CampaignProvinceSearchParser().getContent(json(api.getCampaignsearchByProvince("เชียงใหม่", 0))).getContentList());
        // The campaign routes give status_code as a JSON string, so the comparison is with "200",
        // not 200.
        assertEquals("200", new JSONObject(postPhoto(api.getPostPicture())).getString("status_code"));
        assertEquals("200", new JSONObject(post(api.getUpdateprofile(), "user_id=2001&display_name=Test")).getString("status_code"));
        // Likes and comments, with the empty sign-in the app really sends.
        JSONObject total = json(api.getTotalCommentLikeShare("", "YOUR_APP_KEY", "112163")).getJSONObject("response");
        // This route nests its answer under response and gives status_code as an int.
        assertEquals(200, total.getInt("status_code"));
        // The value is discarded; getInt throws unless total_like is present and numeric.
        total.getJSONObject("data").getInt("total_like");
        // The same like is sent twice with the empty sso_id. The first must be accepted and the
        // second must come back with an error, so the server has to remember the like between the
        // two calls. Swapping the lines, or liking 112168 anywhere earlier, breaks the pair.
        assertFalse(post(api.getUrlLikeAction(), "sso_id=&ext_key=cms_112168").contains("error"));
        assertTrue(post(api.getUrlLikeAction(), "sso_id=&ext_key=cms_112168").contains("error"));
        // Unlike only has to answer 200 with a JSON object.
        json(api.unlike("", "112168"));
        String created = comments("112163").getJSONObject(0).getString("created_time");
        // created_time must match yyyy-MM-dd'T'HH:mm:ssZ, with a numeric zone as in
        // 2015-03-05T10:00:00+0700; a mismatch throws ParseException.
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(created);
        // Banner, menu and pages.
        json(api.getBanner()).get("banner_android");
        ArrayList<SBEntry> menu = new SpringBoardParser().getData(json(api.getApiSpringBoard()));
        // The first menu entry must use the home template, and the whole menu must have exactly 17
        // entries.
        assertEquals("home", menu.get(0).getTemplate());
        assertEquals(17, menu.size());
        for (String page : new String[]{api.getAds1(), api.getAds2(), api.getCampaignPolicy(), api.getShareUrl(2745689)}) {
            // Each page must be served as an HTML document, checked by its doctype prefix, with
            // the URL as the failure message.
            assertTrue(page, get(page).startsWith("<!DOCTYPE html>"));
        }
    }

    @Test
    public void myTripRoutesAndImagesAnswerOnTheCodesOwnHosts() throws Exception {
        // select%5B0%5D is select[0] percent-encoded; the two selected places, 2011 and 2013, are
        // the two items getData3 counts in the detail below.
        String made = post("http://api.example/mytrip/api/mytrip/postPlace.json",
                "user_id=3001&location_id=112163&start_date=2015-03-05&end_date=2015-03-06&select%5B0%5D=2011&select%5B1%5D=2013");
        assertEquals("200", new JSONObject(made).getJSONObject("result").getString("code"));
        // The trip is read back through a different host than the one the post used, so every host
        // spelled out in this test must reach the same trip store.
        JSONObject trip = json("http://api.travel-app.example/mytrip/api/mytrip/getMyTrip?user_id=3001&format=json")
                .getJSONObject("data").getJSONArray("items").getJSONObject(0);
        assertEquals("2015-03-05", trip.getString("start_date"));
        // The trip_id the server assigned is needed for both the detail and the delete below.
        String tripId = trip.getString("trip_id");
        String detail = get("https://api.travel.example/mytrip/api/mytrip/getMyTrip_detail?user_id=3001&trip_id=" + tripId + "&format=json");
        assertEquals(2, new TravelJson().getData3(detail).size());
        // This route answers in markup, not JSON, so only the <code>200</code> element is looked
        // for.
        assertTrue(post("https://api-travel.example/mytrip/api/mytrip/updateProfile", "user_id=3001").contains("<code>200</code>"));
        // getString throws unless user 1001's first timeline item has a caption; the caption
        // itself isn't checked.
        json("http://api.example/mytrip/api/mytrip/getTimeline?user_id=1001&format=json").getJSONArray("data").getJSONObject(0).getString("caption");
        assertEquals("200", new JSONObject(post("http://api.travel-app.example/mytrip/api/mytrip/myTrip_delete.json", "trip_id=" + tripId))
                .getJSONObject("result").getString("code"));
        // Zero items after the delete requires that user 3001 owned no trip but this one.
        assertEquals(0, json("http://api.travel-app.example/mytrip/api/mytrip/getMyTrip?user_id=3001&format=json")
                .getJSONObject("data").getJSONArray("items").length());
        // The trip's thumbnail comes from JSON read before the delete, so its image must still be
        // served after the trip is gone.
        for (String image : new String[]{"http://mstage.travel.example/htravel/images/htravel_banner_android.png",
                "http://graph.facebook.com/1001/picture?type=large", "http://images.example/file.php?size=300x300&image=a.jpg",
                "http://static.tlcdn2.com/data/11/pictures/0213/08-21-2013/a.jpg", trip.getString("thumbnail")}) {
            // ImageIO.read returns null when no installed reader recognises the bytes, so each URL
            // must serve a decodable image, not just any 200 answer.
            assertNotNull(image, ImageIO.read(new URL(image)));
        }
    }

    @Test
    public void pagedListHasNoItemsPastTheLastPage() throws Exception {
        // With page 1 holding more than one item, page 2 must be empty; a route that ignored the
        // page number would repeat page 1 and fail the next line.
        assertTrue(new TravelParser().getData(json(api.getTravelNews(1))).size() > 1);
        assertTrue(new TravelParser().getData(json(api.getTravelNews(2))).isEmpty());
    }

    @Test
    public void voteCountsOnceInTheDetail() throws Exception {
        // is_vote must be "no" at the start, so nothing earlier may have voted on 506 for user
        // 3002.
        CampaignGetDetailEntry before = new CampaignDetailParser().getData(json(api.getCampaignDetail("506", "3002")));
        assertEquals("no", before.getIs_vote());
        assertEquals("200", new JSONObject(post(api.getVote(), "content_id=506&user_id=3002")).getString("status_code"));
        // A second vote by the same user is refused with "400", and the count check below shows it
        // was not added: a vote of "5" before must read "6" after.
        assertEquals("400", new JSONObject(post(api.getVote(), "content_id=506&user_id=3002")).getString("status_code"));
        CampaignGetDetailEntry after = new CampaignDetailParser().getData(json(api.getCampaignDetail("506", "3002")));
        assertEquals("yes", after.getIs_vote());
        assertEquals(Integer.parseInt(before.getVote()) + 1, Integer.parseInt(after.getVote()));
    }

    @Test
    public void commentKeepsPlusAndPercentThroughTheAppsDecoding() throws Exception {
        // URLEncoder turns the message into 1%2B1+%3D+2%2C+100%25+sure; after the server stores it
        // and comments() decodes the whole body, the plus and the percent must come back as
        // written.
        post(api.getUrlcommentAction(), "sso_id=&ext_key=cms_112167&message=" + URLEncoder.encode("1+1 = 2, 100% sure", "UTF-8"));
        assertEquals("1+1 = 2, 100% sure", comments("112167").getJSONObject(0).getString("message"));
    }

    // The comment list as CommentLikeAction reads it: URL-decoded, then parsed.
    private org.json.JSONArray comments(String id) throws Exception {
        // URLEncoder leaves "null" unchanged, so the first argument is the text null, not a null
        // reference.
        String body = get(api.getListcomment(URLEncoder.encode("null", "UTF-8"), id));
        // Because the whole body is decoded first, the server has to percent-encode any '+' or '%'
        // inside the JSON; otherwise they would turn into spaces or a decoding error here.
        return new JSONObject(URLDecoder.decode(body, "UTF-8")).getJSONArray("data");
    }

    /**
     * Returns its argument with its own type, so callers can chain get(0) on the parser's list; an
     * empty collection fails the test.
     */
    private static <T extends Collection<?>> T notEmpty(T items) {
        assertFalse(items.isEmpty());
        return items;
    }

    // A photo post the way AQuery sends a File parameter: multipart, boundary "*****".
    private static String postPhoto(String url) throws IOException {
        HttpURLConnection c = open(url);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=*****");
        // Each part opens with the boundary line and a Content-Disposition header, followed by a
        // blank line and the value; no part carries a Content-Type of its own.
        String part = "--*****\r\nContent-Disposition: form-data; name=\"";
        try (OutputStream out = c.getOutputStream()) {
            out.write((part + "user_id\"\r\n\r\n1001\r\n" + part + "photo\"; filename=\"p.jpg\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The file part's content is only the bytes 1, 2, 3, so the route must accept a photo
            // it cannot decode as an image.
            out.write(new byte[]{1, 2, 3});
            // The closing boundary ends with two extra dashes, which marks the end of the
            // multipart body.
            out.write("\r\n--*****--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static JSONObject json(String url) throws Exception {
        return new JSONObject(get(url));
    }

    private static String get(String url) throws IOException {
        return read(open(url));
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = open(url);
        // setDoOutput(true) makes HttpURLConnection send a POST. No Content-Type is set, so the
        // JDK client labels the body application/x-www-form-urlencoded, and callers must encode
        // the values themselves.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Only the read is bounded, at 20 seconds; a server that accepts the connection but never
        // answers fails the test after that.
        c.setReadTimeout(20000);
        return c;
    }

    private static String read(HttpURLConnection c) throws IOException {
        // The status is checked before the body is read, so a non-200 answer fails as an assertion
        // naming the URL rather than as the IOException getInputStream throws for error codes.
        assertEquals(c.getURL().toString(), 200, c.getResponseCode());
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
