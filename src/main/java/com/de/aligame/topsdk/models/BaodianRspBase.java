/*
 * Each subclass answers isDataValid from its own parsed body, as SyncServerRspData does.
 */
package com.de.aligame.topsdk.models;

/**
 * Base of the gateway's response models: each says whether the answer it was parsed from holds
 * usable data.
 */
public abstract class BaodianRspBase {

	public abstract boolean isDataValid();
}
