/*
 * Feeds hand-built JSON answers straight into the app's parsers and checks the entries they
 * produce, with no network. Each test builds the answer and calls one parser's getData, or the
 * LocationParser constructor. It then checks the fields read and the rows dropped. For the spring
 * board it also checks the list left in the SpringBoard singleton, the only state shared between
 * tests.
 */
package com.alrovio.mobile.android.htravel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import com.alrovio.mobile.android.htravel.Dataset.LocationContentEntry;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.SpringBoard;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiAnswerParsingTest {

    @Test
    public void travelListAnswerBecomesEntries() throws Exception {
        // Four rows: a full one, one with a distance but no map, one without an id, and one with
        // only an id after it.
        JSONObject answer = new JSONObject("{\"content\":["
                + "{\"id\":2745689,\"title\":\"Wat Arun\",\"thumbnail\":\"http://img/1.jpg\",\"views\":10,"
                + "\"subtype\":\"ท่องเที่ยว\",\"map\":[{\"lat\":\"13.75\",\"lon\":\"100.49\"}],"
                + "\"custom_fields\":{\"views\":[\"123\"]}},"
                + "{\"id\":2745690,\"title\":\"No map\",\"distance\":\"2.5\"},"
                + "{\"title\":\"no id: parsing stops here\"},{\"id\":3}]}");

        ArrayList<TravelEntry> entries = new TravelParser().getData(answer);

        // Parsing ends at the row without an id, so only the first two rows become entries, even
        // though a later row has an id.
        assertEquals(2, entries.size());
        TravelEntry first = entries.get(0);
        assertEquals(2745689, first.getId());
        assertEquals("Wat Arun", first.getTitle());
        // Views come from custom_fields.views[0], not from the top-level number 10.
        assertEquals("123", first.getViews());
        assertEquals("ท่องเที่ยว", first.getSubType());
        // Lat and lon are read from the first map item's strings and parsed to doubles.
        assertEquals(13.75, first.getLat(), 1e-9);
        assertEquals(100.49, first.getLon(), 1e-9);
        TravelEntry second = entries.get(1);
        assertEquals("2.5", second.getDistance());
        // A row without a map keeps lat at 0.0 and custom_place empty, and parsing goes on.
        assertEquals(0.0, second.getLat(), 0);
        assertEquals("", second.getCustom_place());
    }

    @Test
    public void springBoardAnswerIsKeptForOtherScreens() throws Exception {
        JSONObject answer = new JSONObject("{\"status_txt\":\"success\",\"content\":["
                + "{\"template\":\"home\",\"title\":\"หน้าแรก\",\"title_en\":\"Home\"},{\"title\":\"no template\"}]}");

        ArrayList<SBEntry> entries = new SpringBoardParser().getData(answer);

        // Of the two content rows, only the one with a template gives an entry.
        assertEquals(1, entries.size());
        assertEquals("home", entries.get(0).getTemplate());
        assertEquals("Home", entries.get(0).getTitle_en());
        // The parser stores the very list it returns in the SpringBoard singleton, where other
        // screens read it.
        assertSame(entries, SpringBoard.getInstance().getSbEntries());
        // An answer with no content gives an empty list.
        assertEquals(0, new SpringBoardParser().getData(new JSONObject("{}")).size());
    }

    @Test
    public void landmarksGetPinsAndStationsDoNot() throws Exception {
        ArrayList<LocationContentEntry> landmarks = new LandMarkParser().getData(new JSONObject("{\"content\":["
                + "{\"id\":\"501\",\"title\":\"A\",\"lat\":13.7,\"lon\":100.5,\"thumbnail\":\"t\",\"place_type\":\"ร้านอาหาร\","
                + "\"place_type_id\":\"2\",\"door\":1},"
                + "{\"id\":\"502\",\"title\":\"B\",\"lat\":13.7,\"lon\":100.5,\"thumbnail\":\"t\",\"place_type\":\"museum\","
                + "\"place_type_id\":\"9\",\"door\":2}]}"));
        ArrayList<LocationContentEntry> stations = new MetroParser().getData(new JSONObject("{\"posts\":[{\"id\":7,"
                + "\"thumbnail\":\"t\",\"custom_fields\":{\"title_th\":[\"a\"],\"title_en\":[\"Silom\"],"
                + "\"lat\":[\"13.72\"],\"lon\":[\"100.53\"]}}]}"));

        // The two landmarks differ only in their place type fields and door. The first maps to the
        // food check-in pin, the second to the generic pin.
        assertEquals(R.drawable.icon_check_in_food, landmarks.get(0).getPinResource());
        assertEquals(R.drawable.pin_other, landmarks.get(1).getPinResource());
        // Stations built by MetroParser carry no pin resource.
        assertEquals(0, stations.get(0).getPinResource());
    }

    /** A station without a numeric lat ends the list after the stations before it; a one-word address gives no province. */
    @Test
    public void oddValuesKeepWhatWasRead() throws Exception {
        ArrayList<LocationContentEntry> stations = new MetroParser().getData(new JSONObject("{\"posts\":["
                + "{\"id\":7,\"thumbnail\":\"t\",\"custom_fields\":{\"title_th\":[\"a\"],\"title_en\":[\"Silom\"],"
                + "\"lat\":[\"13.72\"],\"lon\":[\"100.53\"]}},"
                + "{\"id\":8,\"thumbnail\":\"t\",\"custom_fields\":{\"title_th\":[\"b\"],\"title_en\":[\"Lumphini\"],"
                + "\"lat\":[\"\"],\"lon\":[\"100.54\"]}}]}"));
        LocationParser place = new LocationParser(new JSONObject("{\"results\":["
                + "{\"formatted_address\":\"เชียงใหม่\"},{\"formatted_address\":\"ประเทศไทย\"}]}"));

        // The second station's lat is an empty string, so it is not kept; the first station is
        // returned with its Thai title.
        assertEquals(1, stations.size());
        assertEquals("a", stations.get(0).getTitle());
        // This two-line address list yields an empty province instead of an error.
        assertEquals("", place.getProvince());
    }
}
