// Stand-in for the Ogury SDK's shrunk string pair com.ogury.analytics.IIIIllllllll.
package com.ogury.analytics;

public class IIIIllllllll {
    final String first;
    final String second;

    public IIIIllllllll(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
