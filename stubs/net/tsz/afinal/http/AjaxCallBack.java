// Stand-in for afinal's AjaxCallBack: the answer of a FinalHttp request, called on the main thread.
package net.tsz.afinal.http;

/**
 * Only onSuccess and onFailure exist here; afinal's AjaxCallBack also has onStart and onLoading
 * progress hooks.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
