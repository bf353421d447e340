// Stand-in for the Smaato SDK's image ad view com.smaato.sdk.image.ui.StaticImageAdContentView.
package com.smaato.sdk.image.ui;

public class StaticImageAdContentView {
    private boolean progressIndicatorShown;

    public void showProgressIndicator(boolean show) {
        progressIndicatorShown = show;
    }
}
