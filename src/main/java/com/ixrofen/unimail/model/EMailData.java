/*
 * Holds one recipient address with its enabled, sent, error and syntax flags, plus a
 * string-to-string map of per-recipient field values that is created on first use. Addresses are
 * compared without regard to case, and an empty address never equals anything.
 */
package com.ixrofen.unimail.model;

import java.util.HashMap;

/**
 * Manage EMail
 */
public class EMailData {

	public String email;
	public boolean enabled = true;	
	public boolean sent = false;
	public String errorSentMessage;    
	public boolean syntaxError = false;
	
	private HashMap mapOfData;
	
	public EMailData() {}

	public EMailData(String email,boolean enable) {
		this.email = email;
		this.enabled = enable;
	}
	
	/**
	 * An address counts as empty when it is null or the empty string.
	 */
	public boolean empty() {
		return email == null || "".equals( email );
	}
	
	/**
	 * The cast has no type check, so comparing with a non-EMailData object throws
	 * ClassCastException; an empty entry is unequal even to itself.
	 */
	public boolean equals(Object newOne) {
		EMailData e = (EMailData)newOne;
		if ( e.empty() )
			return false;
		if ( empty() )
			return false;
		return email.equalsIgnoreCase( e.email );
	}
	
	/**
	 * Null keys or values are ignored; the map is created on the first store.
	 */
	public void setData(String key,String value) {
		if ( key == null || value == null )
			return;
		if ( mapOfData == null )
			mapOfData = new HashMap();
		mapOfData.put(
			key,value
		);
	}

	public String getData(String key) {
		if ( mapOfData == null )
			return null;
		return (String)mapOfData.get( key );
	}
	
    /**
     * Moves the value only when the old key holds one; any value already under newKey is
     * overwritten.
     */
    public void rename(String oldKey,String newKey) {
    	if (mapOfData!=null) {
    	   String value = (String)mapOfData.get( oldKey );
    	   if (value != null) {
    		   mapOfData.remove( oldKey );
    		   mapOfData.put( newKey,value );
    	   }
    	}
    }	
	
}
