/*
 * Holds one record of per-child data as String fields and builds it either from explicit values or
 * from a JSON object read through android.util.JsonReader. The JSON constructor maps each known
 * key to a field and turns numbers and booleans into text with String.valueOf. It converts
 * "/Date(n)/" strings into DatabaseObject.dateFormat text and passes every value through
 * Util.encryptString before storing it. Callers read the stored form with the get* methods, or use
 * the has*, *OrEmpty and *AsDate methods, which hand that form to Util.decryptBoolean,
 * Util.decryptString or Util.decryptDate. Unknown keys are skipped, and a value that fails to read
 * stops the key loop.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;
import java.util.Date;

/**
 * Data Model for WochenbettVerlaufKind
 */

public class WochenbettVerlaufKind extends DatabaseObject{

    /**
     * Every field is a String. In the JSON constructor each field is set from Util.encryptString,
     * while the value constructor stores its arguments unchanged. This one is filled from the
     * "bemerkungen" key by nextString.
     */
    public String bemerkungen;
    public String bilirubin;
    /**
     * Filled from the key "bilirubinMessungenJSON" with the string returned by nextString, so any
     * JSON inside it is kept as text and is not parsed here; the same holds for
     * gewichtMessungenJSON, kinderArztJSON and tcBMessungenJSON.
     */
    public String bilirubinMessungenJSON;
    public String bilirubinTcB;
    public String blutgruppe;
    public String direkterCoombstest;
    public String entbindungKindId;
    public String entlassungDatum;
    public String entlassungGewicht;
    /**
     * The JSON keys for the five ernaehrung fields are spelled "ernahrung…" without the e, and the
     * switch maps them, so renaming a field here does not change the key it is read from.
     */
    public String ernaehrungAbgepumptMitZusatznahrung;
    public String ernaehrungAbgepumptOhneZusatznahrung;
    public String ernaehrungAdaptierteMilch;
    public String ernaehrungVollgestillt;
    public String ernaehrungZusatznahrung;
    /**
     * The four gehoerscreening flags are read from keys spelled "gehorscreening…", which the
     * switch matches case-sensitively.
     */
    public String gehoerscreeningLinksBestanden;
    public String gehoerscreeningLinksNichtBestanden;
    public String gehoerscreeningRechtsBestanden;
    public String gehoerscreeningRechtsNichtBestanden;
    public String gewichtMessungenJSON;
    public String guthrieJa;
    public String guthrieNein;
    public String herzfehlerscreeningBestanden;
    public String herzfehlerscreeningNichtBestanden;
    public String huftUltraschallKontrolleBeimKinderarzt;
    /**
     * Read from the key "huftUltraschallLinksKontrollBedurftig"; the Rechts counterpart is read
     * the same way from "huftUltraschallRechtsKontrollBedurftig".
     */
    public String huftUltraschallLinksKontrollbedarf;
    public String huftUltraschallLinksUnauffällig;
    /**
     * Unlike the boolean fields around it, this one holds formatted date text: the switch converts
     * its "/Date(n)/" value, and getHuftUltraschallPlannedAsDate reads it back through
     * Util.decryptDate.
     */
    public String huftUltraschallPlanned;
    public String huftUltraschallRechtsKontrollbedarf;
    public String huftUltraschallRechtsUnauffällig;
    public String kinderArztJSON;
    /**
     * Read from the upper-case keys "konakionIV" and "konakionPO" as plain strings with
     * nextString, not as booleans like the flags around them.
     */
    public String konakionIv;
    public String konakionPo;
    public String kontrolleBeiKinderArztGeplanntInWochen;
    public String nabelgrundFeucht;
    /**
     * Fields whose names contain umlauts are read from keys written without them, for example
     * "nabelgrundGranulatomatos", "nabelrandGerotet" and "nabelrandLasion".
     */
    public String nabelgrundGranulatomatös;
    public String nabelgrundSchmierig;
    public String nabelgrundTrocken;
    public String nabelklammerNichtVorhanden;
    public String nabelklammerVorhanden;
    public String nabelrandGerötet;
    public String nabelrandLäsion;
    public String nabelrandReizlos;
    public String nabelstumpfFeucht;
    public String nabelstumpfTrocken;
    /**
     * patientInternId, entbindungKindId, twinIndex and wochenbettVerlaufKindInternalId arrive as
     * JSON numbers read with nextLong, so a value of 42 is stored as the Util.encryptString result
     * for "42".
     */
    public String patientInternId;
    public String phototherapieGestopptAm;
    public String pulsoxymetrieJa;
    public String pulsoxymetrieNein;
    /**
     * Read from the key "stoffwechshelscreeningGemacht", whose spelling differs from the field
     * name.
     */
    public String stoffwechselscreeningGemacht;
    public String tcBMessungenJSON;
    public String twinIndex;
    public String vitaminDRezeptGegeben;
    public String vitaminKErsteDosisGegeben;
    public String vitaminKZweiteDosisGegeben;
    public String wochenbettVerlaufKindInternalId;

