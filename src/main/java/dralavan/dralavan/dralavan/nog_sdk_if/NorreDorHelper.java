/*
 * Static helpers that an SDK's payment, privacy and UI code call directly; the class keeps no
 * state of its own. One group parses result strings shaped like key={value};key={value}, such as
 * payment results and trade tokens. Another keeps a small keyed record of statistics strings
 * through load, change and save steps that all synchronize on the class, so a read-modify-write
 * cannot interleave with another. The privacy helpers read and rewrite a cached policy in shared
 * preferences, request the current policy with a signed JSON body and show the dialog. The rest
 * covers gzip, hashing, proxy lookup, storage checks, drawables and screen geometry.
 */
package dralavan.dralavan.dralavan.nog_sdk_if;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.m.l.c;
import com.google.gson.Gson;
import com.lemon.Lemon;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.PrivacyPolicyBean;
import com.eldafen.nog_sdk.biz.pay.act.PayWebViewActivity;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.util.SPUtils;
import com.eldafen.nog_sdk.util.Utils;
import com.tencent.turingfd.sdk.ams.ad.super_;
import com.xm.xmcommon.XMParam;
import com.xm.xmlog.XMLogManager;
import com.xm.xmlog.bean.XMActivityBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import dralavan.dralavan.nog_sdk_for.dralavan.dralavan.nog_sdk_new.nog_sdk_new.nog_sdk_if;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.PrivacyPolicyDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.PrivacyResultListener;
import dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_if.PrivacyPolicyCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import norredor.internal.core.view.drawable.ButtonBackgroundDrawable;
import sdk.core.base.net.RequestHolder;

/**
 * SDK 内部使用的静态工具方法集合。
 */
public final class NorreDorHelper {

	public static volatile String cachedValue;
	public static volatile String cachedValueSecondary;

	/**
	 * Starts from a default map built from the cancel code, then replaces it with whatever
	 * parseMap yields. If parsing throws, the default map is returned and the exception goes to
	 * the SDK's logger under "FormatResultEx".
	 */
	public static Map<String, String> formatResult(com.alipay.sdk.m.w.a status,
			String rawResult) {
		// c.e is Alipay's CANCELED status (6001).
		c resultCode = c.a(c.e.c());
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", Integer.toString(resultCode.c()));
		result.put("memo", resultCode.b());
		result.put("result", "");

		try {
			result = parseMap(rawResult);
		} catch (Throwable ex) {
			com.alipay.sdk.m.m.a.a(status, "biz",
					"FormatResultEx", ex);
		}
		return result;
	}

	/**
	 * Looks in each ';' segment wrapped as result={...} for a trade_token field, quoted or not.
	 * For example, result={a=1&trade_token="T9"} gives T9. The breaks only leave the inner loop,
	 * so if several result segments carry a token, the last one found wins. Null or empty input
	 * returns null.
	 */
	public static String parseTradeToken(String members) {
		String returnVal = null;
		if (TextUtils.isEmpty(members)) {
			return null;
		}
		String[] memberArray = members.split(";");
		for (int i = 0; i < memberArray.length; i++) {
			if (memberArray[i].startsWith("result={") && memberArray[i].endsWith("}")) {
				// 8 is the length of "result={", and the trailing "}" is dropped.
				String result = memberArray[i].substring(8, memberArray[i].length() - 1);
				String[] keyValStr = result.split("&");
				for (int j = 0; j < keyValStr.length; j++) {
					if (keyValStr[j].startsWith("trade_token=\"") && keyValStr[j].endsWith("\"")) {
						// 13 strips trade_token=" and the last character drops the closing quote;
						// the quoted form is tested first so that the unquoted branch does not
						// keep the quotes.
						returnVal = keyValStr[j].substring(13, keyValStr[j].length() - 1);
						break;
					}
					if (keyValStr[j].startsWith("trade_token=")) {
						returnVal = keyValStr[j].substring(12);
						break;
					}
				}
			}
		}
		return returnVal;
	}

