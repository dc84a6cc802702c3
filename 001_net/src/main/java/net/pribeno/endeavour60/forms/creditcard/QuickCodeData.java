/*
 * Holds a request to apply coding values (project number, cost code, description, receipt status
 * and employee id) to each document whose identifier is in unidList. Lombok generates the
 * accessors, equals, hashCode, toString and the no-argument constructor. Serializable lets the
 * whole request be stored or passed on as one object.
 */
package net.pribeno.endeavour60.forms.creditcard;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QuickCodeData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Schema(description = "The project number. The name, company, division, etc will be set from this",
	example = "ProjectDB",
	required = false)
	private String projectNo;

	@Schema(description = "The cost code",
	example = "ProjectDB",
	required = false)
	private String costCode;

	@Schema(description = "The user description",
	example = "ProjectDB",
	required = false)
	private String description;

	@Schema(description = "The receipt status",
	example = "ProjectDB",
	required = false)
	private String receiptStatus;

	@Schema(description = "The employee id of the employee assigned to the charge",
	example = "000123",
	required = false)
	private String employeeId;

	/**
	 * The list starts empty rather than null, so callers can add identifiers right after
	 * construction. It is the only field the schema marks as required.
	 */
	@Schema(description = "The list of unids or docIds of documents to code to.",
	example = "ProjectDB",
	required = true)
	private @NonNull List<String> unidList = new ArrayList<>();

}
