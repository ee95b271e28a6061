/*
 * Parses the end-of-operation summary line into round, tag and time totals.
 */
package com.zebra.ASCII_SDK;

/** "Notification:OperEndSummary,..." line. */
public class Notification_OperEndSummary extends Notification {
    public int TotalRounds;
    public int TotalTags;
    public long TotalTimeuS;

    public static Notification_OperEndSummary FromString(String sMsg) {
        Notification_OperEndSummary obj = new Notification_OperEndSummary();
        String[] data = sMsg.split(",", -1);
        String sTemp;
        // Each total stays 0 when its node is absent or blank; a non-numeric value throws
        // NumberFormatException.
        sTemp = ASCIIUtil.GetNodeValue1(data, "TotalRounds");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TotalRounds = Integer.parseInt(sTemp);
        sTemp = ASCIIUtil.GetNodeValue1(data, "TotalTags");
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TotalTags = Integer.parseInt(sTemp);
        sTemp = ASCIIUtil.GetNodeValue1(data, "TotalTimeuS");
        // TotalTimeuS is parsed as a long, so a value such as 3000000000, above 2147483647, still
        // fits where Integer.parseInt would throw.
        if (!ASCIIUtil.isNullOrBlank(sTemp)) obj.TotalTimeuS = Long.parseLong(sTemp);
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType() {
        return NOTIFICATION_TYPE.OPERENDSUMMARY;
    }
}
