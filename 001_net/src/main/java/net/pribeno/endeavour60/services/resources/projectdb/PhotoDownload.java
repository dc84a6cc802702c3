/*
 * Builds zip downloads of photograph documents. postSelected takes an explicit comma-separated
 * list of ids, and getDateRange collects ids from a project's photo view limited to an inclusive
 * date range. Both pass the list to toZipfile inside a StreamingOutput, so the archive is only
 * assembled while the response body is written. toZipfile loads each Photograph, copies its opened
 * file into the archive under a folder named by project number, deletes the file, and can append a
 * captions.txt built from a map filled during the loop. A failure on one photo is logged and that
 * photo is skipped; any other failure is logged and ends the archive early.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.OutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.dailyReport.Photograph;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.ResourceUtils;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.projectdb.Photographs;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/photoDownload")
public class PhotoDownload {

	@POST

	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	@Operation(summary = "Downloads a selected list of Photographs in a zip file", description = "Downloads a selected list of Photographs in a zip file")
	@Path("/selected")
	public Response postSelected(
			@FormParam("unidList") @Schema(description = "A comma delimited list of Photograph UNIDs") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListParam,
			@FormParam("addCaptions") @Schema(description = "If captions should be added or not") boolean addCaptions) {

		// A blank list gets a JSON status response rather than an empty zip, so the caller can
		// show the message.
		if (EndeavourStrings.isEmpty(unidListParam)) {
			StatusResponse status = new StatusResponse(false);
			status.setErrorMessage("No photos were selected.");
			return ResourceUtils.createStatusResponse(status);
		}

		// The order of ids here fixes the sequence numbers used in the zip entry names.
		List<String> photoList = Arrays.asList(EndeavourStrings.split(unidListParam, ','));

		// The lambda runs only when the container writes the body, after the response has already
		// been built as OK. Errors inside toZipfile are logged there, so the client then sees a
		// truncated or empty body rather than an error status.
		StreamingOutput streamingOutput = outputStream -> {
			toZipfile(outputStream, photoList, addCaptions);
		};
		String fileName = "attachment; filename=\"photographs.zip\"";

		Response.ResponseBuilder builder = Response.ok(streamingOutput);
		builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition",
				"attachment; filename=\"photographs.zip\"");
		return builder.build();

	}

	@POST
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	@Operation(summary = "Downloads a date range of Photographs in a zip file", description = "Downloads a date range list of Photographs in a zip file")
	@Path("/dateRange")
	public Response getDateRange(
			@FormParam("projectNo") @Schema(description = "The project no for the photo list") @Parameter(required = true, example = "1917-026") @NotEmpty @NonNull String projectNo,
			@FormParam("startDate") @Schema(description = "The start date of the date range, inclusive") @Parameter(required = true, example = "yyyy-MM-dd") @NotEmpty @NonNull String startDateText,
			@FormParam("endDate") @Schema(description = "The end date of the date range, inclusive") @Parameter(required = true, example = "yyyy-MM-dd") @NotEmpty @NonNull String endDateText,
			@FormParam("addCaptions") @Schema(description = "If captions should be added or not") boolean addCaptions) {

		// A null parse result fails with a NullPointerException naming the parameter, before the
		// view is read.
		LocalDate startDate = Objects.requireNonNull(FormParsingUtils.parseLocalDate(startDateText), "startDate");
		LocalDate endDate = Objects.requireNonNull(FormParsingUtils.parseLocalDate(endDateText), "endDate");
		Photographs photoView = new Photographs(projectNo);
		// exclude photos outside the date range
		photoView.setCustomFilter(new BaseViewCustomFilter() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isFiltered(DataViewEntry dataViewEntry) {
				Photographs.PhotoEntry entry = (Photographs.PhotoEntry) dataViewEntry;
				LocalDate photoDate = EndeavourDates.getLocalDate(entry.getDiaryDate());
				// Both bounds are inclusive: a photo dated exactly startDate or endDate is neither
				// before nor after, so it is kept.
				return photoDate.isBefore(startDate) || photoDate.isAfter(endDate);
			}

		});

		// The id list is read eagerly here, in view order, while the zip itself is built later
		// during streaming.
		List<String> photoList = photoView.getData().stream().map(AbstractDataViewEntry::getUnid)
				.collect(Collectors.toList());

		StreamingOutput streamingOutput = outputStream -> {
			toZipfile(outputStream, photoList, addCaptions);
		};
		// Unlike the selected-photos download, the name is tied to the project number and is not
		// quoted in the header.
		String fileName = "photographs-" + projectNo + ".zip";

		Response.ResponseBuilder builder = Response.ok(streamingOutput);
		builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition",
				"attachment; filename=" + fileName);
		return builder.build();

	}

	/**
	 * An empty or null list returns before any ZipOutputStream is created, so the body stays empty
	 * rather than holding an empty archive.
	 */
	private void toZipfile(OutputStream outputStream, List<String> photoList, boolean addCaptions) {

		if (photoList == null || photoList.isEmpty()) {
			return;
		}

		// Closing the ZipOutputStream at the end of this block writes the zip directory and
		// archive comment, and closes the response stream with it.
		try (ZipOutputStream zipos = new ZipOutputStream(outputStream)) {

			// get the first entry and create a top level folder inside the zipfile
			Photograph firstPhoto = CMSDocument.get(photoList.get(0), Photograph.class).orElseThrow(
					() -> new IllegalArgumentException("photoList must be a non empty list of photograph ids!"));
			// The root folder, captions file and archive comment use the first photo's project,
			// while each photo entry uses its own project number, so photos from other projects go
			// into folders of their own.
			String collectionProjectNo = firstPhoto.getProjectNo();
			String projectText = firstPhoto.getProjectText();
			// The trailing slash makes zip readers treat the entry as a directory.
			ZipEntry rootFolderEntry = new ZipEntry(NullUtil.format("{0}/", collectionProjectNo));
			zipos.putNextEntry(rootFolderEntry);
			zipos.closeEntry();
			DateTimeFormatter dtf = DateTimeFormatter.ISO_LOCAL_DATE;

			// sequential photo number used in the file names
			Map<String, String> captionMap = new HashMap<>();
			// The number only advances after a photo is written, so skipped ids leave no gaps: for
			// ids A (missing), B and C, B gets 1 and C gets 2.
			int photoNo = 1;
			for (String photoUnid : photoList) {
				try {
					Photograph photo = CMSDocument.get(photoUnid, Photograph.class).orElse(null);
					if (photo != null) {
						// A photo without a diary date throws here, before its file is opened, and
						// the catch below skips it.
						LocalDate diaryDate = Objects.requireNonNull(EndeavourDates.getLocalDate(photo.getDiaryDate()));
						java.nio.file.Path photoFile = photo.openPhoto();
						try {
							String photoFileName = photoFile.getFileName().toString();
							// The extension keeps its dot. A file name without a dot makes
							// substring(-1) throw, and that photo is skipped after its file is
							// deleted.
							String ext = photoFileName.substring(photoFileName.lastIndexOf('.'));
							String projectNo = photo.getProjectNo();
							// For project P1, photo number 3 and a .jpg file, this gives "P1/<ISO
							// date>_3.jpg".
							String fileName = NullUtil.format("{0}/{1}_{2}{3}", projectNo, dtf.format(diaryDate),
									photoNo, ext);
							String caption = photo.getCaption();

							// store the caption in a map so we can write it to a file at the end
							captionMap.put(fileName, caption);

							ZipEntry zipEntry = new ZipEntry(fileName);
							// The caption is also stored as the zip entry's own comment, so it
							// travels with the image even without captions.txt.
							zipEntry.setComment(caption);
							zipos.putNextEntry(zipEntry);
							Files.copy(photoFile, zipos);
							zipos.closeEntry();
						} finally {
							// delete the file once it's been written
							if (photoFile != null) {
								// The opened file is deleted even when the copy fails, so every
								// photo opened for this download is removed again.
								Files.delete(photoFile);
							}
						}

						photoNo++;
					}
				} catch (Exception e) {
					// Catching per photo keeps one unreadable document or file from aborting the
					// rest of the archive.
					EndeavourUtil.logException(e);
				}
			}

			// captions.txt lists entries in HashMap key order, which is not guaranteed to match
			// photo numbering.
			if (addCaptions) {
				// write a file containing all the captions
				String captionFileName = collectionProjectNo + "/captions.txt";
				ZipEntry captionEntry = new ZipEntry(captionFileName);
				zipos.putNextEntry(captionEntry);
				// Line breaks are CRLF, and all text is encoded with the platform default charset.
				byte[] newLine = "\r\n".getBytes();
				String captionTextHeader = Translation.translate("PhotoDownload.captionTextHeader", projectText);
				zipos.write(captionTextHeader.getBytes());
				zipos.write(newLine);
				zipos.write(newLine);
				Iterator<String> iterator = captionMap.keySet().iterator();
				while (iterator.hasNext()) {
					String photoFileName = iterator.next();
					String caption = captionMap.get(photoFileName);
					String captionText = NullUtil.format("{0}: {1}", photoFileName, caption);
					zipos.write(captionText.getBytes());
					zipos.write(newLine);
				}
				zipos.closeEntry();
			}

			// The archive comment is written when the stream closes, so it can be set after all
			// entries.
			String comment = Translation.translate("PhotoDownload.comment", projectText);
			zipos.setComment(comment);

		} catch (Exception e) {
			// Failures outside the per-photo loop, such as a missing first photo, end the archive
			// here and are only logged.
			EndeavourUtil.logException(e);
		}

	}

}
