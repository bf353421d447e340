// Stand-in for the Smaato SDK's dependency container com.smaato.sdk.core.di.DiConstructor.
package com.smaato.sdk.core.di;

public class DiConstructor {
}
