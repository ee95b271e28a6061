/*
 * Mutable holder classes for the payloads of reader events. Each class keeps its values in fields
 * that package-private setters fill and public getters read, so callers outside the package can
 * only read most of them. StatusEventData builds one instance of most holders and pairs them with
 * a STATUS_EVENT_TYPE that says which holder applies to the current event. ReadEventData and
 * WifiScanEventData each wrap a single TagData or WifiScanData object. All of these are inner
 * (non-static) classes, so each instance needs an enclosing IEvents object.
 */
package com.zebra.rfid.api3;

public class IEvents {

    /**
     * Class to hold information about a specific event
     */
    class EventInfo
    {
        /**
         * Handle of the event; zero stands for no handle, which is the value dispose writes back.
         */
        int                 m_hEventHandle;
        /**
         * All three flags start false in the constructor and are set false again by dispose.
         */
        boolean             m_bIsRegistered;
        boolean             m_bNotifyApp;
        boolean             m_bNotifyDll;
        RFID_EVENT_TYPE     m_eEventType;

        public EventInfo(int eventHandle)
        {
            m_hEventHandle = eventHandle;
            m_bIsRegistered = false;
            m_bNotifyApp = false;
            m_bNotifyDll = false;
        }

        // Reset the event state
        public void dispose()
        {
            // Only the handle and the flags are reset; m_eEventType keeps whatever value it had.
            if (m_hEventHandle != 0)
            {
                m_hEventHandle = 0;
            }
            m_bIsRegistered = false;
            m_bNotifyApp = false;
            m_bNotifyDll = false;
        }
    }
    /**
     * Both fields are public, so they can be written directly as well as through the setters.
     */
    public class WPAEventData {

        public String m_type;
        public String m_ssid;

// Constructor

        WPAEventData(){

        }

        /**
         * Sets type and SSID in one package-private call; the public setters change one field at a
         * time.
         */
        void SetWPAEventData(String type, String ssid){

            this.m_type = type;
            this.m_ssid = ssid;
        }
        public String getType(){
            return m_type;
        }

        public String getssid(){
            return m_ssid;
        }

        public void setType(String m_type){
            this.m_type = m_type;
        }

        public void setssid(String m_ssid){
            this.m_ssid = m_ssid;
        }
    }
    public class FirmwareUpdateEvent {

        public String m_status;
        public int m_imageDownloadProgress;
        public int m_overallUpdateProgress;

// Constructor

        FirmwareUpdateEvent(){

        }

        /**
         * Despite its name, this stores the firmware update state: the first argument goes to
         * m_status, the second to m_imageDownloadProgress and the third to
         * m_overallUpdateProgress.
         */
        void SetWPAEventData(String scannerid, int type, int done){

            this.m_status = scannerid;
            this.m_imageDownloadProgress = type;
            this.m_overallUpdateProgress = done;
        }
        public int getImageDownloadProgress(){
            return m_imageDownloadProgress;
        }

        public int getOverallUpdateProgress(){
            return m_overallUpdateProgress;
        }
        public String getStatus(){
            return m_status;
        }

        public void setImageDownloadProgress(int m_imageDownloadProgress){
            this.m_imageDownloadProgress = m_imageDownloadProgress;
        }

        public void setOverallUpdateProgress(int m_overallUpdateProgress){
            this.m_overallUpdateProgress = m_overallUpdateProgress;
        }

        public void setStatus(String m_status){
            this.m_status = m_status;
        }
    }
    /**
     * Holds whether the device is on the cradle, plus a cause string; both are set together by
     * setCradleData.
     */
    public class CradleData {
        boolean onCradle;
        String m_cause;
        // Constructor
        CradleData(){
        }

        public String getCause(){
            return m_cause;
        }

        public boolean isOnCradle(){
            return onCradle;
        }

        void setCradleData(String cause, boolean onCradle){
            this.m_cause = cause;
            this.onCradle = onCradle;
        }
    }
    public class BatteryData {
        boolean m_charging;
        int m_level;
        String m_cause;
        // Constructor
        BatteryData(){
        }

