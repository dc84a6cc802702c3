/*
 * Extracts text from images and PDFs by running an external Tesseract executable. canProcess looks
 * for the program on its first call, checking a Domino environment setting and then standard
 * install paths, and caches the result. processFile renders a PDF to a temporary PNG first;
 * processImage then runs Tesseract and returns what it printed to standard output. processImage
 * calls get on the cached Optional, so it depends on canProcess having found the executable first.
 */
package net.pribeno.endeavour60.ocr.tess4j;

import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.ocr.OCRService;
import net.pribeno.endeavour60.util.EndeavourImages;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.apache.tika.Tika;

public class Tess4JOCRService implements OCRService {

    public static final String INI_TESSERACTPATH = "TesseractProgram";

    public static final Tika tika = new Tika();

    /**
     * Null means the search has not run yet; an empty Optional means it ran and found nothing, so
     * the search is not repeated.
     */
    private Optional<Path> tesseractLocation;

    @Override
    public boolean canProcess(final Path file) {
        if (tesseractLocation == null) {
            this.tesseractLocation = findTesseract();
        }
        if (!tesseractLocation.isPresent()) {
            return false;
        }

        String fileName = EndeavourPaths.getFileName(file);
        String mimeType = tika.detect(fileName);
        // A missing or empty type is refused before the prefix checks, which would otherwise fail
        // on null.
        if (EndeavourStrings.isEmpty(mimeType)) {
            return false;
        }
        if (mimeType.startsWith("image/")) {
            return true;
        }
        if ("application/pdf".equals(mimeType)) {
            return true;
        }
        return false;
    }

    @Override
    public String processFile(final Path file) throws IOException {
        try {
            // The work runs inside doPrivileged so that file and process access use this code's
            // own permissions; checked exceptions thrown inside come back wrapped in
            // PrivilegedActionException.
            return AccessController.doPrivileged((PrivilegedExceptionAction<String>)() -> {
                Path imageFile = null;
                try {
                    String mimeType = tika.detect(file.getFileName().toString());
                    if ("application/pdf".equals(mimeType)) {
                        BufferedImage bufferedImage;
                        try (InputStream is = Files.newInputStream(file)) {
                            bufferedImage = EndeavourImages.getBufferedImage(file.getFileName().toString(), is);
                        }
                        // The original file name becomes the prefix of the temporary PNG, which is
                        // created in the application's temp directory.
                        imageFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), file.getFileName().toString(), ".png");
                        try (OutputStream os = Files.newOutputStream(imageFile)) {
                            ImageIO.write(bufferedImage, "png", os);
                        }
                    } else {
                        imageFile = file;
                    }

                    return processImage(imageFile);
                } finally {
                    // Only the temporary PNG rendered from a PDF is removed; the caller's file stays
                    if (imageFile != null && imageFile != file) {
                        Files.deleteIfExists(imageFile);
                    }
                }
            });
        } catch (PrivilegedActionException e) {
            // Unwraps the cause so that callers see the IOException or RuntimeException thrown
            // inside the block; any other cause is wrapped unchecked.
            Throwable c = e.getCause();
            if (c instanceof IOException) {
                throw (IOException)c;
            } else if (c instanceof RuntimeException) {
                throw (RuntimeException)c;
            } else if (c != null) {
                throw new RuntimeException(c);
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs Tesseract with the image path, the output target stdout and --psm 1, which selects
     * automatic page segmentation with orientation and script detection; a non-zero exit status
     * becomes an IOException that carries the text from stderr.
     */
    protected String processImage(final Path imageFile) throws IOException {
        // For now, we'll go with running Tesseract as a process
        // TODO investigate DarwinoAPI tie-in
        Process app = new ProcessBuilder(tesseractLocation.get().toAbsolutePath().toString(), imageFile.toAbsolutePath().toString(), "stdout", "--psm", "1")
                .redirectError(ProcessBuilder.Redirect.PIPE)
                .redirectOutput(ProcessBuilder.Redirect.PIPE)
                .start();

        // Standard output is read as the text; stderr is read for the error message when the exit
        // status is not zero.
        try (InputStream is = app.getInputStream(); InputStream es = app.getErrorStream()) {
            // TODO handle timeouts

            String text = EndeavourStrings.readString(is);
            String err = EndeavourStrings.readString(es);
            int exit;
            try {
                exit = app.waitFor();
            } catch (InterruptedException e) {
                // Restores the interrupt flag before converting to IOException, so code further up
                // can still see the interruption.
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            if (exit != 0) {
                throw new IOException("Tesseract exited with status " + exit + ": " + err);
            }
            return text;
        }
    }

    /**
     * The first candidate that is a regular executable file wins: the TesseractProgram setting,
     * then Program Files and Program Files (x86) on Windows, or /usr/local/bin and /usr/bin
     * elsewhere; otherwise the result is empty.
     */
    private Optional<Path> findTesseract() {
        String ini;
        try {
            ini = DominoAPI.get().OSGetEnvironmentString(INI_TESSERACTPATH);
        } catch(DominoException e) {
            // A Domino API failure is not treated as "not configured"; it propagates unchecked out
            // of canProcess.
            throw new RuntimeException(e);
        }
        if (EndeavourStrings.isNotEmpty(ini)) {
            Path tesseract = Paths.get(ini);
            if (checkExecutable(tesseract)) {
                return Optional.of(tesseract);
            }
        }

        if (EndeavourUtil.IS_OS_WINDOWS) {
            Path tesseract = Paths.get("C:\\Program Files\\Tesseract-OCR\\tesseract.exe");
            if (checkExecutable(tesseract)) {
                return Optional.of(tesseract);
            }

            tesseract = Paths.get("C:\\Program Files (x86)\\Tesseract-OCR\\tesseract.exe");
            if (checkExecutable(tesseract)) {
                return Optional.of(tesseract);
            }
        } else {
            Path tesseract = Paths.get("/usr/local/bin/tesseract");
            if (checkExecutable(tesseract)) {
                return Optional.of(tesseract);
            }

            tesseract = Paths.get("/usr/bin/tesseract");
            if (checkExecutable(tesseract)) {
                return Optional.of(tesseract);
            }
        }

        return Optional.empty();
    }

    /**
     * Both checks are needed because a directory can also report itself as executable.
     */
    private boolean checkExecutable(final Path path) {
        return Files.isRegularFile(path) && Files.isExecutable(path);
    }

}
