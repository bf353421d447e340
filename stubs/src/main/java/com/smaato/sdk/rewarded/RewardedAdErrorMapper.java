// Stand-in for the Smaato SDK's rewarded error mapper com.smaato.sdk.rewarded.RewardedAdErrorMapper.
package com.smaato.sdk.rewarded;

public class RewardedAdErrorMapper {
}
