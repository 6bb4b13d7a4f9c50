/*
 * Holds the three certification values returned by the trcert endpoints, mapped by Gson from the
 * keys tr_cert, tr_add and tr_url; they match the three strings
 * FindCertificationWebViewFragment.newInstance takes.
 */
package midevex.com.carepleuser.Network.Account;

import com.google.gson.annotations.SerializedName;

public class TrCertResponse {
    @SerializedName("tr_cert")
    private String trCert;
    @SerializedName("tr_add")
    private String trAdd;
    @SerializedName("tr_url")
    private String trUrl;

    public void setTrAdd(String trAdd) {
        this.trAdd = trAdd;
    }

    public void setTrCert(String trCert) {
        this.trCert = trCert;
    }

    public void setTrUrl(String trUrl) {
        this.trUrl = trUrl;
    }

    public String getTrCert() {
        return this.trCert;
    }

    public String getTrAdd() {
        return this.trAdd;
    }

    public String getTrUrl() {
        return this.trUrl;
    }


}
