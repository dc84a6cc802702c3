/*
 * Holds schedule-tracking values embedded in a project document. These are a tracked activity's
 * doc id, id and description, three finish dates, when and by whom the values were last pulled,
 * and a notebook text. Each field maps to a named document column. The finish dates go through
 * DocumentLocalDateConverter, and the pull timestamp goes through DocumentLocalDateTimeConverter.
 * The accessors hold no logic and apply no defaults, so any field may be null.
 */
package net.pribeno.endeavour60.forms.project;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.nosql.mapping.Embeddable;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateTimeConverter;

/**
 * Embeddable, so its columns are stored inside the owning document rather than as a separate
 * entity.
 */
@Embeddable
public class P6Schedule implements Serializable {
    private static final long serialVersionUID = 1L;

    @Column("PrimTrackingActDocID")
    private String primTrackingActDocId;

    @Column("PrimTrackingActID")
    private String primTrackingActId;

    @Column("PrimTrackingActDesc")
    private String primTrackingActDesc;

    /**
     * The finish dates are LocalDate and carry no time part, which is why they use the date-only
     * converter.
     */
    @Column("PrimBaselineFinish")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate primBaselineFinish;

    @Column("PrimBaseline1Finish")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate primBaseline1Finish;

    @Column("PrimFinishDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate primFinishDate;

    /**
     * Unlike the finish dates, the last pull keeps a time of day, so it needs the date-time
     * converter.
     */
    @Column("PrimLastPull")
    @Convert(DocumentLocalDateTimeConverter.class)
    private LocalDateTime primLastPull;

    @Column("PrimLastPullBy")
    private String primLastPullBy;

    /**
     * The field name differs from its column: the value is read and written under the item
     * P6Notebook, not PrimNotebook.
     */
    @Column("P6Notebook")
    private String primNotebook;

	public String getPrimTrackingActDocId() {
		return primTrackingActDocId;
	}

	public void setPrimTrackingActDocId(String primTrackingActDocId) {
		this.primTrackingActDocId = primTrackingActDocId;
	}

	public String getPrimTrackingActId() {
		return primTrackingActId;
	}

	public void setPrimTrackingActId(String primTrackingActId) {
		this.primTrackingActId = primTrackingActId;
	}

	public String getPrimTrackingActDesc() {
		return primTrackingActDesc;
	}

	public void setPrimTrackingActDesc(String primTrackingActDesc) {
		this.primTrackingActDesc = primTrackingActDesc;
	}

	public LocalDate getPrimBaselineFinish() {
		return primBaselineFinish;
	}

	public void setPrimBaselineFinish(LocalDate primBaselineFinish) {
		this.primBaselineFinish = primBaselineFinish;
	}

	public LocalDate getPrimBaseline1Finish() {
		return primBaseline1Finish;
	}

	public void setPrimBaseline1Finish(LocalDate primBaseline1Finish) {
		this.primBaseline1Finish = primBaseline1Finish;
	}

	public LocalDate getPrimFinishDate() {
		return primFinishDate;
	}

	public void setPrimFinishDate(LocalDate primFinishDate) {
		this.primFinishDate = primFinishDate;
	}

	public LocalDateTime getPrimLastPull() {
		return primLastPull;
	}

	public void setPrimLastPull(LocalDateTime primLastPull) {
		this.primLastPull = primLastPull;
	}

	public String getPrimLastPullBy() {
		return primLastPullBy;
	}

	public void setPrimLastPullBy(String primLastPullBy) {
		this.primLastPullBy = primLastPullBy;
	}

	public String getPrimNotebook() {
		return primNotebook;
	}

	public void setPrimNotebook(String primNotebook) {
		this.primNotebook = primNotebook;
	}

}
