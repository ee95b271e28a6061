/*
 * Maps a text security tag to an enum constant; null means no password, and an unknown tag throws
 * IllegalArgumentException.
 */
package pelbero.wifi;

enum SecurityType {
    WEP,
    WPA,
    NO_PASSWORD,
    WPA2_EAP;
    static SecurityType parse(String str){
        if (str==null)return NO_PASSWORD;
        switch(str){
            // Both WPA and WPA2 map to WPA.
            case "WPA": case "WPA2": return WPA;
            case "WEP": return WEP;
            case "nopass": return NO_PASSWORD;
            case "WPA2-EAP": return WPA2_EAP;
        }
        throw new IllegalArgumentException(str);
    }
}
