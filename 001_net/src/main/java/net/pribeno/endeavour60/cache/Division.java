package net.pribeno.endeavour60.cache;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.io.Serializable;
import java.util.stream.Stream;

import net.pribeno.endeavour60.model.SelectOption;

import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewDocuments;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

/**
 * Division entity.
 */
@Entity
public class Division implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Division view name. */
	public static final String VIEW_NAME = "(DivisionList)";

	/**
	 * Fields are mapped from these document items by the NoSQL repository, which fills them
	 * through the private constructor.
	 */
	@Column("DivisionNo")
	private String no;

	@Column("DivisionName")
	private String name;

	/**
	 * The field named companyNo is read from the "CompanyName" item.
	 */
	@Column("CompanyName")
	private String companyNo;

	@Column("DocID")
	private String docId;

	@Id
	private String unid;

	/**
	 * Private constructor.
	 */
	private Division() {
	}

	/**
	 * Get this as a select option.
	 * 
	 * @return the select option
	 */
	public SelectOption getSelectOption() {
		// The division number is the option value and its name is the label.
		return new SelectOption(this.no, this.name);
	}

	/**
	 * @return the no
	 */
	public String getNo() {
		return this.no;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return the companyNo
	 */
	public String getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * @return the docID
	 */
	public String getDocId() {
		return this.docId;
	}

	/**
	 * @return the unid
	 */
	public String getUnid() {
		return this.unid;
	}

	/**
	 * @return the string representation
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Division(no=");
		sb.append(this.getNo());
		sb.append(", name=");
		sb.append(this.getName());
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Division repository.
	 */
	@RepositoryProvider("ref")
	public interface Repository extends DominoRepository<Division, String> {

		/**
		 * Find divisions by company no.
		 * 
		 * @param query
		 * @return list of divisions
		 */
		@ViewDocuments(VIEW_NAME)
		public Stream<Division> findByCompanyNo(ViewQuery query);

	}

}
