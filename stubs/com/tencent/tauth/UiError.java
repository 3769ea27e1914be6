// Stand-in for the QQ SDK's UiError: a sign-in error (never raised by the stand-in).
package com.tencent.tauth;

/**
 * Has no fields, unlike the QQ SDK's UiError, which carries errorCode, errorMessage and
 * errorDetail.
 */
public class UiError {
}
