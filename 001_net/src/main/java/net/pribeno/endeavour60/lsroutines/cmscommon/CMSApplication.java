/*
 * Keeps per-view CMS settings as strings: the API paths of the current and reference databases,
 * plus a database name and a bar code file code taken from the user's Reference profile. getDb and
 * getRefDb reopen databases through the session from those paths, and fall back to the current
 * database or DbKey.REF. getReferenceProfile, reached through readParmArray, loads the profile,
 * resolves the reference database path from the CMS table view and fills the name and code from
 * the db-Codes lists. getCurrentDbName and getBarCodeFileCode return "" until readParmArray has
 * run. getCMSApplication shares one instance through the view scope.
 */
package net.pribeno.endeavour60.lsroutines.cmscommon;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Item;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.utils.CollectionUtils;
import org.garvovo.domino.utils.Dates;

public class CMSApplication implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String apiPathCMSapplication;
	private String apiPathRefDb;
	private String currentDbName;
	private String barCodeFileCode; 
	private String referenceProfileUNID;
	
	public CMSApplication(){
		initialize();
	}
	
	private boolean initialize(){
		boolean result = false;
		return result;
	}
	
	/**
	 * True once getReferenceProfile has stored the profile's UNID at its end.
	 */
	private boolean isReferenceProfileLoaded(){
		return !EndeavourStrings.isBlank(referenceProfileUNID);
	}

	private @Nullable String getReferenceProfileUNID() {
		return referenceProfileUNID;
	}

	private void setReferenceProfileUNID(@Nullable String unid) {
		this.referenceProfileUNID = unid;
	}

	private @NonNull Document getReferenceProfile(){
		try{
			@NonNull Database database = EndeavourUtil.getDatabaseNonnull();
			setDb(database);
			// With a cached UNID whose document is found, the profile is returned as is, so the
			// view lookups and db-Codes parsing below are skipped.
			if(isReferenceProfileLoaded()){
				Document document = database.getDocumentByUNID(getReferenceProfileUNID());
				if (null != document) {return document;}
			}
			
			@NonNull Document result = EndeavourUtil.assertNotEmpty(database.getProfileDocument("Reference",RuntimeEnvironment.current().getUserName()),CMSApplication.class,"Reference Profile"); 
			Calendar calendar = Calendar.getInstance();
			// A missing LastLoaded is treated as three days ago, so the daily reset below runs on
			// first load.
			@Nullable Date lastLoaded = (EndeavourDominoUtil.hasItem(result,"LastLoaded")) ? result.getItemValue("LastLoaded",Date.class) : null;
			if(null == lastLoaded){
				//pick a date in the past
				calendar.add(Calendar.DAY_OF_YEAR, -3);
				lastLoaded = calendar.getTime();
			}else{
				calendar.setTime(lastLoaded);
			}
			// When at least one day has passed since LastLoaded, isLoaded is dropped and
			// LastLoaded is restamped, so the reset happens at most once a day.
			if (Dates.getDaysBetween(calendar,new Date())>0){
				//older than today
				result.removeItem("isLoaded"); //remove isLoaded from the profile
				result.replaceItemValue("LastLoaded",new Date());
			}

			//load the reference database filepath
				String keyRefDb = "refDb";
				View view = database.getView(CMSStrings.VIEWNAME_CMSTABLE.toString());
				ViewEntry vent = view.getFirstEntryByKey(keyRefDb, true);
				// The refDb entry is required; without it the whole load fails through the catch
				// below.
				if(null == vent){throw new RuntimeException("RefDb ChartDataEntry not found in view " + CMSStrings.VIEWNAME_CMSTABLE);}
				String filepathRefDb=NullUtil.toString(vent.getColumnValues().get(0));
				result.replaceItemValue("refDb", filepathRefDb); 			
				String sSelfDbKey = ""; 
				if(filepathRefDb.equals(database.getFilePath())){
					//current database is the reference database 
					setRefDb(database);
					// The db-Codes lookup below runs only when sSelfDbKey is not empty.
					sSelfDbKey = "RefDB".toLowerCase();
				}else{
					//current database is not the reference database
					String keySelfDb = "selfdbkey";
					vent = view.getFirstEntryByKey(keySelfDb, true);
					// A missing selfdbkey entry yields an empty key, and that empty key is still
					// written to the profile.
					sSelfDbKey = (null==vent)?"":NullUtil.toString(vent.getColumnValues().get(0));
					result.replaceItemValue(keySelfDb, sSelfDbKey);
					sSelfDbKey = sSelfDbKey.toLowerCase();
				}
				findCmsTable:{
					if(!EndeavourStrings.isBlank(sSelfDbKey)){
						String itemname="db-Codes";
						if (EndeavourDominoUtil.hasItem(result, itemname)){
							Item itemDbCodes = result.getFirstItem(itemname);
							@SuppressWarnings("unchecked")
							Vector<Object> v = itemDbCodes.getValues();
							if (null!=v) {
								for (Object object : v) {
									String s = NullUtil.toString(object);
									String left = EndeavourStrings.strLeft(s, "|");
									// Entries take the form key|code. The key is compared in lower
									// case but stored with its own case, so "RefDB|X7" against key
									// "refdb" sets currentDbName to "RefDB" and barCodeFileCode to
									// "X7".
									if (left.toLowerCase().equals(sSelfDbKey)){
										this.barCodeFileCode=EndeavourStrings.strRight(s, "|");
										this.currentDbName = left;
										break findCmsTable;
									}
								}		
							}
						}
					}
				}
				// This fallback runs when no code was found in db-Codes. When the self key is
				// empty, it matches only entries whose part before "|" is empty.
				if (EndeavourStrings.isBlank(getBarCodeFileCode()))	{
					String itemname="db-CodesOther";
					if (EndeavourDominoUtil.hasItem(result, itemname)){
						Item itemDbCodes = result.getFirstItem(itemname);
						@SuppressWarnings("unchecked")
						Vector<Object> v = itemDbCodes.getValues();
						if (null!=v) {
							for (Object object : v) {
								String s = NullUtil.toString(object);
								String left = EndeavourStrings.strLeft(s, "|");
								if (left.toLowerCase().equals(sSelfDbKey.toLowerCase())){
									this.barCodeFileCode=EndeavourStrings.strRight(s, "|");
									this.currentDbName = left;
									break;
								}
							}
						}
					}
				}
			// Storing the UNID enables the cached path above on later calls.
			setReferenceProfileUNID(result.getUniversalID());
			return result;
		}catch(Exception e){
			EndeavourUtil.logException(e);
			// The cause, when present, is rethrown unchecked in place of the wrapper.
			throw new RuntimeException(null==e.getCause()?e:e.getCause());
		}
	}
		
	
	public @NonNull Database getDb(){
		// The stored API path is tried first; if it is blank or the session cannot open it, the
		// current database is used and its path is recorded.
		if (!EndeavourStrings.isBlank(apiPathCMSapplication)){
			Session session = EndeavourUtil.getSession();
			Database result = session.getDatabase(apiPathCMSapplication);
			if (null != result) {return result;}
		}
		@NonNull Database result = EndeavourUtil.getDatabaseNonnull();
		setDb(result);
		return result;
	}
	
	public void setDb(@Nullable Database db) {
		this.apiPathCMSapplication = (null==db)?"":db.getApiPath();
	}
	
	public @NonNull Database getRefDb(){
		if (!EndeavourStrings.isBlank(apiPathRefDb)){
			Session session = EndeavourUtil.getSession();
			Database result = session.getDatabase(apiPathRefDb);
			if (null != result) {return result;}
		}
		@NonNull Database result = DbKey.REF.getDatabase();
		setRefDb(result);
		return result;
	}

	public void setRefDb(@Nullable Database db) {
		if(db!=null){
			String serverName = EndeavourUtil.cleanServerName(db.getParent(), db.getServer());
			String filePath = db.getFilePath();
			// Builds "server!!filepath", or just the file path when the cleaned server name is
			// empty.
			String apiPath = (EndeavourStrings.isEmpty(serverName))?"":serverName + "!!";
			apiPath = apiPath + filePath;
			this.apiPathRefDb = apiPath;
		}else{
			// Null makes the next getRefDb call reopen the database through DbKey.REF.
			this.apiPathRefDb = null;
		}
		
	}

	public @Nullable String getCurrentDbName() {
		// Blank values come back as "", so callers never get null here.
		return EndeavourStrings.isBlank(currentDbName)?"": currentDbName;
	}

	public @Nullable String getBarCodeFileCode() {
		return EndeavourStrings.isBlank(barCodeFileCode)?"":barCodeFileCode;
	}

	public String[] readParmArray(String itemname){
		// Each call goes through getReferenceProfile, which also fills the name and code fields
		// the first time it loads the profile.
		Document doc = this.getReferenceProfile();
		return CollectionUtils.getStringArray(doc.getItemValue(itemname));
	}
	
	
	
	@SuppressWarnings("unchecked")
	public static @NonNull CMSApplication getCMSApplication(){
		String key = "CMSApplication";
		Object object = EndeavourUtil.getViewScope().get(key);
		if (object instanceof CMSApplication){return(CMSApplication)object;}
		CMSApplication result = new CMSApplication();
		EndeavourUtil.getViewScope().put(key, result);
		return result;
	}

	public Document getNotifyProfile() {
		// Opens the reference database through DbKey.REF directly, not through the path cached by
		// getRefDb.
		return DbKey.REF.getDatabase().getProfileDocument("Profile-Notify", "Profile-Notify");
	}

}
