/*
 * Maps a work type document in the contract database and copies its name and option onto the
 * documents that refer to it. doInitialize seeds a map with the two watched fields. doLoadDocument
 * records their loaded values in that map, and postSaveDocument compares them with the current
 * values to decide whether to push them out. The map must exist before the load and save hooks
 * run, since both dereference it.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.validation.constraints.NotEmpty;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;

@FormInfo(formName = "Worktype", dbKey = DbKey.CONTRACT)
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class Worktype extends CMSDocument {

	private static final long serialVersionUID = 1L;

	@NotEmpty
	@Column
	private String worktypeName;
	@Column
	private String worktypeOption;
	@Column
	private String worktypeCode;
	@Column
	@ValidDocID
	private String standardCodeDocId;
	@Column
	private String worktypeIncludes;
	
	// Values of the watched fields as loaded, used to detect changes on save
	private Map<String, String> fieldChangeMap;

	public Worktype() {
	}

	public Worktype(Document document) {
		super(document);
	}
	
	/**
	 * Rewrites WorktypeName and WorktypeOption on every document the view lists under this work
	 * type's doc ID, saving each one.
	 */
	private void _lsPostSave() {
		View view = DbKey.CONTRACT.getView("(DocumentsForWorktypeDocID)");
		DocumentCollection dc = view.getAllDocumentsByKey(getDocId());
		for (org.garvovo.domino.Document childDoc : dc) {
			childDoc.replaceItemValue("WorktypeName", worktypeName);
			childDoc.replaceItemValue("WorktypeOption", worktypeOption);
			childDoc.save(true, false);
		}
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// replace only updates keys already present, so this relies on the two keys put by
		// doInitialize.
		fieldChangeMap.replace("WorktypeName", worktypeName);
		fieldChangeMap.replace("WorktypeOption", worktypeOption);
	}
	
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// Propagation runs only when either value differs from its loaded baseline; a missing
		// baseline is compared as an empty string.
		if (!NullUtil.toString(fieldChangeMap.get("WorktypeName")).equals(worktypeName) ||
			!NullUtil.toString(fieldChangeMap.get("WorktypeOption")).equals(worktypeOption)) {
			_lsPostSave();
		}
	}
	
	@Override
	protected void doInitialize() {
		fieldChangeMap = new HashMap<String, String>();
		fieldChangeMap.put("WorktypeName", "");
		fieldChangeMap.put("WorktypeOption", "");
	}

}
