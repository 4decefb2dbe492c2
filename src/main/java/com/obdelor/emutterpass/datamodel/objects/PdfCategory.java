/*
 * Builds a PDF category from stored values or from one JSON object. Streaming the JSON also
 * creates, saves and collects every nested Pdf, and each Pdf in turn saves its versions, so one
 * call walks the whole category, pdf and version tree.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.datamodel.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class PdfCategory extends DatabaseObject {

	public String nameEn;
	public String nameDe;
	public int order;
	
	public PdfCategory(String id, String regUser, String regUserDate, String updateDate, String nameEn, String nameDe, int order) {
		super(id, regUser, regUserDate, updateDate);
		this.nameEn = nameEn;
		this.nameDe = nameDe;
		this.order = order;
	}
	
	public PdfCategory(JsonReader reader, int order, DatabaseHelper dbHelper, ArrayList<String> pdfIds, ArrayList<String> pdfVersionIds) {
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
				case "pdfs":
					reader.beginArray();
					// Order starts at 1 in each category and follows array position: the first pdf
					// gets 1, the third gets 3.
					int pdfOrder = 1;
					while(reader.hasNext()) {
						// The pdf gets this.id as read so far, so "id" must come before "pdfs" in
						// the JSON. Its versions are already saved by the time savePdf runs.
						Pdf pdf = new Pdf(reader, pdfOrder++, this.id, dbHelper, pdfVersionIds);
						dbHelper.savePdf(pdf);
						pdfIds.add(pdf.getId());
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
	
	public String getNameDe() {
		return nameDe;
	}
	
	public String getNameEn() {
		return nameEn;
	}
	
	public int getOrder() {
		return order;
	}
}
