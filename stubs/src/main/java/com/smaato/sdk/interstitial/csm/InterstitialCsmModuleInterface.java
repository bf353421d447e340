// Stand-in for the Smaato SDK's interstitial CSM module com.smaato.sdk.interstitial.csm.InterstitialCsmModuleInterface (shrunk member e).
package com.smaato.sdk.interstitial.csm;

import com.smaato.sdk.core.di.DiConstructor;

public class InterstitialCsmModuleInterface {
    /** The interactor for the CSM ad object: the stand-in hands the ad object back. */
    public Object e(DiConstructor diConstructor, Object csmAdObject) {
        return csmAdObject;
    }
}
