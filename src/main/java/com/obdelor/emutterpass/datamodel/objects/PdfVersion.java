/*
 * Holds one language version of a PDF, built either from stored values or from a JSON object.
 * pdfId links the version to its parent and is supplied by the caller, because the server JSON
 * does not carry it.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;

public class PdfVersion extends DatabaseObject {
	
	//data fields
	public String language;
	public String languageTextEn;
	public String languageTextDe;
	public Date creationDate;
	public Date lastModification;
	public String url;
	
	//additional fields not in server json (only for app usage)
	public String pdfId;
	
	
	/**
	 * Dates arrive as epoch milliseconds and are wrapped in Date objects, so 0 yields the epoch
	 * rather than null.
	 */
	public PdfVersion(String id, String regUser, String regUserDate, String updateDate, String language, String languageTextEn, String languageTextDe, String url, long creationDate, long lastModification, String pdfId) {
		super(id, regUser, regUserDate, updateDate);
		
		this.language = language;
		this.languageTextEn = languageTextEn;
		this.languageTextDe = languageTextDe;
		this.url = url;
		this.creationDate = new Date(creationDate);
		this.lastModification = new Date(lastModification);
		this.pdfId = pdfId;
	}
	
	/**
	 * Only the listed keys are kept. creationDate is never read here and stays null until
	 * setCreationDate is called. Any key missing from the JSON leaves its field null, and an
	 * IOException is printed, keeping a partly filled object.
	 */
	public PdfVersion(JsonReader reader, String pdfId) {
		this.pdfId = pdfId;
		try {
			reader.beginObject();
			while(reader.hasNext()) {
				switch(reader.nextName()) {
				case "id":
					id = reader.nextString();
					break;
				case "language":
					language = reader.nextString();
					break;
				case "languageTextDe":
					languageTextDe = reader.nextString();
					break;
				case "languageTextEn":
					languageTextEn = reader.nextString();
					break;
				case "url":
					url = reader.nextString();
					break;
				case "lastModification":
					// The value must be epoch milliseconds. JsonReader.nextLong also accepts a
					// numeric string, but anything else throws an exception that is not an
					// IOException.
					lastModification = new Date(reader.nextLong());
					break;
				default:
					reader.skipValue(); 
					break;
				}
			}
			reader.endObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getLanguage() {
		return language;
	}
	
	public String getLanguageTextDe() {
		return languageTextDe;
	}
	
	public String getLanguageTextEn() {
		return languageTextEn;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}
	
	/**
	 * Sets the creation date of this entry.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	public Date getLastModification() {
		return lastModification;
	}
	
	public String getPdfId() {
		return pdfId;
	}
	
	public String getUrl() {
		return url;
	}
}
