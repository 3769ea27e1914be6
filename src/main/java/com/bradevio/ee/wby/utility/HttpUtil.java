/*
 * Static HTTP helper built around one DefaultHttpClient that the static initializer creates with a
 * thread-safe pooled connection manager, 20 s connect and read timeouts, UTF-8 and HTTP/1.1.
 * getRequest, postRequest and doLogin each lock on that client for the whole exchange, so requests
 * from several threads run one at a time. Response bodies are decoded as GB2312 only for status
 * 200, and 404 or 500 (plus 408 for GET) become an HttpException. The client keeps its cookies
 * across calls, and doLogin also copies the PHPSESSID cookie into a static field that
 * getSessionCookie returns.
 */
package com.bradevio.ee.wby.utility;

import android.util.Log;

import com.bradevio.ee.wby.exception.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	// 连接超时
	private static final int CONNECT_TIMEOUT = 20000;
	// 读取超时
	private static final int READ_TIMEOUT = 20000;

	/**
	 * Assigned once in the static initializer and shared by every method; it is also the lock
	 * object.
	 */
	private static DefaultHttpClient client = null;

	static {
		// 初始化最大连接数，超时等参数
		HttpParams params = new BasicHttpParams();
		// Values are in milliseconds, so 20000 means 20 seconds for connecting and for each socket
		// read.
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams
				.setUserAgent(params, "BradeVioAndroid/1.0");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// With expect-continue, a POST sends its headers first and waits for a 100 Continue reply
		// before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		// ConnManagerParams用于设置最大连接数
		ConnManagerParams.setTimeout(params, 5000); // 从连接池中取连接的超时时间
		ConnManagerParams.setMaxTotalConnections(params, 200);//设置最大连接数

		// Each route gets 20 pooled connections by default and the one listed host gets 50, all
		// within the overall cap of 200.
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);//路由最大连接数
		HttpHost localhost = new HttpHost("locahost", 80);
		connPerRoute.setMaxForRoute(new HttpRoute(localhost), 50);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);//给特定的主机设置最大数据连接

		// 设置我们的HttpClient支持HTTP和HTTPS两种模式
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// 使用线程安全的连接管理来创建HttpClient
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);
		// Requests on this client are serialized by the synchronized blocks below, not by the
		// connection manager.
		client = new DefaultHttpClient(conMgr, params);
	}

	@SuppressWarnings("deprecation")
	public static String getRequest(String url) throws ClientProtocolException,
			IOException, HttpException {
		String result = "";
		// The lock also covers reading the body, so one slow response holds up every other caller.
		synchronized (client) {
			HttpGet get = new HttpGet(url);
			HttpResponse httpResponse = client.execute(get);
			HttpEntity entity = httpResponse.getEntity();
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				// Any status other than 200 returns an empty string unless it is 408, 404 or 500;
				// for example, 403 gives "".
				result = EntityUtils.toString(entity, "GB2312");
			}
			// This runs before the status checks so the connection is released even when one of
			// them throws.
			entity.consumeContent();// 调用此方法，释放连接到连接管线
			if (code == 408) {
				throw new HttpException("网络连接请求超时");
			}
			if (code == 500) {
				throw new HttpException("服务器内部错误");
			}
			if (code == 404) {
				throw new HttpException("请求的连接地址有错误");
			}
			return result;
		}

	}

	public static String postRequest(String url, Map<String, String> rawParams)
			throws Exception {
		// Unlike getRequest, a status that is not 200 and not an error code returns null here.
		String result = null;

		synchronized (client) {
			HttpPost post = new HttpPost(url);
			// 创建参数队列
			List<NameValuePair> pram = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field, URL-encoded as UTF-8.
			for (String key : rawParams.keySet()) {
				pram.add(new BasicNameValuePair(key, rawParams.get(key)));
			}
			post.setEntity(new UrlEncodedFormEntity(pram, HTTP.UTF_8));
			HttpResponse httpresponse = client.execute(post);
			// 获取响应信息
			HttpEntity entity = httpresponse.getEntity();
			HttpContext context = new BasicHttpContext();    
			BasicCookieStore cookieStore = new BasicCookieStore();
			context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			int code = httpresponse.getStatusLine().getStatusCode();
			if (code == 200) {
				result = EntityUtils.toString(entity, "GB2312");
		}
			if (code == 500) {
				// Drains the body before throwing, because the consumeContent call below is
				// skipped on these paths.
				EntityUtils.toString(entity, "GB2312");

				throw new HttpException("服务器内部错误");
			}
			if (code == 404) {
				EntityUtils.toString(entity, "GB2312");

				throw new HttpException("请求的连接地址有错误");
			}
			entity.consumeContent();// 调用此方法，释放连接到连接管线
		return result;
		}
		
	}
	
	
	/**
	 * 登录，成功时保存PHPSESSID会话cookie
	 * @param url 登录地址
	 * @param rawParams 登录参数
	 * @return 响应内容
	 */
	public static String  doLogin(String url, Map<String, String> rawParams)
			throws Exception {
		// Same flow as postRequest, plus capturing the session cookie on a 200 response.
		String result = null;

		synchronized (client) {
			HttpPost post = new HttpPost(url);
			// 创建参数队列
			List<NameValuePair> pram = new ArrayList<NameValuePair>();
			for (String key : rawParams.keySet()) {
				pram.add(new BasicNameValuePair(key, rawParams.get(key)));
			}
			post.setEntity(new UrlEncodedFormEntity(pram, HTTP.UTF_8));
			HttpResponse httpresponse = client.execute(post);
			// 获取响应信息
			HttpEntity entity = httpresponse.getEntity();
			HttpContext context = new BasicHttpContext();    
			BasicCookieStore cookieStore = new BasicCookieStore();
			context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			int code = httpresponse.getStatusLine().getStatusCode();
			if (code == 200) {
				
				result = EntityUtils.toString(entity, "GB2312");
				// 获取cookie
				List<Cookie> cookies = client.getCookieStore().getCookies();
				if (!cookies.isEmpty()) {
					// The loop walks from the last cookie to the first, so when several are named
					// PHPSESSID the one earliest in the list is kept; for example, matches at 3
					// and then 1 leave index 1.
					for (int i = cookies.size(); i > 0; i--) {
						Cookie cookie = cookies.get(i - 1);
						if(cookie.getName().equalsIgnoreCase("PHPSESSID")){
							// Set only on a 200 response with a matching cookie; otherwise the
							// previous value, possibly null, stays.
							sessionId=cookie;
						}
					}
				}
			}
			if (code == 500) {
				result =  EntityUtils.toString(entity, "GB2312");
				Log.i("HTML", "resuukt"+result);
				throw new HttpException("服务器内部错误");
			}
			if (code == 404) {
				EntityUtils.toString(entity, "GB2312");

				throw new HttpException("请求的连接地址有错误");
			}
			entity.consumeContent();// 调用此方法，释放连接到连接管线
		return result;
		}
		
	}
	
	private static Cookie sessionId;
	
	

	private static Cookie token;

	/**
	 * Returns the PHPSESSID cookie from the last successful doLogin, or null before any.
	 */
	public static Cookie getSessionCookie(){
		return sessionId;
		
	}
	
	public static Cookie getTokenCookie(){
		return token; 
		
	}

	
}