        public String getCause(){
            return m_cause;
        }

        public boolean getCharging(){
            return m_charging;
        }
        public int getLevel(){
            return m_level;
        }
        /**
         * Sets cause, level and charging flag together; the getters return these until the next
         * call.
         */
        void setBatteryData(String cause, int level, boolean m_charging){
            this.m_cause = cause;
            this.m_level = level;
            this.m_charging = m_charging;
        }
    }
    /**
     * The three readings are stored as floats exactly as passed to setPowerData, with no
     * conversion.
     */
    public class PowerData {
        String m_cause;
        float m_voltage;
        float m_current;
        float m_power;

        // Constructor
        PowerData(){
        }

        public String getCause(){
            return m_cause;
        }

        public float getCurrent(){
            return m_current;
        }

        public float getPower(){
            return m_power;
        }
        public float getVoltage(){
            return m_voltage;
        }

        void setPowerData(String cause, float voltage, float current, float power){
            this.m_cause = cause;
            this.m_voltage = voltage;
            this.m_current = current;
            this.m_power = power;
        }
    }
    public class BatchModeEventData
    {

        //Constructor
        BatchModeEventData(){
        }
        BATCH_MODE m_batchMode;
        /**
         * Starts as Boolean.FALSE, so get_RepeatTrigger returns false rather than null until set;
         * setBatchModeData accepts any Boolean, including null.
         */
        Boolean m_RepeatTrigger =false;

        public BATCH_MODE get_BatchMode()
        {
            return m_batchMode;
        }

        public Boolean get_RepeatTrigger()
        {
            return m_RepeatTrigger;
        }

        void setBatchModeData(BATCH_MODE batchMode, Boolean RepeatTrigger){
            this.m_batchMode = batchMode;
            this.m_RepeatTrigger = RepeatTrigger;

        }
    }
    /**
     * Summary values for a finished operation; total time is held as a long, while the tag and
     * round counts are ints.
     */
    public class OperationEndSummaryData{
        long m_totalTimeuS;
        int m_totalTags;
        int m_totalRounds;


        // Constructor
        OperationEndSummaryData(){
        }

        // Getter Functions
        public int getTotalRounds(){
            return m_totalRounds;
        }

        public int getTotalTags(){
            return m_totalTags;
        }

        public long getTotalTimeuS(){
            return m_totalTimeuS;
        }

        void setOperationEndSummaryData(long m_totalTimeuS, int m_totalTags, int m_totalRounds){
            this.m_totalTimeuS = m_totalTimeuS;
            this.m_totalTags = m_totalTags;
            this.m_totalRounds = m_totalRounds;
        }
    }
    public class TemperatureAlarmData
    {

        //Constructor
        TemperatureAlarmData(){
        }

        /**
         * The two setTemperatureAlarmData overloads fill separate field groups (source, level and
         * current temperature; or cause, ambient and PA temperature) and neither clears the
         * other's group, so one instance can carry values from both calls.
         */
        TEMPERATURE_SOURCE m_sourceName;
        ALARM_LEVEL m_alarmLevel;
        String m_cause;
        int m_ambientTemp;
        int m_PATemp;

        short m_currentTemperature;

        public ALARM_LEVEL getAlarmLevel(){
            return m_alarmLevel;
        }

        public int getAmbientTemp(){
            return m_ambientTemp;
        }

        public String getCause(){
            return m_cause;
        }

        /**
         * The stored short is widened to int on return, so a value of -5 comes back as -5.
         */
        public int getCurrentTemperature(){
            return m_currentTemperature;
        }

        public int getPATemp(){
            return m_PATemp;
        }

        public TEMPERATURE_SOURCE getTemperatureSource(){
            return  m_sourceName;
        }
        void setTemperatureAlarmData(TEMPERATURE_SOURCE source, ALARM_LEVEL alarmLevel, short currentTemperature){
            this.m_sourceName = source;
            this.m_alarmLevel = alarmLevel;
            this.m_currentTemperature = currentTemperature;
        }

