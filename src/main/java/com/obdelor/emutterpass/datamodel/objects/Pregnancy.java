/*
 * Holds one pregnancy record, either rebuilt from stored strings or parsed from a server JSON
 * object. Every parsed value is turned into text and passed through Util.encryptString before it
 * is kept. So the public fields and plain getters hold that stored form, while the Label, Value
 * and AsDate getters run it back through the matching Util decrypt call. getGestationalAge
 * combines the planned and actual delivery dates with today's date to give a day count.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

public class Pregnancy extends DatabaseObject {
	
	public String pregnancyId;
	public String pregnancyIsOver;
	public String realDeliveryDate;
	public String deliveryDate;
	public String fetalCount;
	public String twinAmnionity;
	public String twinChorionity;
	public String doctorName;
	public String pregnancyCourse;
	public String ettRisk21;
	public String ettRisk1318;
	public String karyotyp;
	public String fetalDnaResult;
	public String weightBeforePregnancy;
	public String bmiBeforePregnancy;
	public String nextAppointment;
	public String fetalAnatomyCode;
	public String patientInternId;
	
	/**
	 * Takes values already in stored form and does not convert them. The parameter order differs
	 * from the field order: patientId comes fifth and pregnancyIsOver comes last.
	 */
	public Pregnancy(String id, String regUser, String regUserDate, String updateDate, String patientId, String pregnancyId, String deliveryDate, String fetalCount, String amnionity, String chorionity, String doctorName, String pregnancyCourse, String ettRisk21, String ettRisk1318, String karyotyp, String fetalDnaResult, String weightBeforePregnancy, String nextAppointment, String fetalAnatomyCode, String bmiBeforePregnancy, String realDeliveryDate, String pregnancyIsOver) {
		super(id, regUser, regUserDate, updateDate);
		
		this.patientInternId = patientId;
		this.pregnancyId = pregnancyId;
		this.deliveryDate = deliveryDate;
		this.fetalCount = fetalCount;
		this.twinAmnionity = amnionity;
		this.twinChorionity = chorionity;
		this.doctorName = doctorName;
		this.pregnancyCourse = pregnancyCourse;
		this.ettRisk21 = ettRisk21;
		this.ettRisk1318 = ettRisk1318;
		this.karyotyp = karyotyp;
		this.fetalDnaResult = fetalDnaResult;
		this.weightBeforePregnancy = weightBeforePregnancy;
		this.nextAppointment = nextAppointment;
		this.fetalAnatomyCode = fetalAnatomyCode;
		this.bmiBeforePregnancy = bmiBeforePregnancy;
		this.realDeliveryDate = realDeliveryDate;
		this.pregnancyIsOver = pregnancyIsOver;
	}
	
	/**
	 * Unknown keys are skipped, and keys absent from the JSON leave their fields null. An
	 * IOException is printed and the partly filled object is kept. Other reader exceptions, such
	 * as nextInt meeting 2.5, are not caught here and leave the constructor.
	 */
	public Pregnancy(JsonReader reader) {
		try {
			reader.beginObject();
			while(reader.hasNext()) {
				switch(reader.nextName()) {
				case "rId":
					this.id = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "patientInternId":
					this.patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "pregnancyIsOver":
					// The boolean becomes the text "true" or "false" before it is passed to
					// encryptString.
					this.pregnancyIsOver = Util.encryptString(String.valueOf(reader.nextBoolean()));
					break;
				case "regUserId":
					this.regUserId = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "regUserDate":
					// Server dates look like "/Date(1500000000000)/". Stripping both ends leaves
					// "1500000000000", which is parsed as epoch milliseconds and formatted with
					// the inherited dateFormat. Extra content such as "/Date(1500000000000+0100)/"
					// makes parseLong fail, the trace is printed and the field stays null.
					// dateString is reused by the later date cases, which share the switch's
					// scope.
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
				case "pregnancyId":
					this.pregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
					break;
				case "realDeliveryDate":
					// Uses the same unwrapping as regUserDate. getRealDeliveryDateAsDate reads the
					// value back through Util.decryptDate.
					dateString = reader.nextString();
					try {
						dateString = dateString.replace("/Date(", "").replace(")/","");
						long time = Long.parseLong(dateString);
						Date date = new Date(time);
						this.realDeliveryDate = Util.encryptString(dateFormat.format(date));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case "deliveryDate":
					dateString = reader.nextString();
					try {
						dateString = dateString.replace("/Date(", "").replace(")/","");
						long time = Long.parseLong(dateString);
						Date date = new Date(time);
						this.deliveryDate = Util.encryptString(dateFormat.format(date));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case "fetalCount": 
					// Numbers go through String.valueOf before encryptString, so a fetalCount of 2
					// is kept as the encryptString output of "2".
					this.fetalCount = Util.encryptString(String.valueOf(reader.nextInt()));
					break;
				case "twinChorionity":
					this.twinChorionity = Util.encryptString(reader.nextString());
					break;
				case "pregnancyCourse":
					this.pregnancyCourse = Util.encryptString(reader.nextString());
					break;
				case "twinAmnionity":
					this.twinAmnionity = Util.encryptString(reader.nextString());
					break;
				case "doctorName":
					this.doctorName = Util.encryptString(reader.nextString());
					break;
				case "ettRisk21":
					this.ettRisk21 = Util.encryptString(reader.nextString());
					break;
				case "ettRisk1318":
					this.ettRisk1318 = Util.encryptString(reader.nextString());
					break;
				case "karyotyp":
					this.karyotyp = Util.encryptString(reader.nextString());
					break;
				case "fetalDnaResult":
					this.fetalDnaResult = Util.encryptString(reader.nextString());
					break;
				case "weightBeforePregnancy":
					// A whole number such as 65, read by nextDouble, becomes "65.0".
					// getWeightBeforePregnancyValue turns it back through Util.decryptDouble.
					this.weightBeforePregnancy = Util.encryptString(String.valueOf(reader.nextDouble()));
					break;
				case "nextAppointment":
					dateString = reader.nextString();
					try {
						dateString = dateString.replace("/Date(", "").replace(")/","");
						long time = Long.parseLong(dateString);
						Date nextAppointment = new Date(time);
						// Unlike the other dates, this one is formatted with dateTimeFormat, and
						// getNextAppointmentAsDate reads it back with Util.decryptDateTime.
						this.nextAppointment = Util.encryptString(dateTimeFormat.format(nextAppointment));
					} catch(NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case "fetalAnatomyCode":
					this.fetalAnatomyCode = Util.encryptString(reader.nextString());
					break;
				case "bmiBeforePregnancy":
					this.bmiBeforePregnancy = Util.encryptString(String.valueOf(reader.nextDouble()));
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
	
	public String getPregnancyId() {
		return pregnancyId;
	}
	
	public String getPregnancyIsOver() {
		return pregnancyIsOver;
	}
	
	public String getRealDeliveryDate() {
		return realDeliveryDate;
	}
	
	/**
	 * Each AsDate, Label and Value getter passes the stored field to the matching Util decrypt
	 * method, while the plain getters return the stored form unchanged.
	 */
	public Date getRealDeliveryDateAsDate() {
		return Util.decryptDate(realDeliveryDate);
	}
	
	public String getTwinAmnionity() {
		return twinAmnionity;
	}
	
	public String getTwinAmnionityLabel() {
		return Util.decryptString(twinAmnionity);
	}
	
	public String getTwinChorionity() {
		return twinChorionity;
	}
	
	public String getTwinChorionityLabel() {
		return Util.decryptString(twinChorionity);
	}
	
	public String getWeightBeforePregnancy() {
		return weightBeforePregnancy;
	}
	
	public double getWeightBeforePregnancyValue() {
		return Util.decryptDouble(weightBeforePregnancy);
	}
	
	public String getBmiBeforePregnancy() {
		return bmiBeforePregnancy;
	}
	
	public double getBmiBeforePregnancyValue() {
		return Util.decryptDouble(bmiBeforePregnancy);
	}
	
	public String getDeliveryDate() {
		return deliveryDate;
	}
	
	public Date getDeliveryDateAsDate() {
		return Util.decryptDate(deliveryDate);
	}
	
	public String getDoctorName() {
		return doctorName;
	}
	
	public String getDoctorNameLabel() {
		return Util.decryptString(doctorName);
	}
	
	public String getEttRisk1318() {
		return ettRisk1318;
	}
	
	public String getEttRisk21() {
		return ettRisk21;
	}
	
	public String getFetalAnatomyCode() {
		return fetalAnatomyCode;
	}
	
	public String getFetalAnatomyCodeLabel() {
		return Util.decryptString(fetalAnatomyCode);
	}
	
	public String getFetalCount() {
		return fetalCount;
	}
	
	public int getFetalCountValue() {
		return Util.decryptInt(fetalCount);
	}
	
	public String getFetalDnaResult() {
		return fetalDnaResult;
	}
	
	/**
	 * Returns the pregnancy day. The count starts 280 days before the planned delivery date and
	 * runs to the actual delivery date if one is set, otherwise to today, capped at 301. Example:
	 * planned delivery day 20000 gives a start of 19720; with no actual delivery and today at day
	 * 19930 the result is 210, and at day 20050 it is capped to 301.
	 */
	public int getGestationalAge() {
		Date realDeliveryDate = null;
		Date deliveryDate = null;

		// Both dates are cut to local midnight so that only the calendar day counts. The null
		// check is on the stored string, and a missing date becomes the sentinel -1 below.
		if(this.realDeliveryDate != null) {
			GregorianCalendar deliveryDateCalUnrounded = new GregorianCalendar();
			deliveryDateCalUnrounded.setTime(getRealDeliveryDateAsDate());
			deliveryDateCalUnrounded.set(GregorianCalendar.MILLISECOND, 0);
			deliveryDateCalUnrounded.set(GregorianCalendar.SECOND, 0);
			deliveryDateCalUnrounded.set(GregorianCalendar.MINUTE, 0);
			deliveryDateCalUnrounded.set(GregorianCalendar.HOUR_OF_DAY, 0);
			realDeliveryDate = deliveryDateCalUnrounded.getTime();
		}
		
		if(this.deliveryDate != null) {
			GregorianCalendar deliveryDateCalUnrounded = new GregorianCalendar();
			deliveryDateCalUnrounded.setTime(getDeliveryDateAsDate());
			deliveryDateCalUnrounded.set(GregorianCalendar.MILLISECOND, 0);
			deliveryDateCalUnrounded.set(GregorianCalendar.SECOND, 0);
			deliveryDateCalUnrounded.set(GregorianCalendar.MINUTE, 0);
			deliveryDateCalUnrounded.set(GregorianCalendar.HOUR_OF_DAY, 0);
			deliveryDate = deliveryDateCalUnrounded.getTime();
		}
		
		GregorianCalendar todayCalUnrounded = new GregorianCalendar();
		todayCalUnrounded.set(GregorianCalendar.MILLISECOND, 0);
		todayCalUnrounded.set(GregorianCalendar.SECOND, 0);
		todayCalUnrounded.set(GregorianCalendar.MINUTE, 0);
		todayCalUnrounded.set(GregorianCalendar.HOUR_OF_DAY, 0);
		Date today = todayCalUnrounded.getTime();
        int realDeliveryDay;
        if(realDeliveryDate==null) {
            realDeliveryDay = -1;
        } else {
            // Local midnight is a whole number of days from the epoch only in UTC, so dividing
            // milliseconds by 86400000 gives a fraction, for example 19999.96 at UTC+1. Math.round
            // brings this to the intended day for any offset under half a day.
            realDeliveryDay = Math.round(((float)realDeliveryDate.getTime()/(1000*60*60*24)));
        }

        int plannedDeliveryDay;
        if(deliveryDate==null) {
            plannedDeliveryDay = -1;
        } else {
            plannedDeliveryDay = Math.round(((float)deliveryDate.getTime()/(1000*60*60*24)));
        }
		int currentDay = Math.round(((float)today.getTime()/(1000*60*60*24)));
        // Without a planned date, plannedDeliveryDay is -1 and the start becomes -281, so the
        // count runs from before the epoch and the undelivered case ends at the cap of 301.
        int startOfPregnancy = plannedDeliveryDay - 280;

        // A real delivery date replaces today and is not capped, so a late delivery can give more
        // than 301.
        if(realDeliveryDay != -1){
            return realDeliveryDay - (startOfPregnancy);
        } else {
            return Math.min(currentDay - (startOfPregnancy), 301); //301 is the maximum length of pregnancy in our program
        }
	}
	
	public String getKaryotyp() {
		return karyotyp;
	}
	
	public String getNextAppointment() {
		return nextAppointment;
	}
	
	public Date getNextAppointmentAsDate() {
		return Util.decryptDateTime(nextAppointment);
	}
	
	public String getPatientInternId() {
		return patientInternId;
	}
	
	public String getPregnancyCourse() {
		return pregnancyCourse;
	}

	public String getPregnancyCourseLabel() {
		return Util.decryptString(pregnancyCourse);
	}
}
