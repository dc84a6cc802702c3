// Stand-in for the PD4ML HTML-to-PDF converter (org.zefer.pd4ml.PD4ML): the HTML is parsed by the served jsoup
// and laid out into a PDF by the served openhtmltopdf (on PDFBox 2.x). Cookies set here go with every request
// for the page and the resources it names.
package org.zefer.pd4ml;

import com.openhtmltopdf.extend.FSStream;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Document;

public class PD4ML {
	private final Map<String, String> cookies = new LinkedHashMap<>();

	public void setCookie(String name, String value) {
		cookies.put(name, value);
	}

	public void render(Reader html, OutputStream out) throws IOException {
		StringWriter text = new StringWriter();
		html.transferTo(text);
		render(Jsoup.parse(text.toString()), null, out);
	}

	public void render(URL url, OutputStream out) throws IOException {
		if (url.getProtocol().startsWith("http")) {
			render(Jsoup.connect(url.toString()).cookies(cookies).get(), url.toString(), out);
		} else {
			try (InputStream in = url.openStream()) {
				render(Jsoup.parse(in, null, url.toString()), url.toString(), out);
			}
		}
	}

	private void render(Document doc, String baseUri, OutputStream out) throws IOException {
		PdfRendererBuilder builder = new PdfRendererBuilder().useFastMode()
				.withW3cDocument(new W3CDom().fromJsoup(doc), baseUri).toStream(out);
		if (!cookies.isEmpty()) {
			builder.useHttpStreamImplementation(this::open);
		}
		builder.run();
	}

	private FSStream open(String uri) {
		String header = cookies.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("; "));
		return new FSStream() {
			@Override
			public InputStream getStream() {
				try {
					URLConnection c = new URL(uri).openConnection();
					c.setRequestProperty("Cookie", header);
					return c.getInputStream();
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			public Reader getReader() {
				InputStream in = getStream();
				return in == null ? null : new InputStreamReader(in, StandardCharsets.UTF_8);
			}
		};
	}
}