        void setTemperatureAlarmData( String cause , int ambientTemp, int PATemp){
            this.m_cause = cause;
            this.m_ambientTemp = ambientTemp;
            this.m_PATemp = PATemp;
        }
    }
    public class DisconnectionEventData {



        public DISCONNECTION_EVENT_DATA m_DisconnectionEvent;

// Constructor
        DisconnectionEventData(){

        }
        /**
         * Reads eventInfo from the object stored by setDisconnectionEvent, so a non-null object
         * must have been set before this is called.
         */
        public DISCONNECTION_EVENT_TYPE getDisconnectionEvent(){
            return m_DisconnectionEvent.eventInfo;
        }

        void setDisconnectionEvent(DISCONNECTION_EVENT_DATA disconnectionEvent){
            this.m_DisconnectionEvent = disconnectionEvent;
        }
    }

    /**
     * Private empty marker class; StatusEventData still exposes an instance through a public
     * field.
     */
    private class AccessStopEventData {

// Constructor
        AccessStopEventData(){

        }
    }

    private class AccessStartEventData {

// Constructor
        AccessStartEventData(){

        }
    }

    public class InventoryStopEventData {

// Constructor
        InventoryStopEventData(){

        }



    }

    public class InventoryStartEventData {

// Constructor
        InventoryStartEventData(){

        }


    }



    /**
     * No explicit constructor; the antenna ID defaults to 0 and the event type to null until
     * SetAntennaEventData runs.
     */
    class AntennaEventData {

        int m_AntennaID;
        ANTENNA_EVENT_TYPE m_AntennaEvent;

        void SetAntennaEventData(int antennaId,ANTENNA_EVENT_TYPE eventType){
            this.m_AntennaID=antennaId;
            this.m_AntennaEvent=eventType;
        }
        // Getter Functions
        public ANTENNA_EVENT_TYPE getAntennaEvent(){
            return m_AntennaEvent;
        }

        public int getAntennaID(){
            return m_AntennaID;
        }

    }

    public class BufferFullWarningEventData {

// Constructor
        BufferFullWarningEventData(){

        }


    }


    class NXPEASAlarmEventData {

        /**
         * Alarm code and antenna ID are set together by setEASAlarmData.
         */
        String m_EASAlarmCode;
        short m_antennaID;

        // Getter Methods

        public String getEASAlarmCode() {
            return m_EASAlarmCode;
        }

        public short getantennaID(){
            return m_antennaID;
        }

        // Setter Methods

        void setEASAlarmData(String code, short antennaID) {
            this.m_EASAlarmCode = code;
            this.m_antennaID =  antennaID;
        }

    }

    public class ReaderExceptionEventData {

        /**
         * This instance owns its own READER_EXCEPTION_EVENT_DATA; the setter copies the two fields
         * into it instead of keeping the caller's object, so replacing the caller's object later
         * leaves this holder unchanged.
         */
        READER_EXCEPTION_EVENT_DATA m_ReaderExceptionEventData = new READER_EXCEPTION_EVENT_DATA();

// Constructor
        ReaderExceptionEventData(){

        }
        /**
         * Returns the exception info last copied in by setReaderExceptionEventData.
         */
        public String getReaderExceptionEventInfo(){
            return m_ReaderExceptionEventData.exceptionInfo;
        }

        public READER_EXCEPTION_EVENT_TYPE getReaderExceptionEventType(){
            return m_ReaderExceptionEventData.exceptionType;
        }

          void setReaderExceptionEventData(READER_EXCEPTION_EVENT_DATA ReaderExceptionEvent){
             this.m_ReaderExceptionEventData.exceptionType = ReaderExceptionEvent.exceptionType;
              this.m_ReaderExceptionEventData.exceptionInfo = ReaderExceptionEvent.exceptionInfo;
        }
    }

    /**
     * Event type and trigger type are set by separate setters, so one can be updated without
     * touching the other.
     */
    public class HandheldTriggerEventData {

        HANDHELD_TRIGGER_EVENT_TYPE m_eHandheldEvent;
        HANDHELD_TRIGGER_TYPE m_eHandheldTriggerType;
// Constructor
        HandheldTriggerEventData(){

        }

