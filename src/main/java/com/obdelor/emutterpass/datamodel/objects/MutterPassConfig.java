/*
 * Adds no members; it holds only what DatabaseObject itself defines.
 */
package com.obdelor.emutterpass.datamodel.objects;

public class MutterPassConfig extends DatabaseObject {
}
