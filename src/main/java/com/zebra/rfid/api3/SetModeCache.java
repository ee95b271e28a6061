/*
 * Holds the reader configuration that is later sent as one JSON object. It keeps a list of
 * per-antenna JSON settings (query, selects, accesses, transmit power, stop conditions, RSSI
 * filter, delay between cycles) and reader-wide objects such as the post filter, report filter,
 * radio start and stop conditions, tag metadata, environment and operating mode type. Setters
 * write into these, and updateReaderDefault reads a reader's JSON reply and routes each key to the
 * matching setter. getMergedJSONObject and getSetModeObjectALL pick a builder by the stored type,
 * and setReaderProperties adds the reader-wide keys to its output. Antenna ids are 1-based and map
 * to list index id - 1.
 */
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shown methods use no locking, and they read and write the per-antenna objects and
 * reader-wide fields in place. Callers that share one instance must order their own calls.
 */
public class SetModeCache {

    /**
     * Count behind the 1..N id ranges in delAllPrefilter and getSetModeObjectALL. It is set by the
     * constructor and setNumAntennasSupported, and changing it later does not resize setModeList.
     */
    private int mNumAntennaSupported;
    /**
     * One entry per antenna, with antenna id n at index n - 1. The constructor fills it with
     * numAntenna + 1 entries.
     */
    ArrayList<SetMOdeObject> setModeList;
    /**
     * Wrapper of the form {"environment": value}. setReaderProperties unwraps it, and when it is
     * null fills it with AUTO_DETECT and keeps that.
     */
    JSONObject environmentMode;

    JSONObject transmitPower;
    /**
     * Either the bare report filter or a {"reportFilter": ...} wrapper. setReaderProperties
     * accepts both shapes and stores a RADIO_WIDE default here when it is null.
     */
    JSONObject reportFilterObject;
    /**
     * Sent under "filter" by setReaderProperties; a null value removes that key from the merged
     * object.
     */
    JSONObject postFilterObject;
    /**
     * Holds {"type": name} from setOperatingMode. getMergedJSONObject chooses its builder from it,
     * and null means the CUSTOM builder.
     */
    JSONObject typeObject;

    /**
     * Must be a wrapper holding a "radioStartConditions" object, because setReaderProperties reads
     * that key back out of it. A wrapper without the key ends the merge with a RuntimeException.
     */
    JSONObject radioStartTriggerObject;

    /**
     * Same wrapper rule as the start trigger, with the key "radioStopConditions".
     */
    JSONObject radioStopTriggerObject;
    /**
     * Single saved slot for storeStopTrigger and restoreStopTrigger.
     */
    private JSONObject storeradioStopTriggerObject;

    /**
     * Wrapper holding "modeSpecificSettings" for INVENTORY. When it is null,
     * processInventoryModeSettings sends a one-second interval instead.
     */
    private JSONObject inventorySpecificSettingObject;
    /**
     * Wrapper holding "modeSpecificSettings" for PORTAL. When it is null,
     * processPortalModeSettings sends its built-in start trigger and stop interval.
     */
    private JSONObject portalSpecificSettingsObject;

    /**
     * Returns the stored array or null; setTagMetaDataObject stores null for an empty array.
     */
    public JSONArray getTagMetaDataObject() {
        return tagMetaDataObject;
    }

    JSONArray tagMetaDataObject;


    /**
     * The loop runs from 0 to numAntenna inclusive, so numAntenna + 1 entries are added, built
     * with ids 1 through numAntenna + 1. For numAntenna 4, the list holds ids 1..5 at indexes
     * 0..4.
     */
    public SetModeCache(int numAntenna) {
        setModeList = new ArrayList<>();
        setModeList.clear();
        mNumAntennaSupported = numAntenna;
        for (int i = 0; i <= mNumAntennaSupported; i++)
            setModeList.add(new SetMOdeObject().build(i + 1));

    }

    public JSONObject getEnvironmentMode() {
        return environmentMode;
    }


