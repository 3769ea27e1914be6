// Stand-in for the Weibo SDK's WeiboDialogError: a sign-in dialog error (never raised by the stand-in).
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
