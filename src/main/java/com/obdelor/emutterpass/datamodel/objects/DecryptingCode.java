/*
 * Declares DecryptingCode, a public class with no fields or methods.
 */
package com.obdelor.emutterpass.datamodel.objects;

public class DecryptingCode {
}
