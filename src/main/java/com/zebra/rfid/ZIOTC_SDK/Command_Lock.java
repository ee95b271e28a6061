/*
 * Builds a tag lock command from either dotted text arguments or property setters, and renders it
 * back as text or as a cloud JSON payload. Each parameter has a flag in _paramPresentDict, and
 * FromString or a setter turns that flag on. ToString and ToJsonString emit only flagged
 * parameters, so a field left at its default is never written. Permission values go out as their
 * enum value in text, but as action names from the decode helpers in JSON. FromString builds
 * ReportConfig and AccessConfig from the full argument string, and ToString appends them when they
 * are set.
 */
package com.zebra.rfid.ZIOTC_SDK;

import com.zebra.ASCII_SDK.*;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Command_Lock extends Command {    
	//Fields
	public static final String commandName = "Lock";
	public static final String cloudCommand = "PUT:/cloud/mode";
	/**
	 * Presence flags keyed by parameter name. The keys must match the strings used in the
	 * serializer checks exactly, because those checks unbox the stored Boolean.
	 */
	private Map<String, Boolean> _paramPresentDict;
	// Parameters
	private long Password;
	private ENUM_ACCESS_PERMISSIONS KillPwd;
	private ENUM_ACCESS_PERMISSIONS AccessPwd;
	private ENUM_ACCESS_PERMISSIONS EpcMem;
	private ENUM_ACCESS_PERMISSIONS TidMem;
	private ENUM_ACCESS_PERMISSIONS UserMem;
	/**
	 * Parsed as a short by FromString and printed in decimal by ToString.
	 */
	private short CriteriaIndex;
	public Param_ReportConfig ReportConfig;
	public Param_AccessConfig AccessConfig;
	
	//Public Methods
    public Command_Lock()
    {
    	 // Every key is seeded with false, so the unboxed == true checks never meet a missing key.
    	 // A fresh command therefore serializes to just "lock" as text and to a lone LOCK entry
    	 // with an empty config in JSON.
    	 _paramPresentDict = new HashMap<String, Boolean>();
		 _paramPresentDict.put("Password", false);
		 _paramPresentDict.put("KillPwd", false);
		 _paramPresentDict.put("AccessPwd", false);
		 _paramPresentDict.put("EpcMem", false);
		 _paramPresentDict.put("TidMem", false);
		 _paramPresentDict.put("UserMem", false);
		 _paramPresentDict.put("CriteriaIndex", false);
    }
    
    public String getCommandName()
    {
        return commandName;
    }
    
    public String getCommand()
	{
		return cloudCommand;
	}
    
    /**
     * Ignores its input; no field or flag changes.
     */
    public void FromJsonString(String jsonString)
    {
    }
    
    /**
     * Builds {"accesses":[ACCESS?, LOCK]}. The ACCESS entry is added only when Password is
     * present, and the LOCK entry is always added. Each present permission is appended to
     * config.actions, so the actions list holds every present field in KillPwd, AccessPwd,
     * EpcMem, TidMem, UserMem order. CriteriaIndex is not written to the JSON.
     */
    public String ToJsonString()
    {
    	//The payload holds an optional Access command followed by the Lock command
    	JSONObject jsonPayload = new JSONObject();
    	JSONArray accessArray = new JSONArray();
    	JSONObject lockCommandObj = new JSONObject();
    	JSONObject accessCommand;
    	try {
				// The array goes into the payload before it is filled. org.json keeps the
				// reference, so entries added later still appear in the output.
				jsonPayload.put("accesses", accessArray);
				//Create the Access Command only when Password is supplied
				if (_paramPresentDict.get("Password") == true) {
					String accessPassword = Long.toHexString( this.Password );
					accessCommand= new JSONObject();
					accessCommand.put("type", "ACCESS");
					JSONObject config = new JSONObject();
					accessCommand.put("config", config);
					config.put("password", accessPassword);
					// On an empty array, index 0 makes ACCESS come before LOCK. This must run
					// before the LOCK append, because a put at index 0 on a non-empty array would
					// replace the LOCK entry.
					accessArray.put( 0, accessCommand); //First element of accessArray is for Access Command
				}
				//Always add the secondary Lock command
				accessArray.put(lockCommandObj); //This is for Lock command
				lockCommandObj.put("type", "LOCK");
				JSONObject config = new JSONObject();
				lockCommandObj.put("config", config);
				// config gets an "actions" key only when at least one permission is present, so
				// with none present LOCK's config stays {}. Re-putting the same array in each
				// branch just rebinds the key. For example, EpcMem "3" plus UserMem "2" gives
				// ["PERMALOCK_EPC_BANK","WRITE_LOCK_USER_BANK"].
				JSONArray actionsArray = new JSONArray();
				//KillPwd
				if (_paramPresentDict.get("KillPwd") == true) {
					String actionName = decodekillPwdAction( this.KillPwd);
					actionsArray.put(actionName);
					config.put("actions", actionsArray);
				}
				//AccessPwd
				if (_paramPresentDict.get("AccessPwd") == true) {
					String actionName = decodeAccessPwdAction(this.AccessPwd);
					actionsArray.put(actionName);
					config.put("actions", actionsArray);
				}
				//EpcMem
				if (_paramPresentDict.get("EpcMem") == true) {
					String actionName = decodeEpcMemAction(this.EpcMem);
					actionsArray.put(actionName);
					config.put("actions", actionsArray);
				}
				//TidMem
				if (_paramPresentDict.get("TidMem") == true) {
					String actionName = decodeTidMemAction(this.TidMem);
					actionsArray.put(actionName);
					config.put("actions", actionsArray);
				}
				//UserMem
				if (_paramPresentDict.get("UserMem") == true) {
					String actionName = decodeUserMemAction(this.UserMem);
					actionsArray.put(actionName);
					config.put("actions", actionsArray);
				}
				
    	}catch (JSONException e) {
            // Wraps the checked JSONException so the method keeps a plain String signature.
            throw new RuntimeException(e);
        }
        return jsonPayload.toString();
    }
    
    public void FromString(String args)
	{
		// Only the text before the first comma is searched for this command's own nodes. The whole
		// args string, commas included, is handed to ReportConfig and AccessConfig.
		String argToParse = args.split(",")[0];
		
		String [] nodes = argToParse.split("\\.");
		String value = "";
		
		// Each call creates fresh config objects, replacing any earlier ones.
		ReportConfig = new Param_ReportConfig();
		ReportConfig.FromString(args);
		
		AccessConfig = new Param_AccessConfig();
		AccessConfig.FromString(args);
		
		//Password
		value = ZIOTCUtil.GetNodeValue(nodes, "Password");
		// A blank or missing node leaves both the field and its flag untouched, so values from
		// earlier setters or calls survive.
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			// Parsed with the "Hex" format hint, to match the hex forms the serializers write.
			this.Password = (long) ZIOTCUtil.ParseValueTypeFromString(value, "long", "Hex");
			_paramPresentDict.put("Password", true);
		}
		//KillPwd
		value = ZIOTCUtil.GetNodeValue(nodes, "KillPwd");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.KillPwd = ENUM_ACCESS_PERMISSIONS.getEnum(value);
			_paramPresentDict.put("KillPwd", true);
		}
		//AccessPwd
		value = ZIOTCUtil.GetNodeValue(nodes, "AccessPwd");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.AccessPwd = ENUM_ACCESS_PERMISSIONS.getEnum(value);
			_paramPresentDict.put("AccessPwd", true);
		}
		//EpcMem
		value = ZIOTCUtil.GetNodeValue(nodes, "EpcMem");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.EpcMem = ENUM_ACCESS_PERMISSIONS.getEnum(value);
			_paramPresentDict.put("EpcMem", true);
		}
		//TidMem
		value = ZIOTCUtil.GetNodeValue(nodes, "TidMem");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.TidMem = ENUM_ACCESS_PERMISSIONS.getEnum(value);
			_paramPresentDict.put("TidMem", true);
		}
		//UserMem
		value = ZIOTCUtil.GetNodeValue(nodes, "UserMem");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.UserMem = ENUM_ACCESS_PERMISSIONS.getEnum(value);
			_paramPresentDict.put("UserMem", true);
		}
		//CriteriaIndex
		value = ZIOTCUtil.GetNodeValue(nodes, "CriteriaIndex");
		if (!ZIOTCUtil.isNullOrBlank(value)) {
			this.CriteriaIndex = (short) ZIOTCUtil.ParseValueTypeFromString(value, "short", "");
			_paramPresentDict.put("CriteriaIndex", true);
		}
		
	}
    
    /**
     * Emits lowercase keys after the lowercased command name. For example, Password 0x1A and
     * EpcMem with enum value "3", with neither config object set, give "lock .password 1A .epcmem
     * 3". When set, the config strings are appended directly after the name with no separator
     * added here.
     */
    public String ToString()
	{
		StringBuilder sb = new StringBuilder();
		
		//command
		sb.append((this.getCommandName()).toLowerCase(Locale.ENGLISH));
		
		//ReportConfig params
		if(ReportConfig != null) {
			sb.append(ReportConfig.ToString());
		}
		
		//AccessConfig params
		if(AccessConfig != null) {
			sb.append(AccessConfig.ToString());
		}
		
		//Password
		if (_paramPresentDict.get("Password") == true) {
			sb.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " " );
			sb.append(String.format("%02X", this.Password));
		}
		//KillPwd
		if (_paramPresentDict.get("KillPwd") == true) {
			sb.append(" " + ".KillPwd".toLowerCase(Locale.ENGLISH) + " " );
			sb.append( this.KillPwd.getEnumValue() );
		}
		//AccessPwd
		if (_paramPresentDict.get("AccessPwd") == true) {
			sb.append(" " + ".AccessPwd".toLowerCase(Locale.ENGLISH) + " " );
			sb.append( this.AccessPwd.getEnumValue() );
		}
		//EpcMem
		if (_paramPresentDict.get("EpcMem") == true) {
			sb.append(" " + ".EpcMem".toLowerCase(Locale.ENGLISH) + " " );
			sb.append( this.EpcMem.getEnumValue() );
		}
		//TidMem
		if (_paramPresentDict.get("TidMem") == true) {
			sb.append(" " + ".TidMem".toLowerCase(Locale.ENGLISH) + " " );
			sb.append( this.TidMem.getEnumValue() );
		}
		//UserMem
		if (_paramPresentDict.get("UserMem") == true) {
			sb.append(" " + ".UserMem".toLowerCase(Locale.ENGLISH) + " " );
			sb.append( this.UserMem.getEnumValue() );
		}
		//CriteriaIndex
		if (_paramPresentDict.get("CriteriaIndex") == true) {
			sb.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " " );
			sb.append( this.CriteriaIndex );
		}
		
		return sb.toString();
	}
    
    public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_LOCK;
	}
	
	
	//Public properties
	public long getPassword() {
		return this.Password;
	}
	/**
	 * The flag is set for any value, including 0, so setPassword(0) still produces an ACCESS entry
	 * with password "0".
	 */
	public void setPassword(long password) {
		_paramPresentDict.put("Password", true);
		this.Password = password;
	}
	
	public ENUM_ACCESS_PERMISSIONS getKillPwd()
	{
		return this.KillPwd;
	}
	public void setKillPwd(ENUM_ACCESS_PERMISSIONS killPwd) {
		// UNKNOWN is rejected before the flag is set, so a failed call leaves the previous value
		// and flag unchanged.
		if (killPwd == ENUM_ACCESS_PERMISSIONS.UNKNOWN) {
			throw new IllegalArgumentException("The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid");
		}
		_paramPresentDict.put("KillPwd", true);
		this.KillPwd = killPwd;
	}
	
	public ENUM_ACCESS_PERMISSIONS getAccessPwd()
	{
		return this.AccessPwd;
	}
	public void setAccessPwd(ENUM_ACCESS_PERMISSIONS accessPwd) {
		// The same UNKNOWN check and ordering as setKillPwd apply here and in the three memory
		// setters below.
		if (accessPwd == ENUM_ACCESS_PERMISSIONS.UNKNOWN) {
			throw new IllegalArgumentException("The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid");
		}
		_paramPresentDict.put("AccessPwd", true);
		this.AccessPwd = accessPwd;
	}
	
	public ENUM_ACCESS_PERMISSIONS getEpcMem()
	{
		return this.EpcMem;
	}
	public void setEpcMem(ENUM_ACCESS_PERMISSIONS epcMem) {
		if (epcMem == ENUM_ACCESS_PERMISSIONS.UNKNOWN) {
			throw new IllegalArgumentException("The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid");
		}
		_paramPresentDict.put("EpcMem", true);
		this.EpcMem = epcMem;
	}
	
	public ENUM_ACCESS_PERMISSIONS getTidMem()
	{
		return this.TidMem;
	}
	public void setTidMem(ENUM_ACCESS_PERMISSIONS tidMem) {
		if (tidMem == ENUM_ACCESS_PERMISSIONS.UNKNOWN) {
			throw new IllegalArgumentException("The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid");
		}
		_paramPresentDict.put("TidMem", true);
		this.TidMem = tidMem;
	}
	
	public ENUM_ACCESS_PERMISSIONS getUserMem()
	{
		return this.UserMem;
	}
	public void setUserMem(ENUM_ACCESS_PERMISSIONS userMem) {
		if (userMem == ENUM_ACCESS_PERMISSIONS.UNKNOWN) {
			throw new IllegalArgumentException("The argument ENUM_ACCESS_PERMISSIONS.UNKNOWN is not a valid");
		}
		_paramPresentDict.put("UserMem", true);
		this.UserMem = userMem;
	}
	
	public short getCriteriaIndex()
	{
		return this.CriteriaIndex;
	}
	public void setCriteriaIndex(short criteriaIndex) {
		// Marks the flag even for 0, so ToString prints ".criteriaindex 0".
		_paramPresentDict.put("CriteriaIndex", true);
		this.CriteriaIndex = criteriaIndex;
	}
	
	
	//Private Methods
	private String decodekillPwdAction(ENUM_ACCESS_PERMISSIONS killPwdAction)
	{
		// Enum value "2" maps to the lock action and "3" to the permalock action. Any other value
		// falls through to the unlock action, so every input yields some action name.
		String actionName="";
		String enumValue = killPwdAction.getEnumValue();
		switch (enumValue) {
			case "2":
				actionName = "READ_WRITE_LOCK_KILL_PASSWORD";
				break;
			case "3":
				actionName = "PERMALOCK_KILL_PASSWORD";
				break;
			default:
				actionName = "READ_WRITE_UNLOCK_KILL_PASSWORD";
				break;
			}
		return actionName;
	}
	
	private String decodeAccessPwdAction(ENUM_ACCESS_PERMISSIONS accessPwdAction)
	{
		// Same "2"/"3"/default scheme as decodekillPwdAction, applied to the access password.
		String actionName="";
		String enumValue = accessPwdAction.getEnumValue();
		switch (enumValue) {
			case "2":
				actionName = "READ_WRITE_LOCK_ACCESS_PASSWORD";
				break;
			case "3":
				actionName = "PERMALOCK_ACCESS_PASSWORD";
				break;
			default:
				actionName = "READ_WRITE_UNLOCK_ACCESS_PASSWORD";
				break;
			}
		return actionName;
	}
	
	private String decodeEpcMemAction(ENUM_ACCESS_PERMISSIONS epcMemAction)
	{
		// Same scheme for the EPC bank, except that "2" and the default give write lock and write
		// unlock rather than read/write actions. The TID and user bank helpers below follow this
		// pattern.
		String actionName="";
		String enumValue = epcMemAction.getEnumValue();
		switch (enumValue) {
			case "2":
				actionName = "WRITE_LOCK_EPC_BANK";
				break;
			case "3":
				actionName = "PERMALOCK_EPC_BANK";
				break;
			default:
				actionName = "WRITE_UNLOCK_EPC_BANK";
				break;
			}
		return actionName;
	}
	
	private String decodeTidMemAction(ENUM_ACCESS_PERMISSIONS tidMemAction)
	{
		String actionName="";
		String enumValue = tidMemAction.getEnumValue();
		switch (enumValue) {
			case "2":
				actionName = "WRITE_LOCK_TID_BANK";
				break;
			case "3":
				actionName = "PERMALOCK_TID_BANK";
				break;
			default:
				actionName = "WRITE_UNLOCK_TID_BANK";
				break;
			}
		return actionName;
	}
	
	private String decodeUserMemAction(ENUM_ACCESS_PERMISSIONS userMemAction)
	{
		String actionName="";
		String enumValue = userMemAction.getEnumValue();
		switch (enumValue) {
			case "2":
				actionName = "WRITE_LOCK_USER_BANK";
				break;
			case "3":
				actionName = "PERMALOCK_USER_BANK";
				break;
			default:
				actionName = "WRITE_UNLOCK_USER_BANK";
				break;
			}
		return actionName;
	}
	
}
