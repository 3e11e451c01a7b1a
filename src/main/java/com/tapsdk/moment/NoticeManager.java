/*
 * Fetches the unread notice count for a client and reports it to one listener, sending at most one
 * network request per minute. The singleton keeps the listener from the first getInstance call and
 * ignores later ones. Each request carries a MAC authorization header signed with HMAC-SHA1 from
 * the token's kid and mac key. It is sent through the Skynet client on a new thread, and the
 * result comes back on the main thread. Inside the throttle window, the cached count or failure is
 * reported at once.
 */
package com.tapsdk.moment;

import android.net.Uri;
import android.util.Base64;

import com.tapsdk.moment.entities.NoticeInfo;
import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NoticeManager {

	private static NoticeManager instance;
	/**
	 * Seconds since the epoch when the last request was sent; starting at 0 makes the first call
	 * always request.
	 */
	private volatile long lastRequestTime = 0;
	private volatile boolean hasNotice = false;
	private volatile int noticeCount = 0;
	private NoticeListener listener;

	public interface NoticeListener {
		void onNotice(String notice);
		void onError(String error);
	}
	
	private NoticeManager(NoticeListener listener) {
		this.listener = listener;
	}
	
	public static NoticeManager getInstance(NoticeListener listener) {
		if (instance == null) {
			instance = new NoticeManager(listener);
		}
		return instance;
	}
	
	/**
	 * synchronized so the throttle check and timestamp update happen together for concurrent
	 * callers; with no listener nothing happens.
	 */
	public synchronized void fetchNotices(String clientId, AccessToken accessToken) {
		
		if (listener == null) {
			return;
		}

		long currentTime = System.currentTimeMillis() / 1000;
		long interval = currentTime - lastRequestTime;
		
		// Requests are throttled to one per minute; in between the cached result is reported.
		if (interval > 60) {
			String deviceInfo = "";
			try {
				deviceInfo = "&X-UA=" + URLEncoder.encode("V=1&PN="+(TapMoment.isCN ? "itkMoments" : "itkMomentsIntl")+"&VN_CODE=10204000&VN=1.2.4&LANG=" + Locale.getDefault().getLanguage() + "&LOC=" + Locale.getDefault().getCountry(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// clientId is appended as given, without URL encoding.
			String noticeUrl = MomentUtils.host(TapMoment.isCN ? "https://api-cn.example/" : "https://api-intl.example/") + "api/feed/v6/reminder-with-user?client_id=" + clientId + deviceInfo;
			Map<String, String> headers = new HashMap<String, String>();
			
			// The signature covers this exact URL including the X-UA query, so it must not change
			// between signing and sending.
			String authorization = buildAuthorization(noticeUrl, accessToken);
			if (authorization != null) {
				headers.put("authorization", authorization);
			}

			Map<String, String> body = new HashMap<>();

			Skynet.getInstance()
					.getTdsApiClient("TdsMoment")
					.getAsync(new TypeRef<ResponseBean<NoticeInfo>>(){}, noticeUrl, body, headers)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<ResponseBean<NoticeInfo>>() {
						@Override
						public void call(ResponseBean<NoticeInfo> noticeInfoResponseBean) {
							if (noticeInfoResponseBean.success) {
								NoticeInfo noticeInfo = noticeInfoResponseBean.data;
								if (noticeInfo != null) {
									// The reported count is app plus user notices, e.g. 2 and 3
									// report "5".
									noticeCount = noticeInfo.appNoticeNum + noticeInfo.userNoticeNum;
									hasNotice = true;
									listener.onNotice(noticeCount + "");
								} else {
									hasNotice = false;
									listener.onError("no data");
								}
							} else{
								hasNotice = false;
								listener.onError("no data");
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							hasNotice = false;
							listener.onError(throwable != null? throwable.getMessage() : "");
						}
					});

			// Set when the request starts, not when it answers, so calls in the next minute report
			// the earlier cached state even while this request is pending.
			lastRequestTime = currentTime;
		} else {
			if (hasNotice) {
				listener.onNotice(noticeCount+"");
			} else {
				listener.onError("no data");
			}

		}
	}
	
	/**
	 * The base string is timestamp, nonce, GET, path and query, host, 443 and an empty field,
	 * joined by newlines with one more at the end, e.g. T\nN\nGET\n/p?q=1\nh\n443\n\n. A failed
	 * signature returns null and the header is left out.
	 */
	private String buildAuthorization(String url, AccessToken accessToken) {
		String domain = Uri.parse(url).getHost();
		String authority = Uri.parse(url).getEncodedAuthority();

		String nonce = MomentUtils.randomLetters(5);
		long timestamp = System.currentTimeMillis() / 1000;
		
		// Everything after the host and any port, i.e. path plus query.
		String pathAndQuery = url.substring(url.indexOf(authority) + authority.length());
		String kid = accessToken.kid;
		String macKey = accessToken.macKey;

		// The port in the base string is fixed at 443 whatever the URL says.
		int port = 443;
		List<String> list = new ArrayList<>();
		list.add(""+timestamp);
		list.add(nonce);
		list.add("GET");
		list.add(pathAndQuery);
		list.add(domain);
		list.add(port+"");
		list.add("");

		String listText = list.toString();
		String withoutBrackets = listText.replace("[", "").replace("]", "");
		String baseString = withoutBrackets.replace(", ", "\n");

		String mac = signHmacSha1(baseString + "\n", macKey);

		if (mac != null) {
			return "MAC id=\"" + kid + "\"," 
				 + "ts=\"" + timestamp + "\"," 
				 + "nonce=\"" + nonce +  "\"," 
				 + "mac=\"" + mac +  "\"";
		}

		return null;
		
	}
	
	/**
	 * HMAC-SHA1 keyed with macKey's bytes in the platform default charset, over the UTF-8 value,
	 * returned as Base64 without line breaks; any failure is logged and gives null.
	 */
	private String signHmacSha1(String value, String macKey) {
		byte[] keyBytes = macKey.getBytes();
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
			return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
}
