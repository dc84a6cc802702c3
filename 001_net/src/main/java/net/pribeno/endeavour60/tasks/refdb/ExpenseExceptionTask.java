/*
 * Flags card charges that break expense rules and alerts the people who must review them in Slack.
 * run loads every rule from the rule view, walks the unprocessed charge documents and marks each
 * one checked. For a manually questioned charge, or for each rule a charge matches, it merges the
 * charge into an Expense keyed by DocID and records who to notify. All flags are written and every
 * document saved before any message goes out. sendSlackNotification then posts one message per
 * recorded name, and when no Slack target can be found it resets that document's flags instead.
 */
package net.pribeno.endeavour60.tasks.refdb;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.SlackUserCache;
import net.pribeno.endeavour60.forms.creditcard.ExceptionRule;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.resources.slack.ISlackBlockElement;
import net.pribeno.endeavour60.services.resources.slack.SlackAPI;
import net.pribeno.endeavour60.services.resources.slack.SlackAPICall;
import net.pribeno.endeavour60.services.resources.slack.SlackBlock;
import net.pribeno.endeavour60.services.resources.slack.SlackBlockElementAction;
import net.pribeno.endeavour60.services.resources.slack.SlackBlockElementActionText;
import net.pribeno.endeavour60.services.resources.slack.SlackBlockElementMarkdown;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewNavigator;

@Schedule(defaultTime=1, defaultTimeUnit=TimeUnit.HOURS, reference=ReferenceKeys.ExpenseExceptionTask)
public class ExpenseExceptionTask extends EndeavourRunnable {

	/**
	 * Summary of one flagged charge as shown in its Slack message; ruleList holds the text of each
	 * rule it tripped, in the order they matched.
	 */
	public static class Expense {
		private String employeeId;
		private String employee;
		private List<String> ruleList;
		private String vendor;
		private LocalDate date;
		private double amount;
		private String docId;
		
		/**
		 * Copies the charge document's items into a new Expense whose rule list starts with this
		 * one rule; later matches for the same DocID go through addRule instead.
		 */
		public static Expense get(Document doc, ExceptionRule rule) {
			Expense expense = new Expense();
			List<String> ruleList = new ArrayList<String>();
			ruleList.add(rule.getRule());
			expense.setEmployeeId(doc.getItemValueString("EmployeeID"));
			expense.setEmployee(doc.getItemValueString("Employee"));
			expense.setRuleList(ruleList);
			expense.setVendor(doc.getItemValueString("ChargeDescription"));
			expense.setDate(EndeavourDates.getLocalDate(doc, "ChargeDate"));
			expense.setAmount(doc.getItemValueDouble("BilledAmount"));
			expense.setDocId(doc.getItemValueString("DocID"));
			return expense;
		}
		/**
		 * Returns an empty string rather than failing when no date was read.
		 */
		public String getDate(DateTimeFormatter dtf) {
			return date == null ? "" : dtf.format(date);
		}
		public String getAmount(NumberFormat nf) {
			return nf.format(amount);
		}
		/**
		 * Appends the rule text and returns this same instance, so the Map.compute lambdas in run
		 * store the existing Expense back unchanged; a null list is created first.
		 */
		public Expense addRule(ExceptionRule rule) {
			if (this.ruleList == null) this.ruleList = new ArrayList<String>();
			ruleList.add(rule.getRule());
			return this;
		}
		public String getEmployeeId() {
			return employeeId;
		}
		public String getEmployee() {
			return employee;
		}
		public List<String> getRuleList() {
			return ruleList;
		}
		public String getVendor() {
			return vendor;
		}
		public LocalDate getDate() {
			return date;
		}
		public double getAmount() {
			return amount;
		}
		public String getDocId() {
			return docId;
		}
		
