/*
 * Reads a project's photographs from the "(Photographs-Export)" view for a browse-by-date tree.
 * The one-argument getTree lists each diary date in the project category with its photo count. The
 * two-argument getTree returns the photo entries for one project and date. PhotoDateEntry is the
 * JSON row of the date list, and the rest of the behaviour comes from BaseViewResource for the
 * Photographs view.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.DataType;
import net.pribeno.endeavour60.views.domino.BaseDominoView;
import net.pribeno.endeavour60.views.projectdb.Photographs;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;
import org.garvovo.domino.ViewColumn;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/projects/photographList")
public class PhotographsResource extends BaseViewResource<Photographs, Photographs.PhotoEntry> {

	/**
	 * Holds one diary date with its photo count. The count starts at 1 so addPhoto can tally
	 * photos as they are found, and setCount replaces it with a precomputed total.
	 */
	public static class PhotoDateEntry implements Serializable {

		private static final long serialVersionUID = 1L;
		Date date;
		int photos;

		public PhotoDateEntry(Date date) {
			this.date = date;
			this.photos = 1;
		}

		public void addPhoto() {
			this.photos++;
		}

		public void setCount(int count) {
			this.photos = count;
		}

		@Override
		public int hashCode() {
			return this.date == null ? -1 : this.date.hashCode();
		}

		@SuppressFBWarnings(value = "EQ_CHECK_FOR_OPERAND_NOT_COMPATIBLE_WITH_THIS", justification = "The Date equality check is intentional, as this isn't expected to be used in cases where there's confusion")
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			} else if (obj instanceof PhotoDateEntry) {
				PhotoDateEntry entry = (PhotoDateEntry) obj;
				// A null date equals only another null-date entry.
				if (this.date == null && entry.date == null) {
					return true;
				} else if (this.date == null) {
					return false;
				}
				// Both dates are reduced to calendar days in NullUtil.DEFAULT_ZONEID, so two times
				// on the same day compare equal.
				LocalDate localDate = LocalDate.from(entry.date.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				LocalDate thisDate = LocalDate.from(this.date.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				return localDate.equals(thisDate);
			} else if (obj instanceof Date) {
				if (this.date == null) {
					return false;
				}
				LocalDate localDate = LocalDate.from(((Date) obj).toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				LocalDate thisDate = LocalDate.from(this.date.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				return localDate.equals(thisDate);
			} else {
				return false;
			}
		}

	}

	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{projectNo}")
	@Operation(summary = "Get photographs for a project", description = "Get photographs for a project")
	public Response getTree(
			@PathParam("projectNo") @Schema(description = "The project to get the Photographs for") @Parameter(example = "1917-026") String projectNo) {

		org.garvovo.domino.Database db = DbKey.PROJECT.getDatabase();
		org.garvovo.domino.View view = db.getView("(Photographs-Export)");
		// The navigator starts at the project's category. getNextSibling stays at the first
		// entry's level, so each row read supplies one date and its count column rather than
		// single photos.
		ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
		viewNav.setCacheGuidance(400);
		List<PhotoDateEntry> dateList = new ArrayList<>();
		for (ViewEntry ve = viewNav.getFirst(); ve != null; ve = viewNav.getNextSibling()) {
			// Set so the date column comes back as java.util.Date for the typed read below.
			ve.setPreferJavaDates(true);
			Date photoDate = ViewEntryReader.getColumnValue(ve, "$DiaryDate", Date.class);
			Double countObj = ViewEntryReader.getColumnValue(ve, "$DateCount", Double.class);
			// The count column comes back as a Double; a missing value becomes 0.
			int count = countObj == null ? 0 : countObj.intValue();
			PhotoDateEntry entry = new PhotoDateEntry(photoDate);
			// The view's count replaces the default of 1 set by the constructor.
			entry.setCount(count);
			dateList.add(entry);
		}
		// The list is serialized with EndeavourJson and sent as a ready-made JSON string.
		String json = EndeavourJson.toJson(dateList);
		return Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
	}

	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Photograph") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{projectNo}/{date}")
	@Operation(summary = "Get photographs for a project and date", description = "Get photographs for a project and date")
	public List<Photographs.PhotoEntry> getTree(
			@PathParam("projectNo") @Schema(description = "The project to get the Photographs for") @Parameter(example = "1917-026") String projectNo,
			@PathParam("date") @Schema(description = "The date to get the Photographs for in a form suitable for a Domino Session#createDateTime") String dateText,
			@HeaderParam("Range") String range, @QueryParam("start") String startParam,
			@QueryParam("count") String countParam) {

		String dbPath = DbKey.PROJECT.getDatabasePath();
		org.garvovo.domino.Database db = DbKey.PROJECT.getDatabase();
		org.garvovo.domino.View view = db.getView("(Photographs-Export)");
		Session session = EndeavourUtil.getSession();
		// The date text is parsed by the Domino session, and setAnyTime drops the time part so the
		// key matches on the date alone.
		DateTime dateTime = session.createDateTime(dateText);
		dateTime.setAnyTime();
		// Key parts follow the view's sorted columns: project first, then date.
		Collection<Object> key = new ArrayList<>();
		key.add(projectNo);
		key.add(dateTime);
		List<Photographs.PhotoEntry> photoList = new ArrayList<>();
		// The names collected here are paired with each entry's column values when building a
		// PhotoEntry.
		List<String> columnNames = view.getColumns().stream().filter(col -> col.getColumnValuesIndex() < 65535)
				.map(ViewColumn::getItemName).collect(Collectors.toList());
		// true requests exact key matches, so only that project's photos for that date are
		// returned.
		org.garvovo.domino.ViewEntryCollection vec = view.getAllEntriesByKey(key, true);
		for (ViewEntry ve : vec) {
			if (ve != null) {
				List<?> columnValues = Objects.requireNonNull(ve.getColumnValues());
				Photographs.PhotoEntry entry = BaseDominoView.getEntryFromView(ve, DbKey.PROJECT, dbPath,
						DataType.fromClass(Photographs.PhotoEntry.class), 1, columnNames, columnValues);
				// Rows that cannot be turned into a PhotoEntry are left out of the result.
				if (entry != null) {
					photoList.add(entry);
				}
			}
		}
		return photoList;
	}
}