    /**
     * Assigns each argument to the field of the same name with no conversion and no Util call, so
     * whatever form the caller passes is what the get* methods return and what the has* methods
     * hand to Util. All 59 parameters are Strings, so two swapped arguments still compile. Only
     * the parameter order ties a value to its field.
     */
    public WochenbettVerlaufKind(String id, String regUserId, String regUserDate, String updateDate, String bemerkungen, String bilirubin, String bilirubinMessungenJSON, String bilirubinTcB, String blutgruppe, String direkterCoombstest, String entbindungKindId, String entlassungDatum, String entlassungGewicht, String ernaehrungAbgepumptMitZusatznahrung, String ernaehrungAbgepumptOhneZusatznahrung, String ernaehrungAdaptierteMilch, String ernaehrungVollgestillt, String ernaehrungZusatznahrung, String gehoerscreeningLinksBestanden, String gehoerscreeningLinksNichtBestanden, String gehoerscreeningRechtsBestanden, String gehoerscreeningRechtsNichtBestanden, String gewichtMessungenJSON, String guthrieJa, String guthrieNein, String herzfehlerscreeningBestanden, String herzfehlerscreeningNichtBestanden, String huftUltraschallKontrolleBeimKinderarzt, String huftUltraschallLinksKontrollbedarf, String huftUltraschallLinksUnauffällig, String huftUltraschallPlanned, String huftUltraschallRechtsKontrollbedarf, String huftUltraschallRechtsUnauffällig, String kinderArztJSON, String konakionIv, String konakionPo, String kontrolleBeiKinderArztGeplanntInWochen, String nabelgrundFeucht, String nabelgrundGranulatomatös, String nabelgrundSchmierig, String nabelgrundTrocken, String nabelklammerNichtVorhanden, String nabelklammerVorhanden, String nabelrandGerötet, String nabelrandLäsion, String nabelrandReizlos, String nabelstumpfFeucht, String nabelstumpfTrocken, String patientInternId, String phototherapieGestopptAm, String pulsoxymetrieJa, String pulsoxymetrieNein, String stoffwechselscreeningGemacht, String tcBMessungenJSON, String twinIndex, String vitaminDRezeptGegeben, String vitaminKErsteDosisGegeben, String vitaminKZweiteDosisGegeben, String wochenbettVerlaufKindInternalId) {
        // The four shared values go to the DatabaseObject constructor. regUserId is set only on
        // this path, because the JSON constructor has no case for it.
        super(id,regUserId,regUserDate,updateDate);
        this.bemerkungen = bemerkungen;
        this.bilirubin = bilirubin;
        this.bilirubinMessungenJSON = bilirubinMessungenJSON;
        this.bilirubinTcB = bilirubinTcB;
        this.blutgruppe = blutgruppe;
        this.direkterCoombstest = direkterCoombstest;
        this.entbindungKindId = entbindungKindId;
        this.entlassungDatum = entlassungDatum;
        this.entlassungGewicht = entlassungGewicht;
        this.ernaehrungAbgepumptMitZusatznahrung = ernaehrungAbgepumptMitZusatznahrung;
        this.ernaehrungAbgepumptOhneZusatznahrung = ernaehrungAbgepumptOhneZusatznahrung;
        this.ernaehrungAdaptierteMilch = ernaehrungAdaptierteMilch;
        this.ernaehrungVollgestillt = ernaehrungVollgestillt;
        this.ernaehrungZusatznahrung = ernaehrungZusatznahrung;
        this.gehoerscreeningLinksBestanden = gehoerscreeningLinksBestanden;
        this.gehoerscreeningLinksNichtBestanden = gehoerscreeningLinksNichtBestanden;
        this.gehoerscreeningRechtsBestanden = gehoerscreeningRechtsBestanden;
        this.gehoerscreeningRechtsNichtBestanden = gehoerscreeningRechtsNichtBestanden;
        this.gewichtMessungenJSON = gewichtMessungenJSON;
        this.guthrieJa = guthrieJa;
        this.guthrieNein = guthrieNein;
        this.herzfehlerscreeningBestanden = herzfehlerscreeningBestanden;
        this.herzfehlerscreeningNichtBestanden = herzfehlerscreeningNichtBestanden;
        this.huftUltraschallKontrolleBeimKinderarzt = huftUltraschallKontrolleBeimKinderarzt;
        this.huftUltraschallLinksKontrollbedarf = huftUltraschallLinksKontrollbedarf;
        this.huftUltraschallLinksUnauffällig = huftUltraschallLinksUnauffällig;
        this.huftUltraschallPlanned = huftUltraschallPlanned;
        this.huftUltraschallRechtsKontrollbedarf = huftUltraschallRechtsKontrollbedarf;
        this.huftUltraschallRechtsUnauffällig = huftUltraschallRechtsUnauffällig;
        this.kinderArztJSON = kinderArztJSON;
        this.konakionIv = konakionIv;
        this.konakionPo = konakionPo;
        this.kontrolleBeiKinderArztGeplanntInWochen = kontrolleBeiKinderArztGeplanntInWochen;
        this.nabelgrundFeucht = nabelgrundFeucht;
        this.nabelgrundGranulatomatös = nabelgrundGranulatomatös;
        this.nabelgrundSchmierig = nabelgrundSchmierig;
        this.nabelgrundTrocken = nabelgrundTrocken;
        this.nabelklammerNichtVorhanden = nabelklammerNichtVorhanden;
        this.nabelklammerVorhanden = nabelklammerVorhanden;
        this.nabelrandGerötet = nabelrandGerötet;
        this.nabelrandLäsion = nabelrandLäsion;
        this.nabelrandReizlos = nabelrandReizlos;
        this.nabelstumpfFeucht = nabelstumpfFeucht;
        this.nabelstumpfTrocken = nabelstumpfTrocken;
        this.patientInternId = patientInternId;
        this.phototherapieGestopptAm = phototherapieGestopptAm;
        this.pulsoxymetrieJa = pulsoxymetrieJa;
        this.pulsoxymetrieNein = pulsoxymetrieNein;
        this.stoffwechselscreeningGemacht = stoffwechselscreeningGemacht;
        this.tcBMessungenJSON = tcBMessungenJSON;
        this.twinIndex = twinIndex;
        this.vitaminDRezeptGegeben = vitaminDRezeptGegeben;
        this.vitaminKErsteDosisGegeben = vitaminKErsteDosisGegeben;
        this.vitaminKZweiteDosisGegeben = vitaminKZweiteDosisGegeben;
        this.wochenbettVerlaufKindInternalId = wochenbettVerlaufKindInternalId;
    }

