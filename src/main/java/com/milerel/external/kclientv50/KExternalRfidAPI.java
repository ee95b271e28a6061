/*
 * Declares the operations an RFID reader plug-in provides: connecting and disconnecting, getting
 * and setting reader parameters, running an inventory and fetching its tag list, killing, reading,
 * writing, locking and re-passwording single tags, locating a tag, and sending raw commands. Every
 * method takes an Android Context and a customData string, and all except Disconnect and
 * IsConnected declare KExternalRfidAPIException for failures. Tag-level calls pick tags by a
 * memory bank plus match data, offset and length, and the single-tag operations answer with a
 * KExternalRfidTagInformation.
 */
package com.milerel.external.kclientv50;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/* RFID reader plug-in. */
public interface KExternalRfidAPI
{
	enum ConnectionType { BLUETOOTH, SOCKET, USB, INTERNAL }

	/**
	 * One enum serves as match, filter and return bank; NONE and the EPCID_AND_* combined values
	 * are members alongside the single banks.
	 */
	enum MemoryBank { NONE, Reserved, EPC, EPCID, TID, USER, EPCID_AND_EPC, EPCID_AND_RESERVED, EPCID_AND_TID, EPCID_AND_USER }

	enum LockZone { EPCMemoryBank, TIDMemoryBank, USERMemoryBank, AccessPassword, KillPassword }

	enum LockType { Open, Permanent }

	enum LockState { Open, Secured }

	/**
	 * Receives the KExternalEventsInterfaceI through which the implementation can report tags and
	 * trigger input back to the app.
	 */
	void Connect(Context cx, Activity aa, ConnectionType connectionType, String connectionString, String customData,
		KExternalEventsInterfaceI eventListener) throws KExternalRfidAPIException;

	void Disconnect(Context cx, String customData);

	int IsConnected(Context cx, String customData);

	String GetReaderParameter(Context cx, String name, String customData) throws KExternalRfidAPIException;

	void SetReaderParameter(Context cx, String parameter, String value, String customData) throws KExternalRfidAPIException;

	void StartInventory(Context cx, MemoryBank matchBank, String matchData, int matchOffset, int matchLength,
		boolean filterDuplicateTags, MemoryBank returnBank, int returnOffset, int returnLength, String customData)
		throws KExternalRfidAPIException;

	void StopInventory(Context cx, String customData) throws KExternalRfidAPIException;

	/**
	 * Returns a raw List, so the element type is left to the implementation.
	 */
	List GetTagList(Context cx, MemoryBank matchBank, String matchData, int matchOffset, int matchLength,
		MemoryBank returnBank, int returnOffset, int returnLength, String customData) throws KExternalRfidAPIException;

	KExternalRfidTagInformation KillTag(Context cx, String killPassword, MemoryBank matchBank, String matchData,
		int matchOffset, int matchLength, String customData) throws KExternalRfidAPIException;

	KExternalRfidTagInformation ReadTag(Context cx, MemoryBank bank, int address, int length, String accessPassword,
		MemoryBank filterBank, String filterData, int filterOffset, int filterLength, String customData)
		throws KExternalRfidAPIException;

	KExternalRfidTagInformation WriteTag(Context cx, MemoryBank writeTo, int address, String data, String accessPassword,
		MemoryBank matchBank, String matchData, int matchOffset, int matchLength, String customData)
		throws KExternalRfidAPIException;

	KExternalRfidTagInformation SetTagLockState(Context cx, LockZone zone, String accessPassword, LockState lockState,
		LockType lockType, MemoryBank matchBank, String matchData, int matchOffset, int matchLength, String customData)
		throws KExternalRfidAPIException;

	KExternalRfidTagInformation SetTagPassword(Context cx, String accessPassword, String newAccessPassword,
		String newKillPassword, MemoryBank matchBank, String matchData, int matchOffset, int matchLength,
		String customData) throws KExternalRfidAPIException;

	void StartTagLocating(Context cx, MemoryBank bank, String matchData, int matchOffset, int matchLength,
		String customData) throws KExternalRfidAPIException;

	void StopTagLocating(Context cx, String customData) throws KExternalRfidAPIException;

	String SendCommand(Context cx, String command, String customData) throws KExternalRfidAPIException;
}
