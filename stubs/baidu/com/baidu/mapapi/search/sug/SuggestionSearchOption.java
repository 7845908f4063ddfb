// Stands in for the Baidu map SDK's SuggestionSearchOption (vendor SDK, not served).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;
    String city;
    boolean cityLimit;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption citylimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }
}
