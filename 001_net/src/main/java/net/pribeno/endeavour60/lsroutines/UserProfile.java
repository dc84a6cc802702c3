/*
 * Reads settings for one database key through the shared References, with the reference database
 * as a fallback. The number getters try the database key first and use the reference database only
 * when the result is 0, so a stored 0 never hides a reference value. hasReference checks the
 * reference database first. getItemValues ignores its class argument.
 */
package net.pribeno.endeavour60.lsroutines;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;

public class UserProfile {
	
	public UserProfile(DbKey dbKey){
		this.dbKey = dbKey;
	}
	
	public String getItemValueString(String key){
		return references.getReference(key,dbKey,DbKey.REF);
		
	}
	
	public List<String> getItemValues(String key,Class<?> clazz){
		return references.getReferenceAsList(key,dbKey,DbKey.REF);
		
	}
	
	public int getItemValueInteger(String key){
		// For example, if the database key gives 0 and the reference database gives 5, the result
		// is 5.
		int result = references.getReferenceAsInteger(dbKey, key);
		if(result == 0){
			result = references.getReferenceAsInteger(DbKey.REF, key);
		}
		return result;
	}
	
	public double getItemValueDouble(String key){
		double result = references.getReferenceAsDouble(dbKey, key);
		if(result == 0){
			result = references.getReferenceAsDouble(DbKey.REF, key);
		}
		return result;		
	}
	
	public boolean hasReference(String key){
		if(references.doesReferenceExist(DbKey.REF.getKey(),key)){
			return true;			
		}
		if(references.doesReferenceExist(dbKey.getKey(),key)){
			return true;			
		}
		return false;
	}
	
	private final References references = References.getReferences();
	private final DbKey dbKey;

}