		public void setEmployeeId( String employeeId ) {
			this.employeeId = employeeId;
		}
		public void setEmployee( String employee ) {
			this.employee = employee;
		}
		public void setRuleList( List<String> ruleList ) {
			this.ruleList = ruleList;
		}
		public void setVendor( String vendor ) {
			this.vendor = vendor;
		}
		public void setDate( LocalDate date ) {
			this.date = date;
		}
		public void setAmount( double amount ) {
			this.amount = amount;
		}
		public void setDocId( String docId ) {
			this.docId = docId;
		}
		/**
		 * Value equality over every field, including the rule list; canEqual stops a subclass that
		 * narrows canEqual from comparing equal to a plain Expense.
		 */
		@Override
		public boolean equals( final Object o ) {
			if ( o == this ) return true;
			if ( !( o instanceof Expense ) ) return false;
			final Expense other = ( Expense ) o;
			if ( !other.canEqual( ( Object ) this ) ) return false;
			if ( Double.compare( this.getAmount(), other.getAmount() ) != 0 ) return false;
			final Object this$employeeId = this.getEmployeeId();
			final Object other$employeeId = other.getEmployeeId();
			if ( this$employeeId == null ? other$employeeId != null : !this$employeeId.equals( other$employeeId ) ) return false;
			final Object this$employee = this.getEmployee();
			final Object other$employee = other.getEmployee();
			if ( this$employee == null ? other$employee != null : !this$employee.equals( other$employee ) ) return false;
			final Object this$ruleList = this.getRuleList();
			final Object other$ruleList = other.getRuleList();
			if ( this$ruleList == null ? other$ruleList != null : !this$ruleList.equals( other$ruleList ) ) return false;
			final Object this$vendor = this.getVendor();
			final Object other$vendor = other.getVendor();
			if ( this$vendor == null ? other$vendor != null : !this$vendor.equals( other$vendor ) ) return false;
			final Object this$date = this.getDate();
			final Object other$date = other.getDate();
			if ( this$date == null ? other$date != null : !this$date.equals( other$date ) ) return false;
			final Object this$docId = this.getDocId();
			final Object other$docId = other.getDocId();
			if ( this$docId == null ? other$docId != null : !this$docId.equals( other$docId ) ) return false;
			return true;
		}
		protected boolean canEqual( final Object other ) {
			return other instanceof Expense;
		}
		/**
		 * Combines the fields with multiplier 59, using 43 for a null field; because the rule list
		 * is included, addRule changes the hash, so an Expense must not be mutated while it is a
		 * key or set member in a hash-based collection.
		 */
		@Override
		public int hashCode() {
			final int PRIME = 59;
			int result = 1;
			final long $amount = Double.doubleToLongBits( this.getAmount() );
			result = result * PRIME + (int) ( $amount >>> 32 ^ $amount );
			final Object $employeeId = this.getEmployeeId();
			result = result * PRIME + ( $employeeId == null ? 43 : $employeeId.hashCode() );
			final Object $employee = this.getEmployee();
			result = result * PRIME + ( $employee == null ? 43 : $employee.hashCode() );
			final Object $ruleList = this.getRuleList();
			result = result * PRIME + ( $ruleList == null ? 43 : $ruleList.hashCode() );
			final Object $vendor = this.getVendor();
			result = result * PRIME + ( $vendor == null ? 43 : $vendor.hashCode() );
			final Object $date = this.getDate();
			result = result * PRIME + ( $date == null ? 43 : $date.hashCode() );
			final Object $docId = this.getDocId();
			result = result * PRIME + ( $docId == null ? 43 : $docId.hashCode() );
			return result;
		}
		@Override
		public String toString() {
			return "ExpenseExceptionTask.Expense(employeeId=" + this.getEmployeeId() + ", employee=" + this.getEmployee() + ", ruleList=" + this.getRuleList() + ", vendor=" + this.getVendor() + ", date=" + this.getDate() + ", amount=" + this.getAmount() + ", docId=" + this.getDocId() + ")";
		}
	}
	
