// Stand-in for the AMap search SDK's RegeocodeAddress (the address found for a point).
package com.amap.api.services.geocoder;

/**
 * Keeps only these five parts; the search SDK's RegeocodeAddress also gives province, district,
 * township and nearby POIs.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String neighborhood;
    private final String adCode;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String formatAddress, String city, String neighborhood, String adCode,
            StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.neighborhood = neighborhood;
        this.adCode = adCode;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getAdCode() {
        return adCode;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
