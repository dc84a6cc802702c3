/*
 * Represents one embeddable CRM note: author, timestamp and comment, stored in the CRMAuthors,
 * CRMDates and CRMComments columns. The date column goes through DocumentDateTimeConverter. The
 * static factories build a note, and toString turns it into a header line followed by the comment
 * text.
 */
package net.pribeno.endeavour60.forms.crm;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.nosql.mapping.Embeddable;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.util.EndeavourDates;

@Embeddable
@Getter
@Setter
public class OrganizationNote implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Uses a 12-hour clock with no leading zero on the hour and an AM/PM marker, so afternoon
	 * times show as, for example, "2:07:09 PM".
	 */
	private static final String DATETIME_FORMAT = "MM/dd/yyyy h:mm:ss a";	
	
	public static OrganizationNote create(String comment) {
		// Stamps the note with the current user's common name and the present moment.
		return create(UserInfo.getUserInfo().getCommonName(), new Date(), comment);
	}

	public static OrganizationNote create(String author, Date datetime, String comment) {
		OrganizationNote note = new OrganizationNote();
		note.setAuthor(author);
		note.setDatetime(datetime);
		note.setComment(comment);
		return note;
	}

	@Column("CRMAuthors")
	private String author;
	
	@Column("CRMDates")
	@Convert(DocumentDateTimeConverter.class)
	private Date datetime;

	@Column("CRMComments")
	private String comment;

	/**
	 * @return a text rendering of this note (author, date and comment), suitable for
	 * displaying in a view
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		// Throws NullPointerException when datetime is null or cannot be converted, so a note must
		// have a date before it is displayed.
		LocalDateTime ldt = Objects.requireNonNull(EndeavourDates.getLocalDateTime(datetime));
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern(DATETIME_FORMAT);
		// A null author or comment is appended as the text "null".
		text.append("-- ");
		text.append(author);
		text.append(" at ");
		text.append(dtf.format(ldt));
		text.append(" --\n");
		text.append(comment);
		return text.toString();
	}

}
