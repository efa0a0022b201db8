/*
 * Keeps one process-wide OAuth client-credentials access token and refreshes it on demand.
 * getToken first checks that both keys are set. Under the instance lock it then calls requestToken
 * when the token is empty or past expiresAt. requestToken posts to the token URL with a per-call
 * HttpClient and passes a 200 body to parseTokenResponse, which stores the token and a
 * System.nanoTime deadline. setApiKey clears the cache when a key changes, stop aborts the
 * in-flight request through tokenRequest, and checkToken asks the check endpoint whether a token
 * has a scope.
 */
package com.baidu.tts.tools;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.constants.NetTimeout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {

    private static TokenManager instance;
    private Context appContext;
    private String accessToken;
    private long expiresAt; // 对应 expires_in 的时间戳
    private String apiKey;
    private String secretKey;
    private volatile HttpPost tokenRequest; // 声明一个HTTP请求对象,volatile保证多线程可见性

    private TokenManager(Context appContext) {
        this.appContext = appContext.getApplicationContext(); // 避免Activity泄露
    }

    /**
     * The singleton is created lazily under the class lock, and only the first caller's
     * application context is kept.
     */
    public static synchronized TokenManager getInstance(Context context) {
        if (instance == null) {
            instance = new TokenManager(context);
        }
        return instance;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so setting the same pair again keeps the cached
     * token. Any change to either key drops it, so the next getToken fetches with the new keys.
     */
    public final void setApiKey(String apiKey, String secretKey) {
        if (!TextUtils.equals(apiKey, this.apiKey) || !TextUtils.equals(secretKey, this.secretKey)) {
            resetToken();
        }
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    /**
     * timeout becomes both the connect and the read timeout. Returns null when a key is empty;
     * otherwise returns the cached or fresh token, which stays null until a fetch succeeds.
     */
    public String getToken(int timeout) {
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(secretKey)) {
        		return null;
        }
        // The lock makes concurrent callers wait for a single refresh, and callers entering after
        // it see the new token and skip the request.
        synchronized (this) {
            // expiresAt is a nanoTime deadline, so it only has meaning within this process run;
            // the 0 set by resetToken comes with a null token, which forces a fetch anyway.
            if (TextUtils.isEmpty(accessToken) || System.nanoTime() >= expiresAt) {
                requestToken(apiKey, secretKey, timeout);
            }
        }
        // Read outside the lock. A failed refresh leaves the previous value in place, so that
        // value is returned.
        return accessToken;
    }
    
    public void stop() {
    		// Meant to be called from another thread while requestToken blocks in execute; the
    		// abort makes execute fail with an IOException, which requestToken logs.
    		if(tokenRequest != null) {
    			tokenRequest.abort();
    			tokenRequest = null;
    		}
    }

    public void resetToken() {
        accessToken = null;
        expiresAt = 0;
    }

    public boolean checkToken(String accessToken) {
        // Uses its own client with the default timeout and shuts it down in finally; nothing is
        // shared with the token fetch.
        HttpClient httpClient = createHttpClient(NetTimeout.DEFAULT.getTimeout());
        String checkUrl = buildCheckUrl(accessToken);
        HttpPost httpPost = new HttpPost(checkUrl);
        try {
            HttpResponse response = httpClient.execute(httpPost);
            String responseJson = EntityUtils.toString(response.getEntity());
            switch (response.getStatusLine().getStatusCode()) {
                case HttpStatus.SC_OK:
                    return hasValidScope(responseJson);
                default:
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            // Ignore
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return false;
    }

    private boolean hasValidScope(String responseJson) {
        try {
            JSONObject responseObject = new JSONObject(responseJson);
            // Only the presence of "scope" decides the result; its content is not examined.
            if (responseObject.has("scope") && responseObject.getString("scope") != null) {
                return true;
            }
        } catch (JSONException e) {
            // Ignore
        }
        return false;
    }

    /**
     * No error propagates: protocol, I/O and parse failures are logged or printed, so callers only
     * see whether accessToken changed.
     */
    private void requestToken(String apiKey, String secretKey, int timeout) {
        HttpClient httpClient = createHttpClient(timeout);
        String tokenUrl = buildTokenUrl(apiKey, secretKey);
        HttpPost request = tokenRequest = new HttpPost(tokenUrl); // 实例化HTTP请求对象(stop() 会在别的线程把字段置空, 故执行本地的引用)
        try {
            LoggerProxy.d("TokenManager", "before execute");
					HttpResponse httpResponse = httpClient.execute(request);
					LoggerProxy.d("TokenManager", "after execute");
					try {
						String responseJson = EntityUtils.toString(httpResponse.getEntity());
						// The body is read for any status, but only a 200 response updates the
						// token.
						switch (httpResponse.getStatusLine().getStatusCode()) {
						    case HttpStatus.SC_OK:
						        parseTokenResponse(responseJson);
						        break;
						    default:
						}
					} catch (Exception e) {
						LoggerProxy.d("TokenManager", "e=" + e.toString());
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
		    	LoggerProxy.d("TokenManager", "IOException e=" + e.toString());
		    	LoggerProxy.d("TokenManager", "interrupt=" + Thread.currentThread().isInterrupted());
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
    }
    
    private void parseTokenResponse(String responseJson) {
        try {
            JSONObject responseObject = new JSONObject(responseJson);
            // Each field is applied on its own, so a body with access_token but no expires_in
            // keeps the old expiresAt.
            if (responseObject.has("access_token")) {
                this.accessToken = responseObject.getString("access_token");
            }
            if (responseObject.has("expires_in")) {
                int expiresIn = responseObject.getInt("expires_in");
                // Example: expires_in 2592000 becomes 86400, so expiresAt = now + 86400 × 10^9 ns
                // ≈ 8.64e13, beyond int range, hence the long arithmetic.
                expiresIn = Math.min(expiresIn, 24 * 60 * 60); // 在 expires_in 和 一天时间中取较小的一方设置过期时间
                this.expiresAt = System.nanoTime() + (long)expiresIn * 1000000000L;
            }
        } catch (JSONException e) {
            // Ignore
        }
    }

    /** 令牌与校验的服务器: 系统属性 baidu.tts.oauth, 默认本机 */
    private static String oauthServer() {
        return System.getProperty("baidu.tts.oauth", "http://localhost:18090");
    }

    private String buildTokenUrl(String apiKey, String secretKey) {
        List<NameValuePair> parameters = new LinkedList<NameValuePair>();
        parameters.add(new BasicNameValuePair("grant_type", "client_credentials"));
        parameters.add(new BasicNameValuePair("client_id", apiKey));
        parameters.add(new BasicNameValuePair("client_secret", secretKey));
        // URLEncodedUtils form-encodes each value, so & or = inside a key can't split parameters;
        // "a b" is sent as a+b.
        return oauthServer() + "/oauth/2.0/token?" + URLEncodedUtils.format(parameters, "utf-8");
    }

    private String buildCheckUrl(String accessToken) {
        List<NameValuePair> parameters = new LinkedList<NameValuePair>();
        parameters.add(new BasicNameValuePair("from", "speech"));
        parameters.add(new BasicNameValuePair("method", "/rest/2.0/speech/gets"));
        parameters.add(new BasicNameValuePair("params", "access_token=" + accessToken));
        parameters.add(new BasicNameValuePair("clientip", getLocalIpAddress()));
        return oauthServer() + "/auth/2.0/check?" + URLEncodedUtils.format(parameters, "utf-8");
    }

    private String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
            // addresses. The loopback text is used when none is found or enumeration throws
            // SocketException.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ip)) {
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // Ignore
        }
        return "127.0.0.1";
    }

    private HttpClient createHttpClient(int timeout) {
    	HttpClient httpClient;
    	try {
	        // Loading with a null stream gives an empty keystore, which only satisfies the
	        // superclass constructor; TlsSocketFactory builds its sockets from its own SSLContext.
	        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        trustStore.load(null, null);
	        SSLSocketFactory sslSocketFactory = new TlsSocketFactory(trustStore);
	        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	        HttpParams params = new BasicHttpParams();
	        ConnectManager connectManager = new ConnectManager(appContext);
	        // When the device reports a proxy host, the port string is parsed with
	        // Integer.valueOf; a non-numeric port throws into the catch below.
	        String proxyHost = connectManager.getProxy();
	        String port = connectManager.getProxyPort();
	        if (!TextUtils.isEmpty(proxyHost)) {
	        	  params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, Integer.valueOf(port)));
	        }
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	        HttpConnectionParams.setConnectionTimeout(params, timeout);
	        HttpConnectionParams.setSoTimeout(params, timeout);
	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sslSocketFactory, 443));
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	        httpClient = new DefaultHttpClient(ccm, params);
    	} catch (Exception e) {
    		// Any setup failure yields a client with library defaults: no proxy, no set timeouts
    		// and the stock https factory.
    		httpClient = new DefaultHttpClient();
    	}
  	return httpClient;  
    }

    /**
     * Builds sockets from a TLS context with the platform's default key and trust managers, while
     * keeping the hostname verifier set in createHttpClient.
     */
    private class TlsSocketFactory extends SSLSocketFactory {
        /**
         * This initialiser runs after super(truststore) and before the constructor body's init;
         * the NoSuchAlgorithmException from getInstance is covered by the constructor's throws
         * clause.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS"); 

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket); // 经代理的隧道也校验主机名
            return sslSocket;
        };

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
