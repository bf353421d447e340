// Stand-in for the Open Measurement SDK's AdSessionContext (shipped shrunk as a.c.a.a.a.d.d).
package a.c.a.a.a.d;

import android.webkit.WebView;

public class d {
    public final j partner;
    public final WebView webView;
    public final String customReferenceData;
    public final e contentType;

    /**
     * Drops scriptContent, verificationResources and contentUrl, which the SDK's context keeps.
     */
    public d(j partner, WebView webView, Object scriptContent, Object verificationResources, String contentUrl, String customReferenceData, e contentType) {
        this.partner = partner;
        this.webView = webView;
        this.customReferenceData = customReferenceData;
        this.contentType = contentType;
    }
}
