/*
 * Builds and sends one HTTP request to a Slack Web API endpoint and hands the response body to a
 * caller-supplied parser. A call object is created from a SlackAPI value, which supplies the URL
 * and HTTP method. Chained setters then fill it with text parameters and file streams, and invoke
 * sends it; the JSON form of invoke also logs any reply whose "ok" is false. The static upload
 * helper chains three requests: one asks for an upload URL, a multipart POST sends the PDF to that
 * URL, and a completion call shares the file to a channel. A second static helper emails a message
 * to a configured address.
 */
package net.pribeno.endeavour60.services.resources.slack;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.logging.Level;

import lombok.Data;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Email;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.tasks.refdb.ReportPublisherTask;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.refdb.SlackReports;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.entity.mime.MultipartEntityBuilder;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;
import org.eclipse.jdt.annotation.NonNull;

public class SlackAPICall {

	/**
	 * Holds one stream queued for a multipart body, with the part's file name and content type;
	 * the type is generic binary unless replaced. The fluent setters return this, so a part can be
	 * built in one expression.
	 */
	@Data
	public static class SlackFile {
		private InputStream file;
		private String fileName;
		private ContentType fileType = ContentType.DEFAULT_BINARY;

		public SlackFile file(InputStream file) {
			this.file = file;
			return this;
		}

		public SlackFile fileName(String fileName) {
			this.fileName = fileName;
			return this;
		}

		public SlackFile fileType(ContentType fileType) {
			this.fileType = fileType;
			return this;
		}
	}

	/**
	 * One entry of the "files" array sent when an upload is completed; _uploadFile serializes a
	 * one-element list of it to JSON.
	 */
	@Data
	public static class SlackFileParameter {
		private String id;
		private String title;

		public SlackFileParameter id(String id) {
			this.id = id;
			return this;
		}

		public SlackFileParameter title(String title) {
			this.title = title;
			return this;
		}
	}

	/**
	 * Set through slackAPI, which also copies its URL; invoke reads its method to choose GET or
	 * POST.
	 */
	private @NonNull SlackAPI slackApi;

	private @NonNull String url;

	/**
	 * Keys are unique, so adding the same parameter or file key twice keeps only the last value.
	 * HashMap order is unspecified, so parameters may appear in any order in the query string or
	 * body.
	 */
	private final @NonNull Map<String, String> parameterMap = new HashMap<>();
	private final @NonNull Map<String, SlackFile> fileMap = new HashMap<>();
	private @NonNull String authToken;
	/**
	 * When true, invoke logs non-2xx replies before parsing them; when false, the body goes
	 * straight to the parser.
	 */
	private boolean checkResponse = true;

	/**
	 * Only read for a POST without files: true sends the parameters as a JSON object, false sends
	 * them as a URL-encoded form.
	 */
	private boolean useJson;

	private SlackAPICall() {
		url = "";
		authToken = "";
		useJson = false;
	}

	/**
	 * Leaves slackApi unset, so the instance can only be sent after slackAPI is called; uploadFile
	 * uses it only to reach _uploadFile, which builds its own calls.
	 */
	private static SlackAPICall create() {
		SlackAPICall apiCall = new SlackAPICall();
		return apiCall;
	}

	/**
	 * The token falls back in order: the first configured bot token, then the second, then an
	 * empty string when neither key has text.
	 */
	public static SlackAPICall create(SlackAPI slackApi) {
		return create()
				.slackAPI(slackApi)
				.authToken(RefKeys.Slack_EndeavourBotAuthToken.text().orElse(RefKeys.Slack_PurchasingBotAuthToken.text().orElse("")));
	}

	public static SlackAPICall create(SlackAPI slackApi, String authToken) {
		return create()
				.slackAPI(slackApi)
				.authToken(authToken);
	}

	public SlackAPICall addParameter(String key, String value) {
		parameterMap.put(key, value);
		return this;
	}
	