	@Override
	protected void run( @NonNull Database database ) {
	
		// Rules are read once per run into a list, so every charge below is checked against the
		// same rule set, in navigator order.
		Session session = Objects.requireNonNull(database.getAncestorSession());
		View ruleView = DbKey.EMPEXP.getView(session, "Exception Rules");
		ViewNavigator ruleNav = ruleView.createViewNav();
		List<ExceptionRule> ruleList = StreamSupport.stream(ruleNav.spliterator(), false)
				.map( ExceptionRule::get )
				.collect(Collectors.toList());
		
		View view = DbKey.EMPEXP.getView(session, "(UnprocessedCCExceptionList)");
		DocumentCollection dc = view.getAllDocuments();
		
		// Both maps are keyed by the charge's DocID: notifyMap gathers every name to message,
		// expenseMap the merged Expense. Names are not de-duplicated, so a person named by two
		// matching rules for one charge gets two messages.
		Map<String, List<String>> notifyMap = new HashMap<String, List<String>>();
		Map<String, Expense> expenseMap = new HashMap<String, Expense>();
		for ( Document doc : dc ) {
			if (doc != null && doc.isValid()) {
				// Every valid document is marked checked whether or not it breaks a rule; the save
				// at the end of the loop body persists this.
				doc.replaceItemValue("PolicyChecked", "Y");
				// A charge already marked Questionable skips the rule checks and is reported to
				// its Manager with the fixed rule text Manually Flagged.
				if ("Questionable".equals(doc.getItemValueString("OutOfPolicy"))) {
					String name = doc.getItemValueString("Manager");
					String docId = doc.getItemValueString("DocID");
					doc.replaceItemValue("SlackNotifySent", 1);
					
					// compute either creates the Expense or appends to the one already stored for
					// this DocID, so documents sharing a DocID end up as one Expense listing all
					// their rules.
					expenseMap.compute(docId, (key, value) -> {
						ExceptionRule rule = new ExceptionRule();
						rule.setRule("Manually Flagged");
						return value == null ? Expense.get(doc, rule) : value.addRule(rule);
					});
					Objects.requireNonNull(notifyMap.computeIfAbsent(docId, key -> new ArrayList<String>())).add(name);
				}else {
					// Each rule is checked on its own, so one charge can match several rules; each
					// match adds its rule text, one name and its rule DocID.
					for (ExceptionRule rule : ruleList) {
						if (rule.check(doc)) {
							// Any exception ends this rule's work for this document only. An empty
							// notify list makes get(0) throw before any map or item is touched, so
							// that rule leaves no trace, while the other rules and the save still
							// run.
							try {
								String name = rule.getNotifyList(doc).get(0);
								String docId = doc.getItemValueString("DocID");
								expenseMap.compute(docId, (key, value) -> value == null ? Expense.get(doc, rule) : value.addRule(rule));
								Objects.requireNonNull(notifyMap.computeIfAbsent(docId, key -> new ArrayList<String>())).add(name);
								doc.replaceItemValue("SlackNotifySent", 1);
								doc.replaceItemValue("ExceptionFound", 1);
								doc.replaceItemValue("OutOfPolicy", "Questionable");
								// ExceptionDocIDList keeps each matching rule's DocID once: a
								// missing or empty list is replaced by the single ID, otherwise
								// the ID is appended only if absent.
								List<String> exList = doc.getItemValues("ExceptionDocIDList", String.class);
								if (exList == null || exList.isEmpty()) {
									doc.replaceItemValue("ExceptionDocIDList", rule.getDocId());
								} else {
									if (!exList.contains(rule.getDocId())) {
										exList.add(rule.getDocId());
										doc.replaceItemValue("ExceptionDocIDList", exList);
									}
								}
								
							} catch (Exception e) {
							}
						}
					}
				}
				// Saved even when nothing matched, so the PolicyChecked flag is kept.
				doc.save(true, false);
			}
		}
		
		// Each name recorded for a charge gets its own message, built from the merged Expense, so
		// it lists every rule the charge tripped.
		for (Map.Entry<String, List<String>> entry : notifyMap.entrySet()) {
			Expense item = expenseMap.get(entry.getKey());
			List<String> nameList = entry.getValue();
			for (String name : nameList) {
				sendSlackNotification(name, item);
			}
		}
		
	}
	/**
	 * Resolves a name to a Slack target and posts the charge with Resolve and Out of Policy
	 * buttons.
	 */
	private void sendSlackNotification(String name, Expense item) {
		String messageChannel;
		// A name such as "#finance" becomes the channel "finance"; any other name is reduced to
		// its common name and looked up in the Slack user cache, and a lookup failure yields an
		// empty target.
		if ( name.startsWith("#") ) {
			messageChannel = name.substring(1);
		} else {
			try {
				messageChannel = SlackUserCache.get().getSlackIdByCommonName(EndeavourUtil.getCommonName(name));
			} catch (Exception e) {
				messageChannel = "";
			}
		}
		
		String docId = item.getDocId();
		
		// With no target, the charge is set back to unchecked and not notified, undoing what run
		// set; with several names for one charge, one unresolved name resets these even if another
		// name's message was sent.
		if ( EndeavourStrings.isEmpty(messageChannel) && docId != null && !docId.isEmpty() ) {
			Document doc = DbKey.EMPEXP.getDocumentByDocID(docId);
			doc.replaceItemValue("PolicyChecked", "N");
			doc.replaceItemValue("SlackNotifySent", 0);
			doc.save(true, false);
			return;
		}
		// A charge without a DocID is neither reset nor posted.
		if ( EndeavourStrings.isEmpty(docId) ) {
			return;
		}
		// Amounts use the currency format of the JVM's default locale.
		NumberFormat nf = DecimalFormat.getCurrencyInstance();
		// Employee name in bold, then date, amount and vendor, a blank line, and each rule text on
		// its own line after "Rule: ".
		String text = 
				new StringBuilder()
					.append('*').append(item.getEmployee()).append('*').append('\n')
					.append("Date: ").append(item.getDate(EndeavourDates.US_DATE)).append('\n')
					.append("Amount: ").append(item.getAmount(nf)).append('\n')
					.append("Vendor: ").append(item.getVendor()).append('\n').append('\n')
					.append("Rule: ").append(String.join("\n", Objects.requireNonNull(item.getRuleList()))).toString();
		SlackBlock context = new SlackBlock();
			context.setType("context");
			context.setBlock_id("ccDescription");
			SlackBlockElementMarkdown contextItem = new SlackBlockElementMarkdown();
				contextItem.setType("mrkdwn");
				contextItem.setText(text);
			context.setElements(Arrays.asList(new ISlackBlockElement[]{contextItem}));

		// Both buttons carry the charge's DocID as their value, so a click identifies the charge;
		// only their label, style and action_id differ.
		SlackBlock actionBlock = new SlackBlock();
			actionBlock.setType("actions");
			actionBlock.setBlock_id("ccExpActions");
			SlackBlockElementAction resolveAction = new SlackBlockElementAction();
				SlackBlockElementActionText resolveText = new SlackBlockElementActionText();
					resolveText.setType("plain_text");
					resolveText.setText("Resolve");
				resolveAction.setText(resolveText);
				resolveAction.setType("button");
				resolveAction.setValue(item.getDocId());
				resolveAction.setStyle("primary");
				resolveAction.setAction_id("resolveAction");
			SlackBlockElementAction ooPAction = new SlackBlockElementAction();
				SlackBlockElementActionText ooPText = new SlackBlockElementActionText();
					ooPText.setType("plain_text");
					ooPText.setText("Out of Policy");
				ooPAction.setText(ooPText);
				ooPAction.setType("button");
				ooPAction.setValue(item.getDocId());
				ooPAction.setStyle("danger");
				ooPAction.setAction_id("ooPAction");
			actionBlock.setElements(Arrays.asList(new ISlackBlockElement[]{resolveAction, ooPAction}));
		
		List<SlackBlock> blockList = new ArrayList<SlackBlock>();
			blockList.add(context);
			blockList.add(actionBlock);
		// The blocks are sent as JSON with an empty text parameter; a failed call is logged and
		// the task carries on with the next name.
		String jsonData = EndeavourJson.toJson(blockList);
		try {
			SlackAPICall.create(SlackAPI.postMessage)
				.addParameter( "channel", messageChannel )
				.addParameter( "text", "" )
				.addParameter( "blocks", jsonData )
				.invoke();
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}

	}

}
