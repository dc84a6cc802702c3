/*
 * Uploads one vendor record to a remote payments API over HTTP and reports whether the server
 * accepted it. A session key from login is cached in the instance field and reused by
 * uploadVendor, which calls login first only when no key is held. uploadVendor wraps a RawVendor
 * built from a document in a RawCompanyVendors payload, sends it as JSON in a POST, and returns
 * the status flag from the reply. testUpload supplies the current user's project, that project's
 * company number and the user's own document. Failures are logged and returned as false or null
 * instead of being thrown.
 */
package net.pribeno.nvoicepay;

import java.io.DataOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.nvoicepay.json.LoginResponse;
import net.pribeno.nvoicepay.json.RawCompanyVendors;
import net.pribeno.nvoicepay.json.RawVendor;
import net.pribeno.nvoicepay.json.UploadVendorsResponse;

import org.garvovo.domino.Document;

public class VendorUtil implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String API_PASSWORD = "YOUR_API_PASSWORD";
	private static final String BASE_URL = "http://vcc-api.example:80/VCC/api/API_v2_0/";
	
	/**
	 * Key from the last successful login; set to null when login throws, and left unchanged when
	 * login gets a non-200 reply.
	 */
	private String sessionKey;
	
	public VendorUtil() {
	}


	/**
	 * Sends the credentials as query parameters in a GET and parses the JSON body only on HTTP
	 * 200; it returns the field, so a non-200 reply returns whatever key was already held.
	 */
	public String login() {
		try {
			StringBuilder sb = NullUtil.stringBuilder(BASE_URL);
			sb.append("Login?apiKey=");
			sb.append(API_KEY);
			sb.append("&password=");
			sb.append(API_PASSWORD);
			URL url = new URL(sb.toString());
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.setRequestProperty("Accept", "application/json");
			if (urlConn.getResponseCode()==200) {
				LoginResponse loginResponse = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(urlConn.getInputStream(), LoginResponse.class), this, "loginResponse");
				sessionKey = loginResponse.getSessionKey();
			}
			urlConn.disconnect();
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			sessionKey = null;
		}
		return sessionKey;
	}
	
	/**
	 * Any exception, including one from a project number with no cached project, is logged and
	 * gives false.
	 */
	public boolean testUpload() {
		try {
			UserInfo userInfo = UserInfo.getUserInfo();
			String projectNo = userInfo.getProjectNo();
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			String companyNo = project.getCompanyNo();
			Document doc = userInfo.getUserDocument();
			return uploadVendor(companyNo, projectNo, doc);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}
	
	public boolean uploadVendor(String companyNo, String projectNo, Document doc) {
		try {
			// A null or empty key triggers a login before the payload is built, so the same key
			// goes into both the payload and the query string.
			if((sessionKey==null) || ("".equals(sessionKey))) {
				login();
			}
			// This company ID is also used in the payload and the query string.
			String companyId = "YOUR_COMPANY_ID";
			
			RawCompanyVendors vendorUpload = new RawCompanyVendors();
			vendorUpload.setSessionKey(sessionKey);
			vendorUpload.setCompanyID(companyId);
			RawVendor vendor = new RawVendor(companyNo, projectNo, doc);
			vendorUpload.addVendor(vendor);
	
			String vendorData = EndeavourJson.toJson(vendorUpload);

			StringBuilder sb = NullUtil.stringBuilder(BASE_URL);
			sb.append("UploadRawCompanyVendors?sessionKey=");
                        sb.append(sessionKey);
                        sb.append("&companyID=");
                        sb.append(companyId);
			URL url = new URL(sb.toString());
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Accept", "application/json");
			urlConn.setRequestProperty("Content-Type", "application/json");
			urlConn.setDoOutput(true);
			// The try-with-resources block closes the output stream, which ends the request body
			// before getResponseCode reads the reply.
			try (DataOutputStream writer = new DataOutputStream(urlConn.getOutputStream())) {
				// Each side of the UTF-8 JSON gets two CRLF pairs; writeBytes writes only the low
				// byte of each char, which is enough for these ASCII characters.
				writer.writeBytes("\r\n\r\n");
				writer.write(vendorData.getBytes(StandardCharsets.UTF_8));
				writer.writeBytes("\r\n\r\n");
				writer.flush();
			}
			int responseCode = urlConn.getResponseCode();
			// A non-200 code skips parsing, is logged below and gives false.
			if (responseCode==200) {
				UploadVendorsResponse response = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(urlConn.getInputStream(), UploadVendorsResponse.class), this, "response");
				// The method returns the reply's status flag, and a false status is also logged
				// with the server's error message.
				if (!response.isStatus()) {
					EndeavourUtil.logMessage(Level.WARNING, "UploadRawCompanyVendors: " + response.getErrorMessage());
				}
				urlConn.disconnect();
				return response.isStatus();
			}
			// the session key is left out of the logged URL
			EndeavourUtil.logMessage(Level.WARNING, "URL: " + BASE_URL + "UploadRawCompanyVendors");
			EndeavourUtil.logMessage(Level.WARNING, "UploadRawCompanyVendors returned response code " + responseCode);
			urlConn.disconnect();
			return false;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}
	
}
