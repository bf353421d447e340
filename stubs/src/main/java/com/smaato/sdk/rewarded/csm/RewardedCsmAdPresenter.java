// Stand-in for the Smaato SDK's rewarded CSM presenter interface com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter.
package com.smaato.sdk.rewarded.csm;

public interface RewardedCsmAdPresenter {
    interface Listener {
        void onAdClicked(RewardedCsmAdPresenter presenter);
    }
}
