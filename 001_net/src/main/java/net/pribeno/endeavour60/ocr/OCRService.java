package net.pribeno.endeavour60.ocr;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Comparator;

import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * An interface representing a service for Optical Character Recognition.
 *
 * This interface extends mutually exclusive services that ingest file data from
 * external formats like images, PDFs, etc. and converts the file data into a
 * plain text representation for analysis.
 *
 * Implementations of this interface can be registered as extensions and queried
 * on demand using
 * {@code EndeavourUtil.findExtensions(OCRService.class)}
 */
public interface OCRService {

    /**
     * Gets the {@link OCRService} to process the given file.
     *
     * @param file The path to the file to be processed
     * @return A capable {@link OCRService} implementation
     * @throws IllegalStateException if no capable implementation is available
     */
    public static OCRService get(final Path file) {
        // Among capable services the highest priority wins; for equal priorities the order depends
        // on how the extensions were found.
        return EndeavourUtil.findExtensions(OCRService.class)
                .stream()
                .filter(s -> s.canProcess(file))
                .sorted(Comparator.comparingInt(OCRService::getPriority).reversed())
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No OCR services found for file name " + file));
    }

    /**
     * Processes the given file and returns a plain text representation of the document.
     *
     * Implementors should not expect that the text is displayed with any
     * formatting.
     *
     * @param file the path to the file to process
     * @return A {@link String} containing the extracted data from the file
     * @throws IOException if there is a problem reading the file data
     */
    public String processFile(final Path file) throws IOException;

    /**
     * Gets whether this {@link OCRService} can process the file with the given name.
     *
     * @param file The path to the file to be examined
     * @return Whether the service is capable of processing the file
     */
    public boolean canProcess(final Path file);

    /**
     * Returns a priority value for asserting the "correct" processing service.
     *
     * @return A priority value for this service
     */
    public default int getPriority() {
        // Default priority; overriding services rank relative to this.
        return 1;
    }
}
