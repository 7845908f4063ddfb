// Stands in for the Baidu map SDK's OnGetSuggestionResultListener (vendor SDK, not served).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
