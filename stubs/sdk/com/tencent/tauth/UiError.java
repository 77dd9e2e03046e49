// Stand-in for the Tencent QQ SDK, which no registry serves: the type of IUiListener.onError's
// argument, of which this app reads nothing. It is never produced here.
package com.tencent.tauth;

public class UiError {
}
