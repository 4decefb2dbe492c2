/*
 * Identifies which remote call a DataModelListener callback belongs to, covering records such as
 * patient, pregnancy, anamnesis, laboratory, ultrasound, birth and postnatal data, image, document
 * and handbook file downloads, and push registration. getAll rebuilds an array that lists all 28
 * constants in declaration order on each call, matching values(), so callers may change it freely.
 * A constant added to the enum also has to be added to getAll, or getAll will leave it out.
 */
package com.obdelor.emutterpass.datamodel;

public enum DownloadOperation {
    LOGIN,
    COMMON_CODE,
    PATIENT,
    PREGNANCY,
    ANAMNESIS_PERSONAL,
    ANAMNESIS_PREGNANCY,
    ANAMNESIS_FAMILY,
    DIAGNOSIS,
    LABORATORY,
    PREGNANCY_EXAMINATIONS,
    US_BIOMETRY_FETUS,
    US_BIOMETRY,
    US_PICTURE,
    BABY_PICTURE,
    MEDICATION,
    GET_US_IMAGE_FILE,
    GET_BABY_IMAGE_FILE,
    GET_DOCUMENT_FILE,
    GET_PDF_CATEGORIES,
    POST_PUSH_NOTIFICATION_USER,
    GET_VIDEO_CATEGORIES,
    GEBURT_MOTHER,
    GEBURT_KIND,
    WOCHENBETT_VERLAUF_KIND,
    WOCHENBETT_VERLAUF_MOTHER,
    LABORATORY_CHILD,
    HANDBOOKS,
    GET_HANDBOOK_PDF;

    public static DownloadOperation[] getAll() {
        return new DownloadOperation[]{
                LOGIN,
                COMMON_CODE,
                PATIENT,
                PREGNANCY,
                ANAMNESIS_PERSONAL,
                ANAMNESIS_PREGNANCY,
                ANAMNESIS_FAMILY,
                DIAGNOSIS,
                LABORATORY,
                PREGNANCY_EXAMINATIONS,
                US_BIOMETRY_FETUS,
                US_BIOMETRY,
                US_PICTURE,
                BABY_PICTURE,
                MEDICATION,
                GET_US_IMAGE_FILE,
                GET_BABY_IMAGE_FILE,
                GET_DOCUMENT_FILE,
                GET_PDF_CATEGORIES,
                POST_PUSH_NOTIFICATION_USER,
                GET_VIDEO_CATEGORIES,
                GEBURT_MOTHER,
                GEBURT_KIND,
                WOCHENBETT_VERLAUF_KIND,
                WOCHENBETT_VERLAUF_MOTHER,
                LABORATORY_CHILD,
                HANDBOOKS,
                GET_HANDBOOK_PDF
        };
    }
}
