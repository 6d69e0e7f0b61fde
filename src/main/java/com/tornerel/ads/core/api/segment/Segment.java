/*
 * An app's audience tags as name and value pairs; the app-wide segment is merged into each ad
 * unit's own.
 */
package com.tornerel.ads.core.api.segment;

import java.util.LinkedHashMap;
import java.util.Map;

public class Segment {
    private final Map<String, String> tags = new LinkedHashMap<>();

    public Segment addTag(String name, String value) {
        tags.put(name, value);
        return this;
    }

    /**
     * Copies the given segment's tags into this one, replacing a tag of the same name; a null
     * segment changes nothing.
     */
    public void mergeUserSegment(Segment segment) {
        if (segment != null) {
            tags.putAll(segment.tags);
        }
    }

    @Override
    public String toString() {
        return "Segment" + tags;
    }
}
