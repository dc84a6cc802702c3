package net.pribeno.endeavour60.forms.comments;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.pribeno.endeavour60.UserInfo;

/**
 * One entry of a document's comment history. The history is kept in a single text item, each entry
 * a header line "MM/dd/yyyy hh:mm a - Author" followed by its text lines; text before the first
 * header is kept as one entry with no author or date.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Comment implements Serializable, Comparable<Comment> {

	private static final long serialVersionUID = 1L;

	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);
	/**
	 * Must stay in step with DATE_FORMAT: two-digit fields and upper-case AM or PM, as Locale.US
	 * prints them. Any other line, including a header whose date is written differently, is read
	 * as comment text.
	 */
	private static final Pattern HEADER = Pattern.compile("^(\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2} [AP]M) - (.*)$");

	private String comment;
	private String author;
	private Date postDate;

	/** A new comment by the current user, dated now. */
	public static Comment addComment(String commentText) {
		return addComment(commentText, UserInfo.getUserInfo().getFullName());
	}

	public static Comment addComment(String commentText, String author) {
		return new Comment(commentText, author, new Date());
	}

	/** Parses the stored history; null or blank text gives an empty (modifiable) list. */
	public static List<Comment> getComments(String commentText) {
		List<Comment> list = new ArrayList<>();
		if (commentText == null || commentText.isBlank()) {
			return list;
		}
		Comment current = null;
		StringBuilder text = new StringBuilder();
		// Accepts both \n and \r\n line ends.
		for (String line : commentText.split("\\r?\\n")) {
			Matcher m = HEADER.matcher(line);
			if (m.matches()) {
				addParsed(list, current, text);
				// Read in the system default zone, the same zone getHeader writes in. The minute
				// survives a round trip; seconds do not.
				Date date = Date.from(LocalDateTime.parse(m.group(1), DATE_FORMAT).atZone(ZoneId.systemDefault()).toInstant());
				current = new Comment(null, m.group(2).trim(), date);
				text.setLength(0);
			} else {
				text.append(line).append('\n');
			}
		}
		addParsed(list, current, text);
		return list;
	}

	private static void addParsed(List<Comment> list, Comment current, StringBuilder text) {
		// Strip drops the blank lines around a body. An undated block with no text adds no entry.
		String body = text.toString().strip();
		if (current != null) {
			current.setComment(body);
			list.add(current);
		} else if (!body.isEmpty()) {
			list.add(new Comment(body, null, null));
		}
	}

	/** The stored form of a list of comments, the reverse of {@link #getComments(String)}. */
	public static String getCommentText(List<Comment> commentList) {
		if (commentList == null) {
			return "";
		}
		// A stable sort on whether the entry has a date. Undated entries (false) move to the front
		// and the others keep their list order, so text without a header is written before the
		// first header, where getComments expects it.
		return commentList.stream().sorted(Comparator.comparing((Comment c) -> c.getPostDate() != null))
				.map(Comment::toText).collect(Collectors.joining("\n"));
	}

	private String toText() {
		String body = comment == null ? "" : comment.strip();
		if (postDate == null) {
			return body;
		}
		return getHeader() + "\n" + body;
	}

	private String getHeader() {
		String date = postDate == null ? "" : DATE_FORMAT.format(LocalDateTime.ofInstant(postDate.toInstant(), ZoneId.systemDefault()));
		return date + " - " + (author == null ? "" : author);
	}

	/** Newest first; entries without a date come last. */
	@Override
	public int compareTo(Comment other) {
		return Comparator.comparing(Comment::getPostDate, Comparator.nullsLast(Comparator.<Date>reverseOrder())).compare(this, other);
	}

	@Override
	public String toString() {
		String body = comment == null ? "" : comment;
		return postDate == null ? body : getHeader() + ": " + body;
	}
}
