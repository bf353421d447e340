// Stand-in for the Ogury SDK's shrunk string helper com.ogury.analytics.IIIIIIIIlIIl.
package com.ogury.analytics;

public final class IIIIIIIIlIIl {
    /** The value set between the pair's two parts. */
    public static String IIIIIIIIIIII(String value, IIIIllllllll pair) {
        return pair.first + value + pair.second;
    }
}