	/**
	 * Keeps only the piece between the first and second '=', so a=b=c yields b, and strips every
	 * double quote from it. Without an '=' it returns null; a null argument throws from split.
	 */
	public static String parseValueAfterEquals(String temp) {
		String result = null;
		String[] strings = temp.split("=");
		if (strings.length > 1) {
			result = strings[1];
			if (result.contains("\"")) {
				result = result.replaceAll("\"", "");
			}
		}
		return result;
	}

	public static boolean equalsNullSafe(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Returns the sandbox gateway when the Alipay environment is in sandbox mode, and the
	 * production gateway in every other case, with or without a context.
	 */
	public static String getAlipayGateway(Context context) {
		if (EnvUtils.isSandBox()) {
			return "https://mobilegw.alipaydev.com/mgw.htm";
		} else if (context == null) {
			return "https://mobilegw.alipay.com/mgw.htm";
		} else {
			String bgw = "https://mobilegw.alipay.com/mgw.htm";
			if (TextUtils.isEmpty(bgw)) {
				return "https://mobilegw.alipay.com/mgw.htm";
			} else {
				return "https://mobilegw.alipay.com/mgw.htm";
			}
		}
	}

	/**
	 * Null, empty and all-whitespace strings count as blank, using Character.isWhitespace for each
	 * char.
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static void startPayWebView(Context context, String url, String orderId, String payType) {
		if (Utils.isEmpty(context)) {
			return;
		}
		Intent intent = new Intent(context, PayWebViewActivity.class);
		// Starting an activity from a context that is not an Activity requires NEW_TASK, and this
		// method accepts any context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The URL extra is left out when Utils.isBlank(url) is true, so the activity must
		// cope with no URL.
		if (!Utils.isBlank(url)) {
			intent.putExtra("URL", url);
		}
		intent.putExtra("KEY_ORDER_OID", orderId);
		intent.putExtra("PAY_TYPE", payType);
		context.startActivity(intent);
	}

	/**
	 * Reports a page "show" event for the given entry and sub-activity ids, with activity and
	 * material ids left empty.
	 */
	public static void reportActivityShow(String entryId, String subActId) {
		XMActivityBean bean = new XMActivityBean.Builder().setActentryid(entryId).setActid("").setType("show")
				.setEntrytype("page").setMaterialid("").setSubactid(subActId).build();
		XMLogManager.getInstance().reportActivityLog(bean);
	}

	/**
	 * Reads the stored record under the key alipay_cashier_statistic_record. An empty stored
	 * value, or any exception, yields a new empty record, so callers never get null.
	 */
	public static synchronized dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2 loadStatRecord(
			Context context) {
		try {
			String rawData = com.alipay.sdk.m.y.m.a(null, context, "alipay_cashier_statistic_record", null);
			if (TextUtils.isEmpty(rawData)) {
				return new dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2();
			} else {
				return new dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2(rawData);
			}
		} catch (Throwable ex) {
			logThrowable(ex);
		}
		return new dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2();
	}

	/**
	 * A null record is replaced by an empty one, so the stored value is then overwritten with an
	 * empty record rather than left as it was. Failures are logged and swallowed.
	 */
	public static synchronized void saveStat(Context context,
			dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2 record) {
		try {
			if (record == null) {
				record = new dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2();
			}
			com.alipay.sdk.m.y.m.b(null, context, "alipay_cashier_statistic_record", record.dralavan());
		} catch (Throwable ex) {
			logThrowable(ex);
		}
	}

	/**
	 * Returns the value of whichever entry the record map's iterator yields first, or null when
	 * the context is null or the record is empty.
	 */
	public static synchronized String peekStat(Context context) {
		formatLog("RecordPref", "stat peek");
		if (context == null) {
			return null;
		}
		dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2 record = loadStatRecord(context);
		if (record.dralavan_4.isEmpty()) {
			return null;
		}
		String resultVal = null;
		try {
			Map.Entry<String, String> entry = record.dralavan_4.entrySet().iterator().next();
			resultVal = entry.getValue();
		} catch (Throwable ex) {
			logThrowable(ex);
		}
		return resultVal;
	}

	/**
	 * Stores stat under the given key, or under a fresh random UUID when the key is empty, and
	 * returns the key used. It returns null and stores nothing when the context is null or stat is
	 * empty.
	 */
	public static synchronized String appendStat(Context context, String stat, String key) {
		String uKey = null;
		formatLog("RecordPref", "stat append " + key + " , " + stat);
		if (context != null && !TextUtils.isEmpty(stat)) {
			if (TextUtils.isEmpty(key)) {
				key = UUID.randomUUID().toString();
			}
			uKey = key;
			dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2 record = loadStatRecord(context);
			// The check runs before the put, so the map can reach 21 entries; when it holds 21,
			// the whole map is cleared and then holds only the new entry.
			if (record.dralavan_4.size() > 20) {
				record.dralavan_4.clear();
			}
			record.dralavan_4.put(uKey, stat);
			saveStat(context, record);
		}
		return uKey;
	}

	/**
	 * Removes every entry whose value equals stat and returns how many were removed.
	 */
	public static synchronized int removeStat(Context context, String stat) {
		int result = 0;
		formatLog("RecordPref", "stat remove " + stat);
		if (context != null && !TextUtils.isEmpty(stat)) {
			dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2 record = loadStatRecord(context);
			if (record.dralavan_4.isEmpty()) {
				return 0;
			}
			// Matching keys are gathered first and removed in a second loop, because removing
			// while iterating the entry set would throw ConcurrentModificationException.
			ArrayList<String> keys = new ArrayList<String>();
			try {
				for (Map.Entry<String, String> entry : record.dralavan_4.entrySet()) {
					if (stat.equals(entry.getValue())) {
						keys.add(entry.getKey());
					}
				}
				for (String key : keys) {
					record.dralavan_4.remove(key);
				}
				result = keys.size();
				saveStat(context, record);
			} catch (Throwable ex) {
				// On failure the whole record is reset to empty, and the count returned is the
				// number of entries that were still present at that point.
				logThrowable(ex);
				result = record.dralavan_4.size();
				saveStat(context, new dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new.dralavan_2());
			}
		}
		return result;
	}

	/**
	 * Null parts become empty, so formatLog(null, "x") gives "[][x]".
	 */
	public static String formatLog(String action, String step) {
		if (action == null) {
			action = "";
		}
		if (step == null) {
			step = "";
		}
		return String.format("[%s][%s]", action, step);
	}

	/**
	 * From API 14 on, the JVM system property is read instead of the deprecated android.net.Proxy
	 * call.
	 */
	public static String getProxyHost(Context ctx) {
		boolean useSystemProperties = false;
		if (Build.VERSION.SDK_INT >= 14) {
			useSystemProperties = true;
		}
		return useSystemProperties ? System.getProperty("http.proxyHost")
				: Proxy.getHost(ctx);
	}

	public static int getProxyPort(Context ctx) {
		boolean useSystemProperties = false;
		if (Build.VERSION.SDK_INT >= 14) {
			useSystemProperties = true;
		}
		if (useSystemProperties) {
			try {
				// A missing property makes parseInt receive null, which throws
				// NumberFormatException, so the caller gets -1.
				return Integer.parseInt(System.getProperty("http.proxyPort"));
			} catch (NumberFormatException ex) {
				return -1;
			}
		}
		return Proxy.getPort(ctx);
	}

	/**
	 * Clears the system property named fileName, then deletes .SystemConfig/fileName under
	 * external storage if it exists. It returns "" when that file existed and null otherwise,
	 * including when storage is not ready or the file access throws.
	 */
	public static String clearLocalConfig(String fileName) {
		try {
			System.clearProperty(fileName);
		} catch (Throwable ignore) {
		}
		String filePath = "";
		// isBlank("") is always true, so the deletion branch always runs.
		boolean prop = isBlank("");
		if (prop) {
			try {
				boolean externalReady = isExternalStorageReady();
				if (externalReady) {
					String externalDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					File cfg = new File(externalDir, ".SystemConfig" + File.separator + fileName);
					if (cfg.exists()) {
						cfg.delete();
						return "";
					}
				}
			} catch (Exception ex) {
			}
			filePath = null;
		}
		return filePath;
	}

	/**
	 * Creates the shared instance in nog_sdk_if's static fields on the first call only. Later
	 * calls return that same instance and ignore recordKey. A null context returns null before
	 * anything is created.
	 */
	public static dralavan.dralavan.nog_sdk_for.dralavan.dralavan.nog_sdk_new.nog_sdk_new.dralavan_2 getStatisticsRecord(
			Context context, String recordKey) {
		if (context == null) {
			return null;
		}
		if (nog_sdk_if.dralavan_4 == null) {
			nog_sdk_if.nog_sdk_if_3 = dralavan.dralavan.nog_sdk_for.dralavan.dralavan.nog_sdk_new.nog_sdk_if
					.dralavan(context, recordKey);
			nog_sdk_if.dralavan_4 = new nog_sdk_if();
		}
		return nog_sdk_if.dralavan_4;
	}

	/**
	 * Returns one cipher block of bytes taken from the second half of a 2×block-size salt built
	 * from keyString. For a 16-byte block and key "ab", salt alternates 97, 98; each byte from
	 * index 16 on is ANDed with salt[0] (97), giving 97, 96, and the result is 97, 96, 97, 96 and
	 * so on.
	 */
	public static byte[] buildKeyBytes(Cipher cipher, String keyString) {
		SecureRandom sr = new SecureRandom();
		int ivLength = cipher.getBlockSize();
		byte[] salt = null;
		// An empty key is replaced by a random double's text, so keyString.length() in the modulo
		// below is never zero.
		if (TextUtils.isEmpty(keyString)) {
			keyString = String.valueOf(sr.nextDouble());
		}
		salt = new byte[ivLength * 2];
		byte[] data = new byte[ivLength];
		sr.nextBytes(data);
		for (int i = 0; i < salt.length; i++) {
			int stringIndex = i % keyString.length();
			int codePoint = keyString.codePointAt(stringIndex);
			salt[i] = (byte) (codePoint & 0x7F);

			if (i >= data.length) {
				salt[i] = (byte) (salt[i] & salt[0]);
			}
		}
		// This copy overwrites every one of the random bytes filled above, so a given non-empty
		// key always gives the same result.
		System.arraycopy(salt, data.length, data, 0, data.length);
		return data;
	}

	/**
	 * Returns a single-entry header map whose value is the encrypted parameter, or "" for null
	 * input. If encryption throws, the map comes back empty.
	 */
	public static Map<String, String> encryptParam(String param) {
		Map<String, String> header = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(param)) {
				param = Lemon.ep(param);
			}
			header.put("rOSwHu", param == null ? "" : param);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return header;
	}

