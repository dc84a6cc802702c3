/*
 * Reads files whose name points to a text MIME type and returns their content unchanged as a
 * string.
 */
package net.pribeno.endeavour60.ocr;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.apache.tika.Tika;

public class TextOCRService implements OCRService {

    public static final Tika tika = new Tika();

    @Override
    public String processFile(final Path file) throws IOException {
        try(InputStream is = Files.newInputStream(file)) {
            return EndeavourStrings.readString(is);
        }
    }

    @Override
    public boolean canProcess(final Path file) {
        String fileName = EndeavourPaths.getFileName(file);
        // Tika works from the file name alone here, so the content is never inspected and a text
        // file with an unrecognised extension is refused.
        String mimeType = tika.detect(fileName);
        return mimeType != null && mimeType.startsWith("text/");
    }

}
