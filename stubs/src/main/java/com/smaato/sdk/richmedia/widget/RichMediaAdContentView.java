// Stand-in for the Smaato SDK's rich media view com.smaato.sdk.richmedia.widget.RichMediaAdContentView.
package com.smaato.sdk.richmedia.widget;

public class RichMediaAdContentView {
    private boolean progressIndicatorShown;

    public void showProgressIndicator(boolean show) {
        progressIndicatorShown = show;
    }
}
