/*
 * Holds the string keys that name reader settings, as public static String fields with no instance
 * members. The keys fall into groups by prefix: comm/ keys, /reader/perma_ keys, InitMode_ keys,
 * nested /reader/... paths and flat /reader/ names. These are followed by alias fields that copy
 * an earlier key's string, so two names reach one setting. The fields are not final, so any code
 * can reassign one, and each alias took its value once, when the class was initialised.
 */
package pelbero.reader;

/**
 * It cannot be instantiated directly, and it declares nothing but static fields.
 */
public abstract class ParamKeys {
    /**
     * Keys under comm/ have no leading slash, unlike the /reader/ keys below, so the two groups
     * never share a string.
     */
    public static String COMM_MODE = "comm/mode";

    public static String COMM_HARDWARE = "comm/hardware";

    /**
     * The string value, spelling included, is the key itself: respelling it here changes which
     * setting every user of this field reaches.
     */
    public static String COMM_IS_GPIO_CTRL_ANT = "comm/isgpiocrtant";
    public static String COMM_GPIO_CTRL_ANTS = "comm/gpioctrants";

    public static String COMM_MODULE = "comm/module";
    /**
     * The perma_ keys sit directly under /reader/ as one path segment each, and their strings
     * differ from the nested radio, gen2 and region keys, so PERMA_REGION and REGION_ID, for
     * example, are separate keys.
     */
    public static String PERMA_ANTENNA_POWER = "/reader/perma_ANTNPOWER";
    public static String PERMA_WORK_PROFILE = "/reader/perma_WORKPROFILE";
    public static String PERMA_FREQUENCY = "/reader/perma_FRENQENCY";
    public static String PERMA_FREQUENCY_TIME = "/reader/perma_FRENQENCYtime";
    public static String PERMA_REGION = "/reader/perma_REGION";
    public static String PERMA_READER_CONFIG_CHECK_ANT = "/reader/perma_READERCONFIG_checkant";
    public static String PERMA_PROTOCOL_GEN2_SESSION = "/reader/perma__PROTOCOL_gen2session";
    public static String PERMA_PROTOCOL_GEN2_TARGET = "/reader/perma_PROTOCOL_gen2target";
    public static String PERMA_PROTOCOL_GEN2_Q = "/reader/perma_PROTOCOL_gen2q";
    public static String PERMA_PROTOCOL_GEN2_MILLER = "/reader/perma_PROTOCOL_gen2Miler";
    public static String PERMA_RESET = "/reader/perma_RESET";
    /**
     * The 24 InitMode_ keys, from APP_SIGN to TIMEOUT, carry no slash at all. Each one gets
     * exactly one alias near the end of this class: USER_MODE, TEMP_THRESHOLD,
     * HIGH_TEMPERATURE_THRESHOLD, then TEXT_SETTING_1 to TEXT_SETTING_21.
     */
    public static String INIT_MODE_APP_SIGN = "InitMode_APP_SIGN";
    public static String INIT_MODE_WORK_MODE = "InitMode_WORK_MODE";
    public static String INIT_MODE_SELECT_OPTION = "InitMode_SELECT_OPTION";
    public static String INIT_MODE_SELECT_ADDRESS = "InitMode_SELECT_ADDRESS";
    public static String INIT_MODE_SELECT_LENGTH = "InitMode_SELECT_LENGTH";
    public static String INIT_MODE_SELECT_FILTER_DATA = "InitMode_SELECT_FILTER_DATA";
    public static String INIT_MODE_RFU = "InitMode_RFU";
    public static String INIT_MODE_POWER = "InitMode_POWER";
    public static String INIT_MODE_REGION = "InitMode_REGION";
    public static String INIT_MODE_RFU2 = "InitMode_RFU2";
    public static String INIT_MODE_FREQUENCY = "InitMode_FREQUENCY";
    public static String INIT_MODE_HIGH_RSSI = "InitMode_HIGH_RSSI";
    public static String INIT_MODE_SESSION = "InitMode_SESSION";
    public static String INIT_MODE_TARGET = "InitMode_TARGET";
    public static String INIT_MODE_SENDTIME = "InitMode_SENDTIME";
    public static String INIT_MODE_Q_VALUE = "InitMode_Q_VALUE";
    public static String INIT_MODE_READ_BANK = "InitMode_READ_BANK";
    public static String INIT_MODE_READ_ADDRESS = "InitMode_READ_ADDRESS";
    public static String INIT_MODE_READ_LENGTH = "InitMode_READ_LENGTH";
    public static String INIT_MODE_READ_PASSWORD = "InitMode_READ_PASSWORD";
    public static String INIT_MODE_READ_MODE = "InitMode_READ_MODE";
    public static String INIT_MODE_BLUE_NAME = "InitMode_BLUE_NAME";
    public static String INIT_MODE_XBCUSTOM = "InitMode_XBCUSTOM";
    public static String INIT_MODE_TIMEOUT = "InitMode_TIMEOUT";
    /**
     * POWER_ON stands alone, with no prefix and no slash.
     */
    public static String POWER_ON = "Powneron";
    /**
     * In these nested paths, the segment after /reader/ groups keys by area: antenna, radio, gpio,
     * then gen2, read, region, tagop and version below.
     */
    public static String IP_INFO = "/reader/ipinfo";
    public static String COMMAND_TIMEOUT = "/reader/commandTimeout";
    public static String TRANSPORT_TIMEOUT = "/reader/transportTimeout";
    public static String ANTENNA_CHECK_PORT = "/reader/antenna/checkPort";
    public static String ANTENNA_CONNECTED_PORT_LIST = "/reader/antenna/connectedPortList";
    public static String ANTENNA_PORT_LIST = "/reader/antenna/portList";
    /**
     * The radio keys differ from the flat names further down; RADIO_ENABLE_POWER_SAVE and
     * ENABLE_POWER_SAVE, for example, hold different strings.
     */
    public static String RADIO_TEMPERATURE = "/reader/radio/temperature";
    public static String RADIO_ENABLE_POWER_SAVE = "/reader/radio/enablePowerSave";
    public static String RADIO_POWER_MAX = "/reader/radio/powerMax";
    public static String RADIO_POWER_MIN = "/reader/radio/powerMin";
    public static String RADIO_PORT_READ_POWER_LIST = "/reader/radio/portReadPowerList";
    public static String RADIO_PORT_WRITE_POWER_LIST = "/reader/radio/portWritePowerList";
    public static String RADIO_PORT_POWER_LIST = "/reader/radio/portPowerList";
    /**
     * RADIO_READ_POWER is not the string READ_POWER carries, because READ_POWER copies
     * ANTENNA1_RF_POWER instead.
     */
    public static String RADIO_READ_POWER = "/reader/radio/readPower";
    public static String RADIO_WRITE_POWER = "/reader/radio/writePower";
    public static String GPIO_INPUT_LIST = "/reader/gpio/inputList";
    public static String GPIO_OUTPUT_LIST = "/reader/gpio/outputList";

