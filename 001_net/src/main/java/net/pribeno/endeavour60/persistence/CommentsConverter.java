/*
 * Turns a comment list into one text value through Comment.getCommentText and parses it back with
 * Comment.getComments, then sorts the parsed list by the comments' natural order.
 */
package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.forms.comments.Comment;

/**
 * Convert a list of comments to a concise text form
 *
 */
public class CommentsConverter implements AttributeConverter<List<Comment>, String> {

	@Override
	public String convertToDatabaseColumn(final List<Comment> attribute) {

		// A null or empty list is stored as an empty string and is not passed to getCommentText.
		if (attribute == null || attribute.isEmpty()) {
			return "";
		}
		return Comment.getCommentText(attribute);
	}

	@Override
	public List<Comment> convertToEntityAttribute(final String dbData) {
		List<Comment> commentList = Comment.getComments(dbData);
		Collections.sort(commentList);
		return commentList;
	}

}
