/*
 * Builds a GET query from the params, reads the whole body as UTF-8 and parses it as one JSON
 * object; any exception is printed and becomes an empty object.
 */
package fr.velvarix.Commonclasses;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JsonParser {

	/**
	 * Requests url (params, if any, as the query of a GET) and parses the answer. A failed request
	 * or parse gives an empty object, so that callers find no "success" in it.
	 */
	public static JSONObject makeRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			// A url that already has a query is extended with "&". For example, "a?x=1" with param
			// y=2 becomes "a?x=1&y=2".
			String separator = url.contains("?") ? "&" : "?";
			for (NameValuePair param : params) {
				query.append(separator).append(URLEncoder.encode(param.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				separator = "&";
			}
			InputStream in = new URL(url + query).openStream();
			try {
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// All bytes are gathered before decoding, so a multi-byte character split across
				// two buffers still decodes whole; read returns -1 at the end.
				while ((n = in.read(buffer)) > 0) {
					answer.write(buffer, 0, n);
				}
				return new JSONObject(answer.toString("UTF-8"));
			} finally {
				// Closed in finally, so the stream is released even when the body is not valid
				// JSON.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
