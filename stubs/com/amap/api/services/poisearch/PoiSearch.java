// Stand-in for AMap's POI keyword search (com.amap.api.services.poisearch): searches the places fed to it with feed(), no map service.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keyword search for places. The map service is not reachable here, so the places come from
 * {@link #feed(List)} (empty until fed). A place matches when its title or address contains the
 * keyword (ignoring case) and, if both the query and the place name a city code, the codes are
 * equal. The answer arrives on the main thread with code {@link #CODE_SUCCESS}.
 */
public class PoiSearch {

    /** Result code of a search that ran. */
    public static final int CODE_SUCCESS = 1000;

    private static final List<PoiItem> places = new ArrayList<>();

    /** Sets the places that searches look through (replacing the earlier ones). */
    public static synchronized void feed(List<PoiItem> items) {
        places.clear();
        if (items != null) {
            places.addAll(items);
        }
    }

    private static synchronized List<PoiItem> snapshot() {
        return new ArrayList<>(places);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Page to fetch, the first one being 1. */
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        // The search runs on the calling thread and only the answer is posted; the SDK searches on
        // a worker thread.
        final PoiResult result = search(q);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static PoiResult search(Query q) {
        // The query's category is never read, so places of every type match, where the map service
        // filters by it.
        String keyword = q.getQueryString() == null ? "" : q.getQueryString().trim().toLowerCase(Locale.ROOT);
        String city = q.getCity() == null ? "" : q.getCity().trim();
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : snapshot()) {
            if (!keyword.isEmpty() && !contains(item.getTitle(), keyword) && !contains(item.getSnippet(), keyword)) {
                continue;
            }
            // The query's city is matched only against city codes, so a city name, which the map
            // service accepts, shuts out every place that has a code.
            if (!city.isEmpty() && item.getCityCode() != null && !item.getCityCode().isEmpty()
                    && !item.getCityCode().equals(city)) {
                continue;
            }
            found.add(item);
        }
        int size = Math.max(1, q.getPageSize());
        int page = Math.max(1, q.getPageNum());
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        return new PoiResult(new ArrayList<>(found.subList(from, to)));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }
}
