/*
 * Holds one named option a Question can return, together with a map of attributes. Instances come
 * from the constructors or from Builder, whose map is handed to the new object as is. getJSON
 * turns the option into an object with a name and an attributes array of name/value pairs, and
 * Question.getJSON collects these for every alternative.
 */
package com.alveren.gametune;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Alternative {
    private String _name;
    private Map<String, Object> _attributes;

    public Alternative(String name) {
        _name = name;
        _attributes = new HashMap<>();
    }

    // Keeps the given map itself, so later changes made through the caller's reference show up
    // here and in getJSON.
    public Alternative(String name, Map<String, Object> attributes) {
        _name = name;
        _attributes = attributes;
    }

    public String getName() {
        return _name;
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }

    public JSONObject getJSON() throws JSONException {
        JSONObject jsonAlternative = new JSONObject();
        jsonAlternative.put("name", this._name);

        JSONArray jsonAttributes = new JSONArray();
        for (Map.Entry<String, Object> entry : this._attributes.entrySet()) {
            JSONObject jsonAttribute = new JSONObject();
            jsonAttribute.put("name", entry.getKey());
            // Every value is sent as its toString text, so an Integer 3 becomes the string "3".
            jsonAttribute.put("value", entry.getValue().toString());
            jsonAttributes.put(jsonAttribute);
        }

        jsonAlternative.put("attributes", jsonAttributes);

        return jsonAlternative;
    }

    // Only the name is checked and attributes play no part; an empty name fails just as a null one
    // does.
    public boolean isValid() {
        if (_name == null) {
            return false;
        }

        return !_name.isEmpty();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String name;
        private Map<String, Object> attributes;

        private Builder() {
            this.attributes = new HashMap<>();
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Pairs with a null or empty key or a null value are skipped silently, and a repeated key
         * replaces the earlier value.
         */
        public Builder withAttribute(String key, String value) {
            if (key == null || key.isEmpty() || value == null) {
                return this;
            }

            this.attributes.put(key, value);
            return this;
        }

        public Alternative build() {
            return new Alternative(this.name, this.attributes);
        }
    }
}