    /**
     * Replaces the wrapper with a new {"environment": environmentmode}. On a JSON error the
     * previous value is kept and the stack trace is printed.
     */
    public void setEnvironmentMode(String environmentmode) {
        JSONObject object = new JSONObject();

        try {
            object.put("environment", environmentmode);
            environmentMode = object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //filter
    public void setFilter(AntennaInfo antennas, JSONObject tagPattern) {
        // The antenna argument is not used. The pattern becomes the single reader-wide post
        // filter, exactly as with setPostFilter(JSONObject).
        postFilterObject = tagPattern;
    }

    public void setPostFilter(PostFilter postFilterObject) {
    }

    public void setPostFilter(JSONObject postFilterObject) {
        this.postFilterObject = postFilterObject;
    }

    public void removeFilter() {
    }

    //Trigger
    public void setTriggerInfo(TriggerInfo triggerInfo) {
        // A null argument leaves the start trigger as it is. Only the immediate type clears the
        // stored start conditions, so setReaderProperties then drops "radioStartConditions"; any
        // other type keeps what setRadioStartTrigger last stored.
        if (triggerInfo == null)
            return;

        if (triggerInfo.StartTrigger.getTriggerType().equals(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE)) {
            radioStartTriggerObject = null;
        }
    }


    //set query
    public void setQuery(AntennaInfo antennas, JSONObject query) {
        // Applies the same query object to each listed antenna id in turn.
        short[] inputArray = antennas.getAntennaID();
        for (int i = 0; i < inputArray.length; i++) {
            setQuery(inputArray[i], query);
        }
    }

    public void setQuery(short i, JSONObject query) {
        // The id is looked up before the null check, so an out-of-range id still throws even when
        // the query is null. A null query otherwise changes nothing. The query is put into the
        // returned antenna object without a write-back call.
        JSONObject obj = getSetModeObject(i).getJSONObject();
        if (query == null)
            return;
        try {
            obj.put("query", query);
        } catch (JSONException e) {
        }
    }

    /**
     * An antenna that has a query gets it replaced by an empty object rather than dropped, and an
     * antenna without one stays without it. A JSON error returns early, leaving the remaining
     * antennas untouched.
     */
    public void delquery(AntennaInfo antennas) {
        short[] inputarray = antennas.getAntennaID();
        JSONObject antennaSettings;
        for (int i = 0; i < inputarray.length; i++) {
            if (getSetModeObject(inputarray[i]).getJSONObject().has("query")) {
                antennaSettings = getSetModeObject(inputarray[i]).getJSONObject();
                antennaSettings.remove("query");


                try {
                    antennaSettings.put("query", new JSONObject());
                } catch (JSONException e) {
                    return;
                }

                getSetModeObject(inputarray[i]).setSetModeObject(antennaSettings);

            }
        }

    }

    //select_record
    public void setSelectRecords(AntennaInfo antennas, JSONObject selectRecords) {
        // Each listed antenna receives the "selects" array read from the same wrapper object.
        short[] inputArray = antennas.getAntennaID();
        for (int i = 0; i < inputArray.length; i++) {
            setSelectRecords(inputArray[i], selectRecords);
        }
    }

    //select_record object
    public void setSelectRecords(short i, JSONObject selectRecords) {
        // Reads the "selects" array of selectRecords. If that key is missing, the JSONException is
        // swallowed and the antenna keeps its previous selects; a null selectRecords throws
        // NullPointerException.
        JSONObject obj = getSetModeObject(i).getJSONObject();
        try {
            obj.put("selects", selectRecords.getJSONArray("selects"));
        } catch (JSONException e) {
        }
    }

    public void setSelectRecords(AntennaInfo antennas, JSONArray selects) {
        // Unlike the short-id overload, the whole array is put for every antenna with no
        // per-antenna indexing. The first JSON error prints a trace and skips the remaining
        // antennas.
        short[] array = antennas.getAntennaID();
        JSONObject antennaSettings;
        for (int i = 0; i < array.length; i++) {
            antennaSettings = getSetModeObject(array[i]).getJSONObject();

            try {
                antennaSettings.put("selects", selects);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

    }

    // select_record jsonArray
    public void setSelectRecords(short i, JSONArray selects) {


        // Example with three entries: antenna id 2 stores the element at index 1. Antenna id 4
        // makes getJSONArray throw, the error is swallowed, and the old selects stay.
        JSONObject obj = getSetModeObject(i).getJSONObject();
        try {
            // With more than one entry, the element for the 1-based antenna id (index i - 1) is
            // taken, and it must itself be an array. A single entry is stored whole for the antenna.
            if (selects.length() > 1) {
                obj.put("selects", selects.getJSONArray(i - 1));
            } else {
                obj.put("selects", selects);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Appends the "selects" of selectRecords to the antenna's list. Returns the index of the first
     * appended record: 0 when the antenna had none, -1 on a JSON error.
     */
    public int addSelectRecords(short i, JSONObject selectRecords) {


        JSONObject obj = getSetModeObject(i).getJSONObject();
        int firstNewIndex = 0;

        try {

            // Example: the antenna holds 2 selects and selectRecords carries 3. firstNewIndex
            // becomes 2 and the stored array grows to 5, with indexes 2..4 being the new records.
            // Every appended element must be an object; otherwise getJSONObject throws and -1 is
            // returned, possibly after some records were already appended.
            if (obj.has("selects")) {
                JSONArray array = selectRecords.getJSONArray("selects");
                JSONArray selects = obj.getJSONArray("selects");
                firstNewIndex = selects.length();

                for (int j = 0; j < array.length(); j++) {
                    selects.put(array.getJSONObject(j));
                }
                obj.put("selects", selects);
            } else {
                // With no prior selects the incoming array itself is stored and 0 is returned.
                obj.put("selects", selectRecords.getJSONArray("selects"));
            }

        } catch (JSONException e) {
            return -1;
        }

        return firstNewIndex;

    }

    public void delAllPrefilter() {

        // Clears selects on antenna ids 1 through mNumAntennaSupported; removing an absent key
        // changes nothing.
        for (int i = 1; i <= mNumAntennaSupported; i++) {
            JSONObject j = getSetModeObject(i).getJSONObject();
            j.remove("selects");
        }
    }

    public void delAllPrefilter(AntennaInfo antennas) {
        // Only the listed antennas lose their selects; the others keep theirs.
        for (short i : antennas.getAntennaID()) {
            getSetModeObject(i).getJSONObject().remove("selects");
        }
    }

    /**
     * prefil_number is a 0-based position in the antenna's selects, such as an index returned by
     * addSelectRecords. A missing selects array raises a JSONException that is swallowed, so
     * nothing is removed.
     */
    public void delPrefilter(short i, int prefil_number) {

        JSONObject obj = getSetModeObject(i).getJSONObject();

        JSONArray selects;
        try {
            selects = obj.getJSONArray("selects");
            if (prefil_number > selects.length()) {
                return;
            }
            selects.remove(prefil_number);


        } catch (JSONException e) {
            return;
        }

    }


    //accesses Object
    public JSONObject getAccesses(AntennaInfo antennas) {

        // The result is {"accesses": [...]}, whose element k belongs to the k-th requested id,
        // with an empty array for an antenna that has none. For ids [3, 1] the order is antenna 3,
        // then antenna 1. A JSON error gives null.
        JSONArray accesses = new JSONArray();
        short[] inputArray = antennas.getAntennaID();

        JSONObject retObject = new JSONObject();
        try {

            for (int i = 0; i < inputArray.length; i++) {
                JSONObject antennaSettings = getSetModeObject(inputArray[i]).getJSONObject();

                if (antennaSettings.has("accesses") && antennaSettings.get("accesses") != null) {
                    accesses.put(i, antennaSettings.get("accesses"));
                } else
                    accesses.put(i, new JSONArray());

            }


            retObject.put("accesses", accesses);
        } catch (JSONException e) {
            return null;
        }
        return retObject;

    }

    public void setAccesses(AntennaInfo antennas, JSONObject SimpleAccessOperations) {
        short[] inputArray = antennas.getAntennaID();
        for (int i = 0; i < inputArray.length; i++) {
            // Applies the same accesses wrapper to every listed antenna.
            setAccesses(inputArray[i], SimpleAccessOperations);
        }

    }

    //accesses object
    private void setAccesses(short i, JSONObject SimpleAccessOperations) {


        // If the argument lacks "accesses", the JSONException is swallowed and the antenna is
        // unchanged. On success the object is also handed back through the entry's
        // setSetModeObject.
        JSONObject obj = getSetModeObject(i).getJSONObject();

        try {
            obj.put("accesses", SimpleAccessOperations.getJSONArray("accesses"));
            getSetModeObject(i).setSetModeObject(obj);

        } catch (JSONException e) {
        }

    }

    //delay after selects
    public void setDelayAfterSelects(int delay) {

    }

    //link profile
    public void setLinkedProfile(int link) {

    }

    //delay between cycle
    public void setDelayBetweenAntennaCycles(short antennaId, JSONObject delay) {
        // Stored per antenna, but the multi-antenna builders do not collect it. It reaches the
        // output only when a single antenna is merged, because that path copies the whole antenna
        // object.
        JSONObject obj = getSetModeObject(antennaId).getJSONObject();

        try {
            obj.put("delayBetweenAntennaCycles", delay);
        } catch (JSONException e) {
        }

    }

    public void setNumAntennasSupported(int numAntennasSupported) {
        // Only the count changes and setModeList keeps its size. Raising the count past the list
        // size makes getSetModeObjectALL and delAllPrefilter throw IndexOutOfBoundsException for
        // the higher ids.
        mNumAntennaSupported = numAntennasSupported;
    }

    //report filter
    public JSONObject getReportFilter() {
        // May return the default RADIO_WIDE object that setReaderProperties stores when none was
        // set.
        return reportFilterObject;
    }

    public void setReportFilter(JSONObject tagPattern) {
        // Accepts both a bare filter and a {"reportFilter": ...} wrapper; updateReaderDefault
        // passes the wrapped form.
        reportFilterObject = tagPattern;
    }

    //rssi filter
    public void setRssiFilter(short antennaId, JSONObject tagPattern) {
        // Like delayBetweenAntennaCycles, only the single-antenna merge carries this value into
        // the output.
        JSONObject obj = getSetModeObject(antennaId).getJSONObject();
        try {
            obj.put("rssiFilter", tagPattern);
        } catch (JSONException e) {
        }
    }


    //tag meta data
    public void setTagMetaDataObject(JSONArray tagmetadata) {
        // Null or empty becomes null, which makes setReaderProperties remove "tagMetaData" from
        // the merged object.
        if (tagmetadata != null && tagmetadata.length() > 0)
            tagMetaDataObject = tagmetadata;
        else
            tagMetaDataObject = null;
    }

    //radio trigger
    public void setRadioStartTrigger(JSONObject radioStartTrigger) {
        // Expects the {"radioStartConditions": {...}} wrapper; null clears it.
        radioStartTriggerObject = radioStartTrigger;
    }

    public void setRadioStopTrigger(JSONObject radioStopTrigger) {
        // Expects the {"radioStopConditions": {...}} wrapper; null clears it.
        radioStopTriggerObject = radioStopTrigger;
    }

    public JSONObject getRadioStartTriggerObject() {
        return radioStartTriggerObject;
    }

    public JSONObject getRadioStopTriggerObject() {
        return radioStopTriggerObject;
    }

    public void storeStopTrigger() {
        // Keeps one saved reference, so a second store overwrites the first.
        storeradioStopTriggerObject = radioStopTriggerObject;
    }

    public void restoreStopTrigger() {
        // Restoring before any store sets the stop trigger to null.
        radioStopTriggerObject = storeradioStopTriggerObject;
    }

    public void setRadioStopTrigger(AntennaInfo antennas, JSONObject tagPattern) {
        // The antenna argument is ignored because the stop trigger is reader-wide.
        setRadioStopTrigger(tagPattern);
    }

    //antenna stop trigger
    public void setAntennaStopCondition(short antennaId, JSONObject antennaStopCondition) {
        // Stored per antenna; the multi-antenna builders gather it into their antennaStopCondition
        // array.
        JSONObject obj = getSetModeObject(antennaId).getJSONObject();
        try {
            obj.put("antennaStopCondition", antennaStopCondition);
        } catch (JSONException e) {
        }

    }

    public void setOperatingMode(ENUM_OPERATING_MODE OperatingMode) {

        // Each call replaces the type object, so only the last mode set decides which builder
        // getMergedJSONObject uses.
        typeObject = new JSONObject();

            try {

                switch (OperatingMode) {
                    case SIMPLE_MODE:
                        typeObject.put("type","SIMPLE");
                        break;
                    case INVENTORY_MODE:
                        typeObject.put("type","INVENTORY");
                        break;
                    case PORTAL_MODE:
                        typeObject.put("type","PORTAL");
                        break;
                    case CUSTOM_MODE:
                        typeObject.put("type","CUSTOM");
                        break;
                    case CONVEYOR_MODE:
                        typeObject.put("type","CONVEYOR");
                        break;

                 }

             } catch (JSONException e) {


            }
        }

    public void setTransmitPower(short antennaId, int transmitPower) {

        JSONObject obj = getSetModeObject(antennaId).getJSONObject();
        try {
            // The multi-antenna builders read this key with get, which throws when the key is
            // absent. Each antenna merged in a group therefore needs a value, either from here or
            // already present in its object.
            obj.put("transmitPower", transmitPower);
        } catch (JSONException e) {
        }
    }

    public JSONObject getPostFilterObject() {
        return postFilterObject;
    }

    public JSONObject getTransmitPower() {
        return transmitPower;
    }


    public SetMOdeObject getSetModeObject(int i) {
        // Ids are 1-based: id 1 maps to index 0, and id 0 gives index -1, which throws
        // IndexOutOfBoundsException.
        return setModeList.get(i - 1);
    }

    public SetMOdeObject setSetModeObject(int i, SetMOdeObject setMOdeObject) {
        // Takes a list index directly, not the 1-based id that getSetModeObject uses, so index 0
        // is antenna 1. Returns the entry that was replaced.
        return setModeList.set(i, setMOdeObject);
    }

    public JSONObject getSetModeObjectALL() {
        // Builds ids 1..mNumAntennaSupported; a count of 3 gives [1, 2, 3]. A count of 1 sends the
        // chosen builder down its single-antenna path.
        short antennas[] = new short[mNumAntennaSupported];
        for (int i = 0; i < mNumAntennaSupported; i++)
            antennas[i] = (short) (i + 1);
        return getMergedJSONObject(antennas);
    }

    public void updateReaderDefault(JSONObject retobj) {

        String name;

        // Without an "antennas" array nothing is applied, not even the reader-wide keys.
        JSONArray antennaList = retobj.optJSONArray("antennas");

        try {
            if (antennaList != null) {
                for (int i = 0; i < antennaList.length(); i++) {
                    // All keys are replayed for each listed antenna, so reader-wide keys are set
                    // once per antenna with the same value. Array values are split per antenna:
                    // selects by antenna id minus one, and transmitPower by position in
                    // "antennas". For antennas [2, 3] and transmitPower [270, 300], antenna 2 gets
                    // 270 and antenna 3 gets 300.
                    Iterator<String> iterator = retobj.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        switch (key) {
                            case "query":
                                // Only an object query is applied; an array value is skipped.
                                if (!(retobj.get(key) instanceof JSONArray) && retobj.get(key) instanceof JSONObject)
                                    setQuery((short) antennaList.getInt(i), retobj.getJSONObject(key));
                                break;

                            case "selects":

                                // An array goes to the overload that picks an element per antenna
                                // id. An object must carry its own "selects" array.
                                if (retobj.get(key) instanceof JSONArray) {
                                    setSelectRecords((short) antennaList.getInt(i), retobj.getJSONArray(key));
                                } else if (retobj.get(key) instanceof JSONObject)
                                    setSelectRecords((short) antennaList.getInt(i), retobj.getJSONObject(key));
                                break;

                            case "reportFilter":
                                // Wrapped under "reportFilter", which is the shape
                                // setReaderProperties unwraps.
                                setReportFilter(new JSONObject().put("reportFilter", retobj.getJSONObject(key)));
                                break;

                            case "rssiFilter":

                                // getJSONObject throws if the value is not an object. The outer
                                // catch rethrows that as a RuntimeException, which stops the
                                // remaining keys and antennas.
                                setRssiFilter((short) antennaList.getInt(i), retobj.getJSONObject(key));
                                break;

                            case "tagMetaData":
                                // An empty array clears the stored metadata.
                                setTagMetaDataObject(retobj.getJSONArray(key));
                                break;

                            case "transmitPower":

                                // An array of powers is read by position, so it must be at least
                                // as long as "antennas". A plain number is handled by the other
                                // branch and applies to every antenna; any other value is
                                // ignored.
                                if (retobj.get(key) instanceof JSONArray)
                                    setTransmitPower((short) antennaList.getInt(i), retobj.getJSONArray(key).getInt(i));
                                else if (retobj.get(key) instanceof Number)
                                    setTransmitPower((short) antennaList.getInt(i), retobj.getInt(key));
                                break;

                            case "radioStartConditions":
                                // Wrapped so that setReaderProperties can read it back by the same
                                // key.
                                setRadioStartTrigger(new JSONObject().put("radioStartConditions", retobj.getJSONObject(key)));
                                break;

                            case "radioStopConditions":
                                setRadioStopTrigger(new JSONObject().put("radioStopConditions", retobj.getJSONObject(key)));
                                break;

                            case "antennaStopCondition":
                                // Only an object is applied; an array value is ignored.
                                if (!(retobj.get(key) instanceof JSONArray) && retobj.get(key) instanceof JSONObject)
                                    setAntennaStopCondition((short) antennaList.getInt(i), retobj.getJSONObject(key));
                                break;


                            case "delayBetweenAntennaCycles":
                                setDelayBetweenAntennaCycles((short) antennaList.getInt(i), retobj.getJSONObject(key));
                                break;

                            case "linkProfile":
                                setLinkedProfile(retobj.getInt(key));
                                break;

                            case "delayAfterSelects":
                                setDelayAfterSelects(retobj.optInt(key));
                                break;

                            case "type":
                                // A name outside the five listed leaves the current operating mode
                                // unchanged.
                                name = retobj.getString(key);

                                switch (name) {
                                    case "SIMPLE":
                                        setOperatingMode(ENUM_OPERATING_MODE.SIMPLE_MODE);
                                        break;
                                    case "INVENTORY":
                                        setOperatingMode(ENUM_OPERATING_MODE.INVENTORY_MODE);
                                        break;
                                    case "PORTAL":
                                        setOperatingMode(ENUM_OPERATING_MODE.PORTAL_MODE);
                                        break;
                                    case "CUSTOM":
                                        setOperatingMode(ENUM_OPERATING_MODE.CUSTOM_MODE);
                                        break;
                                    case "CONVEYOR":
                                        setOperatingMode(ENUM_OPERATING_MODE.CONVEYOR_MODE);
                                        break;
                                }
                                break;
                        }
                    }


                }
            }
        } catch (JSONException e) {
            // Settings applied before the error stay in place, because nothing is rolled back.
            throw new RuntimeException(e);

        }


    }


    /**
     * Writes every reader-wide setting into obj and removes a key when its stored value is null.
     * environment and reportFilter are the exceptions: they fall back to defaults that are also
     * kept in the fields. When obj is an antenna's own object, these keys stay in that antenna's
     * settings after the call.
     */
    private void setReaderProperties(JSONObject obj){
        try {
            if (postFilterObject != null )
                obj.put("filter",postFilterObject);
            else
                obj.remove("filter");

            // getJSONObject throws if the wrapper lacks the key, and the catch below turns that
            // into a RuntimeException.
            if (radioStartTriggerObject != null)
                obj.put("radioStartConditions",radioStartTriggerObject.getJSONObject("radioStartConditions"));
            else
                obj.remove("radioStartConditions");

            if (radioStopTriggerObject != null)
                obj.put("radioStopConditions",radioStopTriggerObject.getJSONObject("radioStopConditions"));
            else
                obj.remove("radioStopConditions");

            if(tagMetaDataObject!=null)
                obj.put("tagMetaData",tagMetaDataObject);
            else
                obj.remove("tagMetaData");

            // The default is stored in environmentMode, so later merges reuse AUTO_DETECT until
            // setEnvironmentMode changes it.
            if (environmentMode != null)
                obj.put("environment", environmentMode.get("environment"));
            else
            {
                environmentMode = new JSONObject();
                environmentMode.put("environment", "AUTO_DETECT");
                obj.put("environment", environmentMode.getString("environment"));
            }

            if(reportFilterObject!=null){
                // A wrapped filter, as stored by updateReaderDefault, is unwrapped; a bare one is
                // sent as it is.
                if(reportFilterObject.has("reportFilter"))
                    obj.put("reportFilter",reportFilterObject.getJSONObject("reportFilter"));
                else
                    obj.put("reportFilter",reportFilterObject);
            }else {
                // The default filter (duration 0, RADIO_WIDE) is kept in the field, so
                // getReportFilter returns it afterwards.
                reportFilterObject = new JSONObject();
                reportFilterObject.put("duration", 0);
                reportFilterObject.put("type", "RADIO_WIDE");
                obj.put("reportFilter",reportFilterObject);

            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }
    /**
     * Picks the builder by the stored type name, and with no type set the CUSTOM builder is used.
     * A type object without "type" returns null, and an unrecognised name also leaves the result
     * null.
     */
    public JSONObject getMergedJSONObject( short[] inputArray) {

        JSONObject retobj = null;
        String name=null;
        if(typeObject!=null) {
            try {
                name= typeObject.getString("type");
            } catch (JSONException e) {
                return retobj;
            }
            if (name.equals("SIMPLE"))
                retobj=getMergedJSONObjectSimple(inputArray);
            else if(name.equals("CUSTOM")){
                retobj=getMergedJSONObjectCustom(inputArray);
            }   else if(name.equals("INVENTORY")){
                retobj=getMergedJSONObjectInventory(inputArray);
            } else if(name.equals("CONVEYOR")){
                retobj=getMergedJSONObjectConveyor(inputArray);
            }   else if(name.equals("PORTAL")){
                retobj=getMergedJSONObjectPortal(inputArray);
            }

        }else{
            retobj=getMergedJSONObjectCustom(inputArray);
        }

        return retobj;
    }

    /**
     * For one antenna, that antenna's own object is filled and a top-level copy returned. For any
     * other count, including zero, parallel arrays are built whose k-th element belongs to the
     * k-th requested id.
     */
    public JSONObject getMergedJSONObjectConveyor(short[] inputArray) {
        JSONObject obj = null;

        try {
            if (inputArray.length ==1) {
                // Id 0 is read as antenna 1, and the caller's array element is rewritten to 1.
                if (inputArray[0] == 0)
                    inputArray[0] = 1;
                // The reader-wide keys and the type are written into the object held for that
                // antenna before copying, so they remain there after the call.
                JSONObject antennaSettings = setModeList.get(inputArray[0]-1).getJSONObject();
                setReaderProperties(antennaSettings);
                antennaSettings.put("type", "CONVEYOR");
                return cloneJSONObject(antennaSettings);
            }

            else {
                obj = new JSONObject();
                JSONArray antennas = new JSONArray();
                JSONArray query = new JSONArray();
                JSONArray select = new JSONArray();
                JSONArray transmitpower = new JSONArray();
                JSONArray accesses = new JSONArray();
                JSONArray antennaStopCondition = new JSONArray();
                for (int i = 0; i < inputArray.length; i++) {

                    antennas.put(i, inputArray[i]);
                    JSONObject antennaSettings = getSetModeObject(inputArray[i]).getJSONObject();

                    // get throws when transmitPower is absent, which ends the build with a
                    // RuntimeException; the later check writes the same value again.
                    transmitpower.put(i,antennaSettings.get("transmitPower"));

                    // query and antennaStopCondition are set only where the antenna has them, so
                    // these arrays can be shorter than antennas or have gaps. selects and accesses
                    // always get an empty array instead. For ids [1, 2] with only antenna 2
                    // holding a query, query has an entry at index 1 only.
                    if (antennaSettings.has("query") && antennaSettings.get("query") != null) {
                        query.put(i, antennaSettings.getJSONObject("query"));
                    }

                    if (antennaSettings.has("antennaStopCondition") && antennaSettings.get("antennaStopCondition") != null) {
                        antennaStopCondition.put(i, antennaSettings.get("antennaStopCondition"));

                    }

                    if (antennaSettings.has("selects") && antennaSettings.get("selects") != null) {
                        select.put(i, antennaSettings.get("selects"));
                    } else {
                        select.put(i, new JSONArray());
                    }

                    if (antennaSettings.has("transmitPower")&& antennaSettings.get("transmitPower") != null)
                        transmitpower.put(i,antennaSettings.get("transmitPower"));

                    if (antennaSettings.has("accesses") && antennaSettings.get("accesses") != null) {
                        accesses.put(i, antennaSettings.get("accesses"));
                    } else {

                        accesses.put(i, new JSONArray());
                    }

                }
                obj.put("antennas", antennas);
                obj.put("transmitPower", transmitpower);
                obj.put("query", query);
                obj.put("selects", select);
                obj.put("accesses", accesses);
                obj.put("type", "CONVEYOR");
                obj.put("antennaStopCondition", antennaStopCondition);
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }

        // Reader-wide keys are added after the per-antenna arrays have been placed.
        setReaderProperties(obj);
        return obj;

        }

    /**
     * Same layout as the conveyor builder with type CUSTOM; it is also the builder used when no
     * operating mode is set.
     */
    public JSONObject getMergedJSONObjectCustom(short[] inputArray) {

        JSONObject obj = null;
        try {
            if (inputArray.length ==1) {
                if (inputArray[0] == 0)
                    inputArray[0] = 1;
                JSONObject antennaSettings = setModeList.get(inputArray[0]-1).getJSONObject();
                setReaderProperties(antennaSettings);
                antennaSettings.put("type", "CUSTOM");
                return cloneJSONObject(antennaSettings);
            }

           else {
               obj = new JSONObject();
               JSONArray antennas = new JSONArray();
               JSONArray query = new JSONArray();
               JSONArray select = new JSONArray();
               JSONArray transmitpower = new JSONArray();
               JSONArray accesses = new JSONArray();
               JSONArray antennaStopCondition = new JSONArray();
               for (int i = 0; i < inputArray.length; i++) {

                   antennas.put(i, inputArray[i]);
                   JSONObject antennaSettings = getSetModeObject(inputArray[i]).getJSONObject();

                   transmitpower.put(i, antennaSettings.get("transmitPower"));

                   if (antennaSettings.has("query") && antennaSettings.get("query") != null) {
                       query.put(i, antennaSettings.getJSONObject("query"));
                   }
                   if (antennaSettings.has("antennaStopCondition") && antennaSettings.get("antennaStopCondition") != null) {
                       // Here the stop condition is read with getJSONObject, so a non-object value
                       // ends the build with a RuntimeException, whereas the other builders copy
                       // any value.
                       antennaStopCondition.put(i, antennaSettings.getJSONObject("antennaStopCondition"));

                   }
                   if (antennaSettings.has("selects") && antennaSettings.get("selects") != null) {
                       select.put(i, antennaSettings.get("selects"));
                   } else {
                       select.put(i, new JSONArray());
                   }

                   if (antennaSettings.has("transmitPower") && antennaSettings.get("transmitPower") != null)
                       transmitpower.put(i, antennaSettings.get("transmitPower"));

                   if (antennaSettings.has("accesses") && antennaSettings.get("accesses") != null) {
                       accesses.put(i, antennaSettings.get("accesses"));
                   } else {

                       accesses.put(i, new JSONArray());
                   }

               }
               obj.put("antennas", antennas);
               obj.put("transmitPower", transmitpower);
               obj.put("query", query);
               obj.put("selects", select);
               obj.put("accesses", accesses);
               obj.put("type", "CUSTOM");
               obj.put("antennaStopCondition", antennaStopCondition);
           }
        } catch (JSONException e) {
            throw new RuntimeException(e);
            }

        setReaderProperties(obj);

    return obj;
    }

    /**
     * Removes reportFilter, which setReaderProperties has just added, and adds
     * modeSpecificSettings. These come from the stored inventory settings or default to an
     * interval of 1 seconds. JSON errors are ignored and the object is returned as it stands.
     */
    private JSONObject processInventoryModeSettings(JSONObject retobj){
        try {
            if(retobj.has("reportFilter")){
                retobj.remove("reportFilter");
            }

            if(inventorySpecificSettingObject!=null) {

                retobj.put("modeSpecificSettings",inventorySpecificSettingObject.get("modeSpecificSettings"));

            }else {
                JSONObject modeSpecificSettings = new JSONObject();


                JSONObject interval = new JSONObject();
                interval.put("unit", "seconds");
                interval.put("value", 1);
                modeSpecificSettings.put("interval",interval);
                retobj.put("modeSpecificSettings",modeSpecificSettings);

            }

        } catch (JSONException ignored) {

        }
        return retobj;
    }

    /**
     * Keeps reportFilter and adds modeSpecificSettings, either from the stored portal settings or
     * a default start trigger on port 1 with signal HIGH and a stopInterval of 3.
     */
    private JSONObject processPortalModeSettings(JSONObject retobj){
        try {

            if(portalSpecificSettingsObject!=null) {

                retobj.put("modeSpecificSettings",portalSpecificSettingsObject.get("modeSpecificSettings"));

            }else {
                JSONObject modeSpecificSettings = new JSONObject();


                JSONObject startTrigger= new JSONObject();
                startTrigger.put("port", 1);
                startTrigger.put("signal","HIGH");

                modeSpecificSettings.put("startTrigger",startTrigger);
                modeSpecificSettings.put("stopInterval", 3);

                retobj.put("modeSpecificSettings",modeSpecificSettings);

            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return retobj;
    }
    /**
     * For ("seconds", 5) the stored shape is {"modeSpecificSettings": {"interval": {"unit":
     * "seconds", "value": 5}}}, which the inventory builder sends in place of its one-second
     * default.
     */
    public void setInventoryModeSettings(String unit,int value){

        JSONObject specificSettings=new JSONObject();

        JSONObject interval=new JSONObject();
        inventorySpecificSettingObject=new JSONObject();

        try {

            interval.put("unit",unit);
            interval.put("value", value);

            specificSettings.put("interval",interval);
            inventorySpecificSettingObject.put("modeSpecificSettings",specificSettings);



        } catch (JSONException e) {

        }
    }

    /**
     * For (2, "LOW", 5) the portal builder sends startTrigger {port 2, signal LOW} and
     * stopInterval 5 instead of its defaults.
     */
    public void setportalModeSettings(int port,String signal,int stopinterval){

        JSONObject specificSettings=new JSONObject();

        JSONObject startTrigger=new JSONObject();
        portalSpecificSettingsObject=new JSONObject();

        try {

            startTrigger.put("port",port);
            startTrigger.put("signal",signal);

            specificSettings.put("startTrigger",startTrigger);
            specificSettings.put("stopInterval", stopinterval);

            portalSpecificSettingsObject.put("modeSpecificSettings",specificSettings);



        } catch (JSONException e) {

        }
    }
    /**
     * Builds like the conveyor builder with type INVENTORY, then processInventoryModeSettings
     * replaces reportFilter with modeSpecificSettings.
     */
    public JSONObject getMergedJSONObjectInventory(short[] inputArray) {

        JSONObject obj = null;
        try {

            if (inputArray.length ==1) {
                if (inputArray[0] == 0)
                    inputArray[0] = 1;
                JSONObject antennaSettings = setModeList.get(inputArray[0]-1).getJSONObject();
                setReaderProperties(antennaSettings);
                antennaSettings.put("type", "INVENTORY");
                // For one antenna the mode settings are added to the antenna's own object before
                // copying, so they stay stored there.
                return cloneJSONObject(processInventoryModeSettings(antennaSettings));

            }
            else {

                obj = new JSONObject();
                JSONArray antennas = new JSONArray();
                JSONArray query = new JSONArray();
                JSONArray select = new JSONArray();
                JSONArray transmitpower = new JSONArray();
                JSONArray accesses = new JSONArray();
                JSONArray antennaStopCondition = new JSONArray();

                for (int i = 0; i < inputArray.length; i++) {
                    antennas.put(i, inputArray[i]);
                    JSONObject antennaSettings = getSetModeObject(inputArray[i]).getJSONObject();

                    transmitpower.put(i, antennaSettings.get("transmitPower"));
                    if (antennaSettings.has("query") && antennaSettings.get("query") != null) {
                        query.put(i, antennaSettings.getJSONObject("query"));
                    }
                    if (antennaSettings.has("antennaStopCondition") && antennaSettings.get("antennaStopCondition") != null) {
                        antennaStopCondition.put(i, antennaSettings.get("antennaStopCondition"));

                    }

                    if (antennaSettings.has("selects") && antennaSettings.get("selects") != null) {
                        select.put(i, antennaSettings.get("selects"));
                    } else {
                        select.put(i, new JSONArray());
                    }
                    if (antennaSettings.has("transmitPower") && antennaSettings.get("transmitPower") != null)
                        transmitpower.put(i, antennaSettings.get("transmitPower"));

                    if (antennaSettings.has("accesses") && antennaSettings.get("accesses") != null) {
                        accesses.put(i, antennaSettings.get("accesses"));
                    } else {
                        accesses.put(i, new JSONArray());
                    }

                }

                obj.put("antennas", antennas);
                obj.put("transmitPower", transmitpower);
                obj.put("query", query);
                obj.put("selects", select);
                obj.put("accesses", accesses);
                obj.put("type", "INVENTORY");
                obj.put("antennaStopCondition", antennaStopCondition);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

            setReaderProperties(obj);
        return processInventoryModeSettings(obj);
    }



    /**
     * Same pattern for PORTAL, with processPortalModeSettings adding the portal settings while
     * reportFilter stays.
     */
    public JSONObject getMergedJSONObjectPortal(short[] inputArray) {
        JSONObject obj= null;
        try {

            if (inputArray.length ==1) {
                if (inputArray[0] == 0)
                    inputArray[0] = 1;
                JSONObject antennaSettings = setModeList.get(inputArray[0]-1).getJSONObject();
                setReaderProperties(antennaSettings);
                antennaSettings.put("type", "PORTAL");
                return cloneJSONObject(processPortalModeSettings(antennaSettings));
            }

            else {
                obj = new JSONObject();
                JSONArray antennas = new JSONArray();
                JSONArray query = new JSONArray();
                JSONArray select = new JSONArray();
                JSONArray transmitpower = new JSONArray();
                JSONArray accesses = new JSONArray();
                JSONArray antennaStopCondition = new JSONArray();

                for (int i = 0; i < inputArray.length; i++) {

                    antennas.put(i, inputArray[i]);
                    JSONObject antennaSettings = getSetModeObject(inputArray[i]).getJSONObject();

                    transmitpower.put(i, antennaSettings.get("transmitPower"));

                    if (antennaSettings.has("query") && antennaSettings.get("query") != null) {
                        query.put(i, antennaSettings.getJSONObject("query"));
                    }
                    if (antennaSettings.has("antennaStopCondition") && antennaSettings.get("antennaStopCondition") != null) {
                        antennaStopCondition.put(i, antennaSettings.get("antennaStopCondition"));

                    }

                    if (antennaSettings.has("selects") && antennaSettings.get("selects") != null) {
                        select.put(i, antennaSettings.get("selects"));
                    } else {
                        select.put(i, new JSONArray());
                    }
                    if (antennaSettings.has("transmitPower") && antennaSettings.get("transmitPower") != null)
                        transmitpower.put(i, antennaSettings.get("transmitPower"));

                    if (antennaSettings.has("accesses") && antennaSettings.get("accesses") != null) {
                        accesses.put(i, antennaSettings.get("accesses"));
                    } else {
                        accesses.put(i, new JSONArray());
                    }
                }
                obj.put("antennas", antennas);
                obj.put("transmitPower", transmitpower);
                obj.put("query", query);
                obj.put("selects", select);
                obj.put("accesses", accesses);
                obj.put("type", "PORTAL");
                obj.put("antennaStopCondition", antennaStopCondition);
            }

                    } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        setReaderProperties(obj);
        return processPortalModeSettings(obj);
    }

    /**
     * Same pattern for SIMPLE, with no mode-specific settings added.
     */
    public JSONObject getMergedJSONObjectSimple(short[] inputArray){
        JSONObject obj = null;

        try {

            if (inputArray.length ==1) {
                if (inputArray[0] == 0)
                    inputArray[0] = 1;
              JSONObject antennaSettings = setModeList.get(inputArray[0]-1).getJSONObject();
                setReaderProperties(antennaSettings);
                antennaSettings.put("type", "SIMPLE");
                return cloneJSONObject(antennaSettings);
            }
          else {

                obj = new JSONObject();
                JSONArray antennas = new JSONArray();
                JSONArray query = new JSONArray();
                JSONArray select = new JSONArray();
                JSONArray transmitpower = new JSONArray();
                JSONArray accesses = new JSONArray();
                JSONArray antennaStopCondition = new JSONArray();

                for (int i = 0; i < inputArray.length; i++) {
                    antennas.put(i, inputArray[i]);
                    JSONObject antennaSettings = getSetModeObject(inputArray[i]).getJSONObject();

                    transmitpower.put(i, antennaSettings.get("transmitPower"));

                    if (antennaSettings.has("query") && antennaSettings.get("query") != null) {
                        query.put(i, antennaSettings.getJSONObject("query"));
                    }
                    if (antennaSettings.has("antennaStopCondition") && antennaSettings.get("antennaStopCondition") != null) {
                        antennaStopCondition.put(i, antennaSettings.get("antennaStopCondition"));
                    }
                    if (antennaSettings.has("selects") && antennaSettings.get("selects") != null) {
                        select.put(i, antennaSettings.get("selects"));
                    } else {
                        select.put(i, new JSONArray());
                    }

                        if (antennaSettings.has("transmitPower") && antennaSettings.get("transmitPower") != null)
                        transmitpower.put(i, antennaSettings.get("transmitPower"));

                    if (antennaSettings.has("accesses") && antennaSettings.get("accesses") != null) {
                        accesses.put(i, antennaSettings.get("accesses"));
                    } else {
                        accesses.put(i, new JSONArray());
                    }
                }

                obj.put("antennas", antennas);
                obj.put("transmitPower", transmitpower);
                obj.put("query", query);
                obj.put("selects", select);
                obj.put("accesses", accesses);
                obj.put("type", "SIMPLE");
                obj.put("antennaStopCondition", antennaStopCondition);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        setReaderProperties(obj);
        return obj;

    }

    /**
     * Copies the top-level keys into a new object, so nested objects and arrays are the same
     * instances as in source. Returns null if reading a key fails.
     */
    JSONObject cloneJSONObject(JSONObject source) {
        Iterator<String> iterator=source.keys();
        JSONObject newMessageObject=new JSONObject();
        while (iterator.hasNext()){
            String key = iterator.next();
            Object value = null;
            try {
                value = source.get(key);
                newMessageObject.put(key,value);
            } catch (JSONException e) {
                return null;
            }
        }
        return newMessageObject;
    }



}
