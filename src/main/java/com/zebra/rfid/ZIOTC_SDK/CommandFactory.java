/*
 * Maps a lowercase command keyword to a new, empty command object of the matching class, so a
 * caller can read the first word of a command line and then let that object parse the rest through
 * its own FromString. Each call builds a fresh instance and keeps no state between calls.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

class CommandFactory {

	/**
	 * Matching is exact and case-sensitive, so "BlockErase" or " read" falls through every case
	 * and yields null; a null commandName throws NullPointerException from the string switch.
	 */
	public static Command getCommandInstance(String commandName) {

		// Stays null when no case matches, which is how a caller learns that a keyword is
		// unsupported.
		Command command = null;

		// Keys are lowercased command names; for example "blockerase" gives Command_BlockErase,
		// whose ToString also starts with "blockerase", so a line it writes can be fed back
		// through this factory.
		switch (commandName) {

		case "authenticate":
			command = new Command_authenticate();
			break;
		case "admconnect":
			command = new Command_admconnect();
			break;
		case "admdisconnect":
			command = new Command_admdisconnect();
			break;
		case "admlistconnections":
			command = new Command_admlistconnections();
			break;
		case "admpassword":
			command = new Command_admpassword();
			break;
		case "blockerase":
			command = new Command_BlockErase();
			break;
		case "blockpermalock":
			command = new Command_BlockPermaLock();
			break;
		case "connect":
			command = new Command_Connect();
			break;
		case "crypto":
			command = new Command_crypto();
			break;
		case "getattrinfo":
			command = new Command_GetAttrInfo();
			break;
		case "getdeviceinfo":
			command = new Command_GetDeviceInfo();
			break;
		case "gettags":
			command = new Command_GetTags();
			break;
		case "inventory":
			command = new Command_Inventory();
			break;
		case "kill":
			command = new Command_Kill();
			break;
		case "lock":
			command = new Command_Lock();
			break;
		case "protocolconfig":
			command = new Command_ProtocolConfig();
			break;
		case "read":
			command = new Command_Read();
			break;
		case "readbuffer":
			command = new Command_readbuffer();
			break;
		case "setaccesscriteria":
			command = new Command_SetAccessCriteria();
			break;
		case "setantennaconfiguration":
			command = new Command_SetAntennaConfiguration();
			break;
		case "setattr":
			command = new Command_SetAttr();
			break;
		case "setdynamicpower":
			command = new Command_SetDynamicPower();
			break;
		case "setqueryparams":
			command = new Command_SetQueryParams();
			break;
		case "setregulatory":
			command = new Command_SetRegulatory();
			break;
		case "setreportconfig":
			command = new Command_SetReportConfig();
			break;
		case "setselectrecords":
			command = new Command_SetSelectRecords();
			break;
		case "setstarttrigger":
			command = new Command_SetStartTrigger();
			break;
		case "setstoptrigger":
			command = new Command_SetStopTrigger();
			break;
		case "untraceable":
			command = new Command_untraceable();
			break;
		case "write":
			command = new Command_Write();
			break;
		case "wifi":
			command = new Command_WifiConfig();
			break;
		case "getcradlestatus":
			command = new Command_getCradlestatus();
			break;
		case "setuniquereport":
			command = new Command_setuniquereport();
			break;
		case "brandcheck":
			command = new Command_BrandCheck();
			break;
		case "cmfriendlyname":
			command = new Command_FriendlyName();
			break;
		case "userfeedback":
			command = new Command_UserFeedback();
			break;


		}

		return command;
	}
}
