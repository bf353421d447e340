// Stand-in for the Open Measurement SDK's Partner factory (renamed omsdk.partner.OmPartner).
package omsdk.partner;

import a.c.a.a.a.d.j;

public class OmPartner extends j {
    public OmPartner(String name, String version) {
        super(name, version);
    }
}
