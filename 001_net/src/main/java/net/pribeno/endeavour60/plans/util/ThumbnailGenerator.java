/*
 * Turns an image attachment into an HTML img tag holding a 400-pixel-wide PNG as a base64 data
 * URI. It retries up to ten times when the PNG has the byte size of a known bad result, and
 * otherwise falls back to an error icon tag.
 */
package net.pribeno.endeavour60.plans.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.util.EndeavourImages;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.coobird.thumbnailator.Thumbnails;

public final class ThumbnailGenerator {
	public static final int THUMBNAIL_WIDTH = 400;
	public static final int FAILED_IMAGE_SIZE = 1332;
	public static final int FAILED_IMAGE_ATTEMPT_MAX = 10;

	private ThumbnailGenerator() {
	}

	public static String generateThumbnailHTML(final lotus.domino.EmbeddedObject eo) throws Exception {
		String html = "";
		final String name = eo.getSource().toLowerCase();
		InputStream attachmentIS = null;
		int attemptCount = 0;
		boolean success = false;
		// Each attempt reopens the attachment stream, because the finally block closes it. Other
		// errors set an error tag but leave success false, so the loop retries and a later success
		// overwrites that tag.
		while (!success && attemptCount < FAILED_IMAGE_ATTEMPT_MAX) {
			attemptCount++;
			try {
				attachmentIS = eo.getInputStream();
				BufferedImage bufferedImage = EndeavourImages.getBufferedImage(name, attachmentIS);

				final int width = bufferedImage.getWidth();
				final int height = bufferedImage.getHeight();

				// Keeps the aspect ratio: a 1600 by 1200 image gives a ratio of 0.25 and a height
				// of 300, truncated toward zero.
				final double scaleRatio = THUMBNAIL_WIDTH / (double) width;
				final int newHeight = (int) (height * scaleRatio);

				bufferedImage = getScaledImage(bufferedImage, THUMBNAIL_WIDTH, newHeight);

				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ImageIO.write(bufferedImage, "png", bos);

				// a failed conversion yields a thumbnail of a fixed byte
				// size, so a result of exactly that size is treated as a
				// failure and the conversion is attempted again.
				final byte[] thumbnailData = bos.toByteArray();
				if (thumbnailData.length == FAILED_IMAGE_SIZE) {
					throw new IllegalStateException("Resultant image was a failed conversion");
				}

				html = "<img src='data:image/png;base64," + Base64.getEncoder().encodeToString(thumbnailData) + "' />";
				success = true;
			} catch (final IllegalStateException e) {
				// failed conversion, try again
			} catch (final Throwable e) {
				e.printStackTrace();
				html = "<i class='fa fa-file-image-o conversion-error' title='" + EndeavourStrings.xmlEncode(e.toString()) + "'></i>";
			} finally {
				if (attachmentIS != null) {
					try {
						attachmentIS.close();
					} catch (final IOException e) {
						// swallow
					}
				}
			}
		}

		// html stays empty only when every attempt ended in IllegalStateException, the failed-size
		// check included.
		if (EndeavourStrings.isEmpty(html)) {
			html = "<i class='fa fa-file-image-o conversion-error' title='Unknown Conversion Error'></i>";
		}

		return html;
	}

	/**
	 * Thumbnailator fits the image within width by height, keeping its aspect ratio.
	 */
	public static BufferedImage getScaledImage(final BufferedImage image, final int width, final int height) throws IOException {
		return Thumbnails.of(image).size(width, height).asBufferedImage();
	}
}
