/*
 * Represents one comment posted on an action item and converts between a list of these objects and
 * three parallel multi-value items on a Domino document: text, author and post date. getComments
 * zips the items by index and sorts the result, and saveComments unzips a list back into the same
 * three items. Both depend on the three items keeping the same length and order.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/*
 * Maps to the ExtComments items of a document.
 */

public class ActionItemComment implements Serializable, Comparable<ActionItemComment>
{
	private static final long serialVersionUID = 1L;

	private String comment;
	private String author;
	private Date postDate;

	public ActionItemComment()
	{

	}

	public ActionItemComment(String commentText, String author, Date postDate)
	{
		this.comment = commentText;
		this.author = author;
		this.postDate = postDate;
	}

	/**
	 * Index i of each item belongs to the same comment. The loop is driven by the text item, so a
	 * shorter names or dates list throws IndexOutOfBoundsException, and extra trailing names or
	 * dates are ignored. Non-string entries fail the casts.
	 */
	public static List<ActionItemComment> getComments(Document doc)
	{
		final List<ActionItemComment> commentList = new ArrayList<ActionItemComment>();
		final List<?> commentText = doc.getItemValue("ExtComments");
		final List<?> commentNames = doc.getItemValue("ExtCommentsNames");
		final List<Date> commentDates = CMSDocumentUtil.getItemValueDates(doc, "ExtCommentsDates", false);

		for (int i = 0; i < commentText.size(); i++)
		{
			ActionItemComment aiComment = new ActionItemComment();
			aiComment.setComment((String) commentText.get(i));
			aiComment.setAuthor((String) commentNames.get(i));
			aiComment.setPostDate(commentDates.get(i));
			commentList.add(aiComment);
		}

		// Sorting uses compareTo, which puts the newest first: posts dated 1 March and 5 March
		// come back as 5 March, then 1 March. A comment with no date makes the sort throw.
		Collections.sort(commentList);

		return commentList;
	}

	/**
	 * Rewrites all three items from the list in its order, so a comment left out of the list is
	 * dropped from the document; the document itself is not saved here.
	 */
	public static void saveComments(final List<ActionItemComment> commentList, Document doc)
	{
		Session session = doc.getParentDatabase().getParent();

		final List<Object> commentText = new ArrayList<Object>();
		final List<Object> commentNames = new ArrayList<Object>();
		final List<Object> commentDates = new ArrayList<Object>();

		for (ActionItemComment aiComment : commentList)
		{
			// Each Date is turned into a session DateTime so the dates item is written as Domino
			// date-time values.
			DateTime postedDate = session.createDateTime(aiComment.getPostDate());
			commentText.add(aiComment.getComment());
			commentNames.add(aiComment.getAuthor());
			commentDates.add(postedDate);
		}

		doc.replaceItemValue("ExtComments", commentText);
		doc.replaceItemValue("ExtCommentsNames", commentNames);
		doc.replaceItemValue("ExtCommentsDates", commentDates);
	}

	/**
	 * @return the comment
	 */
	public String getComment()
	{
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment)
	{
		this.comment = comment;
	}

	/**
	 * @return the author
	 */
	public String getAuthor()
	{
		return author;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author)
	{
		this.author = author;
	}

	/**
	 * @return the postDate
	 */
	public Date getPostDate()
	{
		return postDate;
	}

	/**
	 * @param postDate the postDate to set
	 */
	public void setPostDate(Date postDate)
	{
		this.postDate = postDate;
	}

	@Override
	public int compareTo(ActionItemComment o)
	{
		if(!( o instanceof ActionItemComment )) {
			// only reached for a null argument
			return -1;
		}
		// Compares the other date against this one, which reverses natural order so later posts
		// sort first; a null date on either side throws NullPointerException.
		return o.postDate.compareTo(Objects.requireNonNull(postDate));
	}
	
}
