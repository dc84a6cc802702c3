package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * A custom filter returns true to hide an entry and false to keep it, and every subclass below
 * relies on this.
 */
@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(ExpItemAll-Export)")
public class AllExpItems extends BaseDominoView<ExpItemEntry> {

	private static final long serialVersionUID = 1L;

	public AllExpItems(String processID) {
		super(processID);
	}

	/**
	 * show all items, sorted in a page usable fashion
	 */
	public static class AllItems extends AllExpItems {

		private static final long serialVersionUID = 1L;

		/**
		 * All nested views extend this class, so they share the ExpItemEntry sort order.
		 */
		public AllItems(String processID) {
			super(processID);
			setCustomSort(ExpItemEntry.getSortOrder());
		}
	}
	
	/**
	 * displays only active items
	 */
	public static class Current extends AllExpItems.AllItems{

		private static final long serialVersionUID = 1L;

		public Current(String processID) {
			super(processID);
			// Only ExpItem and ReqItem rows are tested, and any other form (including a null form)
			// is kept.
			this.setCustomFilter((entryObj) -> {
				ExpItemEntry entry = (ExpItemEntry)entryObj;
				
				switch(NullUtil.toString(entry.getForm())) {
				case "ExpItem":
					// Entries whose type starts with "M" stay hidden until they have an actual
					// delivery date.
					if (NullUtil.toString(entry.getItemType()).startsWith("M") && entry.getActDeliveryDate() == null) {
						return false;
					}
					//if the ExpItem has any open ReqItem, it goes in the unscheduled list
					if(entry.getOpenItemCount() != 0) {
						return false;
					}
					return true;
				case "ReqItem":
					// A null impact-lead-time flag counts as false, so no approval date is needed.
					if(Boolean.TRUE.equals(entry.getImpactLeadTime())) {
						//if this requires an approval, it's not yet "Current" with no approval date
						if(entry.getApprovalDate()==null) {
							return false;
						}
					}
					// if it has a receiveDate, it's not NOT current
					if(entry.getReceiveDate()==null && !"Complete".equals(entry.getCloseDisposition())) {
						return false;
					}
					return true;
				}
				return true;
			});
		}
	}
	
	/**
	 * displays only active items which are tracked in activities
	 */
	public static class CurrentScheduled extends AllExpItems.Current {

		private static final long serialVersionUID = 1L;

		public CurrentScheduled(String processID) {
			super(processID);
			// The parent filter is captured before it is replaced, so this filter adds to it and
			// does not discard it.
			BaseViewCustomFilter parentFilter = getCustomFilter();
			this.setCustomFilter((entryObj) -> {
				//parent class says don't display
				if(parentFilter.isFiltered(entryObj)) {
					return true;
				}
				ExpItemEntry entry = (ExpItemEntry)entryObj;
				//if the entry has no task ID, it's not tracked, and is not returned
				return EndeavourStrings.isEmpty(entry.getTaskId());
			});
		}
	}

	/**
	 * shows only critical items, which have not yet been received
	 */
	public static class Critical extends AllExpItems {

		private static final long serialVersionUID = 1L;

		public Critical(String processID) {
			super(processID);
			// This view extends AllExpItems and not AllItems, so it has no custom sort.
			this.setCustomFilter((entryObj) -> {
				ExpItemEntry entry = (ExpItemEntry) entryObj;
				// A null critical flag counts as not critical, so the entry is hidden.
				if (!Boolean.TRUE.equals(entry.getCritical())) {
					return true;
				}
				switch (NullUtil.toString(entry.getForm())) {
				case "ExpItem":
					return false;
				case "ReqItem":
					// Critical ReqItems are kept unless their type starts with "S". Critical
					// ExpItems are always hidden, and other forms are hidden too.
					return !NullUtil.toString(entry.getItemType()).startsWith("S");
				}
				return false;
			});
		}
	}

	/**
	 * shows ExpItems documents where the estimated delivery date exceeds the required delivery date
	 */
	public static class Warning extends AllExpItems.AllItems {

		private static final long serialVersionUID = 1L;

