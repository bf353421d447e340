// Stand-in for the Smaato SDK's image ad state machine com.smaato.sdk.image.ad.ImageAdStateMachine.
package com.smaato.sdk.image.ad;

public class ImageAdStateMachine {
    public static ImageAdStateMachine newInstance() {
        return new ImageAdStateMachine();
    }
}
