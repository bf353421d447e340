// Stand-in for the Smaato SDK's key-value holder com.smaato.sdk.core.ad.SharedKeyValuePairsHolder.
package com.smaato.sdk.core.ad;

public class SharedKeyValuePairsHolder {
}
