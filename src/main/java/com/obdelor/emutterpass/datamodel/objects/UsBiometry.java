/*
 * Holds one UsBiometry entry for a pregnancy, either rebuilt from stored strings or parsed from a
 * server JSON object. Parsed values become text passed through Util.encryptString, so the fields
 * and plain getters keep that form. The Value and AsDate getters return them through
 * Util.decryptInt or Util.decryptDate.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

public class UsBiometry extends DatabaseObject {

	public String internalUsBiometryId;
	public String pregnancyId;
	public String examinationDate;
	public String week;
	public String day;
	public String cervicalLength;
	
	/**
	 * Arguments are taken in stored form and kept as given.
	 */
	public UsBiometry(String id, String regUser, String regUserDate, String updateDate, String internalUsBiometryId, String pregnancyId, String examinationDate, String week, String day, String cervicalLength) {
		super(id, regUser, regUserDate, updateDate);
		
		this.internalUsBiometryId = internalUsBiometryId;
		this.pregnancyId = pregnancyId;
		this.examinationDate = examinationDate;
		this.week = week;
		this.day = day;
		this.cervicalLength = cervicalLength;
	}
	
	/**
	 * Unknown keys are skipped, and absent ones leave their fields null. Only an IOException is
	 * caught; it is printed and leaves a partly filled object. Other reader errors, such as
	 * nextInt meeting a fractional number, propagate to the caller.
	 */
	public UsBiometry(JsonReader reader) {
		try {
			reader.beginObject();
			while(reader.hasNext()) {
				switch(reader.nextName()) {
				case "rId":
					this.id = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "regUserId":
					this.regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "regUserDate":
					// Unwraps "/Date(ms)/": "/Date(1600000000000)/" becomes 1600000000000 epoch
					// milliseconds, which are formatted with the inherited dateFormat. Anything
					// left around the digits makes parseLong fail, so the trace is printed and the
					// field stays null. The variable is reused by the later date cases, which
					// share the switch's scope.
					String dateString = reader.nextString();
					try {
						dateString = dateString.replace("/Date(", "").replace(")/","");
						long time = Long.parseLong(dateString);
						Date date = new Date(time);
						this.regUserDate = Util.encryptString(dateFormat.format(date));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case "updateDate":
					dateString = reader.nextString();
					try {
						dateString = dateString.replace("/Date(", "").replace(")/","");
						long time = Long.parseLong(dateString);
						Date date = new Date(time);
						this.updateDate = Util.encryptString(dateFormat.format(date));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case "internalUsBiometryId":
					this.internalUsBiometryId = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "pregnancyId":
					this.pregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "examinationDate":
					dateString = reader.nextString();
					try {
						dateString = dateString.replace("/Date(", "").replace(")/","");
						long time = Long.parseLong(dateString);
						Date date = new Date(time);
						// getExaminationDateAsDate reads this value back with Util.decryptDate.
						this.examinationDate = Util.encryptString(dateFormat.format(date));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case "week":
					// week and day are stored as separate integers, for example 20 and 3, and each
					// has its own Value getter.
					this.week = Util.encryptString(String.valueOf(reader.nextInt()));
					break;
				case "day":
					this.day = Util.encryptString(String.valueOf(reader.nextInt()));
					break;
				case "cervicalLength":
					// cervicalLength must be a JSON integer. A value such as 35 is kept from "35"
					// and recovered by getCervicalLengthValue.
					this.cervicalLength = Util.encryptString(String.valueOf(reader.nextInt()));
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
	
	public String getCervicalLength() {
		return cervicalLength;
	}
	
	public int getCervicalLengthValue() {
		return Util.decryptInt(cervicalLength);
	}

	public String getDay() {
		return day;
	}
	
	public int getDayValue() {
		return Util.decryptInt(day);
	}
	
	public String getExaminationDate() {
		return examinationDate;
	}
	
	public Date getExaminationDateAsDate() {
		return Util.decryptDate(examinationDate);
	}
	
	public String getInternalUsBiometryId() {
		return internalUsBiometryId;
	}
	
	public String getPregnancyId() {
		return pregnancyId;
	}
	
	public String getWeek() {
		return week;
	}
	
	public int getWeekValue() {
		return Util.decryptInt(week);
	}
	
}
