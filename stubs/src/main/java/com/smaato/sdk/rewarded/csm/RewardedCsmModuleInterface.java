// Stand-in for the Smaato SDK's rewarded CSM module com.smaato.sdk.rewarded.csm.RewardedCsmModuleInterface (shrunk member e).
package com.smaato.sdk.rewarded.csm;

import com.smaato.sdk.core.di.DiConstructor;

public class RewardedCsmModuleInterface {
    /** The interactor for the CSM ad object: the stand-in hands the ad object back. */
    public Object e(DiConstructor diConstructor, Object csmAdObject) {
        return csmAdObject;
    }
}
