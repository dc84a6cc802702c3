/*
 * Binds the RecipientCorrectionStatus XML element through field access. It holds the outcome of
 * one recipient correction: a success flag together with the correction that was requested and the
 * resulting recipient status.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type</p>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RecipientCorrectionStatus")
public class RecipientCorrectionStatus {

    // A primitive boolean, so it can never be null: it defaults to false and is always written. An
    // instance that was never set therefore reads as a failed correction.
    @XmlElement(name = "CorrectionSucceeded")
    protected boolean correctionSucceeded;
    // Required, but a null value is omitted on write rather than rejected.
    @XmlElement(name = "RecipientCorrection", required = true)
    protected RecipientCorrection recipientCorrection;
    @XmlElement(name = "RecipientStatus", required = true)
    protected RecipientStatus recipientStatus;

    public boolean isCorrectionSucceeded() {
        return correctionSucceeded;
    }

    public void setCorrectionSucceeded(boolean value) {
        this.correctionSucceeded = value;
    }

    public RecipientCorrection getRecipientCorrection() {
        return recipientCorrection;
    }

    public void setRecipientCorrection(RecipientCorrection value) {
        this.recipientCorrection = value;
    }

    public RecipientStatus getRecipientStatus() {
        return recipientStatus;
    }

    public void setRecipientStatus(RecipientStatus value) {
        this.recipientStatus = value;
    }

}
