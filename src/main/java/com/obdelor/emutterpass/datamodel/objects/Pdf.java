/*
 * Builds a PDF entry either from stored column values or by streaming one JSON object. While
 * streaming, it also saves each nested version through DatabaseHelper and appends the version ids
 * to the caller's list. The order and the category id always come from the caller, not from the
 * JSON.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.datamodel.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class Pdf extends DatabaseObject {

	public String nameEn;
	public String nameDe;
	public int order;
	public String categoryId;
	
	public Pdf(String id, String regUser, String regUserDate, String updateDate, String nameEn, String nameDe, int order, String categoryId) {
		super(id, regUser, regUserDate, updateDate);
		this.nameEn = nameEn;
		this.nameDe = nameDe;
		this.order = order;
		this.categoryId = categoryId;
	}
	
	/**
	 * Consumes exactly one JSON object from the reader. An IOException is printed and leaves
	 * whatever fields were read so far.
	 */
	public Pdf(JsonReader reader, int order, String pdfCategoryId, DatabaseHelper dbHelper, ArrayList<String> pdfVersionIds) {
		this.categoryId = pdfCategoryId;
		this.order = order;
		
		try {
			reader.beginObject();
			while(reader.hasNext()) {
				String name = reader.nextName(); 
				switch(name) {
				case "id": 
					id = reader.nextString();
					break;
				case "nameDe": 
					nameDe = reader.nextString();
					break;
				case "nameEn": 
					nameEn = reader.nextString();
					break;
				case "pdfVersions":
					reader.beginArray();
					while(reader.hasNext()) {
						// Each version receives the id read so far, so "id" must come before
						// "pdfVersions" in the JSON, or the versions get null.
						PdfVersion pdfVersion = new PdfVersion(reader, this.id);
						dbHelper.savePdfVersion(pdfVersion, false);
						pdfVersionIds.add(pdfVersion.getId());
					}
					reader.endArray();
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
	
	public String getNameEn() {
		return nameEn;
	}
	
	public String getNameDe() {
		return nameDe;
	}
	
	public int getOrder() {
		return order;
	}
	
	public String getCategoryId() {
		return categoryId;
	}
}
