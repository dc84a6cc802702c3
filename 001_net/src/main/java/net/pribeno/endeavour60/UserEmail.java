/*
 * Reads the current user's mail database to list its folders and the mail entries of a chosen
 * folder, both for paged lists and for Select2 pickers. Folder lists come from the ($FolderInfo)
 * view, where column 0 holds the folder name and column 1 its id. Names found in a fixed list of
 * special folders are filtered out, and the Inbox id is remembered during the scan. Mail is read
 * by opening the folder document by its id as a view and turning each entry into an EmailDocument.
 * The fields folderId, startRow, rows and lastPage carry paging state between calls, and the last
 * page fetched is kept so that row selections can be reported.
 */
package net.pribeno.endeavour60;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

public class UserEmail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Names hidden from folder listings. List.contains compares them exactly and with case, so a
     * folder named "trash" would still be shown.
     */
    private List<String> specialFolders;
    /**
     * Holds the page last built by getEmail(folderId, startRow, rows), and its selected markers
     * feed getSelectedEmailList.
     */
    private List<EmailDocument> emailList;
    private String folderId; 
    /**
     * Set as a side effect of getFolderList when an entry is named Inbox in any case, and null
     * until such a scan finds one.
     */
    private String inboxId;
    /**
     * Set true when a fetch runs out of entries or reads the whole folder. Only setFolderId or
     * setLastPage clear it.
     */
    private boolean lastPage;

    private int startRow = 0;
    /**
     * Zero or below means the next fetch reads every entry in the folder.
     */
    private int rows = -1;
    
    public static class EmailDocument implements Serializable {

		private static final long serialVersionUID = 1L;
		
        private @Nullable Date date;
        private String subject;
        private String from;      
        private String unid;
        /**
         * Set from the page, and only the value "Y" counts as selected.
         */
        private String selected;  
        
        private EmailDocument() {
        }
        
        public static EmailDocument fromDocument(org.garvovo.domino.Document doc) {
        		EmailDocument email = new EmailDocument();
			// Makes PostedDate come back as a java.util.Date, which the getItemValue call asks
			// for.
			doc.setPreferJavaDates(true);		
			email.date = doc.getItemValue("PostedDate", Date.class);
			email.subject = doc.getItemValueString("Subject");
			email.from = doc.getItemValueString("From");
			email.unid = doc.getUniversalID();
			return email;
        }

        /**
         * Reads date, subject and sender from fixed columns 10, 9 and 6 of the folder view. If any
         * of these reads throws, for example a failed cast, the method loads the full document and
         * reads its items instead.
         */
        public static EmailDocument fromViewEntry(ViewEntry viewEntry) {
        		EmailDocument email = new EmailDocument();
			viewEntry.setPreferJavaDates(true);
			try {
				// column 10 - date
				email.date = (Date) viewEntry.getColumnValues().get(10);

				// column 9 - subject
				email.subject = (String) viewEntry.getColumnValues().get(9);
	
				// column 6 - sender
				email.from = (String) viewEntry.getColumnValues().get(6);  
			
				email.unid = viewEntry.getUniversalID();
				return email;
			} catch (Exception e) {
				return fromDocument(viewEntry.getDocument());
			}
        }
	
		public Date getDate() {
			return date;
		}
		public String getSubject() {
			return subject;
		}
		public String getFrom() {
			return from;
		}
		public String getUnid() {
			return unid;
		}

		public String getSelected() {
			return selected;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}

    }

    /**
     * With loadFolders false no database is touched, so folderId stays null until setFolderId is
     * called.
     */
    public UserEmail(boolean loadFolders) {
        specialFolders = new ArrayList<String>();
        emailList = new ArrayList<UserEmail.EmailDocument>();
        specialFolders.add("Alarms");
        specialFolders.add("Contacts");
        specialFolders.add("Drafts");
        specialFolders.add("Journal");
        specialFolders.add("JunkMail");
        specialFolders.add("News Letters");
        specialFolders.add("Notes");
        specialFolders.add("Sent Items");
        specialFolders.add("Trash");
        specialFolders.add("(Group Calendars)|Group Calendars");
        specialFolders.add("Rules");
        specialFolders.add("MAPIUseContacts");
        if (loadFolders) {
	        // Scans the folders only to learn the Inbox id and opens on the Inbox. The returned
	        // list is discarded.
	        getFolderList(false);
	        folderId = inboxId;
        }
    }

    /**
     * Always scans the folders and starts on the Inbox, just as passing true does.
     */
    public UserEmail() {
        specialFolders = new ArrayList<String>();
        emailList = new ArrayList<UserEmail.EmailDocument>();
        specialFolders.add("Alarms");
        specialFolders.add("Contacts");
        specialFolders.add("Drafts");
        specialFolders.add("Journal");
        specialFolders.add("JunkMail");
        specialFolders.add("News Letters");
        specialFolders.add("Notes");
        specialFolders.add("Sent Items");
        specialFolders.add("Trash");
        specialFolders.add("(Group Calendars)|Group Calendars");
        specialFolders.add("Rules");
        specialFolders.add("MAPIUseContacts");
        getFolderList(false);
        folderId = inboxId;
    }
    
    /**
     * Skips the folder scan, so no folder is selected at first.
     */
    public static UserEmail get() {
    		return new UserEmail(false);
    }

    public List<SelectOption> getFolderList() {
    		return getFolderList(false);
    }
    
    public List<SelectOption> getFolderList(boolean includeSpecialFolders) {   	 	
 	   	List<SelectOption> folderList = new ArrayList<SelectOption>();

        Session session = EndeavourUtil.getSession();
        Database db = EndeavourUtil.getUserMailDatabase(session);
        // When no mail database is found, logs a warning and returns an empty list, leaving
        // inboxId unchanged.
        if (db==null) {
        		EndeavourUtil.logMessage(Level.WARNING, "Could not find user's mail! " + UserInfo.getUserInfo().getFullName());
        		return folderList;
        }
        View folderView = EndeavourUtil.getView(db, "($FolderInfo)");
        
        final ViewNavigator viewNav = folderView.createViewNav();
        // Hints that the navigator should cache up to 400 entries per read.
        viewNav.setCacheGuidance(400);

        String folderName;
        String folderId;
        for (ViewEntry viewEntry : viewNav) {
        	
            folderName = (String) viewEntry.getColumnValues().get(0);
            folderId = (String) viewEntry.getColumnValues().get(1);
            
            // The Inbox check runs before the special-folder filter, so its id is captured even
            // when the entry itself is skipped.
            if ("Inbox".equalsIgnoreCase(folderName)) {
        			inboxId = folderId;
            }
            
            // With includeSpecialFolders true, every folder is listed.
            if (!includeSpecialFolders && specialFolders.contains(folderName)) {
            		continue;
            }

            SelectOption item = new SelectOption(folderId, folderName);
            folderList.add(item);

        }    	
    	return folderList;
    }
    
    public List<EmailDocument> getEmail() {
		return getEmail(folderId, startRow, rows);
	}
	
    public List<EmailDocument> getEmail(int startRow, int rows) {
		return getEmail(folderId, startRow, rows);
	}
	    
    public List<String> getSelectedEmailList() {    	
    		List<String> emailUnidList = new ArrayList<>();
    	    for (EmailDocument email: emailList) {    
    	    		// Only entries from the most recent getEmail page are checked, so selections
    	    		// made on earlier pages are not returned.
    	    		if ("Y".equals(email.getSelected())) {
    	    			emailUnidList.add(email.getUnid());
    	    		}
    	    }
    	return emailUnidList;
    }
    	       
	/**
	 * Unlike getFolderList, this always hides special folders and keeps only names containing the
	 * query in any case, with an empty query keeping all of them. It also does not update inboxId.
	 */
	public List<Select2Item> getFolderListS2(String query) {
 	   	List<Select2Item> folderList = new ArrayList<>();

        Session session = EndeavourUtil.getSession();
        Database db = EndeavourUtil.getUserMailDatabase(session);
        if (db == null) {
			EndeavourUtil.logMessage(Level.WARNING, "Could not find user's mail! " + UserInfo.getUserInfo().getFullName());
			return folderList;
        }
        
        View folderView = EndeavourUtil.getView(db, "($FolderInfo)");
        
        final ViewNavigator viewNav = folderView.createViewNav();
        viewNav.setCacheGuidance(400);

        boolean ignoreSearch = EndeavourStrings.isEmpty(query);
        for (ViewEntry viewEntry : viewNav) {
        	
            String folderName = (String) viewEntry.getColumnValues().get(0);
            String folderId = (String) viewEntry.getColumnValues().get(1);
            
            if (!specialFolders.contains(folderName) && (ignoreSearch || EndeavourStrings.containsIgnoreCase(folderName, query))) {
	            Select2Item item = Select2Item.createFromValueLabel(folderId, folderName);
	            folderList.add(item);
            }
        }    	
    	return folderList;
    }
    
	/**
	 * For an empty query, or one shorter than minQuery, lists the first entries of the folder.
	 * Otherwise it lists every full-text match. With minQuery 3, "ab" takes the browsing path and
	 * "abc" searches. The local list shadows the emailList field, which stays untouched.
	 */
	public List<Select2HtmlItem> getEmailS2(String folderId, String query, int minQuery) {
 	   	List<Select2HtmlItem> emailList = new ArrayList<>();
 	   	 
        Session session = EndeavourUtil.getSession();
        Database db = EndeavourUtil.getUserMailDatabase(session);
        if (db == null || EndeavourStrings.isEmpty(folderId)) {
        		return emailList;
        }

        org.garvovo.domino.Document folderDoc = db.getDocumentByUNID(folderId);
        
        if (folderDoc==null) {
        		return emailList;
        }
        
        View folder = db.getView(folderDoc);
        if (folder==null) {
     		return emailList;
     }
        // Turns off auto-update so the view is not refreshed while it is being walked.
        folder.setAutoUpdate(false);
        
        if (EndeavourStrings.isEmpty(query) || query.length()<minQuery) {
            ViewNavigator folderNav = folder.createViewNav();
            folderNav.setCacheGuidance(200);

            // getNth(0) positions the navigator, and the loop then takes up to 20 entries from
            // getNext, stopping early when it returns null.
            ViewEntry folderEntry = folderNav.getNth(0);
        		for (int i = 0; i < 20; i++) {
	            folderEntry = folderNav.getNext();
	            if (folderEntry == null) {
	            		break;
	            }
	          	EmailDocument email = EmailDocument.fromViewEntry(folderEntry);
	          	emailList.add(getEmailSelectItem(email));
	        }
   
        		return emailList;
        }
        
        // FTSearch narrows the view to matching documents, so getAllEntries afterwards yields only
        // the hits.
        folder.FTSearch(query);
        ViewEntryCollection vec = folder.getAllEntries();        
        
        for (ViewEntry folderEntry : vec) {
          	EmailDocument email = EmailDocument.fromViewEntry(folderEntry);
          	emailList.add(getEmailSelectItem(email));
        }
        
    	return emailList;
    }
	    
	/**
	 * The subject serves as both label and detail, the sender is shown by common name, and the
	 * date is formatted as MM/dd/yyyy.
	 */
	private Select2HtmlItem getEmailSelectItem(EmailDocument doc) {
		Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(doc.getUnid(), doc.getSubject());
		item.setPrimaryLabel(EndeavourUtil.getCommonName(doc.getFrom()));
		
		item.setSecondaryLabel(EndeavourDates.formatDate(doc.getDate(), "MM/dd/yyyy"));
		item.setDetail(doc.getSubject());
		
		return item;		
	}    
    
    /**
     * Replaces the emailList field on every call, even when nothing is found.
     */
    public List<EmailDocument> getEmail(String folderId, int startRow, int rows) {
		emailList = new ArrayList<UserEmail.EmailDocument>();
		 
	    Session session = EndeavourUtil.getSession();
	    Database db = EndeavourUtil.getUserMailDatabase(session);
	    // A missing database, folder id, folder document or view each yields an empty list with
	    // lastPage set.
	    if (db==null || EndeavourStrings.isEmpty(folderId)) {
	    		lastPage = true;
	    		return emailList;
	    }
	    org.garvovo.domino.Document folderDoc = db.getDocumentByUNID(folderId);	    
	    if (folderDoc==null) {
	    		lastPage = true;
	    		return emailList;
	    }
	    View folder = db.getView(folderDoc);
	    if (folder==null) {
	 		lastPage = true;
	 		return emailList;
	    }
	    folder.setAutoUpdate(false);
	    
	    ViewNavigator folderNav = folder.createViewNav();
	    // The page size doubles as the navigator's cache hint.
	    folderNav.setCacheGuidance(rows);
	    
	    // With startRow 40 and rows 20, getNth(40) positions the navigator. If only 5 entries
	    // follow, the list ends with 5 of them and lastPage becomes true.
	    if (rows>0) {
			ViewEntry folderEntry = folderNav.getNth(startRow);
			// The loop runs up to rows passes after the positioned entry, whatever startRow is.
			// lastPage stays unchanged when the page fills.
			for (int i=startRow; i < startRow+rows; i++) {
			    folderEntry = folderNav.getNext();
			    if (folderEntry==null) {
			      	lastPage = true;
			      	break;
			    }
			    EmailDocument email = EmailDocument.fromViewEntry(folderEntry);
			   	emailList.add(email);
			}	    
	    } else {
	    		// A non-positive rows reads the whole folder and marks the result as the last
	    		// page.
	    		for (ViewEntry folderEntry: folderNav) {	    
				EmailDocument email = EmailDocument.fromViewEntry(folderEntry);
				emailList.add(email);
	    		}	    
	    		lastPage = true;
	    }
	    
	    return emailList;
	}
	
	/**
	 * Resolves the mail database from the current session on each call. The result can be null
	 * when none is found.
	 */
	public Database getEmailDatabase() {
        Session session = EndeavourUtil.getSession();
        return EndeavourUtil.getUserMailDatabase(session);		
	}
	
	public org.garvovo.domino.Document getEmailDocument(String unid) {
		Database db = getEmailDatabase();
	    return db.getDocumentByUNID(unid);
	}

	public List<String> getSpecialFolders() {
		return specialFolders;
	}

	public void setSpecialFolders(List<String> specialFolders) {
		this.specialFolders = specialFolders;
	}
	
	/**
	 * True once a non-empty folder id is set.
	 */
	public boolean isFolderSelected() {
		return EndeavourStrings.isNotEmpty(folderId);
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		// Changing the folder clears lastPage so paging can restart, but startRow keeps its value.
		this.folderId = folderId;
		lastPage = false;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

}
