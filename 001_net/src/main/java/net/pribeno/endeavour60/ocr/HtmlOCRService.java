/*
 * Extracts the visible text of HTML files: the parent service reads the raw file text, then Jsoup
 * parses it and only the body's text is returned.
 */
package net.pribeno.endeavour60.ocr;

import java.io.IOException;
import java.nio.file.Path;

import net.pribeno.endeavour60.util.EndeavourPaths;

import org.apache.tika.Tika;
import org.jsoup.Jsoup;

public class HtmlOCRService extends TextOCRService {

    public static final Tika tika = new Tika();

    @Override
    public String processFile(final Path file) throws IOException {
        String content = super.processFile(file);
        return Jsoup.parse(content).body().text();
    }

    @Override
    public boolean canProcess(final Path file) {
        String fileName = EndeavourPaths.getFileName(file);
        return "text/html".equals(tika.detect(fileName));
    }

    @Override
    public int getPriority() {
        // Ranking one above the parent makes OCRService.get prefer this service for HTML files,
        // which TextOCRService also accepts.
        return super.getPriority() + 1;
    }
}
