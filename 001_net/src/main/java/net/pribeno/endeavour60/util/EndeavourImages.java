/*
 * Loads images, rendering a PDF as a picture of its first page, and writes resized copies into a
 * temporary directory. A failure while scaling is logged and returned as a null path.
 */
package net.pribeno.endeavour60.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public enum EndeavourImages {
	;
	
	/**
	 * Picks the reader by file extension, ignoring case; the caller keeps ownership of the stream.
	 * ImageIO.read returns null when no reader recognises the data.
	 */
	public static BufferedImage getBufferedImage(String name, InputStream is) throws IOException {
		if(NullUtil.toString(name).toLowerCase().endsWith(".pdf")) {
			try (PDDocument pdf = PDDocument.load(is)) {
				PDFRenderer renderer = new PDFRenderer(pdf);
				// Page index 0 is the first page, rendered at PDFBox's default scale.
				BufferedImage result = renderer.renderImage(0);
				return result;
			}
		} else {
			return ImageIO.read(is);
		}
	}

	public static Path scaleImage(Path inputFile, String filename, Path tempDir, int newWidth, int newHeight, String format) {
		try {
			BufferedImage image;
			try (InputStream is = Files.newInputStream(inputFile);) {
				image = ImageIO.read(is);
			}
			if (image == null) {
				return null;
			}
			// The target size is used exactly, so the aspect ratio is not kept, and the RGB image
			// type drops any transparency.
			BufferedImage scaledImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics2d = scaledImage.createGraphics();
			graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics2d.drawImage(image, 0, 0, newWidth, newHeight, null);
			// An existing file with this name is overwritten.
			Path scaledFile = tempDir.resolve(filename);
			try(OutputStream os = Files.newOutputStream(scaledFile, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
				ImageIO.write(scaledImage, format, os);
			}
			return scaledFile;
		} catch (Exception e) {
			// Any failure, including an I/O error, is logged and turned into null.
			EndeavourUtil.logException(e);
			return null;
		}
	}

	public static Path scaleImage(Path inputFile, String filename, Path tempDir, int newWidth, int newHeight) {
		return scaleImage(inputFile, filename, tempDir, newWidth, newHeight, "jpg");
	}
}
