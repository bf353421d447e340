/*
 * Presenter contract for TokensStatusDropDownView offering only expand and collapse calls.
 */
package pch.apps.pchslots.mvp.presenter.drop_down.tokens_status;

import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.mvp.view.drop_down.TokensStatusDropDownView;

public interface TokensStatusDropDownPresenter extends Presenter<TokensStatusDropDownView> {

    void expand();
    void collapse();

}
