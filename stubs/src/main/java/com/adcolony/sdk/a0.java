// Stand-in for the AdColony SDK's shrunk class com.adcolony.sdk.a0 (its string-list builder a_2).
package com.adcolony.sdk;

import java.util.ArrayList;
import java.util.List;

public class a0 {
    public static class a_2 {
        private final List<String> values = new ArrayList<>();

        public a_2 a(String value) {
            values.add(value);
            return this;
        }
    }
}
