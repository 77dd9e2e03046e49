// Stand-in for the Youzan shop SDK, which no registry serves: the two callbacks this app overrides.
package com.youzan.sdk.http.engine;

public interface OnRegister {

    void onFailed(QueryError queryError);

    void onSuccess();
}
