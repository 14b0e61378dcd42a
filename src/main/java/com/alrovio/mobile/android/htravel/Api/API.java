/*
 * Each method returns BASE plus a path and query parameters. Text values go through enc. Ints,
 * booleans and doubles are appended with Java's default string form. Overloads on the same path
 * differ only in paging style, page number versus offset and limit. POST endpoints carry no query
 * here, because the form body is sent by the caller.
 */
package com.alrovio.mobile.android.htravel.Api;

import android.content.Context;

import com.alrovio.mobile.android.htravel.Dataset.Entry;
import com.alrovio.mobile.android.htravel.Util.Language;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the URLs of the app's web API. Nothing is fetched here: callers hand each URL to AQuery
 * (or to a WebView, a share intent or an HttpURLConnection). Text arguments are percent-encoded
 * as UTF-8, because AQuery only patches spaces and '|'.
 */
public class API {

    // The app's API host, named the same way as the code's other hosts.
    private static final String BASE = "http://api.travel.example/";

    // Only stored: it may be null, or an Activity whose base context is not attached yet.
    private Context context;

    public API(Context context) {
        this.context = context;
    }

    // URL-encodes a query value; null becomes "null", the way string concatenation would show it.
    private static String enc(String value) {
        // Spaces become '+' and '|' becomes %7C, so "Chiang Mai|Pai" is sent as
        // "Chiang+Mai%7CPai".
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this empty fallback is not
            // reached in practice.
            return "";
        }
    }

    private static String ln(Language language) {
        // Any language that is not Thai gets "en".
        return language.isTH() ? "th" : "en";
    }

    // Photo campaign

    public String getCampaignList(String category, int offset, int limit) {
        // Numbers are appended as decimals. Offset 20 and limit 10 give "&offset=20&limit=10".
        return BASE + "campaign/list?category=" + enc(category) + "&offset=" + offset + "&limit=" + limit;
    }

    public String getCampaignDetail(String contentId, String userId) {
        return BASE + "campaign/detail?content_id=" + enc(contentId) + "&user_id=" + enc(userId);
    }

    /** POST content_id, user_id. */
    public String getVote() {
        return BASE + "campaign/vote";
    }

    public String getCampaignUserProfile(String userId, int offset) {
        return BASE + "campaign/profile?user_id=" + enc(userId) + "&offset=" + offset;
    }

    public String getCampaignRank(String userId) {
        return BASE + "campaign/rank?user_id=" + enc(userId);
    }

    public String getCampaignsearchByName(String name, int limit) {
        return BASE + "campaign/search_user?name=" + enc(name) + "&limit=" + limit;
    }

    public String getCampaignsearchByProvince(String provinceName, int offset) {
        return BASE + "campaign/search_province?province=" + enc(provinceName) + "&offset=" + offset;
    }

    /** Multipart POST of the photo with its caption, place and category. */
    public String getPostPicture() {
        return BASE + "campaign/post";
    }

    /** Reverse geocoding: the second-to-last result names the province. */
    public String getPlaceByGGapi(double lat, double lon) {
        // Double.toString gives 13.75 and 100.5 as "latlng=13.75,100.5". Values under 0.001 come
        // out in exponent form, for example 1.0E-4.
        return BASE + "geocode/json?latlng=" + lat + "," + lon;
    }

    /** An HTML page for the WebView. */
    public String getCampaignPolicy() {
        return BASE + "campaign/policy";
    }

    /** POST of the Facebook profile. */
    public String getUpdateprofile() {
        return BASE + "campaign/update_profile";
    }

    // Travel content

    public String getHighlightContentData(Context context, Language language) {
        return BASE + "travel/highlight?ln=" + ln(language);
    }

    public String getHotHitTravelContentData(Context context, Language language, int page) {
        return BASE + "travel/hothit?ln=" + ln(language) + "&page=" + page;
    }

    public String getHotHitTravelContentData(Context context, Language language, int offset, int limit) {
        // Same path as the page overload above, with offset and limit in place of page.
        return BASE + "travel/hothit?ln=" + ln(language) + "&offset=" + offset + "&limit=" + limit;
    }

    public String getTravelTripContentData(Context context, Language language, int page) {
        return BASE + "travel/trip?ln=" + ln(language) + "&page=" + page;
    }

    public String getTravelTripContentData(Context context, Language language, int offset, int limit) {
        return BASE + "travel/trip?ln=" + ln(language) + "&offset=" + offset + "&limit=" + limit;
    }

    public String getTravelContentData2(Context context, String category, int page) {
        return BASE + "travel/content2?category=" + enc(category) + "&page=" + page;
    }

    public String getTravelContentData2(Context context, String category, int offset, int limit) {
        return BASE + "travel/content2?category=" + enc(category) + "&offset=" + offset + "&limit=" + limit;
    }

    /** offset counts from 1 (1, 21, 41...); the distance is given from lat/lon. */
    public String getTravelContentData(Context context, String category, int offset, boolean gpsEnabled, double lat, double lon) {
        // The boolean is sent as "true" or "false". The coordinates are sent even when gps is
        // false.
        return BASE + "travel/content?category=" + enc(category) + "&offset=" + offset + "&gps=" + gpsEnabled + "&lat=" + lat + "&lon=" + lon;
    }

    public String getTravelNews(int page) {
        return BASE + "travel/news?page=" + page;
    }

    public String getNewTravelContent(String contentId) {
        return BASE + "travel/post?id=" + enc(contentId);
    }

    /** The public page of an article, shared and copied, never fetched by the app. */
    public String getShareUrl(int id) {
        // The int id is a path segment with nothing to encode.
        return BASE + "share/" + id;
    }

    /** categoryIds are '|'-joined, offset counts from 0. */
    public String ApiNearMe(Context context, String categoryIds, int offset, Double lat, Double lon) {
        // lat and lon are boxed, so a null coordinate is sent as "null". enc turns the '|'
        // separators into %7C, so "1|2" is sent as "1%7C2".
        return BASE + "nearme?cat=" + enc(categoryIds) + "&offset=" + offset + "&lat=" + lat + "&lon=" + lon;
    }

    public String getTravelPlaces(String id, Context context, boolean gpsEnabled, double lat, double lon, String cat) {
        return BASE + "province/places?id=" + enc(id) + "&gps=" + gpsEnabled + "&lat=" + lat + "&lon=" + lon + "&cat=" + enc(cat);
    }

    public String getPlaces(String locationId, String userId, Context context, String cat) {
        return BASE + "mytrip/places?location_id=" + enc(locationId) + "&user_id=" + enc(userId) + "&cat=" + enc(cat);
    }

    public String getThailandContent() {
        return BASE + "thailand/provinces";
    }

    /** The answer is URL-decoded by the callers before it is parsed. */
    public String ApiRegionThailan(Context context, String cat) {
        return BASE + "thailand/region?cat=" + enc(cat);
    }

    // Province screen

    public String getWeather2(Context context, String provinceId) {
        return BASE + "weather?province_id=" + enc(provinceId);
    }

    public String getHotlineById(String id, Context context) {
        return BASE + "hotline/province?id=" + enc(id);
    }

    public String getapiLvD(Context context, String id) {
        return BASE + "province/history?id=" + enc(id);
    }

    // Likes and comments

    public String getTotalCommentLikeShare(String ssoId, String appKey, String contentId) {
        return BASE + "social/total?sso_id=" + enc(ssoId) + "&app_key=" + enc(appKey) + "&id=" + enc(contentId);
    }

    public String unlike(String ssoId, String contentId) {
        return BASE + "social/unlike?sso_id=" + enc(ssoId) + "&id=" + enc(contentId);
    }

    /** POST of the like form. */
    public String getUrlLikeAction() {
        return BASE + "social/like";
    }

    /** The access token comes already encoded by the caller. */
    public String getListcomment(String encodedAccessToken, String contentId) {
        // Appended as given. Passing it through enc would encode its escapes a second time,
        // turning "%2B" into "%252B".
        return BASE + "social/comments?access_token=" + encodedAccessToken + "&id=" + enc(contentId);
    }

    /** POST of the comment form. */
    public String getUrlcommentAction() {
        return BASE + "social/comment";
    }

    // Web pages, banner and menu

    public String getAds1() {
        return BASE + "ads/1";
    }

    public String getAds2() {
        return BASE + "ads/2";
    }

    public String getBanner() {
        return BASE + "banner";
    }

    public String getApiSpringBoard() {
        return BASE + "springboard";
    }

    // Hotline, exchange, metro, landmarks and TrueYou

    public String getHotline(Context context) {
        return BASE + "hotline";
    }

    public String getExchange(Context context) {
        return BASE + "exchange";
    }

    public String getMrtMetro(Context context) {
        return BASE + "metro/mrt";
    }

    public String getBtsMetro(Context context) {
        return BASE + "metro/bts";
    }

    public String getLandmark(Context context, String locationId) {
        return BASE + "landmark?location_id=" + enc(locationId);
    }

    public String getTrueyou(int offset, double lat, double lon) {
        return BASE + "trueyou?offset=" + offset + "&lat=" + lat + "&lon=" + lon;
    }

    // Search

    /** Fetched with HttpURLConnection, so the URL is complete as it is. */
    public String getSearch(Context context, String text) {
        // Encoded here because this URL does not pass through AQuery's space patching.
        return BASE + "search/location?q=" + enc(text);
    }

    /** The place types of the search screen, a local list: the near-me category ids and TrueYou. */
    public List<Entry> getTypeList(Context context) {
        // A new list on every call, so a caller may change it without affecting later calls.
        List<Entry> types = new ArrayList<Entry>();
        types.add(new Entry("706550", "Travel"));
        types.add(new Entry("706551", "Restaurant"));
        types.add(new Entry("706545", "Hotel"));
        types.add(new Entry("706597", "Shopping"));
        // Uses the word TrueYou as its id, where the other entries carry numeric category ids.
        types.add(new Entry("TrueYou", "TrueYou"));
        return types;
    }

    public String APISearchProvince(String province, String locType, String keyword) {
        // All three values are encoded, so the keyword "hot spring" is sent as "q=hot+spring".
        return BASE + "search/place?province=" + enc(province) + "&type=" + enc(locType) + "&q=" + enc(keyword);
    }

    public String APISearchProvinceTureU(String province, String keyword) {
        // Has its own path and no type parameter, unlike APISearchProvince.
        return BASE + "search/trueyou?province=" + enc(province) + "&q=" + enc(keyword);
    }
}
