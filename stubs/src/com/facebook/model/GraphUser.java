// Stand-in for the Facebook SDK 3.x GraphUser, the Graph "me" fields of a user (see com.facebook.Request).
package com.facebook.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is a class here; the SDK's GraphUser is an interface over a GraphObject.
 */
public class GraphUser {

    private final Map<String, Object> fields = new HashMap<String, Object>();

    public GraphUser(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, json.opt(key));
        }
    }

    public String getId() { return (String) fields.get("id"); }
    public String getName() { return (String) fields.get("name"); }
    public String getFirstName() { return (String) fields.get("first_name"); }
    public String getUsername() { return (String) fields.get("username"); }
    public String getBirthday() { return (String) fields.get("birthday"); }

    public Map<String, Object> asMap() { return fields; }

    public Object getProperty(String name) { return fields.get(name); }
}
