package com.honeywell.rfidservice.rfid;

import com.uhf.api.cls.Reader;

import java.util.Date;

import pelbero.reader.TagData2;
import pelbero.reader.Tag2;

public class TagReadData {
    private String epcHexStr;
    private TagData2 ptdata;
    private int pantenna;   //天线ID
    private int preadcount;   //读出次数
    private int prssi;
    private int pfrequency; //频率
    private Date ptime;   //读到时间
    private int pstartreadoffset;
    private byte[] addata = null;

    /**
     * Copies fields from the library tag; addition data is kept as returned, not cloned.
     */
    TagReadData(Tag2 tag) {
        epcHexStr = tag.getEpc().getHexData();
        ptdata = tag.getEpc();
        pantenna = tag.getAntenna();
        preadcount = tag.getCount();
        prssi = tag.getRssi();
        pfrequency = tag.getPhase();
        ptime = tag.getReadTime();
        pstartreadoffset = tag.getSequence();
        addata = tag.getUserData();

    }

    public byte[] getAdditionData() {
        return addata;
    }


    public int getAntenna() {
        return pantenna;
    }

    public String getEpcHexStr() {
        return epcHexStr;
    }

    public int getFrequency() {
        return pfrequency;
    }

    public int getReadCount() {
        return preadcount;
    }

    public int getRssi() {
        return prssi;
    }

    public Date getTime() {
        return ptime;
    }

    /**
     * 用Reader.TAGINFO中的数据创建标签数据
     *
     * @param taginfo 标签信息
     */
    TagReadData(Reader.TAGINFO taginfo) {
        // A null taginfo leaves every field at its default: null EPC, zero counts and no time.
        if (taginfo == null) return;
        epcHexStr = Reader.a(taginfo.h);
        pantenna = taginfo.c;
        preadcount = taginfo.i;
        prssi = taginfo.j;
        pfrequency = taginfo.d;
        ptime = new Date(taginfo.e);
        // Only the first f bytes of g are valid; with f zero or less addata stays null.
        if (taginfo.f > 0) {
            addata = new byte[taginfo.f];
            System.arraycopy(taginfo.g, 0, addata, 0, taginfo.f);
        }
    }

    /**
     * Only the tag data is set; EPC string, time and counts stay null or zero.
     */
    TagReadData(TagData2 tdata) {
        ptdata=tdata;
    }

    /**
     * 用字节数组创建标签数据，数组均被复制。
     * @param epcBytes EPC数据
     * @param PcBytes PC数据
     * @param pEPCdata EPC数据字段
     */
    TagReadData(byte[] epcBytes, byte[] PcBytes, byte[] pEPCdata) {
        // Arrays are cloned so later changes by the caller do not alter this record; any null
        // array throws.
        ptdata = new TagData2(pEPCdata.clone(), epcBytes.clone(),PcBytes.clone());

    }

    /**
     * 用字节数组和读取信息创建标签数据，数组均被复制。
     *
     * @param epcBytes EPC数据
     * @param PcBytes PC数据
     * @param pEPCdata EPC数据字段
     * @param Antenna 该标签所读到的天线ID。
     * @param Readcount 天线读该标签的次数。
     * @param rssi 这是标签读到RSSI值。
     * @param frequency 该标签读取使用的频率。
     * @param time  标签的读时间
     * @param startreadoffset 用户的数据开始读取偏移。
     */
    TagReadData(byte[] epcBytes, byte[] PcBytes, byte[] pEPCdata, int Antenna, int Readcount, int rssi,
                int frequency, Date time, int startreadoffset) {
        ptdata = new TagData2(pEPCdata.clone(), epcBytes.clone(),PcBytes.clone());
        pantenna = Antenna;
        preadcount = Readcount;
        prssi = rssi;
        ptime = time;
        pfrequency = frequency;
        pstartreadoffset = startreadoffset;
    }

    /**
     * 用EPC数据和读取信息创建标签数据。
     * @param epcBytes EPC数据，将被复制
     * @param Antenna 此标签读到天线ID
     * @param Readcount 读这个标签的天线读次数
     * @param rssi 此标签读到RSSI值。
     * @param frequency 该标签读取使用的射频频率。
     * @param milisecondstime 标签读取时间，以毫秒为单位
     */
    TagReadData(byte[] epcBytes, int Antenna, int Readcount, int rssi,
                               int frequency, long milisecondstime) {
        // EPC hex string is not filled here, so getEpcHexStr returns null for records built this
        // way.
        ptdata = new TagData2(epcBytes.clone());
        pantenna = Antenna;
        preadcount = Readcount;
        prssi = rssi;
        ptime = new Date(milisecondstime);
        pfrequency = frequency;
        pstartreadoffset = 0;
    }

    /**
     * 用EPC数据、读取信息和附加数据创建标签数据。
     * @param epcBytes EPC数据，将被复制
     * @param Antenna 此标签读到天线ID
     * @param Readcount 读这个标签的天线读次数
     * @param rssi 此标签读到RSSI值。
     * @param frequency 该标签读取使用的射频频率。
     * @param milisecondstime 标签读取时间，以毫秒为单位
     * @param additionalData 附加数据，不为空时被复制
     */
    TagReadData(byte[] epcBytes, int Antenna, int Readcount, int rssi,
                               int frequency, long milisecondstime,byte[] additionalData) {
        ptdata = new TagData2(epcBytes.clone());
        pantenna = Antenna;
        preadcount = Readcount;
        prssi = rssi;
        ptime = new Date(milisecondstime);
        pfrequency = frequency;
        pstartreadoffset = 0;
        // addata stays null when no additional data is given.
        if (additionalData != null) addata=additionalData.clone();

    }


    /**
     * 用字节数组、读取信息和附加数据创建标签数据。
     *
     * @param epcBytes EPC数据，将被复制
     * @param Antenna 该标签所读到的天线ID。
     * @param Readcount 天线读该标签的次数。
     * @param rssi 这是标签读到RSSI值。
     * @param frequency 该标签读取使用的频率。
     * @param milisecondstime 标签读取时间，以毫秒为单位。
     * @param additionalData 附加数据，不为空时被复制
     * @param PCData PC数据，将被复制
     * @param EPCDATABytes EPC数据字段，将被复制
     */
    TagReadData(byte[] epcBytes, int Antenna, int Readcount, int rssi,
                int frequency, long milisecondstime,byte[] additionalData,byte[] PCData,byte[] EPCDATABytes) {
        // All three arrays must be non-null or clone throws; additionalData alone may be null.
        ptdata = new TagData2(EPCDATABytes.clone(), epcBytes.clone(),PCData.clone());
        pantenna = Antenna;
        preadcount = Readcount;
        prssi = rssi;
        ptime = new Date(milisecondstime);
        pfrequency = frequency;
        pstartreadoffset = 0;
        if (additionalData != null) addata=additionalData.clone();
    }
}
