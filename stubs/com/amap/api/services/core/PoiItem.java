// Stand-in for AMap's POI search item (com.amap.api.services.core): a named place with its address.
package com.amap.api.services.core;

/** One place found by a POI search; the app shows title and snippet and stores it with Gson. */
public class PoiItem {

    private String poiId;
    private String title;
    private String snippet;
    private String cityCode;

    /**
     * Takes no LatLonPoint, unlike the SDK's constructor, so places here carry no coordinates.
     */
    public PoiItem(String poiId, String title, String snippet) {
        this.poiId = poiId;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    /** Name of the place. */
    public String getTitle() {
        return title;
    }

    /** Address of the place. */
    public String getSnippet() {
        return snippet;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        return title;
    }
}
