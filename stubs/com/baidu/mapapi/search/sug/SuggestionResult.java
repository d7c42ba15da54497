// Stand-in for Baidu's place-suggestion answer (no registry serves it): a list of suggested places.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

    SuggestionResult() {
    }

    void add(SuggestionInfo info) {
        suggestions.add(info);
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