    //parse this object from json
    public WochenbettVerlaufKind(JsonReader reader) {
        try {
            // If the reader is not at the start of an object, beginObject throws, and the outer
            // catch below takes the exception before any field is assigned.
            reader.beginObject();
            while (reader.hasNext()) {
                // Keys are matched exactly and case-sensitively by the string switch. A key
                // spelled differently from every case label falls to default and its value is
                // discarded.
                switch (reader.nextName()) {
                    case "rId":
                        // "rId" fills the inherited id. The long is first turned into decimal
                        // text, so 1234 becomes "1234" before it reaches Util.encryptString.
                        id = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "updateDate":
                        try {
                            // The value is expected as "/Date(millis)/". Removing both markers
                            // leaves the millisecond count: "/Date(86400000)/" becomes "86400000",
                            // which is one day after the epoch.
                            String jsonDate = reader.nextString();
                            jsonDate = jsonDate.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(jsonDate));
                            // The Date is turned back into text with the shared
                            // DatabaseObject.dateFormat, so every date field ends up in the same
                            // text form that the *AsDate getters later pass to Util.decryptDate.
                            updateDate = Util.encryptString(DatabaseObject.dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            // nextString has already consumed the value, so after a
                            // NumberFormatException the loop goes on with the next key and
                            // updateDate keeps whatever it held before. A string such as
                            // "/Date(1000+0100)/" becomes "1000+0100" and ends here.
                            e.printStackTrace();
                        }
                        break;
                    case "wochenbettVerlaufKindInternalId":
                        wochenbettVerlaufKindInternalId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "entbindungKindId":
                        entbindungKindId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "patientInternId":
                        patientInternId = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "twinIndex":
                        // Read as a long like the other id fields, so a JSON value such as 2.0 is
                        // accepted as 2, but 2.5 makes nextLong throw and ends the loop through
                        // the outer catch.
                        twinIndex = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "ernahrungVollgestillt":
                        // Booleans become "true" or "false" through String.valueOf before
                        // encryption. A JSON null or a quoted value here makes nextBoolean throw
                        // IllegalStateException, which is not caught per case, so all later keys
                        // stay unread.
                        ernaehrungVollgestillt = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "ernahrungAbgepumptMitZusatznahrung":
                        ernaehrungAbgepumptMitZusatznahrung = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "ernahrungAbgepumptOhneZusatznahrung":
                        ernaehrungAbgepumptOhneZusatznahrung = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "ernahrungAdaptierteMilch":
                        ernaehrungAdaptierteMilch = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "ernahrungZusatznahrung":
                        ernaehrungZusatznahrung = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelgrundFeucht":
                        nabelgrundFeucht = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelgrundGranulatomatos":
                        nabelgrundGranulatomatös = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelgrundSchmierig":
                        nabelgrundSchmierig = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelgrundTrocken":
                        nabelgrundTrocken = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelklammerNichtVorhanden":
                        nabelklammerNichtVorhanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelklammerVorhanden":
                        nabelklammerVorhanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelrandGerotet":
                        nabelrandGerötet = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelrandLasion":
                        nabelrandLäsion = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelrandReizlos":
                        nabelrandReizlos = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelstumpfFeucht":
                        nabelstumpfFeucht = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "nabelstumpfTrocken":
                        nabelstumpfTrocken = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "phototherapieGestopptAm":
                        // Read as plain text, not through the "/Date(n)/" conversion used for
                        // updateDate, huftUltraschallPlanned, entlassungDatum and regUserDate, so
                        // it keeps exactly the text the JSON holds.
                        phototherapieGestopptAm = Util.encryptString(reader.nextString());
                        break;
                    case "tcBMessungenJSON":
                        tcBMessungenJSON = Util.encryptString(reader.nextString());
                        break;
                    case "direkterCoombstest":
                        direkterCoombstest = Util.encryptString(reader.nextString());
                        break;
                    case "bilirubin":
                        // bilirubin and bilirubinTcB use nextLong, which accepts 12 or 12.0 but
                        // throws NumberFormatException for 12.5. That exception leaves the switch
                        // and ends parsing in the outer catch.
                        bilirubin = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "bilirubinTcB":
                        bilirubinTcB = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "gehorscreeningLinksBestanden":
                        gehoerscreeningLinksBestanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "gehorscreeningLinksNichtBestanden":
                        gehoerscreeningLinksNichtBestanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "gehorscreeningRechtsBestanden":
                        gehoerscreeningRechtsBestanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "gehorscreeningRechtsNichtBestanden":
                        gehoerscreeningRechtsNichtBestanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "stoffwechshelscreeningGemacht":
                        stoffwechselscreeningGemacht = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "herzfehlerscreeningBestanden":
                        herzfehlerscreeningBestanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "herzfehlerscreeningNichtBestanden":
                        herzfehlerscreeningNichtBestanden = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "guthrieJa":
                        guthrieJa = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "guthrieNein":
                        guthrieNein = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "pulsoxymetrieJa":
                        pulsoxymetrieJa = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "pulsoxymetrieNein":
                        pulsoxymetrieNein = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "huftUltraschallKontrolleBeimKinderarzt":
                        huftUltraschallKontrolleBeimKinderarzt = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "huftUltraschallLinksKontrollBedurftig":
                        huftUltraschallLinksKontrollbedarf = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "huftUltraschallLinksUnauffallig":
                        huftUltraschallLinksUnauffällig = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "huftUltraschallPlanned":
                        try {
                            // Uses the same "/Date(millis)/" handling as updateDate. A value that
                            // does not parse leaves huftUltraschallPlanned unset while the loop
                            // continues.
                            String jsonDate = reader.nextString();
                            jsonDate = jsonDate.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(jsonDate));
                            huftUltraschallPlanned = Util.encryptString(DatabaseObject.dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "huftUltraschallRechtsKontrollBedurftig":
                        huftUltraschallRechtsKontrollbedarf = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "huftUltraschallRechtsUnauffallig":
                        huftUltraschallRechtsUnauffällig = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "vitaminDRezeptGegeben":
                        vitaminDRezeptGegeben = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "vitaminKErsteDosisGegeben":
                        vitaminKErsteDosisGegeben = Util.encryptString(String.valueOf((reader.nextBoolean())));
                        break;
                    case "vitaminKZweiteDosisGegeben":
                        vitaminKZweiteDosisGegeben = Util.encryptString(String.valueOf(reader.nextBoolean()));
                        break;
                    case "kontrolleBeiKinderArztGeplanntInWochen":
                        // Read as a long, so a value of 4 is stored as the Util.encryptString
                        // result for "4"; a fractional value ends the loop as described for
                        // bilirubin.
                        kontrolleBeiKinderArztGeplanntInWochen = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "gewichtMessungenJSON":
                        gewichtMessungenJSON = Util.encryptString(reader.nextString());
                        break;
                    case "bilirubinMessungenJSON":
                        bilirubinMessungenJSON = Util.encryptString(reader.nextString());
                        break;
                    case "kinderArztJSON":
                        kinderArztJSON = Util.encryptString(reader.nextString());
                        break;
                    case "entlassungDatum":
                        try {
                            // Same date handling again. The result is what
                            // getEntlassungDatumAsDate later decodes.
                            String jsonDate = reader.nextString();
                            jsonDate = jsonDate.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(jsonDate));
                            entlassungDatum = Util.encryptString(DatabaseObject.dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "entlassungGewicht":
                        // Read with nextLong, so only integral numbers are kept here.
                        entlassungGewicht = Util.encryptString(String.valueOf(reader.nextLong()));
                        break;
                    case "bemerkungen":
                        bemerkungen = Util.encryptString(reader.nextString());
                        break;
                    case "konakionIV":
                        // Stored as free text. Unlike the boolean flags, no String.valueOf step is
                        // needed.
                        konakionIv = Util.encryptString(reader.nextString());
                        break;
                    case "konakionPO":
                        konakionPo = Util.encryptString(reader.nextString());
                        break;
                    case "blutgruppe":
                        blutgruppe = Util.encryptString(reader.nextString());
                        break;
                    // Fills the inherited regUserDate, using the same date handling as
                    // updateDate.
                    case "regUserDate":
                        try {
                            String jsonDate = reader.nextString();
                            jsonDate = jsonDate.replace("/Date(", "").replace(")/", "");
                            Date date = new Date(Long.parseLong(jsonDate));
                            regUserDate = Util.encryptString(DatabaseObject.dateFormat.format(date));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Skipping the whole value, including nested objects or arrays, keeps the
                        // reader aligned so that the next nextName call finds a key and not an
                        // unread value.
                        reader.skipValue();
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions from any case end up here and are printed: IOException,
            // IllegalStateException from a type mismatch, or a NumberFormatException raised
            // outside the three date try blocks. Fields assigned before the failure keep their
            // values, and later keys are not assigned.
            e.printStackTrace();
        } finally {
            // Runs after both successful and failed parsing. Members left unread after a failure
            // are skipped. Only an IOException from endObject is caught here.
            try {
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                // endObject consumes the closing brace, so a caller reading an enclosing array or
                // object can continue with its next element.
                reader.endObject();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each get* method returns the field as stored, without decryption. For an object built from
     * JSON, that is the output of Util.encryptString.
     */
    public String getErnaehrungZusatznahrung() {return ernaehrungZusatznahrung;}

    /**
     * Each has* method passes the stored text to Util.decryptBoolean. For a field that was never
     * set, the result is whatever Util returns for null.
     */
    public Boolean hasNabelrandReizlos() {return Util.decryptBoolean(nabelrandReizlos);}

    public Boolean hasErnaehrungZusatznahrung() {return Util.decryptBoolean(ernaehrungZusatznahrung);}

    public String getNabelstumpfFeucht() {return nabelstumpfFeucht;}

    public String getGehoerscreeningLinksBestanden() {return gehoerscreeningLinksBestanden;}

    public String getNabelstumpfTrocken() {return nabelstumpfTrocken;}

    public Boolean hasGehoerscreeningLinksBestanden() {return Util.decryptBoolean(gehoerscreeningLinksBestanden);}

    public Boolean hasNabelstumpfTrocken() {return Util.decryptBoolean(nabelstumpfTrocken);}

    public String getGehoerscreeningLinksNichtBestanden() {return gehoerscreeningLinksNichtBestanden;}

    public String getPatientInternId() {return patientInternId;}

    public Boolean hasGehoerscreeningLinksNichtBestanden() {return Util.decryptBoolean(gehoerscreeningLinksNichtBestanden);}

    public String getPhototherapieGestopptAm() {return phototherapieGestopptAm;}

    /**
     * The *OrEmpty variants return the Util.decryptString result instead of the stored form. They
     * exist for phototherapieGestopptAm, gewichtMessungenJSON, kinderArztJSON, konakionPo,
     * bilirubinMessungenJSON and blutgruppe.
     */
    public String getPhototherapieGestopptAmOrEmpty() {return Util.decryptString(phototherapieGestopptAm);}

    public String getGehoerscreeningRechtsBestanden() {return gehoerscreeningRechtsBestanden;}

    public String getPulsoxymetrieJa() {return pulsoxymetrieJa;}

    public Boolean hasGehoerscreeningRechtsBestanden() {return Util.decryptBoolean(gehoerscreeningRechtsBestanden);}

    public Boolean hasPulsoxymetrieJa() {return Util.decryptBoolean(pulsoxymetrieJa);}

    public String getGehoerscreeningRechtsNichtBestanden() {return gehoerscreeningRechtsNichtBestanden;}

    public String getPulsoxymetrieNein() {return pulsoxymetrieNein;}

    public Boolean hasGehoerscreeningRechtsNichtBestanden() {return Util.decryptBoolean(gehoerscreeningRechtsNichtBestanden);}

    public Boolean hasPulsoxymetrieNein() {return Util.decryptBoolean(pulsoxymetrieNein);}

    public String getGewichtMessungenJSON() {return gewichtMessungenJSON;}

    public String getStoffwechselscreeningGemacht() {return stoffwechselscreeningGemacht;}

    /**
     * Gives the decoded measurement text that the JSON constructor read unparsed with nextString.
     */
    public String getGewichtMessungenJSONOrEmpty() {return Util.decryptString(gewichtMessungenJSON);}

    public Boolean hasStoffwechselscreeningGemacht() {return Util.decryptBoolean(stoffwechselscreeningGemacht);}

    public String getGuthrieJa() {return guthrieJa;}

    public String getTcBMessungenJSON() {return tcBMessungenJSON;}

    public Boolean hasGuthrieJa() {return Util.decryptBoolean(guthrieJa);}

    public String getTwinIndex() {return twinIndex;}

    public String getGuthrieNein() {return guthrieNein;}

    public String getVitaminDRezeptGegeben() {return vitaminDRezeptGegeben;}

    public Boolean hasGuthrieNein() {return Util.decryptBoolean(guthrieNein);}

    public Boolean hasVitaminDRezeptGegeben() {return Util.decryptBoolean(vitaminDRezeptGegeben);}

    public String getHerzfehlerscreeningBestanden() {return herzfehlerscreeningBestanden;}

    public String getVitaminKErsteDosisGegeben() {return vitaminKErsteDosisGegeben;}

    public Boolean hasHerzfehlerscreeningBestanden() {return Util.decryptBoolean(herzfehlerscreeningBestanden);}

    public Boolean hasVitaminKErsteDosisGegeben() {return Util.decryptBoolean(vitaminKErsteDosisGegeben);}

    public String getHerzfehlerscreeningNichtBestanden() {return herzfehlerscreeningNichtBestanden;}

    public String getVitaminKZweiteDosisGegeben() {return vitaminKZweiteDosisGegeben;}

    public Boolean hasHerzfehlerscreeningNichtBestanden() {return Util.decryptBoolean(herzfehlerscreeningNichtBestanden);}

    public Boolean hasVitaminKZweiteDosisGegeben() {return Util.decryptBoolean(vitaminKZweiteDosisGegeben);}

    public String getHuftUltraschallKontrolleBeimKinderarzt() {return huftUltraschallKontrolleBeimKinderarzt;}

    /**
     * Returns the stored form of the id that the JSON constructor read from the
     * "wochenbettVerlaufKindInternalId" key as a long.
     */
    public String getWochenbettVerlaufKindInternalId() {return wochenbettVerlaufKindInternalId;}

    public String getHuftUltraschallLinksKontrollbedarf() {return huftUltraschallLinksKontrollbedarf;}

    public Boolean hasHuftUltraschallLinksKontrollbedarf() {return Util.decryptBoolean(huftUltraschallLinksKontrollbedarf);}

    public String getHuftUltraschallLinksUnauffällig() {return huftUltraschallLinksUnauffällig;}

    public Boolean hasHuftUltraschallLinksUnauffällig() {return Util.decryptBoolean(huftUltraschallLinksUnauffällig);}

    public String getHuftUltraschallPlanned() {return huftUltraschallPlanned;}

    /**
     * Hands the text written by the "huftUltraschallPlanned" case, which was formatted with
     * DatabaseObject.dateFormat, to Util.decryptDate and returns its result.
     */
    public Date getHuftUltraschallPlannedAsDate() {
        return Util.decryptDate(huftUltraschallPlanned);
    }

    public String getHuftUltraschallRechtsKontrollbedarf() {return huftUltraschallRechtsKontrollbedarf;}

    public Boolean hasHuftUltraschallRechtsKontrollbedarf() {return Util.decryptBoolean(huftUltraschallRechtsKontrollbedarf);}

    public String getHuftUltraschallRechtsUnauffällig() {return huftUltraschallRechtsUnauffällig;}

    public Boolean hasHuftUltraschallRechtsUnauffällig() {return Util.decryptBoolean(huftUltraschallRechtsUnauffällig);}

    public String getKinderArztJSON() {return kinderArztJSON;}

    /**
     * Returns the decoded text of the JSON string stored under "kinderArztJSON". Any parsing of
     * that JSON is left to the caller.
     */
    public String getKinderArztJSONOrEmpty() {return Util.decryptString(kinderArztJSON);}

    public String getKonakionIv() {return konakionIv;}

    public String getKonakionPo() {return konakionPo;}

    public String getKonakionPoOrEmpty() {return Util.decryptString(konakionPo);}

    public String getKontrolleBeiKinderArztGeplanntInWochen() {return kontrolleBeiKinderArztGeplanntInWochen;}

    /**
     * Some flags, such as nabelgrundFeucht, nabelgrundGranulatomatös, nabelrandGerötet,
     * nabelstumpfFeucht and huftUltraschallKontrolleBeimKinderarzt, have only a raw getter and no
     * has* method in this class.
     */
    public String getNabelgrundFeucht() {return nabelgrundFeucht;}

    public String getNabelgrundGranulatomatös() {return nabelgrundGranulatomatös;}

    public String getNabelgrundSchmierig() {return nabelgrundSchmierig;}

    public Boolean hasNabelgrundSchmierig() {return Util.decryptBoolean(nabelgrundSchmierig);}

    public String getNabelgrundTrocken() {return nabelgrundTrocken;}

    public Boolean hasNabelgrundTrocken() {return Util.decryptBoolean(nabelgrundTrocken);}

    public String getNabelklammerNichtVorhanden() {return nabelklammerNichtVorhanden;}

    public Boolean hasNabelklammerNichtVorhanden() {return Util.decryptBoolean(nabelklammerNichtVorhanden);}

    public String getNabelklammerVorhanden() {return nabelklammerVorhanden;}

    public Boolean hasNabelklammerVorhanden() {return Util.decryptBoolean(nabelklammerVorhanden);}

    public String getNabelrandGerötet() {return nabelrandGerötet;}

    public String getNabelrandLäsion() {return nabelrandLäsion;}

    public Boolean hasNabelrandLäsion() {return Util.decryptBoolean(nabelrandLäsion);}

    public String getNabelrandReizlos() {return nabelrandReizlos;}

    @SuppressWarnings("unused")
    public String getBemerkungen() {return bemerkungen;}

    public String getBilirubin() {return bilirubin;}

    public String getBilirubinMessungenJSON() {return bilirubinMessungenJSON;}

    public String getBilirubinMessungenJSONOrEmpty() {return Util.decryptString(bilirubinMessungenJSON);}

    public String getBilirubinTcB() {return bilirubinTcB;}

    public String getBlutgruppe() {return blutgruppe;}

    /**
     * Returns the decoded text from the "blutgruppe" key, which was read as a string with no type
     * conversion.
     */
    public String getBlutgruppeOrEmpty() {return Util.decryptString(blutgruppe);}

    public String getDirekterCoombstest() {return direkterCoombstest;}

    public String getEntbindungKindId() {return entbindungKindId;}

    public String getEntlassungDatum() {return entlassungDatum;}

    /**
     * Same pattern as getHuftUltraschallPlannedAsDate, applied to entlassungDatum, which its
     * "/Date(n)/" case filled in the JSON constructor.
     */
    public Date getEntlassungDatumAsDate() {
        return Util.decryptDate(entlassungDatum);
    }

    public String getEntlassungGewicht() {return entlassungGewicht;}

    public String getErnaehrungAbgepumptMitZusatznahrung() {return ernaehrungAbgepumptMitZusatznahrung;}

    public Boolean hasErnaehrungAbgepumptMitZusatznahrung() {return Util.decryptBoolean(ernaehrungAbgepumptMitZusatznahrung);}

    public String getErnaehrungAbgepumptOhneZusatznahrung() {return ernaehrungAbgepumptOhneZusatznahrung;}

    public Boolean hasErnaehrungAbgepumptOhneZusatznahrung() {return Util.decryptBoolean(ernaehrungAbgepumptOhneZusatznahrung);}

    public String getErnaehrungAdaptierteMilch() {return ernaehrungAdaptierteMilch;}

    public Boolean hasErnaehrungAdaptierteMilch() {return Util.decryptBoolean(ernaehrungAdaptierteMilch);}

    public String getErnaehrungVollgestillt() {return ernaehrungVollgestillt;}

    /**
     * Returns the Util.decryptBoolean result for the same field that getErnaehrungVollgestillt
     * returns in stored form. The JSON constructor filled that field from the key
     * "ernahrungVollgestillt".
     */
    public Boolean hasErnaehrungVollgestillt() {return Util.decryptBoolean(ernaehrungVollgestillt);}
}