	/**
	 * Decodes the bytes converted from image as a bitmap authored at 480 dpi and scaled to the
	 * device density. For example, a 96-px-wide image becomes 48 px on a 240-dpi screen. Any
	 * failure returns null, and the stream is closed in every case.
	 */
	public static Drawable loadDrawable(String image, Context context) {
		BitmapDrawable iconDrawable = null;
		ByteArrayInputStream iconStream = null;
		try {
			iconStream = new ByteArrayInputStream(
					com.alipay.sdk.m.p.a.a(image));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = 480;
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
			Bitmap iconMap = BitmapFactory.decodeStream(iconStream, null, options);
			iconDrawable = new BitmapDrawable(context.getResources(), iconMap);
		} catch (Throwable ex) {

		} finally {
			closeQuietly(iconStream);
		}
		return iconDrawable;
	}

	/**
	 * Null is ignored, and any exception from close is swallowed.
	 */
	public static void closeQuietly(Closeable obj) {
		if (obj != null) {
			try {
				obj.close();
			} catch (Throwable t) {

			}
		}
	}

	/**
	 * Read-only media counts as ready, so a caller that writes must still handle write failures.
	 */
	public static boolean isExternalStorageReady() {
		boolean result = false;
		String state = Environment.getExternalStorageState();
		boolean storageAvailable =
				state != null && state.length() > 0
						&& (state.equals(Environment.MEDIA_MOUNTED) || state
						.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
						&& Environment.getExternalStorageDirectory() != null;
		if (storageAvailable) {
			result = true;
		}
		return result;
	}

	/**
	 * Pads the host package name with 28 zeros and keeps the first 24 characters. For example,
	 * com.ab (6 chars) gives com.ab followed by 18 zeros, and a longer name is cut to 24
	 * characters.
	 */
	public static String getPackageNameKey() {
		String key = "";
		try {
			key = com.alipay.sdk.m.x.a.n.getApplicationContext()
					.getPackageName();
		} catch (Throwable th) {
			logThrowable(th);
		}
		return (key + "0000000000000000000000000000").substring(0, 24);
	}

	public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
		if (map == null) {
			return defaultValue;
		}
		String value = map.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Each ';' segment must look like key={value}. The value runs from after the first "key={" to
	 * the last '}', so nested braces stay in the value. A segment without "={" or '}' throws
	 * StringIndexOutOfBoundsException, and a repeated key keeps its last value.
	 */
	public static Map<String, String> parseMap(String members) {
		String[] memberArray = members.split(";");
		Map<String, String> resultMap = new HashMap<String, String>();
		for (String amember : memberArray) {
			String key = amember.substring(0, amember.indexOf("={"));
			String value = amember.substring(amember.indexOf(key + "={")
					+ (key + "={").length(), amember.lastIndexOf("}"));
			resultMap.put(key, value);
		}
		return resultMap;
	}

	/**
	 * Returns the braces' contents for key, up to the first '}', in source such as
	 * a={1};memo={ok}, where key memo gives ok. It returns "?" when no match is found or matching
	 * throws. The key is placed into the regex unescaped, so regex metacharacters in it change the
	 * pattern.
	 */
	public static String extractBracedValue(String source, String key) {
		String value = "?";
		try {
			Matcher matcher = Pattern.compile("(^|;)" + key + "=\\{([^}]*?)\\}").matcher(source);
			if (matcher.find()) {
				value = matcher.group(2);
			}
		} catch (Throwable ex) {
			logThrowable(ex);
		}
		return value;
	}

	/**
	 * The logInfo, logNetwork and logError methods each write to Logcat only while NORREDORManage
	 * reports logging enabled.
	 */
	public static void logInfo(String info) {
		if (NORREDORManage.getInstance().isLog()) {
			Log.i("number_one_game", "number_one_game日志信息i:  " + info);
		}
	}

	public static void logNetwork(String info) {
		if (NORREDORManage.getInstance().isLog()) {
			Log.i("number_one_game_network", info);
		}
	}

	public static void logError(String info) {
		if (NORREDORManage.getInstance().isLog()) {
			Log.e("number_one_game", "number_one_game日志信息e:  " + info);
		}
	}

	public static void logThrowable(Throwable throwable) {
		if (throwable == null) {
			return;
		}
		try {
			StringWriter writer = new StringWriter();
			throwable.printStackTrace(new PrintWriter(writer));
			writer.toString();
		} catch (Throwable ex) {
			// ignore
		}
	}

	/**
	 * Prefixes the gzip bytes with str.length() as a 4-byte little-endian int, which counts UTF-16
	 * chars rather than UTF-8 bytes. For example, "hi" gives the prefix 02 00 00 00. The result is
	 * URL-safe Base64, which still wraps lines because NO_WRAP is not set. Any exception yields
	 * "".
	 */
	public static String compressToBase64(String str) {
		String result;
		try {
			ByteBuffer lenBuffer = ByteBuffer.allocate(4);
			lenBuffer.order(ByteOrder.LITTLE_ENDIAN);
			lenBuffer.putInt(str.length());
			byte[] lenBytes = lenBuffer.array();
			ByteArrayOutputStream bos = new ByteArrayOutputStream(str.length());
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			byte[] b = str.getBytes("UTF-8");
			gos.write(b);
			// The gzip stream must be closed before reading bos so that the trailer is written.
			gos.close();
			bos.close();
			byte[] temp = new byte[bos.toByteArray().length + 4];
			System.arraycopy(lenBytes, 0, temp, 0, 4);
			System.arraycopy(bos.toByteArray(), 0, temp, 4, bos.toByteArray().length);
			result = Base64.encodeToString(temp, Base64.URL_SAFE);

		} catch (Exception e) {

			result = "";
		}
		return result;

	}

	public static String nullToEmpty(String string) {
		return string == null ? "" : string;
	}

	/**
	 * Unwraps parameterized types to their raw class, so List<String> gives List.class. Wildcards,
	 * type variables and generic array types throw IllegalArgumentException.
	 */
	public static Class<?> getRawClass(Type type) {
		while (!(type instanceof Class<?>)) {
			if (type instanceof ParameterizedType) {
				type = ((ParameterizedType) type).getRawType();
			} else {
				throw new IllegalArgumentException("TODO");
			}
		}
		return (Class<?>) type;
	}

	/**
	 * True for primitives, their boxed wrappers, String and Void; every other class, including
	 * arrays, is false.
	 */
	public static boolean isSimpleType(Class<?> clazz) {
		if (clazz.isPrimitive())
			return true;

		if (clazz.equals(String.class))
			return true;
		if (clazz.equals(Integer.class))
			return true;
		if (clazz.equals(Long.class))
			return true;
		if (clazz.equals(Double.class))
			return true;
		if (clazz.equals(Float.class))
			return true;
		if (clazz.equals(Boolean.class))
			return true;

		if (clazz.equals(Short.class))
			return true;
		if (clazz.equals(Character.class))
			return true;
		if (clazz.equals(Byte.class))
			return true;
		if (clazz.equals(Void.class))
			return true;

		return false;
	}

	/**
	 * Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex chars, or null for blank input or
	 * on error. Formatting a Byte with %02x treats it as unsigned, so -1 prints as ff. sha1Hex
	 * below computes the same result.
	 */
	public static String sha1(String s) {
		try {
			if (isBlank(s))
				return null;
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(s.getBytes("UTF-8"));
			byte[] sha1hash = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sha1hash.length; i++)
				sb.append(String.format("%02x", sha1hash[i]));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String sha1Hex(String s) {
		try {
			if (isBlank(s))
				return null;
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(s.getBytes("UTF-8"));
			byte[] sha1hash = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sha1hash.length; i++)
				sb.append(String.format("%02x", sha1hash[i]));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * finish() writes the gzip trailer before toByteArray, so the returned bytes form a complete
	 * gzip stream.
	 */
	public static byte[] gzipCompress(byte[] value) throws IOException {
		ByteArrayInputStream in = null;
		ByteArrayOutputStream out = null;
		GZIPOutputStream gout = null;
		try {
			in = new ByteArrayInputStream(value);
			out = new ByteArrayOutputStream();
			gout = new GZIPOutputStream(out);
			byte[] fileBinary = new byte[4096];
			int count;
			while ((count = in.read(fileBinary)) != -1) {
				gout.write(fileBinary, 0, count);
			}
			gout.flush();
			gout.finish();
			return out.toByteArray();

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
				}
			}
			if (gout != null) {
				try {
					gout.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Input that is not gzip makes the GZIPInputStream constructor or a read throw IOException,
	 * which reaches the caller after the streams are closed.
	 */
	public static byte[] gzipDecompress(byte[] value) throws IOException {
		ByteArrayInputStream bis = null;
		GZIPInputStream gis = null;
		ByteArrayOutputStream bos = null;
		try {
			bis = new ByteArrayInputStream(value);
			gis = new GZIPInputStream(bis);
			int count = 0;
			byte[] filterBits = new byte[4096];
			bos = new ByteArrayOutputStream();
			while ((count = gis.read(filterBits, 0, 4096)) != -1) {
				bos.write(filterBits, 0, count);
			}
			bos.flush();
			return bos.toByteArray();

		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception ignore) {
				}
			}
			if (gis != null) {
				try {
					gis.close();
				} catch (Exception ignore) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * A null bean is replaced by an empty one so that the dialog always receives an argument. The
	 * caller's listener is wrapped in a PrivacyResultListener, and the dialog is shown through the
	 * activity's framework fragment manager.
	 */
	public static void showPrivacyDialog(final Activity mActivity, PrivacyPolicyBean data, final NOGCallbackListener<String> listener) {
		if (data == null) {
			data = new PrivacyPolicyBean();
		}
		PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_content", data);
		policyDialog.setArguments(bundle);
		policyDialog.addLsCallbackListener(new PrivacyResultListener(listener));
		policyDialog.show(mActivity.getFragmentManager(), "PrivacyPolicyDialog");
	}

	public static void clearPrivacyNeedShow() {
		String jsonStr = SPUtils.getInstance().getString("privacy_content", "");
		//若本地已保存隐私协议数据，将其标记为无需弹出
		if (!Utils.isBlank(jsonStr)) {
			// Malformed cached JSON makes Gson throw, and nothing in this method catches it.
			PrivacyPolicyBean data = new Gson().fromJson(jsonStr, PrivacyPolicyBean.class);
			if (data != null) {
				data.setNeedShow(false);
				SPUtils.getInstance().put("privacy_content", new Gson().toJson(data));
			}
		}
	}


	/**
	 * 请求隐私协议接口
	 */
	public static void requestPrivacyProtocol(final NOGCallbackListener<PrivacyPolicyBean> listener){
		String jsonStr = SPUtils.getInstance().getString("privacy_content", "");
		//读取本地缓存的隐私协议版本号
		String ver = "";
		if (!Utils.isBlank(jsonStr)) {
			PrivacyPolicyBean data = new Gson().fromJson(jsonStr, PrivacyPolicyBean.class);
			if (data != null) {
				// This writes the parsed bean back, re-serialized through Gson.
				SPUtils.getInstance().put("privacy_content", new Gson().toJson(data));
				ver  = data.getVer();
			}
		}

        // The JSON body carries ver, which stays "" when nothing is cached, plus the common app
        // parameters, the SDK version, a nonce and a timestamp. gid travels separately in params.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ver", ver);
		WeakHashMap<String, Object> heads = new WeakHashMap<String, Object>();
		WeakHashMap<String, String> params = new WeakHashMap<String, String>();
		params.put("gid", NORREDORManage.getInstance().getKeGameId());
		//公共参数
		map.putAll(XMParam.getAppCommonParamMap());
		map.put("sdkversion",NOGUtils.getSDKVersionName());
		map.put("nonce", NOGUtils.getUUID());
		map.put("ts", System.currentTimeMillis());
		// The sign is computed last over everything already in the map, so any field added after
		// this line would not be covered by it.
		map.put("sign",NOGUtils.createSign(map));

		String json = NOGUtils.toJson(map);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
		RequestHolder clientConfig = new RequestHolder(heads, params, body,
				null, null, 0, 0, true, null);
        // The response is handled by PrivacyPolicyCallback, which receives the caller's listener.
        clientConfig.postRaw("/sdk/api/privacy/protocol",
                new PrivacyPolicyCallback(listener));
	}

	/**
	 * Copies each entry as a string into the named private preferences file and writes it with
	 * commit(), which is synchronous. A null source throws.
	 */
	public static void putAllPrefs(Context ctx, String spName, Map<String, String> source) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
		if (editor != null) {
			for (String key : source.keySet()) {
				editor.putString(key, source.get(key));
			}
			editor.commit();
		}
	}

	/**
	 * Takes the text from the first '/' (char 47) onward. It returns true only for a path under
	 * /data/ but outside /data/data/<pkg>/ that ends in .so or .jar, and only when the whole
	 * string also contains the marker returned by super_.a(super_.m). For example, a line ending
	 * in /data/app/x/lib/libfoo.so passes the path checks, and the marker then decides the result.
	 */
	public static boolean isSuspiciousPath(String pkg, String str) {
		if (str == null) {
			return false;
		}
		int idx = str.indexOf(47);
		if (idx == -1) {
			return false;
		}
		String path = str.substring(idx).trim();
		if (!path.startsWith("/data/")) {
			return false;
		}
		if (path.startsWith("/data/data/" + pkg + '/')) {
			return false;
		}
		boolean isSo = path.endsWith(".so");
		boolean isJar = false;
		if (!isSo) {
			isJar = path.endsWith(".jar");
		}
		if (!isSo && !isJar) {
			return false;
		}
		if (str.contains(super_.a(super_.m))) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a rounded background from the GradientRound attributes. A gradient from start to end
	 * color is used only when an angle string is set; otherwise bgColor fills solidly. An unset or
	 * unknown angle string gives RIGHT_LEFT.
	 */
	public static Drawable createGradientDrawable(Context context, AttributeSet attrs){
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientRound);
		int bgColor = array.getColor(R.styleable.GradientRound_bgColor, Color.TRANSPARENT);
		String orientation = array.getString(R.styleable.GradientRound_bgGradientAngle);
		int bgStartColor = array.getColor(R.styleable.GradientRound_bgColorStart, bgColor);
		int bgEndColor = array.getColor(R.styleable.GradientRound_bgColorEnd, bgColor);
		int pressColor = array.getColor(R.styleable.GradientRound_pressColor, Color.TRANSPARENT);
		int borderColor = array.getColor(R.styleable.GradientRound_borderColor, Color.TRANSPARENT);
		int borderWidth = array.getDimensionPixelOffset(R.styleable.GradientRound_borderWidth, 0);
		// The default of 1 px applies to each corner whose own attribute is unset.
		int cornerRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_cornerRadius, 1);
		int leftTopRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_leftTopRadius, cornerRadius);
		int rightTopRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_rightTopRadius, cornerRadius);
		int rightBottomRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_rightBottomRadius
				, cornerRadius);
		int leftBottomRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_leftBottomRadius
				, cornerRadius);
		array.recycle();

		// GradientDrawable expects x and y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left.
		float[] radii = new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius,
				rightBottomRadius, leftBottomRadius, leftBottomRadius};
		int[] startAndEndColor;
		if (!TextUtils.isEmpty(orientation)) {
			startAndEndColor = new int[]{bgStartColor, bgEndColor};
		} else {
			startAndEndColor = new int[]{bgColor, bgColor};
		}
		GradientDrawable.Orientation angle;
		if (TextUtils.isEmpty(orientation)) {
			angle = GradientDrawable.Orientation.RIGHT_LEFT;
		} else {
			switch (orientation) {
				case "TL_BR":
					angle = GradientDrawable.Orientation.TL_BR;
					break;
				case "TOP_BOTTOM":
					angle = GradientDrawable.Orientation.TOP_BOTTOM;
					break;
				case "LEFT_RIGHT":
					angle = GradientDrawable.Orientation.LEFT_RIGHT;
					break;
				case "BL_TR":
					angle = GradientDrawable.Orientation.BL_TR;
					break;
				case "BOTTOM_TOP":
					angle = GradientDrawable.Orientation.BOTTOM_TOP;
					break;
				case "TR_BL":
					angle = GradientDrawable.Orientation.TR_BL;
					break;
				case "BR_TL":
					angle = GradientDrawable.Orientation.BR_TL;
					break;
				case "RIGHT_LEFT":
					angle = GradientDrawable.Orientation.RIGHT_LEFT;
					break;
				default:
					angle = GradientDrawable.Orientation.RIGHT_LEFT;
			}
		}
		// The same orientation and colors are passed for both the states the drawable accepts, so
		// pressColor has no effect here.
		return new ButtonBackgroundDrawable(angle, angle,borderWidth,
				borderColor, radii, startAndEndColor, startAndEndColor);
	}

	/**
	 * 按屏幕方向计算显示区域，横屏时宽高互换
	 */
	public static Rect getCenteredRect(Context context, int width, int height){
		int screenWidth;
		int screenHeight;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// getRealSize is called by reflection to include system bars; if it fails, the values from
		// getMetrics stay.
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				Point point = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
				screenWidth = point.x;
				screenHeight = point.y;
			} catch (Throwable th) {

			}
		}
		boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		int windowLeft;
		int windowRight;
		int windowTop;
		int windowBottom;
		if (isPortrait) {
			// Portrait keeps the window at the top and centered horizontally. For a 1080-px-wide
			// screen with width 600 and height 800, the rect is (240, 0, 840, 800).
			windowLeft = (screenWidth - width) / 2;
			windowRight = windowLeft + width;
			windowTop = 0;
			windowBottom = height;
		} else {
			// For a 1080-px-high landscape screen with width 600 and height 800, the rect is (0,
			// 240, 800, 840). If width exceeds the screen, top becomes negative.
			windowLeft = 0;
			windowRight = height;
			windowTop = (screenHeight - width) / 2;
			windowBottom = windowTop + width;
		}
		Rect rect = new Rect(windowLeft, windowTop, windowRight, windowBottom);
		return rect;
	}
}
