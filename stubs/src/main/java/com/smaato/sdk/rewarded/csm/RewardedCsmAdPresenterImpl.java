// Stand-in for the Smaato SDK's rewarded CSM presenter com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl.
package com.smaato.sdk.rewarded.csm;

public class RewardedCsmAdPresenterImpl implements RewardedCsmAdPresenter {
}