		public Warning(String processID) {
			super(processID);
			this.setCustomFilter((entryObj) -> {
				ExpItemEntry entry = (ExpItemEntry) entryObj;
				// filter out everything but expItem items
				if (!"ExpItem".equals(entry.getForm())) {
					return true;
				}
				//if we're lifted, MOVE ALONG FOLKS, NOTHING TO SEE HERE!!!!
				if(entry.getActDeliveryDate() != null) {
					return true;
				}
				//if there are no valid dates, get out too
				Date reqDelivery = entry.getReqDeliveryDate();
				Date estDelivery = entry.getEstDeliveryDate();
				if(reqDelivery == null || estDelivery == null) {
					return true;
				}
				LocalDate reqDeliveryDate = EndeavourDates.getLocalDate(reqDelivery);
				LocalDate estDeliveryDate = EndeavourDates.getLocalDate(estDelivery);
				// Equal dates are hidden too. An entry is kept only when the required date is
				// strictly earlier than the estimated date.
				if(estDeliveryDate != null && !reqDeliveryDate.isBefore(estDeliveryDate)) {
					return true;
				}
				
				//the required delivery date is before the estimated delivery date
				return false;
			});
		}
	}
	
	/**
	 * Shows material expItem records which have a Reqdate but no delivery date
	 */
	public static class Deliveries extends AllExpItems.AllItems {

		private static final long serialVersionUID = 1L;

		public Deliveries(String processID) {
			super(processID);
			this.setCustomFilter((entryObj) -> {
				ExpItemEntry entry = (ExpItemEntry) entryObj;
				// filter out everything but expItem items
				if (!"ExpItem".equals(entry.getForm())) {
					return true;
				}
				//if we're a non-material ExpItem template 
				if(!"Material".equals(entry.getItemType())) {
					return true;
				}
				
				//if the expItem type is Material and either actDelivery date is null or the need review field is true
				if((entry.getActDeliveryDate() == null && entry.getReqDeliveryDate() != null) || Boolean.TRUE.equals(entry.getNeedReview())) {
					return false;
				}
				return true;
			});
		}
	}

	/**
	 * shows only buyouts without a vendor
	 */
	public static class Buyouts extends AllExpItems.AllItems {

		private static final long serialVersionUID = 1L;

		public Buyouts(String processID) {
			super(processID);
			this.setCustomFilter((entryObj) -> {
				ExpItemEntry entry = (ExpItemEntry) entryObj;
				// filter out everything but expItem items
				if (!"ExpItem".equals(entry.getForm())) {
					return true;
				}
				// A vendor that is present hides the entry, so only ExpItems with no vendor
				// remain.
				return EndeavourStrings.isNotEmpty(entry.getVendor());
			});
		}
	}
	
	public static class Submittals extends AllExpItems.AllItems{

		private static final long serialVersionUID = 1L;

		public Submittals(String processID) {
			super(processID);
			this.setCustomFilter((entryObj) -> {
				ExpItemEntry entry = (ExpItemEntry) entryObj;
				// filter out everything but ReqItem items
				if (!"ReqItem".equals(entry.getForm())) {
					return true;
				}
				// Kept ReqItems are the ones whose item type starts with "S".
				if(NullUtil.toString(entry.getItemType()).startsWith("S")) {
					return false;
				}
				return true;
			});
		}
	}
	
	public static class WarningAwaitingAction extends AllExpItems.Submittals{

		private static final long serialVersionUID = 1L;

		public WarningAwaitingAction(String processID) {
			super(processID);
			// The Submittals filter is captured before it is replaced, so only ReqItems of type
			// "S" can reach the action check.
			BaseViewCustomFilter parentFilter = getCustomFilter();
			this.setCustomFilter((entryObj) -> {
				//the parent method said don't return it
				if(parentFilter.isFiltered(entryObj)) {
					return true;
				}
				ExpItemEntry entry = (ExpItemEntry)entryObj;
				//transaction actions shown in the "Received" column on the warning tab
				switch(NullUtil.toString(entry.getTransactionAction())) {
				case "Received":
				case "Accepted":
				case "Approved":
				case "AAN":
				case "Rejected":
				case "":
					return false;
				}
				//all other actions should be excluded from the tab list
				return true;
			});
		}
	}
}
