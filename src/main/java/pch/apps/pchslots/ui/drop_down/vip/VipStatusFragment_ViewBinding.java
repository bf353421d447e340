/*
 * Binds the VIP status fragment's views on top of the bindings made by
 * DropDownFragment_ViewBinding, and routes the close and benefits buttons to the fragment's click
 * handlers. The button views are also kept in this object, so unbind can detach their listeners
 * after the fragment's own fields have been nulled. The parent binding runs first in the
 * constructor and last in unbind.
 */
package pch.apps.pchslots.ui.drop_down.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

import pch.apps.pchslots.ui.drop_down.DropDownFragment_ViewBinding;
import pch.apps.pchslots.ui.drop_down.vip.progress_view.CustomerProgressView;

public class VipStatusFragment_ViewBinding extends DropDownFragment_ViewBinding {
    public VipStatusFragment target;

    /**
     * Held apart from the fragment's fields so their click listeners can still be removed during
     * unbind.
     */
    public View closeButton;
    public View benefitsButton;

    @UiThread
    public VipStatusFragment_ViewBinding(VipStatusFragment target, View source) {
        // Runs first, so the base fragment's views are bound before these.
        super(target, source);
        this.target = target;

        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", BackgroundView.class);
        target.mContent = Utils.findRequiredView(source, R.id.ll_content, "field 'mContent'");
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        target.mSvMore = Utils.findRequiredViewAsType(source, R.id.sv_more, "field 'mSvMore'", FadeScrollView.class);
        target.customerProgressView = Utils.findRequiredViewAsType(source, R.id.customerProgressView, "field 'customerProgressView'", CustomerProgressView.class);

        View view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onCloseButtonClick'");
        target.mBtnClose = view;
        closeButton = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before its debounce resets, so
        // a fast double tap reaches onCloseButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseButtonClick(clickedView);
            }
        });

        // view is reused here; the close button stays reachable through closeButton.
        view = Utils.findRequiredView(source, R.id.btnBenefits, "field 'mBtnBenefits' and method 'onBenefitsButtonClick'");
        target.mBtnBenefits = view;
        benefitsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBenefitsButtonClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        VipStatusFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackground = null;
        target.mContent = null;
        target.mTvMessage = null;
        target.mSvMore = null;
        target.customerProgressView = null;
        target.mBtnClose = null;
        target.mBtnBenefits = null;

        // Listeners are detached through the retained button references, because the fragment's
        // fields were nulled just above.
        closeButton.setOnClickListener(null);
        closeButton = null;
        benefitsButton.setOnClickListener(null);
        benefitsButton = null;

        // The parent is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
