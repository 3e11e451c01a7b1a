/*
 * Wraps the JSON the app passes to the editor page. The constructor adds a url and a byte size to
 * every entry of files, and getData hands the amended object, or the original text, to the page.
 * findFile looks entries up by id for the two readers. Those readers open the entry's path anew on
 * every request, so a file removed after the constructor ran is no longer served.
 */
package com.tapsdk.moment.view;

import android.util.Base64;
import android.webkit.WebResourceResponse;

import com.tapsdk.moment.MomentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Local files handed to the moment editor. The data is
 * {"files":[{"id":"1","path":"/sdcard/a.jpg","mime":"image/jpeg"},..],..}; the page gets it back with
 * each file's "url" (FILE_URL_PREFIX + id), which the WebView serves from the file, and can read a
 * file in Base64 chunks with getFileData.
 */
public class FilePicker {

    public static final String FILE_URL_PREFIX = "https://tds-moment.local/file/";

    private final String rawData;
    /**
     * Null when the text did not parse, so findFile finds nothing and both readers return null.
     */
    private JSONObject data;

    public FilePicker(String dataJson) {
        rawData = dataJson;
        try {
            data = new JSONObject(dataJson);
            JSONArray files = data.optJSONArray("files");
            for (int i = 0; files != null && i < files.length(); i++) {
                // An entry that is not an object throws here, which discards the whole data, even
                // the entries already amended.
                JSONObject file = files.getJSONObject(i);
                file.put("url", FILE_URL_PREFIX + file.optString("id"));
                // File.length gives 0 for a missing or unreadable path, so such an entry still
                // gets a size of 0.
                file.put("size", new File(file.optString("path")).length());
            }
        } catch (JSONException e) {
            data = null;
        }
    }

    /** The data with file urls, or the text as given when it is not a JSON object. */
    public Object getData() {
        return data != null ? data : rawData;
    }

    /** Base64 of up to limit bytes from offset, or null for an unknown id, the end or a read error. */
    public String getFileData(String id, int offset, int limit) {
        JSONObject file = findFile(id);
        if (file == null) {
            return null;
        }
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file.optString("path"), "r");
            if (offset >= in.length()) {
                return null;
            }
            // min keeps the chunk inside the file: with length 10, offset 6 and limit 8 it reads 4
            // bytes, while offset 10 has already returned null above.
            byte[] chunk = new byte[(int) Math.min(limit, in.length() - offset)];
            in.seek(offset);
            in.readFully(chunk);
            return Base64.encodeToString(chunk, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        } finally {
            MomentUtils.closeQuietly(in);
        }
    }

    /** The local file behind one of the file urls, or null for any other url. */
    public WebResourceResponse generateWebResponse(String url) {
        if (url == null || !url.startsWith(FILE_URL_PREFIX)) {
            return null;
        }
        // The id is the whole rest of the url, so a query or fragment appended to it makes the
        // lookup miss.
        JSONObject file = findFile(url.substring(FILE_URL_PREFIX.length()));
        if (file == null) {
            return null;
        }
        try {
            return new WebResourceResponse(file.optString("mime", "application/octet-stream"), null,
                    new FileInputStream(file.optString("path")));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private JSONObject findFile(String id) {
        JSONArray files = data == null ? null : data.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            // The first entry with a matching id wins; a later duplicate is never served.
            if (file != null && file.optString("id").equals(id)) {
                return file;
            }
        }
        return null;
    }
}