        void SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE handheldEvent) {

            this.m_eHandheldEvent = handheldEvent;
        }

        void SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE handheldTriggerType) {

            this.m_eHandheldTriggerType = handheldTriggerType;
        }

        // Getter methods
        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent(){
            return this.m_eHandheldEvent;
        }

        public HANDHELD_TRIGGER_TYPE getHandheldTriggerType(){
            return this.m_eHandheldTriggerType;
        }

    }




    public class GPIEventData {

        int m_GPIPort;
        boolean m_bGPIEvent;
// Constructor
        GPIEventData(){

        }
// Getter Methods

        public boolean getGPIEventState() {
            return m_bGPIEvent;
        }

        public int  getGPIPort(){
            return m_GPIPort;
        }
// Setter Methods

        void setGPIEventData(int port, boolean state) {
            this.m_GPIPort = port;
            this.m_bGPIEvent = state;
        }
    }

    /**
     * Every holder is created once with this object and is not cleared when the status type
     * changes, so a holder that the current event does not refill keeps its earlier values; read
     * the holder that matches getStatusEventType.
     */
    public class StatusEventData {
        private STATUS_EVENT_TYPE m_StatusEventType;

        // Constructor
        StatusEventData(){

        }

        /**
         * Each public field has the same name as its class; in type positions such as the new
         * expression the name still resolves to the class.
         */
        public GPIEventData GPIEventData = new GPIEventData();



        public BufferFullWarningEventData BufferFullWarningEventData = new BufferFullWarningEventData();



        public AntennaEventData AntennaEventData = new AntennaEventData();


        public InventoryStartEventData InventoryStartEventData = new InventoryStartEventData();


        public InventoryStopEventData InventoryStopEventData = new InventoryStopEventData();



        public AccessStartEventData AccessStartEventData = new AccessStartEventData();



        public AccessStopEventData AccessStopEventData = new AccessStopEventData();



        public DisconnectionEventData DisconnectionEventData = new DisconnectionEventData();

        public NXPEASAlarmEventData NXPEASAlarmEventData = new NXPEASAlarmEventData();


        public ReaderExceptionEventData ReaderExceptionEventData = new ReaderExceptionEventData();


        public HandheldTriggerEventData HandheldTriggerEventData = new HandheldTriggerEventData();


        public TemperatureAlarmData TemperatureAlarmData = new TemperatureAlarmData();


        public OperationEndSummaryData OperationEndSummaryData = new OperationEndSummaryData();

        public BatchModeEventData BatchModeEventData = new BatchModeEventData();
        public PowerData PowerData = new PowerData();

        public BatteryData BatteryData = new BatteryData();
        public WPAEventData WPAEventData = new WPAEventData();
        /**
         * InfoData is declared further down in this class; declaration order of inner classes does
         * not matter here.
         */
        public InfoData InfoData = new InfoData();
        public CradleData cradleData = new CradleData();
        public FirmwareUpdateEvent FWEventData = new FirmwareUpdateEvent();

        public STATUS_EVENT_TYPE getStatusEventType() {
            return m_StatusEventType;
        }

        public void setStatusEventType(STATUS_EVENT_TYPE statusEventType){
            m_StatusEventType = statusEventType;
        }
    }

    public class WifiScanEventData {


        /**
         * Created once with the wrapper, so the field is non-null unless it is reassigned through
         * its public reference.
         */
        public WifiScanData wifiscandata = new WifiScanData();

        // Constructor
        WifiScanEventData(){

        }
    }

    public class ReadEventData {

        /**
         * The wrapped TagData is created together with the event object and can be filled in
         * place.
         */
        public TagData tagData = new TagData();

// Constructor
        ReadEventData(){

        }

    }

    public class InfoData {

        String m_cause;

        // Constructor
        InfoData(){
        }

        public String getCause(){
            return m_cause;
        }

        /**
         * Overwrites the previous cause; null is stored as given.
         */
        void setInfoData(String cause){
            this.m_cause = cause;
        }
    }
}
