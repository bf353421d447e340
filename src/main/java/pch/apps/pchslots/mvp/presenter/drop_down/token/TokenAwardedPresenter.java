/*
 * Presenter contract for TokenAwardedView with a single call taking a context, the number awarded
 * and a ResourceHandler.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.token;

import android.content.Context;

import pch.apps.libraries.ui.utils.ResourceHandler;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.mvp.view.drop_down.TokenAwardedView;

public interface TokenAwardedPresenter extends Presenter<TokenAwardedView> {

    void showTokenAward(Context context, int numAwarded, ResourceHandler resourceHandler );
    
}
