// Stands in for the Baidu map SDK's SuggestionSearch (a map service, not available): requestSuggestion answers on
// the main thread from the local place list, with the places whose name or address holds the keyword (only those
// in the given city or province when citylimit is set); destroy stops the answers.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (PoiInfo place : LocalPlaces.all()) {
            boolean inCity = !option.cityLimit || place.city.equals(option.city) || place.province.equals(option.city);
            if (inCity && LocalPlaces.matches(place, option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.area;
                info.pt = place.location;
                found.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
