package com.obdelor.emutterpass.datamodel.objects;

/**
 * Database object for an Anti-D prophylaxis
 */
public class AntiDProphylaxis extends DatabaseObject {

}
