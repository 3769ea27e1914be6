// Stand-in for the QQ SDK's NetworkUnavailableException: no network.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
