package net.pribeno.endeavour60.external;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.contract.PcoquoteStatus;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.ViewEntry;

public class TodoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String action;
	private String companyId;
	private String description;
	private String database;
	private String unid;
	private String projectNo;
	private String projectName;
	private String docId;
	private LocalDateTime lastModified;
	private Map<String, Object> data;
	
	/**
	 * Reads the third column value by position, so reordering the view's columns changes what is
	 * returned; the cast fails if that column is not a String.
	 */
	public static String getProjectNo( final ViewEntry viewEntry ) {
		final String projectNo = (String) viewEntry.getColumnValues().get( 2 );
		return projectNo;
	}
	
	/**
	 * Returns an empty list for a database with no case here or an entry that qualifies for
	 * nothing. A CONTRACT entry can yield several actions: a Subcontract out for signature, with a
	 * Draft SoV and a warning list of Yes, gives outForSignature, scheduleOfValues and insExp.
	 */
	public static List<TodoAction> getActions( final ViewEntry viewEntry, final DbKey dbKey, final Map<TodoOption, String> options ) {
		final List<TodoAction> actionList = new ArrayList<TodoAction>();
		
		switch ( dbKey ) {
		case CONTRACT:
			final @Nullable String signStatus = viewEntry.getColumnValue( "$_SignStatus", String.class );
			final @Nullable String sovStatus = viewEntry.getColumnValue( "$_SoVStatus", String.class );
			final @Nullable String type = viewEntry.getColumnValue( "$_Type", String.class );
			final @Nullable String warningList = viewEntry.getColumnValue( "$_WarningList", String.class);
			final @Nullable String contractForm = viewEntry.getColumnValue( "$_Form", String.class );
			final @Nullable String docStatus = viewEntry.getColumnValue( "$_DocumentStatus", String.class );
			// Change order quotes are decided by status alone and return at once, so none of the
			// contract checks below apply to them. Any status other than Rejected and
			// AwaitingSubmission gives an empty list.
			if ( "PCCQuote".equalsIgnoreCase( contractForm ) ) {
				final PcoquoteStatus quoteStatus = (PcoquoteStatus) DominoItemValueEnum.fromText( docStatus, PcoquoteStatus.class );
				switch ( quoteStatus ) {
				case Rejected:
					actionList.add( TodoAction.rejectedChangeOrderRequest );
					return actionList;
				case AwaitingSubmission:
					actionList.add( TodoAction.draftChangeOrderRequest );
					return actionList;
				default:
					return actionList;
				}
			}
			if ( "Out for Signature".equalsIgnoreCase( signStatus ) ) {
				actionList.add( TodoAction.outForSignature );
			}
			// Subcontract must match case exactly, the SoV status test ignores case, and an empty
			// SoV status counts as draft.
			if ( ( "Draft".equalsIgnoreCase( sovStatus ) || EndeavourStrings.isEmpty( sovStatus ) ) &&
					"Subcontract".equals( type ) ) {
				actionList.add( TodoAction.scheduleOfValues );
			}
			if ( "Yes".equals( warningList ) ) {
				actionList.add( TodoAction.insExp );
			}
			break;
		case PAYMENT:
			@SuppressWarnings( "null" )
			final String form = viewEntry.getColumnValue( "$_Form", String.class );
			@SuppressWarnings( "null" )
			final String formStatus = viewEntry.getColumnValue( "$_Status", String.class );
			@SuppressWarnings( "null" )
			final String waiverStatus = viewEntry.getColumnValue( "$_WaiverStatus", String.class );
			// A draft VendorPayApp and a draft Invoice each give one action; the waiver check
			// below skips drafts.
			if ( "Draft".equalsIgnoreCase( formStatus ) &&
					"VendorPayApp".equals( form ) ) {
				actionList.add( TodoAction.draftPayApp );
			}
			if ( "Draft".equalsIgnoreCase( formStatus ) &&
					"Invoice".equals( form ) ) {
				actionList.add( TodoAction.draftPaymentInvoice );
			}
			if ( !"Draft".equalsIgnoreCase( formStatus ) &&
					"Open".equalsIgnoreCase( waiverStatus ) ) {
				// When the ShowZeroDollarWaivers option is Yes, every open waiver is listed;
				// otherwise only waivers whose amount is not zero after rounding.
				if ( "Yes".equals( options.get( TodoOption.ShowZeroDollarWaivers ) ) ) {
					// SwornItem forms give openWaivers, and every other form gives myOpenWaivers.
					if ( "SwornItem".equals( form ) ) {
						actionList.add( TodoAction.openWaivers );
					} else {
						actionList.add( TodoAction.myOpenWaivers );
					}
				} else {
					// Both sides are set to scale 2 because BigDecimal.equals also compares scale.
					// For example, 0.004 rounds to 0.00 and is hidden, while 0.005 rounds to 0.01
					// and is shown.
					BigDecimal waiverAmount = BigDecimal.valueOf( getViewEntryAmount( viewEntry, "$_Amount" ) );
					waiverAmount = waiverAmount.setScale( 2, RoundingMode.HALF_UP );
					BigDecimal zeroAmount = BigDecimal.ZERO;
					zeroAmount = zeroAmount.setScale( 2, RoundingMode.HALF_UP );
					if ( !zeroAmount.equals( waiverAmount ) ) {
						if ( "SwornItem".equals( form ) ) {
							actionList.add( TodoAction.openWaivers );
						} else {
							actionList.add( TodoAction.myOpenWaivers );
						}
					}
				}
			}
			break;
		case PROJECT:
			final @Nullable String projectForm = viewEntry.getColumnValue( "$_Form", String.class );
			if ( "RFI".equalsIgnoreCase( projectForm ) ) {
				actionList.add( TodoAction.openRFI );
			} else {
				actionList.add( TodoAction.openActionItem );
			}
			break;
		// WR gives reqItemWR, WA and RR give reqItemWA, and any other status gives nothing.
		case EXPED:
			final @Nullable String expedStatus = viewEntry.getColumnValue( "$_Status", String.class );
			if ( "WR".equals( expedStatus ) ) {
				actionList.add( TodoAction.reqItemWR );
			} else if ( "WA".equals( expedStatus ) || "RR".equals( expedStatus ) ) {
				actionList.add( TodoAction.reqItemWA );
			}
			break;
		default:
			// do nothing
		}
		return actionList;
	}

	/**
	 * Roles come from the action text, so an item whose action is missing or unrecognised gets
	 * ProjectOther.
	 */
	public List<TodoRole> getRoles() {
		final TodoAction action = TodoAction.fromText( getAction() );
		return action.getRoles();
	}
	
	public boolean isAvailable( final TodoRole role ) {
		final List<TodoRole> roles = getRoles();
		return roles.contains( role );
	}
	
	/**
	 * Falls back to 0.0 both when the column is empty and when reading it throws, so callers can
	 * format or compare the result without a null check.
	 */
	protected static @NonNull Double getViewEntryAmount( final ViewEntry viewEntry, final String columnName ) {
		try {
			final Double amt = viewEntry.getColumnValue( columnName, Double.class );
			return amt == null ? 0.0 : amt;
		} catch ( final Exception e ) {
			return 0.0;
		}
	}
	
	/**
	 * On failure, prints the stack trace and returns the current time.
	 */
	protected static @NonNull Date getViewDate( final ViewEntry viewEntry, final String columnName ) {
		try {
			final Date date = viewEntry.getColumnValue( columnName, Date.class );
			return date;
		} catch ( final Exception e ) {
			e.printStackTrace();
			return new Date();
		}
	}
	
	/**
	 * Looks the project up in the shared cache by this item's projectNo.
	 */
	public Project getProject() {
		return ProjectCache.getProjectCache().getProjectByNo( getProjectNo() );
	}

	@Override
	public String toString() {
		final StringBuilder strRep = new StringBuilder();
		strRep.append( database );
		strRep.append( ':' );
		strRep.append( unid );
		strRep.append( ' ' );
		strRep.append( description );
		strRep.append( " for " );
		strRep.append( companyId );
		return strRep.toString();
	}

	/**
	 * Hashes the concatenation of unid, action and database, skipping nulls; these are the fields
	 * equals compares.
	 */
	@Override
	public int hashCode() {
    StringBuilder hashCode = new StringBuilder();
		if ( getUnid() != null ) {
			hashCode.append( getUnid() );
		}
		if ( getAction() != null ) {
			hashCode.append( getAction() );
		}
		if ( getDatabase() != null ) {
			hashCode.append( getDatabase() );
		}
		return hashCode.toString().hashCode();
	}

	@Override
	public boolean equals( final Object obj ) {
		if ( !( obj instanceof TodoItem ) ) {
			return false;
		}
		final TodoItem otherItem = (TodoItem) obj;
		return otherItem.getUnid().equals( getUnid() ) && otherItem.getAction().equals( getAction() ) &&
				otherItem.getDatabase().equals( getDatabase() );
	}

	public String getAction() {
		return action;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getDescription() {
		return description;
	}

	public String getDatabase() {
		return database;
	}

	public String getUnid() {
		return unid;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getDocId() {
		return docId;
	}

	public LocalDateTime getLastModified() {
		return lastModified;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setAction( final String action ) {
		this.action = action;
	}

	public void setCompanyId( final String companyId ) {
		this.companyId = companyId;
	}

	public void setDescription( final String description ) {
		this.description = description;
	}

	public void setDatabase( final String database ) {
		this.database = database;
	}

	public void setUnid( final String unid ) {
		this.unid = unid;
	}

	public void setProjectNo( final String projectNo ) {
		this.projectNo = projectNo;
	}

	public void setProjectName( final String projectName ) {
		this.projectName = projectName;
	}

	public void setDocId( final String docId ) {
		this.docId = docId;
	}

	public void setLastModified( final LocalDateTime lastModified ) {
		this.lastModified = lastModified;
	}

	public void setData( final Map<String, Object> data ) {
		this.data = data;
	}
	
	
}
