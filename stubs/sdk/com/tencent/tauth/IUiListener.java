// Stand-in for the Tencent QQ SDK, which no registry serves: the three callbacks this app overrides.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
