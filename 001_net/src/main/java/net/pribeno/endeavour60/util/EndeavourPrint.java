/*
 * Builds a request URL for a report server and downloads the rendered output of a print report as
 * a stream. getBirtServer supplies the base URL. printReport appends the report key, one
 * "P"-prefixed parameter for each report parameter, the render option, a timestamp and the file
 * extension, then passes the URI to EndeavourUtil.download.
 */
package net.pribeno.endeavour60.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Date;
import java.util.Map;

import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.references.RefKeys;

/**
 *  Utility class for working with Print and BIRT reports
 *
 */

public enum EndeavourPrint {
   ;
  
  
  public static String getBirtServer() {
    // The HTTPS setting is preferred; if it is absent, the plain setting is used, and its get()
    // throws NoSuchElementException when that one is missing too.
    return RefKeys.BirtServerHttps.text().orElseGet(() -> RefKeys.BirtServer.text().get());
  }
  
  public static InputStream printReport(final PrintReport report, final Map<String, String> parameters, final PrintFormList.BirtRenderOption renderAs) {
    final String birtServer = getBirtServer();
    final String reportKey = EndeavourStrings.urlEncode(report.getReportKey());
    
    final StringBuilder reportUrlText = new StringBuilder();
    reportUrlText.append(birtServer);
    reportUrlText.append("?ReportKey=");
    reportUrlText.append(reportKey);
    // Values are looked up in the map by each declared parameter's name and URL-encoded, but the
    // names themselves are appended unencoded.
    report.getParameters().forEach(reportParam -> {
      reportUrlText.append("&P");
      reportUrlText.append(reportParam.getName());
      reportUrlText.append('=');
      reportUrlText.append(EndeavourStrings.urlEncode(parameters.get(reportParam.getName())));
    });
    reportUrlText.append("&RenderAs=");
    reportUrlText.append(renderAs.name());
    reportUrlText.append("&CacheMiss=");
    // The current millisecond time makes every request URL distinct, and the file extension
    // follows its digits directly.
    reportUrlText.append(new Date().getTime());
    reportUrlText.append(renderAs.getFileExt());
    
    try {
      final URI reportUrl = URI.create(reportUrlText.toString());
      return EndeavourUtil.download(reportUrl);
    } catch (final IOException e) {
      // The IOException from the download is rethrown unchecked, so callers need no throws clause.
      throw new UncheckedIOException(e);
    }
    
  }
}
