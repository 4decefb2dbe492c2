/*
 * Holds one pregnancy check-up entry, either rebuilt from stored strings or parsed from a server
 * JSON object. Parsing turns each value into text and passes it through Util.encryptString, so the
 * fields and plain getters carry that stored form. The Value, Label and AsDate getters hand the
 * value back through the matching Util decrypt call.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

public class PregnancyExaminations extends DatabaseObject {
	
	public String pregnancyControlId;
	public String pregnancyId;
	public String controlDate;
	public String controlWeek;
	public String controlDay;
	public String bloodPressureSystolic;
	public String bloodPressureDiastolic;
	public String bishopScore;
	public String weight;
	public String weightIncrease;
	public String urinProtein;
	public String doctorMessage;
	public String doctorName;
	
	/**
	 * Arguments are taken as already stored and are assigned without conversion.
	 */
	public PregnancyExaminations(String id, String regUser, String regUserDate, String updateDate, String pregnancyControlId, String pregnancyId, String controlDate, String controlWeek, String controlDay, String bloodPressureSystolic, String bloodPressureDiastolic, String bishopScore, String weight, String weightIncrease, String urinProtein, String doctorMessage, String doctorName) {
		super(id, regUser, regUserDate, updateDate);
		
		this.pregnancyControlId = pregnancyControlId;
		this.pregnancyId = pregnancyId;
		this.controlDate = controlDate;
		this.controlWeek = controlWeek;
		this.controlDay = controlDay;
		this.bloodPressureSystolic = bloodPressureSystolic;
		this.bloodPressureDiastolic = bloodPressureDiastolic;
		this.bishopScore = bishopScore;
		this.weight = weight;
		this.weightIncrease = weightIncrease;
		this.urinProtein = urinProtein;
		this.doctorMessage = doctorMessage;
		this.doctorName = doctorName;
	}
	
	/**
	 * Keys absent from the JSON leave their fields null, and unknown keys are skipped. Only
	 * IOException is caught around the whole loop. A reader exception such as nextInt meeting a
	 * non-integer number leaves the constructor, and an IOException keeps the partly filled
	 * object.
	 */
	public PregnancyExaminations(JsonReader reader) {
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
						// Dates come as "/Date(ms)/". For example, "/Date(1600000000000)/" is cut
						// to "1600000000000", read as epoch milliseconds and formatted with the
						// inherited dateFormat. A suffix such as a time zone offset makes
						// parseLong fail; the trace is printed and the field stays null.
						// dateString is declared here and reused by the later date cases, which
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
					case "pregnancyControlId":
						this.pregnancyControlId = Util.encryptString(String.valueOf(reader.nextLong()));
						break;
					case "pregnancyId":
						this.pregnancyId = Util.encryptString(String.valueOf(reader.nextLong()));
						break;
					case "controlDate":
						// getControlDateAsDate reads this value back through Util.decryptDate.
						dateString = reader.nextString();
						try {
							dateString = dateString.replace("/Date(", "").replace(")/","");
							long time = Long.parseLong(dateString);
							Date date = new Date(time);
							this.controlDate = Util.encryptString(dateFormat.format(date));
						} catch(NumberFormatException e) {
							e.printStackTrace();
						}
						break;
					case "controlWeek":
						// controlWeek and controlDay must be JSON integers. A value of 12 is kept
						// as the encryptString output of "12" and is read back by
						// getControlWeekValue or getControlDayValue.
						this.controlWeek = Util.encryptString(String.valueOf(reader.nextInt()));
						break;
					case "controlDay":
						this.controlDay = Util.encryptString(String.valueOf(reader.nextInt()));
						break;
					// Keys are matched exactly, so these two must keep this spelling to match the
					// incoming JSON, while the fields themselves are spelled "Pressure".
					case "bloodPreasureSyst":
						this.bloodPressureSystolic = Util.encryptString(String.valueOf(reader.nextInt()));
						break;
					case "bloodPreasureDiast":
						this.bloodPressureDiastolic = Util.encryptString(String.valueOf(reader.nextInt()));
						break;
					case "bishopScore":
						this.bishopScore = Util.encryptString(String.valueOf(reader.nextInt()));
						break;
					case "weight":
						// Read as a double, so a weight of 70 is stored from "70.0".
						// getWeightValue and getWeightIncreaseValue decode it with
						// Util.decryptDouble.
						this.weight = Util.encryptString(String.valueOf(reader.nextDouble()));
						break;
					case "weightIncrease":
						this.weightIncrease = Util.encryptString(String.valueOf(reader.nextDouble()));
						break;
					case "urinProtein":
						// Free text values are passed to encryptString as given, and their Label
						// getters return them through Util.decryptString.
						this.urinProtein = Util.encryptString(reader.nextString());
						break;
					case "doctorMessage":
						this.doctorMessage = Util.encryptString(reader.nextString());
						break;
					case "doctorName":
						this.doctorName = Util.encryptString(reader.nextString());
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
	
	/**
	 * Value getters pass the stored field to Util.decryptInt or Util.decryptDouble. Raw getters
	 * such as getWeight return the stored form unchanged.
	 */
	public double getWeightValue() {
		return Util.decryptDouble(weight);
	}
	
	public String getWeightIncrease() {
		return weightIncrease;
	}
	
	public double getWeightIncreaseValue() {
		return Util.decryptDouble(weightIncrease);
	}
	
	public String getBishopScore() {
		return bishopScore;
	}
	
	public String getBloodPressureDiastolic() {
		return bloodPressureDiastolic;
	}
	
	public int getBloodPressureDiastolicValue() {
		return Util.decryptInt(bloodPressureDiastolic);
	}
	
	public String getBloodPressureSystolic() {
		return bloodPressureSystolic;
	}
	
	public int getBloodPressureSystolicValue() {
		return Util.decryptInt(bloodPressureSystolic);
	}
	
	public String getControlDate() {
		return controlDate;
	}
	
	public Date getControlDateAsDate() {
		return Util.decryptDate(controlDate);
	}
	
	public String getControlDay() {
		return controlDay;
	}
	
	public int getControlDayValue() {
		return Util.decryptInt(controlDay);
	}
	
	public String getControlWeek() {
		return controlWeek;
	}
	
	public int getControlWeekValue() {
		return Util.decryptInt(controlWeek);
	}
	
	public String getDoctorMessage() {
		return doctorMessage;
	}
	
	public String getDoctorMessageLabel() {
		return Util.decryptString(doctorMessage);
	}
	
	public String getDoctorName() {
		return doctorName;
	}
	
	public String getDoctorNameLabel() {
		return Util.decryptString(doctorName);
	}

	public String getPregnancyControlId() {
		return pregnancyControlId;
	}

	public String getPregnancyId() {
		return pregnancyId;
	}
	
	public String getUrinProtein() {
		return urinProtein;
	}
	
	public String getUrinProteinLabel() {
		return Util.decryptString(urinProtein);
	}
	
	public String getWeight() {
		return weight;
	}
	
}