    /**
     * GEN2_TARI (/reader/gen2/Tari) and TARI (/reader/tari) hold different strings, as do
     * GEN2_SESSION and SESSION_VALUE, so each pair names two keys unless aliased.
     */
    public static String GEN2_TARI = "/reader/gen2/Tari";
    public static String GEN2_SESSION = "/reader/gen2/session";
    public static String GEN2_WRITE_MODE = "/reader/gen2/writeMode";
    public static String GEN2_TARGET = "/reader/gen2/target";
    public static String GEN2_TAG_ENCODING = "/reader/gen2/tagEncoding";
    public static String GEN2_Q = "/reader/gen2/q";
    public static String GEN2_BLF = "/reader/gen2/BLF";
    public static String GEN2_ACCESS_PASSWORD = "/reader/gen2/accessPassword";
    public static String POWER_MODE = "/reader/powerMode";
    public static String READ_FILTER = "/reader/read/filter";
    public static String READ_PLAN = "/reader/read/plan";
    /**
     * REGION_ID, REGION_SUPPORTED_REGIONS, REGION, REGION_VALUE, SUPPORTED_REGIONS and
     * SUPPORTED_REGION_IDS are six different strings.
     */
    public static String REGION_ID = "/reader/region/id";
    public static String REGION_SUPPORTED_REGIONS = "/reader/region/supportedRegions";
    public static String REGION_HOP_TABLE = "/reader/region/hopTable";
    public static String TAGOP_ANTENNA = "/reader/tagop/antenna";
    public static String TAGOP_PROTOCOL = "/reader/tagop/protocol";
    public static String VERSION_HARDWARE = "/reader/version/hardware";
    public static String VERSION_SOFTWARE = "/reader/version/software";
    public static String VERSION_SUPPORTED_PROTOCOLS = "/reader/version/supportedProtocols";
    /**
     * From here to WRITE_POWER the keys are flat, with a single segment after /reader/.
     */
    public static String ACCESS_PASSWORD = "/reader/accessPassword";
    public static String ANTENNA1_RF_POWER = "/reader/antenna1RfPower";
    public static String ANTENNA2_RF_POWER = "/reader/antenna2RfPower";
    public static String ANTENNA_LIST = "/reader/antennaList";
    public static String ANTENNA_POWERS = "/reader/antennaPowers";
    public static String ANTENNA_POWER_TABLE = "/reader/antennaPowerTable";
    public static String ANTENNA_SELECTION = "/reader/antennaSelection";
    public static String BLOCK_MODE = "/reader/blockMode";
    public static String BLOCK_OPERATION_TIMEOUT = "/reader/blockOperationTimeout";
    public static String BLOCK_WRITE_MODE = "/reader/blockWriteMode";
    public static String BOOLEAN_SETTING = "/reader/booleanSetting";
    public static String CONNECTED_ANTENNAS = "/reader/connectedAntennas";
    public static String CUSTOM_FREQUENCIES = "/reader/customFrequencies";
    public static String DRM_THRESHOLD = "/reader/drmThreshold";
    public static String ENABLED_FLAG = "/reader/enabledFlag";
    public static String ENABLE_POWER_SAVE = "/reader/enablePowerSave";
    public static String ENCODING = "/reader/encoding";
    public static String GEN2_MODE = "/reader/gen2Mode";
    public static String INT_ARRAY_SETTING = "/reader/intArraySetting";
    public static String INT_SETTING = "/reader/intSetting";
    public static String INT_TABLE = "/reader/intTable";
    public static String INVENTORY_FLAG = "/reader/inventoryFlag";
    public static String INVENTORY_FLAG_VALUE = "/reader/inventoryFlagValue";
    public static String LAST_START = "/reader/lastStart";
    public static String MANUFACTURER_INFO = "/reader/manufacturerInfo";
    public static String MAX_Q = "/reader/maxQ";
    public static String MIN_Q = "/reader/minQ";
    public static String OPERATION_TIMEOUT = "/reader/operationTimeout";
    public static String POWER_OFF_WHEN_DONE = "/reader/powerOffWhenDone";
    public static String PROTOCOL = "/reader/protocol";
    public static String PWD_ELARGER_ENABLED = "/reader/pwdElargerEnabled";
    public static String Q_ALGORITHM = "/reader/qAlgorithm";
    public static String Q_VALUE = "/reader/qValue";
    public static String READER_INFO = "/reader/readerInfo";
    public static String REGION = "/reader/region";
    public static String REGION_VALUE = "/reader/regionValue";
    public static String RESERVATION_TIMEOUT = "/reader/reservationTimeout";
    public static String SAVE_POWER_UP_CONFIG = "/reader/savePowerUpConfig";
    public static String SECOND_INT_SETTING = "/reader/secondIntSetting";
    public static String SECOND_INT_TABLE = "/reader/secondIntTable";
    public static String SERVICE_START_TIME = "/reader/serviceStartTime";
    public static String SESSION_VALUE = "/reader/sessionValue";
    public static String START_Q = "/reader/startQ";
    public static String SUPPORTED_GEN_IDS = "/reader/supportedGenIds";
    public static String SUPPORTED_PROTOCOLS = "/reader/supportedProtocols";
    public static String SUPPORTED_REGIONS = "/reader/supportedRegions";
    public static String SUPPORTED_REGION_IDS = "/reader/supportedRegionIds";
    public static String TAG_FILTER = "/reader/tagFilter";
    public static String TAG_GROUPING_THRESHOLD = "/reader/tagGroupingThreshold";
    public static String TAG_OPERATION_ANTENNA = "/reader/tagOperationAntenna";
    public static String TAG_OPERATION_GEN2_MODE = "/reader/tagOperationGen2Mode";
    public static String TAG_OPERATION_TIMEOUT = "/reader/tagOperationTimeout";
    public static String TARI = "/reader/tari";
    public static String THIRD_INT_SETTING = "/reader/thirdIntSetting";
    public static String VERSION_INFO = "/reader/versionInfo";
    public static String VERSION_INFO_TAG = "/reader/versionInfoTag";
    public static String WORK_MODE = "/reader/workMode";
    public static String WRITE_ONLY_FLAG = "/reader/writeOnlyFlag";
    public static String WRITE_POWER = "/reader/writePower";
    /**
     * The same setting under the name each reader registers, so one key reaches both readers.
     */
    public static String INVENTORY_OPTIONS = READ_PLAN;
    /**
     * An alias keeps its target's value only if it is declared below that target. A simple-name
     * reference to a later static field does not compile, and a class-qualified one would read
     * null during initialisation.
     */
    public static String SESSION = GEN2_SESSION;
    /**
     * OPERATING_ANTENNA copies TAG_OPERATION_ANTENNA (/reader/tagOperationAntenna), not
     * TAGOP_ANTENNA (/reader/tagop/antenna).
     */
    public static String OPERATING_ANTENNA = TAG_OPERATION_ANTENNA;
    /**
     * Because the fields are not final, reassigning ANTENNA1_RF_POWER later leaves READ_POWER
     * holding the old string, and the two then name different keys.
     */
    public static String READ_POWER = ANTENNA1_RF_POWER;
    /** The link's work mode, which RfidService sets before opening the reader (0 = Passivity). */
    public static String SELECT_FILTER = WORK_MODE;
    /**
     * INT_LIST and CUSTOM_FREQUENCIES refer to the same String object, so both == and equals hold
     * between them until one is reassigned.
     */
    public static String INT_LIST = CUSTOM_FREQUENCIES;
    /**
     * The module registers, under the names RfidReader3 registers them by, in register order.
     */
    public static String USER_MODE = INIT_MODE_APP_SIGN;
    /**
     * TEMP_THRESHOLD and HIGH_TEMPERATURE_THRESHOLD hold the InitMode_WORK_MODE and
     * InitMode_SELECT_OPTION strings, the second and third registers.
     */
    public static String TEMP_THRESHOLD = INIT_MODE_WORK_MODE;
    public static String HIGH_TEMPERATURE_THRESHOLD = INIT_MODE_SELECT_OPTION;
    /**
     * TEXT_SETTING_n holds the (n+3)th InitMode_ key. For n = 1 that is the fourth,
     * INIT_MODE_SELECT_ADDRESS, and for n = 5 it is the eighth, INIT_MODE_POWER.
     */
    public static String TEXT_SETTING_1 = INIT_MODE_SELECT_ADDRESS;
    public static String TEXT_SETTING_2 = INIT_MODE_SELECT_LENGTH;
    public static String TEXT_SETTING_3 = INIT_MODE_SELECT_FILTER_DATA;
    public static String TEXT_SETTING_4 = INIT_MODE_RFU;
    public static String TEXT_SETTING_5 = INIT_MODE_POWER;
    public static String TEXT_SETTING_6 = INIT_MODE_REGION;
    public static String TEXT_SETTING_7 = INIT_MODE_RFU2;
    public static String TEXT_SETTING_8 = INIT_MODE_FREQUENCY;
    public static String TEXT_SETTING_9 = INIT_MODE_HIGH_RSSI;
    public static String TEXT_SETTING_10 = INIT_MODE_SESSION;
    public static String TEXT_SETTING_11 = INIT_MODE_TARGET;
    public static String TEXT_SETTING_12 = INIT_MODE_SENDTIME;
    public static String TEXT_SETTING_13 = INIT_MODE_Q_VALUE;
    public static String TEXT_SETTING_14 = INIT_MODE_READ_BANK;
    public static String TEXT_SETTING_15 = INIT_MODE_READ_ADDRESS;
    public static String TEXT_SETTING_16 = INIT_MODE_READ_LENGTH;
    public static String TEXT_SETTING_17 = INIT_MODE_READ_PASSWORD;
    public static String TEXT_SETTING_18 = INIT_MODE_READ_MODE;
    public static String TEXT_SETTING_19 = INIT_MODE_BLUE_NAME;
    public static String TEXT_SETTING_20 = INIT_MODE_XBCUSTOM;
    /**
     * TEXT_SETTING_21 closes the set with the 24th and last InitMode_ key, INIT_MODE_TIMEOUT.
     */
    public static String TEXT_SETTING_21 = INIT_MODE_TIMEOUT;
}
