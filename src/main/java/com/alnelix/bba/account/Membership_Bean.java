/*
 * Plain value holder for one membership package, built from one element of the "result" array of
 * bba_packages.php.
 */
package com.alnelix.bba.account;

/**
 * One membership package of bba_packages.php, as Membership_Adapter shows it.
 */
public class Membership_Bean {
    /**
     * Every field is kept as the text read from the JSON, including amount, gst and validity; no
     * arithmetic or parsing happens in this class.
     */
    private final String package_id, package_name, amount, gst, validity, currency, country;

    public Membership_Bean(String package_id, String package_name, String amount, String gst, String validity, String currency, String country) {
        this.package_id = package_id;
        this.package_name = package_name;
        this.amount = amount;
        this.gst = gst;
        this.validity = validity;
        this.currency = currency;
        this.country = country;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getGst() {
        return gst;
    }

    public String getValidity() {
        return validity;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }
}
