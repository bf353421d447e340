// Stand-in for the Smaato SDK's CSM interactor provider com.smaato.sdk.core.csm.CsmAdInteractorProviderFunction.
package com.smaato.sdk.core.csm;

public interface CsmAdInteractorProviderFunction {
    Object apply(Object csmAdObject);
}