	/**
	 * Opens the file for reading and queues the stream under key with its file name; the stream is
	 * read when invoke builds the multipart body. An IOException from opening is rethrown
	 * unchecked, and a null path fails in requireNonNull.
	 */
	public SlackAPICall addFile(String key, Path file, ContentType type) {
		try {
			// Load file input stream while keeping type as-is
			InputStream is = Files.newInputStream(Objects.requireNonNull(file),
				StandardOpenOption.READ);
			String fileName = EndeavourPaths.getFileName(file);
			
			addStream(key, is, fileName, type);
			
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Uses generic binary as the content type.
	 */
	public SlackAPICall addStream(String key, InputStream is, String fileName) {
		return addStream(key, is, fileName, ContentType.DEFAULT_BINARY);
	}
	
	public SlackAPICall addStream(String key, InputStream is, String fileName, ContentType fileType) {
		SlackFile file = new SlackFile()
				.file(is)
				.fileName(fileName)
				.fileType(fileType);
		fileMap.put(key, file);
		
		return this;
	}

	public SlackAPICall checkResponse(boolean checkResponse) {
		this.checkResponse = checkResponse;
		return this;
	}

	/**
	 * Overwrites url with the API's URL, so a custom url must be set after this call, not before
	 * it.
	 */
	public SlackAPICall slackAPI(SlackAPI slackApi) {
		this.slackApi = slackApi;
		this.url = slackApi.getUrl();
		return this;
	}

	public SlackAPICall url(String url) {
		this.url = url;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public SlackAPICall useJson(boolean useJson) {
		this.useJson = useJson;
		return this;
	}

	public String getAuthToken() {
		return authToken;
	}

	public SlackAPICall authToken(String authToken) {
		this.authToken = authToken;
		return this;
	}

	/**
	 * Serializes every parameter as a string member of a flat JSON object, e.g.
	 * {"channel":"C1","text":"hi"}; it is used for JSON bodies and for error logs.
	 */
	private static @NonNull String getParametersJson(Map<String, String> parameterMap) {
		JsonObjectBuilder jsonParams = Json.createObjectBuilder();

		parameterMap.keySet().stream()
				.forEach(key -> jsonParams.add(key, parameterMap.get(key)));

		return jsonParams.build().toString();
	}

	/**
	 * Parses the reply as a JSON object and returns it whether or not the call succeeded. When
	 * "ok" is false and "error" has text, it logs a warning with the error and all parameters as
	 * JSON, along with a stack trace.
	 */
	public JsonObject invoke() {
		return invoke(is -> {
			JsonReader reader = Json.createReader(is);
			JsonObject jsonResponse = reader.readObject();

			if (!jsonResponse.getBoolean("ok")) {
				String errMsg = jsonResponse.getString("error");

				if (EndeavourStrings.isNotEmpty(errMsg)) {
					String paramList = getParametersJson(parameterMap);

					EndeavourUtil.logMessage(Level.WARNING, errMsg + " with parameters " + paramList, new Throwable());
				}
			}

			return jsonResponse;
		}, JsonObject.class);
	}

	/**
	 * The consumer gets the response stream while the response is still open, so it must read all
	 * it needs before returning, and its result must not be null. An IOException anywhere is
	 * rethrown as UncheckedIOException.
	 */
	public <T> T invoke(Function<InputStream, T> apiConsumer, Class<?> clazz) {
		// Files switch a POST to multipart whatever useJson says; a GET ignores them.
		boolean hasFiles = !fileMap.isEmpty();
		
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			ClassicHttpRequest httpRequest;

			switch (slackApi.method) {
			case Get:
				httpRequest = new HttpGet(getUrl());
				try {
					// Appends each parameter to the query string of the base URL, and URIBuilder
					// does the encoding.
					URIBuilder uriBuilder = new URIBuilder(httpRequest.getUri());

					parameterMap.keySet().stream()
							.forEach(key -> uriBuilder.addParameter(key, parameterMap.get(key)));

					httpRequest.setUri(uriBuilder.build());
				} catch (URISyntaxException uriex) {
					throw new RuntimeException(uriex);
				}
				break;
			case Post:
				httpRequest = new HttpPost(getUrl());

				if (hasFiles) {
					// Text parameters and file parts go into the same multipart body, each under
					// its map key.
					MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
					
					parameterMap.keySet().stream()
							.forEach(key -> {
								entityBuilder.addTextBody(key, parameterMap.get(key));
							});
					
					fileMap.keySet().stream()
							.forEach(key -> {
								SlackFile file = Objects.requireNonNull(fileMap.get(key));
								
								entityBuilder.addBinaryBody(key, file.getFile(), file.getFileType(), file.getFileName());
							});
					
					HttpEntity entity = entityBuilder.build();
					httpRequest.setEntity(entity);
				} else {
					if (useJson) {
						String params = getParametersJson(parameterMap);
	
						StringEntity srEntity = new StringEntity(params, ContentType.APPLICATION_JSON);
						httpRequest.setEntity(srEntity);
					} else {
						List<NameValuePair> formParamList = new ArrayList<>();
						parameterMap.keySet().stream()
								.forEach(key -> {
									String value = parameterMap.get(key);
									BasicNameValuePair nameValue = new BasicNameValuePair(key, value);
									formParamList.add(nameValue);
								});
	
						httpRequest.setEntity(new UrlEncodedFormEntity(formParamList));
	
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						EndeavourUtil.copyStream(httpRequest.getEntity().getContent(), baos);
					}
				}
				break;
			default:
				throw new IllegalStateException("Unknown method " + slackApi.getMethod().name());
			}

			// Every request, whatever its method, carries the token as a bearer header; an empty
			// token still yields the header "Bearer ".
			httpRequest.addHeader("Authorization", "Bearer " + authToken);

			try (CloseableHttpResponse response = httpClient.execute(httpRequest)) {
				if (checkResponse) {
					int responseCode = response.getCode();
					
					// Any code outside 200–299, such as 404 or 500, counts as a failure.
					if (!(responseCode >= 200 && responseCode <= 299)) {
						// The body is buffered so it can be logged and then replayed to the
						// consumer, which would otherwise find the stream already read.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
						EndeavourUtil.copyStream(response.getEntity().getContent(), baos);
						
						String errText = "Error from " + getUrl() + "\n\n" + baos.toString("UTF-8");
						EndeavourUtil.logMessage(Level.WARNING, errText, new Throwable());

						return Objects.requireNonNull(apiConsumer.apply(new ByteArrayInputStream(baos.toByteArray())));
					}
				}

				return Objects.requireNonNull(apiConsumer.apply(response.getEntity().getContent()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns true only when all three upload steps succeed; an IOException from buffering or from
	 * the upload POST is rethrown unchecked.
	 */
	public static boolean uploadFile(SlackReports.SlackReportEntry entry, PrintReport report, InputStream reportPdf, String fileName, String channelId) {
		try {
			return create()._uploadFile(entry, report, reportPdf, fileName, channelId);
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		}
	}

	private boolean _uploadFile(SlackReports.SlackReportEntry entry, PrintReport report, InputStream reportPdf, String fileName, String channelId) throws IOException {
		// The PDF is read fully into memory because the first step needs its byte length before
		// the bytes are sent.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		EndeavourUtil.copyStream(reportPdf, baos);

		long reportSize = baos.size();
		// Pattern "0" prints the length as a bare integer with no grouping, e.g. 12345 bytes gives
		// "12345".
		DecimalFormat df = new DecimalFormat("0");
		String reportSizeParameter = df.format(reportSize);

		InputStream fileOs = new ByteArrayInputStream(baos.toByteArray());

		String reportTitle = report.getReportTitle();
		JsonObject result = create(SlackAPI.fileGetFileUploadUrl)
				.addParameter("filename", fileName)
				.addParameter("length", reportSizeParameter)
				.addParameter("alt_text", reportTitle)
				.invoke();

		// A false "ok" skips the upload and falls through to log the error and return false.
		boolean preflightResult = result.getBoolean("ok");

		if (preflightResult) {
			String fileUploadUrl = result.getString("upload_url");
			String fileId = result.getString("file_id");

			ClassicHttpRequest httpRequest = new HttpPost(fileUploadUrl);

			MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
			entityBuilder.addTextBody("filename", fileName);
			// The buffered copy is sent, since the original stream was already used up when its
			// length was measured.
			entityBuilder.addBinaryBody("file", fileOs, ContentType.APPLICATION_PDF, fileName);
			HttpEntity entity = entityBuilder.build();
			httpRequest.setEntity(entity);
			httpRequest.addHeader("Authorization", "Bearer " + authToken);

			try (CloseableHttpClient httpClient = HttpClients.createDefault();
					CloseableHttpResponse response = httpClient.execute(httpRequest)) {
				int responseCode = response.getCode();

				// Only a 2xx reply from the upload URL goes on to the completion call; any other
				// code logs the status and returns false.
				if (responseCode >= 200 && responseCode < 300) {
					SlackFileParameter fileParam = new SlackFileParameter()
							.id(fileId)
							.title(reportTitle);
					// Yields a one-element JSON array holding the file id from step one and the
					// report title.
					String fileParamText = EndeavourJson.toJson(Arrays.asList(fileParam));

					String message = entry.getMessage();
					// The entry's message is a format string with the title as its argument, e.g.
					// "New report: %s" with title "Sales" gives "New report: Sales".
					if (message != null && EndeavourStrings.isNotEmpty(message)) {
						message = String.format(message, reportTitle);
					}

					JsonObject completeResult = create(SlackAPI.fileUploadComplete)
							.addParameter("files", fileParamText)
							.addParameter("channel_id", channelId)
							.addParameter("initial_comment", message)
							.invoke();

					boolean completeResultSuccess = completeResult.getBoolean("ok");

					if (completeResultSuccess) {
						return true;
					}

					String errMsg = completeResult.getString("error");
					if (EndeavourStrings.isNotEmpty(errMsg)) {
						EndeavourUtil.logMessage(Level.WARNING, "Error for report " + reportTitle + ": " + errMsg, new Throwable());
					}
				} else {
					String errMsg = "Error for report " + reportTitle + ": " + responseCode;
					
					EndeavourUtil.logMessage(Level.WARNING, errMsg, new Throwable());
				}
			}
		} else {
			String errMsg = result.getString("error");
			if (EndeavourStrings.isNotEmpty(errMsg)) {
				EndeavourUtil.logMessage(Level.WARNING, "Error for report " + reportTitle + ": " + errMsg, new Throwable());
			}
		}

		return false;
	}

	/**
	 * Sends message as an HTML email body only when level is loggable and an error-report address
	 * is configured; otherwise it does nothing. The subject names ReportPublisherTask's class.
	 */
	public static void sendMessage(Level level, String message) {
		if (EndeavourUtil.isLoggable(level)) {
			String emailAddress = RefKeys.TaskErrorReportEmail.text().orElse(null);

			if (emailAddress != null) {
				Email email = Email.createDatabaseEmail(DbKey.PROJECT);

				email.setDbPath(DbKey.PROJECT.getDatabasePath());
				email.setMailTo(Arrays.asList(emailAddress));
				email.setSubject("Report for " + ReportPublisherTask.class.getName());
				email.setBodyHtml(message);
				email.sendDocument();
			}
		}
	}
}
