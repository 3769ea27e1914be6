// Stand-in for the QQ SDK's HttpStatusException: an HTTP status error.
package com.tencent.open;

public class HttpStatusException extends Exception {
}
