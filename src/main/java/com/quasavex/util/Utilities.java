/*
 * Translates between the decoder's integer bit masks and BarcodeType values, switches symbologies
 * on or off through per-symbology config objects, and parses a '#'-delimited text configuration
 * into preference writes plus decoder options sent through BarcodeReader2.setIntOption and
 * setBufferOption. applyConfig drives the parse path. splitConfigEntries cuts the text into
 * entries, applyConfigLine splits each entry into key, value and enable flag, and
 * applyBarcodeSetting or applyStringSetting stores the setting and forwards it. The remaining
 * static helpers cover byte and string conversion, preview size and rectangle rotation, camera
 * preview size choice, saving bitmaps under the Pictures directory, and finding, renaming and
 * reading a license file at a fixed external-storage path. The only shared state is the storage
 * root and license path captured at class load, plus the public pendingCount counter.
 */
package com.quasavex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pelbero.camera.CameraProvider;
import pelbero.camera.DecoderResolution;
import pelbero.common.PreviewSize;
import pelbero.common.PrefsHelper;
import pelbero.decoder.BarcodeReader2;
import pelbero.decoder.BarcodeReader2.DpmMode;
import pelbero.license.LicenseStatus;
import pelbero.logging.Logger2;
import pelbero.symbology.BarcodeType;
import pelbero.symbology.SymbologyConfig2.*;

/**
 * A collection of utility methods.
 */
public abstract class Utilities
{
    /**
     * The log tag comes from the decoder class's simple name, so entries written here appear under
     * the decoder's tag rather than this class's.
     */
    private static final String logTag = BarcodeReader2.class.getSimpleName();
    public static int pendingCount = 0;

    /**
     * Primary symbology flags. Each is a single bit, so flags can be OR-ed into one mask, and each
     * bit index is the case number applySymbologyMask switches on: S_QR is 1 << 2, and bit 2
     * selects QR there. Bits 7-9 are composite components, 10-18 are linear codes, 19-23 are
     * DataBar variants, and the rest are 2D symbologies.
     */
    final static int S_GC = 1 << 0;
    final static int S_DM = 1 << 1;
    final static int S_QR = 1 << 2;
    final static int S_Aztec = 1 << 3;
    final static int S_MC = 1 << 4;
    final static int S_PDF417 = 1 << 5;
    final static int S_MPDF = 1 << 6;
    final static int S_GRIDMATRIX = 1 << 27;
    final static int S_DC = 1 << 28;

    /**
     * These are the composite component bits. symbologyTypeForFlag also accepts one of them OR-ed
     * with a linear or DataBar flag, and then returns the composite pair.
     */
    final static int S_CA = 1 << 7;
    final static int S_CB = 1 << 8;
    final static int S_CC = 1 << 9;

    final static int S_CODE39 = 1 << 10;
    final static int S_I2OF5 = 1 << 11;
    final static int S_CODABAR = 1 << 12;
    final static int S_CODE128 = 1 << 13;
    final static int S_CODE93 = 1 << 14;

    final static int S_UPCA = 1 << 15;
    final static int S_UPCE = 1 << 16;
    final static int S_EAN13 = 1 << 17;
    final static int S_EAN8 = 1 << 18;

    final static int S_RSS14 = 1 << 19;
    final static int S_DB14Stacked = 1 << 20;
    final static int S_DB14Limited = 1 << 21;
    final static int S_DB14Expanded = 1 << 22;
    final static int S_DB14ExpandedStacked = 1 << 23;

    final static int S_HanXin = 1 << 24;
    final static int S_QRMICRO2 = 1 << 25;
    final static int S_QRMODEL1_2 = 1 << 26;


    /**
     * This is a second, independent flag set for the extended symbologies, used with
     * applyExtraSymbologyMask and extendedSymbologyForFlag. Its values overlap the primary set
     * (S_CODE11 and S_GC are both 1), so a flag only has meaning together with the method it is
     * passed to. Extended is 0, the value with no bit set.
     */
    final static int Extended = 0;
    final static int S_CODE11 = 1;
    final static int S_CODE32 = 1 << 1;
    final static int S_Plessey = 1 << 2;
    final static int S_MSI_Plessey = 1 << 3;
    final static int S_Telepen = 1 << 4;
    final static int S_Trioptic = 1 << 5;
    final static int S_Pharmacode = 1 << 6;
    final static int S_Matrix2Of5 = 1 << 7;
    final static int S_Straight2Of5 = 1 << 8;
    final static int S_Code49 = 1 << 9;
    final static int S_Codr16k = 1 << 10;
    final static int S_CodaBlockF = 1 << 11;
    final static int S_USPS_Postnet = 1 << 12;
    final static int S_USPS_Planet = 1 << 13;
    final static int S_USPS_IntelligentMail = 1 << 14;
    final static int S_AustraliaPost = 1 << 15;
    final static int S_DutchPost = 1 << 16;
    final static int S_JapanMail = 1 << 17;
    final static int S_RoyalMail = 1 << 18;
    final static int S_UPU = 1 << 19;
    final static int S_KoreaPost = 1 << 20;
    final static int S_HongKong2Of5 = 1 << 21;
    final static int S_NEC2Of5 = 1 << 22;
    final static int S_IATA2Of5 = 1 << 23;
    final static int S_CanadaPost = 1 << 24;
    final static int S_BC412 = 1 << 25;
    /**
     * Bit 31 as an int is Integer.MIN_VALUE. extendedSymbologyForFlag maps it, but
     * applyExtraSymbologyMask has no case for index 31, so this bit is ignored there.
     */
    final static int S_Pro1 = Integer.MIN_VALUE;

    /**
     * The root is resolved once, when the class loads. licenseFile and the directory listing in
     * renameLicenseFile are both built on this captured value.
     */
    private static final File externalStorageRoot =
            Environment.getExternalStorageDirectory();
    /**
     * This is the fixed license path in the storage root. readLicenseFile reads it,
     * isLicenseFilePresent checks it, and renameLicenseFile moves a found .v2c file onto the same
     * name.
     */
    private static final File licenseFile =
            new File(externalStorageRoot + "/LicenseFile.v2c");

    /**
     * Walks the bits of symbologyMask from bit 0 upward. For each set bit it adds the matching
     * BarcodeType to the returned set, then enables or disables that symbology through a new
     * config object, depending on isEnabled. For example, a mask of 5 (binary 101) visits bits 0
     * and 2 and returns GC and QR. Set bits above 28 have no case and are skipped. A mask of 0
     * returns an empty set and touches no config.
     */
    public static HashSet applySymbologyMask(Context context, int symbologyMask, boolean isEnabled)
    {
        HashSet result = new HashSet();
        // Only the string's length is used. It stops the loop at the highest set bit, so a
        // positive mask never visits higher indexes, while a negative mask gives 32 characters and
        // every bit is checked.
        String mask = Integer.toBinaryString(symbologyMask);
        for (int i = 0; i < mask.length(); i++)
        {
            if (isBitSet(symbologyMask, i))
            {

                // Only the cases that derive the stored flag from the current setting use this:
                // the composite components and DataBar omni/truncated. It is declared fresh for
                // each set bit.
                boolean isEnabledFinal = false;
                switch (i)
                {
                    // Bit 0 (S_GC). Most later cases follow the same shape: record the type, then
                    // enable or disable through a config object that is local to the case and
                    // dropped afterwards.
                    case 0:
                        result.add(BarcodeType.SymbologyType_GC);
                        GoCodeConfig goCodeObj = new GoCodeConfig();
                        if(isEnabled)
                        {
                            goCodeObj.pushState(context);
                        }
                        else
                        {
                            goCodeObj.disable(context);
                        }
                        break;
                    case 1:
                        result.add(BarcodeType.SymbologyType_DataMatrix);
                        DataMatrixConfig dataMatrixconfig = new DataMatrixConfig();
                        if(isEnabled)
                        {
                            dataMatrixconfig.pushState(context);
                        }
                        else
                        {
                            dataMatrixconfig.disable(context);
                        }
                        break;
                    case 2:
                        result.add(BarcodeType.SymbologyType_QR);
                        QrConfig qrConfig = new QrConfig();

                        if(isEnabled)
                        {
                            qrConfig.pushState(context);
                        }
                        else
                        {
                            qrConfig.disable(context);
                        }
                        break;
                    case 3:
                        result.add(BarcodeType.SymbologyType_Aztec);
                        AztecConfig aztecConfig = new AztecConfig();

                        if(isEnabled)
                        {
                            aztecConfig.pushState(context);
                        }
                        else
                        {
                            aztecConfig.disable(context);
                        }
                        break;
                    case 4:
                        result.add(BarcodeType.SymbologyType_MC);
                        MaxiCodeConfig maxiCodeConfig = new MaxiCodeConfig();
                        if(isEnabled)
                        {
                            // Enabling here uses pushEnabled. So do the PDF417, MicroPDF417, Han
                            // Xin and Micro QR cases; every other enabling case in this switch
                            // uses pushState.
                            maxiCodeConfig.pushEnabled(context);
                        }
                        else
                        {
                            maxiCodeConfig.disable(context);
                        }
                        break;
                    case 5:
                        result.add(BarcodeType.SymbologyType_PDF417);
                        Pdf417Config pdf417Config = new Pdf417Config();
                        if(isEnabled)
                        {
                            pdf417Config.pushEnabled(context);
                        }
                        else
                        {
                            pdf417Config.disable(context);
                        }
                        break;
                    case 6:
                        result.add(BarcodeType.SymbologyType_MPDF);
                        MicroPdf417Config microPdf417Config = new MicroPdf417Config();
                        if(isEnabled)
                        {
                            microPdf417Config.pushEnabled(context);
                        }
                        else
                        {
                            microPdf417Config.disable(context);
                        }
                        break;
                    // Bits 7-9 call neither pushState nor disable. They write the component flag
                    // directly through CompositeCodeConfig's setter.
                    case 7:
                        result.add(BarcodeType.SymbologyType_CCA);
                        CompositeCodeConfig ccaConfig
                                = new CompositeCodeConfig();
                        // When not enabling, the component is stored as on
                        isEnabledFinal=!isEnabled
                                || ccaConfig.isComponentAEnabled(context);
                        // With isEnabled true and component A currently off, !true || false is
                        // false, so the flag is written back as off. Enabling through the mask
                        // therefore never turns a stored-off component on.
                        ccaConfig.setComponentA(context, isEnabledFinal);
                        break;
                    case 8:
                        result.add(BarcodeType.SymbologyType_CCB);
                        CompositeCodeConfig ccbConfig =
                                new CompositeCodeConfig();
                        // Component B follows the same combination as component A, so an enable
                        // keeps B's current stored value.
                        isEnabledFinal=!isEnabled
                                || ccbConfig.isComponentBEnabled(context);
                        ccbConfig.setComponentB(context, isEnabledFinal);
                        break;
                    case 9:
                        result.add(BarcodeType.SymbologyType_CCC);
                        CompositeCodeConfig cccConfig =
                                new CompositeCodeConfig();
                        // Component C follows the same combination, so an enable keeps C's current
                        // stored value.
                        isEnabledFinal=!isEnabled
                                || cccConfig.isComponentCEnabled(context);
                        cccConfig.setComponentC(context, isEnabledFinal);
                        break;
                    case 10:
                        result.add(BarcodeType.SymbologyType_Code39);
                        Code39Config code39Config = new Code39Config();

                        if(isEnabled)
                        {
                            code39Config.pushState(context);
                        }
                        else
                        {
                            code39Config.disable(context);
                        }
                        break;
                    case 11:
                        result.add(BarcodeType.SymbologyType_Interleaved2of5);
                        Interleaved2of5Config i2of5Config =
                                new Interleaved2of5Config();
                        if(isEnabled)
                        {
                            i2of5Config.pushState(context);
                        }
                        else
                        {
                            i2of5Config.disable(context);
                        }
                        break;
                    case 12:
                        result.add(BarcodeType.SymbologyType_Codabar);
                        CodabarConfig codabarConfig = new CodabarConfig();
                        if(isEnabled)
                        {
                            codabarConfig.pushState(context);
                        }
                        else
                        {
                            codabarConfig.disable(context);
                        }
                        break;
                    case 13:
                        result.add(BarcodeType.SymbologyType_Code128);
                        Code128Config code128Config = new Code128Config();

                        if(isEnabled)
                        {
                            code128Config.pushState(context);
                        }
                        else
                        {
                            code128Config.disable(context);
                        }
                        break;
                    case 14:
                        result.add(BarcodeType.SymbologyType_Code93);
                        Code93Config code93Config = new Code93Config();

                        if(isEnabled)
                        {
                            code93Config.pushState(context);
                        }
                        else
                        {
                            code93Config.disable(context);
                        }
                        break;
                    case 15:
                        result.add(BarcodeType.SymbologyType_UPCA);
                        UpcaConfig upcaConfig = new UpcaConfig();
                        if(isEnabled)
                        {
                            upcaConfig.pushState(context);
                        }
                        else
                        {
                            upcaConfig.disable(context);
                        }
                        break;
                    case 16:
                        result.add(BarcodeType.SymbologyType_UPCE);
                        UpceConfig upceConfig = new UpceConfig();

                        if(isEnabled)
                        {
                            upceConfig.pushState(context);
                        }
                        else
                        {
                            upceConfig.disable(context);
                        }
                        break;
                    case 17:
                        result.add(BarcodeType.SymbologyType_EAN13);
                        Ean13Config ean13Config = new Ean13Config();

                        if(isEnabled)
                        {
                            ean13Config.pushState(context);
                        }
                        else
                        {
                            ean13Config.disable(context);
                        }
                        break;
                    case 18:
                        result.add(BarcodeType.SymbologyType_EAN8);
                        Ean8Config ean8Config = new Ean8Config();

                        if(isEnabled)
                        {
                            ean8Config.pushState(context);
                        }
                        else
                        {
                            ean8Config.disable(context);
                        }
                        break;
                    // DataBar omni/truncated uses the composite-style combination. Enabling writes
                    // back the currently stored value; disabling writes true.
                    case 19:
                        result.add(BarcodeType.SymbologyType_DB14);
                        GS1Databar14Config dbOmni14Config =
                                new GS1Databar14Config();
                        isEnabledFinal=!isEnabled
                                || dbOmni14Config.isOmniTruncatedEnabled(context);
                        dbOmni14Config.setOmniTruncated(context, isEnabledFinal);
                        break;
                    // For the stacked, limited, expanded and expanded-stacked cases, enabling
                    // passes the setter the value its getter currently reports, and disabling
                    // writes false.
                    case 20:
                        result.add(BarcodeType.SymbologyType_DataBarStacked);
                        GS1Databar14Config dbStacked14Config =
                                new GS1Databar14Config();
                        if (isEnabled) {
                            dbStacked14Config.setStacked(context, dbStacked14Config.isStackedEnabled(context));
                        }
                        else {
                            dbStacked14Config.setStacked(context, false);
                        }
                        break;
                    case 21:
                        result.add(BarcodeType.SymbologyType_DataBarLimited);
                        GS1Databar14Config dbLimited14Config =
                                new GS1Databar14Config();
                        if (isEnabled) {
                            dbLimited14Config.setLimited(context, dbLimited14Config.isLimitedEnabled(context));
                        }
                        else {
                            dbLimited14Config.setLimited(context, false);
                        }
                        break;
                    case 22:
                        result.add(BarcodeType.SymbologyType_DataBarExpanded);
                        GS1Databar14Config dbExpanded14Config =
                                new GS1Databar14Config();
                        if (isEnabled) {
                            dbExpanded14Config.setExpanded(context, dbExpanded14Config.isExpandedEnabled(context));
                        }
                        else {
                            dbExpanded14Config.setExpanded(context, false);
                        }
                        break;
                    case 23:
                        result.add(BarcodeType.SymbologyType_DataBarExpandedStacked);
                        GS1Databar14Config dbExpandedStacked14Config =
                                new GS1Databar14Config();
                        if (isEnabled) {
                            dbExpandedStacked14Config.setExpandedStack(context, dbExpandedStacked14Config.isExpandedStackEnabled(context));
                        }
                        else {
                            dbExpandedStacked14Config.setExpandedStack(context, false);
                        }
                        break;
                    case 24:
                        result.add(BarcodeType.SymbologyType_HanXin);
                        HanXinConfig hanXinConfig = new HanXinConfig();

                        if(isEnabled)
                        {
                            hanXinConfig.pushEnabled(context);
                        }
                        else
                        {
                            hanXinConfig.disable(context);
                        }
                        break;
                    case 25:
                        result.add(BarcodeType.SymbologyType_QRMicro);
                        MicroQrConfig microQrConfig = new MicroQrConfig();

                        if(isEnabled)
                        {
                            microQrConfig.pushEnabled(context);
                        }
                        else
                        {
                            microQrConfig.disable(context);
                        }
                        break;
                    case 26:
                        result.add(BarcodeType.SymbologyType_QRModel1);
                        QrConfig qrModelConfig = new QrConfig();

                        if(isEnabled)
                        {
                            qrModelConfig.pushState(context);
                        }
                        else
                        {
                            qrModelConfig.setModel1(context,true);
                        }
                        break;
                    case 27:
                        result.add(BarcodeType.SymbologyType_GridMatrix);
                        GridMatrixConfig gridMatrixConfig = new GridMatrixConfig();
                        if(isEnabled)
                        {
                            gridMatrixConfig.pushState(context);
                        }
                        else
                        {
                            gridMatrixConfig.disable(context);
                        }
                        break;
                    // Bit 28 (S_DC) is the highest index with a case in this switch.
                    case 28:
                        result.add(BarcodeType.SymbologyType_DC);
                        DotCodeConfig dc = new DotCodeConfig();
                        if(isEnabled)
                        {
                            dc.pushState(context);
                        }
                        else
                        {
                            dc.disable(context);
                        }
                        break;
                }
            }
        }

        // Returns a raw HashSet of BarcodeType values, so callers cast the elements themselves.
        return result;
    }

    /**
     * Uses the same bit walk as applySymbologyMask, but over the extended flag set. Bit i selects
     * case i, adds that BarcodeType, and enables or disables its config. Bits 10 and 26 only add a
     * type and touch no config. Bits 27 and above are skipped. For example, a mask of 3 (binary
     * 11) returns Code 11 and Code 32.
     */
    public static HashSet applyExtraSymbologyMask(Context context, int symbologyMask, boolean isEnabled)
    {
        HashSet result = new HashSet();
        // As above, the string length stops the loop at the highest set bit. A negative mask, such
        // as one that includes S_Pro1, gives 32.
        String mask = Integer.toBinaryString(symbologyMask);
        for (int i = 0; i < mask.length(); i++)
        {
            if (isBitSet(symbologyMask, i))
            {

                switch (i)
                {
                    case 0:
                        result.add(BarcodeType.SymbologyType_Code11);
                        Code11Config code11Config = new Code11Config();
                        if(isEnabled)
                        {
                            code11Config.pushState(context);
                        }
                        else
                        {
                            code11Config.disable(context);
                        }
                        break;
                    case 1:
                        result.add(BarcodeType.SymbologyType_Code32);
                        Code32Config code32Config = new Code32Config();
                        // Code 32, Plessey, Telepen, Code 49, Codablock and the postal codes (bits
                        // 12-20 and 24) enable through pushEnabled. The other enabling cases here
                        // use pushState.
                        if(isEnabled)
                        {
                            code32Config.pushEnabled(context);
                        }
                        else
                        {
                            code32Config.disable(context);
                        }
                        break;

                    case 2:
                        result.add(BarcodeType.SymbologyType_Plessy);
                        PlesseyConfig plesseyConfig = new PlesseyConfig();
                        if(isEnabled)
                        {
                            plesseyConfig.pushEnabled(context);
                        }
                        else
                        {
                            plesseyConfig.disable(context);
                        }
                        break;

                    case 3:
                        result.add(BarcodeType.SymbologyType_MSIPlessy);
                        MsiPlesseyConfig msiPlesseyConfig = new MsiPlesseyConfig();
                        if(isEnabled)
                        {
                            msiPlesseyConfig.pushState(context);
                        }
                        else
                        {
                            msiPlesseyConfig.disable(context);
                        }
                        break;

                    case 4:
                        result.add(BarcodeType.SymbologyType_Telepen);
                        TelepenConfig telepenConfig = new TelepenConfig();
                        if(isEnabled)
                        {
                            telepenConfig.pushEnabled(context);
                        }
                        else
                        {
                            telepenConfig.disable(context);
                        }
                        break;


                    case 5:
                        result.add(BarcodeType.SymbologyType_Trioptic);
                        TriopticConfig triopticConfig = new TriopticConfig();
                        if(isEnabled)
                        {
                            triopticConfig.pushState(context);
                        }
                        else
                        {
                            triopticConfig.disable(context);
                        }
                        break;

                    case 6:
                        result.add(BarcodeType.SymbologyType_Pharmacode);
                        PharmaCodeConfig pharmaCodeConfig = new PharmaCodeConfig();
                        if(isEnabled)
                        {
                            pharmaCodeConfig.pushState(context);
                        }
                        else
                        {
                            pharmaCodeConfig.disable(context);
                        }
                        break;

                    case 7:
                        result.add(BarcodeType.SymbologyType_Matrix2of5);
                        Matrix2Of5Config matrix2Of5Config = new Matrix2Of5Config();
                        if(isEnabled)
                        {
                            matrix2Of5Config.pushState(context);
                        }
                        else
                        {
                            matrix2Of5Config.disable(context);
                        }
                        break;

                    case 8:
                        result.add(BarcodeType.SymbologyType_Straight2of5);
                        Straight2Of5Config straight2Of5Config = new Straight2Of5Config();
                        if(isEnabled)
                        {
                            straight2Of5Config.pushState(context);
                        }
                        else
                        {
                            straight2Of5Config.disable(context);
                        }
                        break;

                    case 9:
                        result.add(BarcodeType.SymbologyType_Code49);
                        Code49Config code49Config = new Code49Config();
                        if(isEnabled)
                        {
                            code49Config.pushEnabled(context);
                        }
                        else
                        {
                            code49Config.disable(context);
                        }
                        break;

                    // Bit 10 only adds its type to the result; nothing is enabled or disabled.
                    case 10:
                        result.add(BarcodeType.SymbologyType_Codr16k);
                        break;
                    case 11:
                        result.add(BarcodeType.SymbologyType_CodablockF);
                        CodablockConfig codablockConfig = new CodablockConfig();
                        if(isEnabled)
                        {
                            codablockConfig.pushEnabled(context);
                        }
                        else
                        {
                            codablockConfig.disable(context);
                        }
                        break;

                    case 12:
                        result.add(BarcodeType.SymbologyType_USPSPostnet);
                        UspsPostnetConfig uspsPostnetConfig = new UspsPostnetConfig();
                        if(isEnabled)
                        {
                            uspsPostnetConfig.pushEnabled(context);
                        }
                        else
                        {
                            uspsPostnetConfig.disable(context);
                        }
                        break;

                    case 13:
                        result.add(BarcodeType.SymbologyType_USPSPlanet);
                        UspsPlanetConfig uspsPlanetConfig = new UspsPlanetConfig();
                        if(isEnabled)
                        {
                            uspsPlanetConfig.pushEnabled(context);
                        }
                        else
                        {
                            uspsPlanetConfig.disable(context);
                        }
                        break;

                    case 14:
                        result.add(BarcodeType.SymbologyType_USPSIntelligentMail);
                        UspsIntelligentMailConfig uspsIntelligentMailConfig = new UspsIntelligentMailConfig();
                        if(isEnabled)
                        {
                            uspsIntelligentMailConfig.pushEnabled(context);
                        }
                        else
                        {
                            uspsIntelligentMailConfig.disable(context);
                        }
                        break;

                    case 15:
                        result.add(BarcodeType.SymbologyType_AustraliaPost);
                        AustraliaPostConfig australiaPostConfig = new AustraliaPostConfig();
                        if(isEnabled)
                        {
                            australiaPostConfig.pushEnabled(context);
                        }
                        else
                        {
                            australiaPostConfig.disable(context);
                        }
                        break;

                    case 16:
                        result.add(BarcodeType.SymbologyType_DutchPost);
                        DutchPostConfig dutchPostConfig = new DutchPostConfig();
                        if(isEnabled)
                        {
                            dutchPostConfig.pushEnabled(context);
                        }
                        else
                        {
                            dutchPostConfig.disable(context);
                        }
                        break;

                    case 17:
                        result.add(BarcodeType.SymbologyType_JapanMail);
                        JapanPostConfig japanPostConfig = new JapanPostConfig();
                        if(isEnabled)
                        {
                            japanPostConfig.pushEnabled(context);
                        }
                        else
                        {
                            japanPostConfig.disable(context);
                        }
                        break;

                    case 18:
                        result.add(BarcodeType.SymbologyType_RoyalMail);
                        RoyalMailConfig royalMailConfig = new RoyalMailConfig();
                        if(isEnabled)
                        {
                            royalMailConfig.pushEnabled(context);
                        }
                        else
                        {
                            royalMailConfig.disable(context);
                        }
                        break;

                    case 19:
                        result.add(BarcodeType.SymbologyType_UPU);
                        UpuConfig upuConfig = new UpuConfig();
                        if(isEnabled)
                        {
                            upuConfig.pushEnabled(context);
                        }
                        else
                        {
                            upuConfig.disable(context);
                        }
                        break;

                    case 20:
                        result.add(BarcodeType.SymbologyType_KoreaPost);
                        KoreaPostConfig koreaPostConfig = new KoreaPostConfig();
                        if(isEnabled)
                        {
                            koreaPostConfig.pushEnabled(context);
                        }
                        else
                        {
                            koreaPostConfig.disable(context);
                        }
                        break;

                    case 21:
                        result.add(BarcodeType.SymbologyType_HongKong2of5);
                        HongKong2Of5Config hongKong2Of5Config = new HongKong2Of5Config();
                        if(isEnabled)
                        {
                            hongKong2Of5Config.pushState(context);
                        }
                        else
                        {
                            hongKong2Of5Config.disable(context);
                        }
                        break;

                    case 22:
                        result.add(BarcodeType.SymbologyType_NEC2of5);
                        Nec2Of5Config nec2Of5Config = new Nec2Of5Config();
                        if(isEnabled)
                        {
                            nec2Of5Config.pushState(context);
                        }
                        else
                        {
                            nec2Of5Config.disable(context);
                        }
                        break;

                    case 23:
                        result.add(BarcodeType.SymbologyType_IATA2of5);
                        Iata2Of5Config iata2Of5Config = new Iata2Of5Config();
                        if(isEnabled)
                        {
                            iata2Of5Config.pushState(context);
                        }
                        else
                        {
                            iata2Of5Config.disable(context);
                        }
                        break;

                    case 24:
                        result.add(BarcodeType.SymbologyType_CanadaPost);
                        CanadaPostConfig canadaPostConfig = new CanadaPostConfig();
                        if(isEnabled)
                        {
                            canadaPostConfig.pushEnabled(context);
                        }
                        else
                        {
                            canadaPostConfig.disable(context);
                        }
                        break;

                    case 25:
                        result.add(BarcodeType.SymbologyType_BC412);
                        BC412Config bc412Config = new BC412Config();
                        if(isEnabled)
                        {
                            bc412Config.pushState(context);
                        }
                        else
                        {
                            bc412Config.disable(context);
                        }
                        break;
                    // Bit 26 only adds its type to the result, like bit 10.
                    case 26:
                        result.add(BarcodeType.SymbologyType_TLC39);
                        break;
                }
            }
        }

        return result;
    }
    /**
     * Maps bits 0-6 of performanceMask to PerformanceType values and has no side effects. For
     * example, 5 (binary 101) returns LOW_CONTRAST and DPM. Higher set bits are ignored, and 0
     * returns an empty set.
     */
    public static HashSet performanceTypesFromMask(int performanceMask)
    {
        HashSet result = new HashSet();
        String mask = Integer.toBinaryString(performanceMask);
        for (int i = 0; i < mask.length(); i++)
        {
            if (isBitSet(performanceMask, i))
            {
                switch (i)
                {
                    case 0:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_LOW_CONTRAST);
                        break;
                    case 1:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_MULTICODE);
                        break;
                    case 2:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_DPM);
                        break;
                    case 3:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_PARSE_DL);
                        break;
                    case 4:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_PARSE_GS1);
                        break;
                    case 5:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_PARSE_UDI);
                        break;
                    case 6:
                        result.add(BarcodeReader2.PerformanceType.CD_PerformanceType_VERIFIER);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Tests one bit by shifting 1 into position. A bitIndex of 31 gives the sign bit, so
     * Integer.MIN_VALUE flags work too. Java masks the shift count to its low five bits, so an
     * index of 32 would test bit 0 again. The callers stay below 32 because they loop over
     * toBinaryString's length.
     */
    private static boolean isBitSet(int mask, int bitIndex)
    {
        if ((mask & (1 << bitIndex)) != 0)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Matches the whole flag exactly, not bit by bit. A single primary flag returns its symbology,
     * and a linear or DataBar flag OR-ed with one composite bit returns the composite pair.
     * Anything else returns SymbologyType_Undefined. For example, S_EAN13 | S_CA is 131072 + 128 =
     * 131200 and returns SymbologyType_EAN13_CCA, while S_EAN13 | S_QR has no case. Extended flags
     * belong in extendedSymbologyForFlag, because here S_CODE11's value 1 would return GC.
     */
    public static BarcodeType symbologyTypeForFlag(int flag)
    {
        switch (flag)
        {
            case S_GC:
                return BarcodeType.SymbologyType_GC;
            case S_DM:
                return BarcodeType.SymbologyType_DataMatrix;
            case S_QR:
                return BarcodeType.SymbologyType_QR;
            case S_Aztec:
                return BarcodeType.SymbologyType_Aztec;
            case S_MC:
                return BarcodeType.SymbologyType_MC;
            case S_PDF417:
                return BarcodeType.SymbologyType_PDF417;
            case S_MPDF:
                return BarcodeType.SymbologyType_MPDF;
            case S_CODE39:
                return BarcodeType.SymbologyType_Code39;
            case S_I2OF5:
                return BarcodeType.SymbologyType_Interleaved2of5;
            case S_CODABAR:
                return BarcodeType.SymbologyType_Codabar;
            case S_CODE128:
                return BarcodeType.SymbologyType_Code128;
            case S_CODE93:
                return BarcodeType.SymbologyType_Code93;
            case S_UPCA:
                return BarcodeType.SymbologyType_UPCA;
            case S_UPCE:
                return BarcodeType.SymbologyType_UPCE;
            case S_EAN13:
                return BarcodeType.SymbologyType_EAN13;
            case S_EAN8:
                return BarcodeType.SymbologyType_EAN8;
            case S_RSS14:
                return BarcodeType.SymbologyType_DB14;
            case S_DB14Stacked:
                return BarcodeType.SymbologyType_DataBarStacked;
            case S_DB14Limited:
                return BarcodeType.SymbologyType_DataBarLimited;
            case S_DB14Expanded:
                return BarcodeType.SymbologyType_DataBarExpanded;
            case S_DB14ExpandedStacked:
                return BarcodeType.SymbologyType_DataBarExpandedStacked;
            case S_HanXin:
                return BarcodeType.SymbologyType_HanXin;
            case S_QRMICRO2:
                return BarcodeType.SymbologyType_QRMicro;
            case S_QRMODEL1_2:
                return BarcodeType.SymbologyType_QRModel1;
            case S_GRIDMATRIX:
                return BarcodeType.SymbologyType_GridMatrix;
            case S_DC:
                return BarcodeType.SymbologyType_DC;


            // Composite codes
            case S_CA:
                return BarcodeType.SymbologyType_CCA;
            case S_CB:
                return BarcodeType.SymbologyType_CCB;
            case S_CC:
                return BarcodeType.SymbologyType_CCC;

            // GS1 databar composite code types
            case S_DB14Stacked | S_CA:
                // A label such as S_DB14Stacked | S_CA is a constant expression that folds to one
                // int. No two labels collide, because each combines two distinct single bits.
                return BarcodeType.SymbologyType_DataBarStacked_CCA;
            case S_DB14Stacked | S_CB:
                return BarcodeType.SymbologyType_DataBarStacked_CCB;
            case S_DB14Stacked | S_CC:
                return BarcodeType.SymbologyType_DataBarStacked_CCC;
            case S_DB14Limited | S_CA:
                return BarcodeType.SymbologyType_DataBarLimited_CCA;
            case S_DB14Limited | S_CB:
                return BarcodeType.SymbologyType_DataBarLimited_CCB;
            case S_DB14Limited | S_CC:
                return BarcodeType.SymbologyType_DataBarLimited_CCC;
            case S_DB14Expanded | S_CA:
                return BarcodeType.SymbologyType_DataBarExpanded_CCA;
            case S_DB14Expanded | S_CB:
                return BarcodeType.SymbologyType_DataBarExpanded_CCB;
            case S_DB14Expanded | S_CC:
                return BarcodeType.SymbologyType_DataBarExpanded_CCC;
            case S_DB14ExpandedStacked | S_CA:
                return BarcodeType.SymbologyType_DataBarExpandedStacked_CCA;
            case S_DB14ExpandedStacked | S_CB:
                return BarcodeType.SymbologyType_DataBarExpandedStacked_CCB;
            case S_DB14ExpandedStacked | S_CC:
                return BarcodeType.SymbologyType_DataBarExpandedStacked_CCC;
            case S_RSS14 | S_CA:
                return BarcodeType.SymbologyType_DB14_CCA;
            case S_RSS14 | S_CB:
                return BarcodeType.SymbologyType_DB14_CCB;
            case S_RSS14 | S_CC:
                return BarcodeType.SymbologyType_DB14_CCC;

            // 1D rectlinear code types

            case S_UPCE | S_CA:
                return BarcodeType.SymbologyType_UPCE_CCA;
            case S_UPCE | S_CB:
                return BarcodeType.SymbologyType_UPCE_CCB;
            case S_UPCE | S_CC:
                return BarcodeType.SymbologyType_UPCE_CCC;
            case S_UPCA | S_CA:
                return BarcodeType.SymbologyType_UPCA_CCA;
            case S_UPCA | S_CB:
                return BarcodeType.SymbologyType_UPCA_CCB;
            case S_UPCA | S_CC:
                return BarcodeType.SymbologyType_UPCA_CCC;
            case S_EAN13 | S_CA:
                return BarcodeType.SymbologyType_EAN13_CCA;
            case S_EAN13 | S_CB:
                return BarcodeType.SymbologyType_EAN13_CCB;
            case S_EAN13 | S_CC:
                return BarcodeType.SymbologyType_EAN13_CCC;
            case S_EAN8 | S_CA:
                return BarcodeType.SymbologyType_EAN8_CCA;
            case S_EAN8 | S_CB:
                return BarcodeType.SymbologyType_EAN8_CCB;
            case S_EAN8 | S_CC:
                return BarcodeType.SymbologyType_EAN8_CCC;
            case S_CODE128 | S_CA:
                return BarcodeType.SymbologyType_Code128_CCA;
            case S_CODE128 | S_CB:
                return BarcodeType.SymbologyType_Code128_CCB;
            case S_CODE128 | S_CC:
                return BarcodeType.SymbologyType_Code128_CCC;

            // CustomNC
            case 1 << 30:
                // 1 << 30 and 1 << 29 have no named constant in this class, so the two custom
                // types are reached only through these exact values.
                return BarcodeType.SymbologyType_CustomNC;

            case 1 << 29:
                return BarcodeType.SymbologyType_Custom02;

            // Zero, negative values and any combination not listed above land here.
            default:
                return BarcodeType.SymbologyType_Undefined;
        }
    }

    /**
     * Exact-match lookup over the extended flag set. 0 maps to SymbologyType_Extended rather than
     * Undefined, so an empty extended mask still names a type. Values with more than one bit set
     * fall through to Undefined.
     */
    public static BarcodeType extendedSymbologyForFlag(int flag)
    {
        switch (flag)
        {
            case Extended:
                return BarcodeType.SymbologyType_Extended;
            case S_CODE11:
                return BarcodeType.SymbologyType_Code11;
            case S_CODE32:
                return BarcodeType.SymbologyType_Code32;
            case S_Plessey:
                return BarcodeType.SymbologyType_Plessy;
            case S_MSI_Plessey:
                return BarcodeType.SymbologyType_MSIPlessy;
            case S_Telepen:
                return BarcodeType.SymbologyType_Telepen;
            case S_Trioptic:
                return BarcodeType.SymbologyType_Trioptic;
            case S_Pharmacode:
                return BarcodeType.SymbologyType_Pharmacode;
            case S_Matrix2Of5:
                return BarcodeType.SymbologyType_Matrix2of5;
            case S_Straight2Of5:
                return BarcodeType.SymbologyType_Straight2of5;
            case S_Code49:
                return BarcodeType.SymbologyType_Code49;
            case S_Codr16k:
                return BarcodeType.SymbologyType_Codr16k;
            case S_CodaBlockF:
                return BarcodeType.SymbologyType_CodablockF;

            case S_USPS_Postnet:
                return BarcodeType.SymbologyType_USPSPostnet;

            case S_USPS_Planet:
                return BarcodeType.SymbologyType_USPSPlanet;

            case S_USPS_IntelligentMail:
                return BarcodeType.SymbologyType_USPSIntelligentMail;

            case S_AustraliaPost:
                return BarcodeType.SymbologyType_AustraliaPost;

            case S_DutchPost:
                return BarcodeType.SymbologyType_DutchPost;

            case S_JapanMail:
                return BarcodeType.SymbologyType_JapanMail;

            case S_RoyalMail:
                return BarcodeType.SymbologyType_RoyalMail;

            case S_UPU:
                return BarcodeType.SymbologyType_UPU;

            case S_KoreaPost:
                return BarcodeType.SymbologyType_KoreaPost;

            case S_HongKong2Of5:
                return BarcodeType.SymbologyType_HongKong2of5;

            case S_NEC2Of5:
                return BarcodeType.SymbologyType_NEC2of5;

            case S_IATA2Of5:
                return BarcodeType.SymbologyType_IATA2of5;

            case S_CanadaPost:
                return BarcodeType.SymbologyType_CanadaPost;

            case S_BC412:
                return BarcodeType.SymbologyType_BC412;

            // S_Pro1 is Integer.MIN_VALUE, which is a legal int case label.
            case S_Pro1:
                return BarcodeType.SymbologyType_Pro1;

            default:
                return BarcodeType.SymbologyType_Undefined;
        }
    }

    /**
     * Returns the enum constant's own name as the text stored in the DPM preference. Any mode not
     * listed is stored as CD_DPM_Disabled.
     */
    private static String dpmModeName(DpmMode mode)
    {
        switch (mode)
        {
            case CD_DPM_Disabled:
                return "CD_DPM_Disabled";
            case CD_DPM_DarkOnLight:
                return "CD_DPM_DarkOnLight";
            case CD_DPM_LightOnDark:
                return "CD_DPM_LightOnDark";
            case CD_DPM_LaserChemEtch:
                return "CD_DPM_LaserChemEtch";

            default:
                return "CD_DPM_Disabled";
        }
    }

    /** Gets the indexes of the characters in an input string outside of quotes
     *
     * @param input Input string
     * @param inputChar character to check for
     * @return List of indexes
     */
    private static List indexesOutsideQuotes(String input, char inputChar)
    {
        // Each '"' flips the in-quote state, so quotes pair up in order, and an unmatched quote
        // hides every later match. For the input a "b c" d and a space, the result is indexes 1
        // and 7; the space at 4 is inside quotes. When the search character is '"' itself, only
        // closing quotes are returned, because the flip happens before the test.
        char[] inputCharArray = input.toCharArray();
        List indexList = new ArrayList();
        boolean isInQuote = false;
        for (int i = 0; i < inputCharArray.length; i++)
        {
            char aChar = inputCharArray[i];
            if (aChar == '"')
            {
                if(isInQuote)
                {
                    isInQuote = false;
                }
                else
                {
                    isInQuote = true;
                }
            }
            if (aChar == inputChar && !isInQuote)
            {
                // Indexes are stored as autoboxed Integers in a raw List, and callers cast them
                // back with (int).
                indexList.add(i);
            }
        }

        return indexList;
    }


    /**
     * Broadcasts to the media scanner that the specified file has changed,
     * so that it indexes the saved capture.
     */
    private static void scanMediaFile(Context context, File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Text before the first '#' and after the last '#' is discarded, and fewer than two '#'
     * outside quotes gives an empty array. For example, pppp#a 1 1#b 2 1#qq strips to #a 1 1#b 2
     * 1#, finds '#' at 0, 6 and 12, and returns a 1 1 and b 2 1. Input shorter than six characters
     * makes substring throw, which is why applyConfig checks length first.
     */
    private static String[] splitConfigEntries(String input)
    {
        // Drop the first four characters and the two-character tail, then take
        // the text between each pair of '#' delimiters found outside quotes.

        String stripped = input.substring(4,input.length() - 2);
        List splitLocs = indexesOutsideQuotes(stripped, '#');

        List splitConfigString = new ArrayList();
        // Each pair of consecutive indexes bounds one entry, so n delimiters give n - 1 entries. A
        // '##' yields an empty entry, which applyConfig skips.
        for (int i = 0; i < splitLocs.size() - 1; i++) {
            int index = (int) splitLocs.get(i);
            splitConfigString.add(stripped.substring(index + 1, (int) splitLocs.get(i + 1)));
        }

        return (String[]) splitConfigString.toArray(new String[0]);
    }

    /**
     * Splits at spaces outside quotes and returns three fields only when there are exactly two
     * such spaces. Any other count returns an empty array, which applyConfigLine then ignores. For
     * 804 "x y" 1, the spaces are at 3 and 9, giving 804, "x y" and 1. The quotes stay on the
     * middle field so applyConfigLine can recognise it as a string.
     */
    private static String[] splitQuotedFields(String input)
    {
        List splitLocs = indexesOutsideQuotes(input, ' ');
        List configFields = new ArrayList();
        // With exactly two outer spaces there are three pieces: before the first space, between
        // the two, and after the second.
        if(splitLocs.size() == 2)
        {
            configFields.add(input.substring(0, (int) splitLocs.get(0)));
            configFields.add(input.substring((int) splitLocs.get(0) + 1, (int) splitLocs.get(1)));
            configFields.add(input.substring((int) splitLocs.get(1) + 1));
        }
        String[] configFieldsArray = (String[]) configFields.toArray(new String[0]);

        return configFieldsArray;
    }

    /**
     * Removes every occurrence of the marker, not only a leading one, and then removes the quotes.
     * For example, four leading characters, then "CDSDKLICk1", then a two-character tail give k1.
     * Input needs at least six characters; getLicenseKey only calls this for 30 or more.
     */
    private static String extractLicenseKey(String input)
    {
        // Drop the first four characters and the two-character tail, then remove
        // the "CDSDKLIC" marker and any quotes.

        String stripped = input.substring(4,input.length() - 2);
        stripped = stripped.replace("CDSDKLIC","");
        stripped = stripped.replaceAll("\"","");
        return stripped;
    }

    /**
     * A line containing any quote is split quote-aware, so a quoted value may hold spaces.
     * Otherwise the line is split on every single space, so two adjacent spaces produce an empty
     * field and the line no longer has three fields. Lines that do not yield exactly three fields
     * are dropped without notice.
     */
    private static void applyConfigLine(Context context, String input)
    {
        String[] splitLine = null;
        if(input.contains("\""))
        {
            splitLine = splitQuotedFields(input);
        }
        else
        {
            splitLine = input.split(" ");
        }

        if (splitLine.length == 3)
        {
            // Only a third field of exactly 1 counts as enabled; 0, 2, or 1 followed by other text
            // all mean disabled. When disabled, applyBarcodeSetting does nothing, while
            // applyStringSetting still forwards the value to the decoder but does not store it.
            boolean isEnabled = splitLine[2].equals("1");
            // A middle field longer than one character that contains a quote takes the string
            // path. A lone quote character falls through to parseInt instead.
            if (splitLine[1].length() > 1 && splitLine[1].contains("\""))
            {
                // Every quote is removed, including inner ones, so "a b" reaches the setting as a
                // b.
                String stringValue = splitLine[1].replaceAll("\"", "");
                applyStringSetting(context, splitLine[0], stringValue, isEnabled);
            }
            else
            {
                // A non-numeric value such as abc throws NumberFormatException here. applyConfig
                // does not catch it, so the remaining entries of that configuration are not
                // applied.
                int value = Integer.parseInt(splitLine[1]);
                applyBarcodeSetting(context, splitLine[0], value, isEnabled);
            }
        }
    }

    /**
     * Does nothing when isEnabled is false. Otherwise a recognised key writes its preference and
     * then sends configKey and optionValue to BarcodeReader2.setIntOption. An unrecognised key
     * returns through the default branch before that call, so it reaches neither the preferences
     * nor the decoder.
     */
    private static void applyBarcodeSetting(Context context, String key, int value, boolean isEnabled)
    {
        Log.i("Config Barcode:", key + " : " + value);
        // In every recognised case, configKey ends up equal to the numeric form of key, so the
        // decoder receives the same number the configuration line used.
        int configKey = 0;
        // Value handed to the decoder; on/off settings are passed as 0 or 1
        int optionValue = value == 1 ? 1 : 0;
        if (isEnabled)
        {
            switch (key)
            {
                case "100":
                    configKey = 100;
                    // On/off cases store 1 only for a value of exactly 1. For example, a value of
                    // 2 stores 0 and sends the default optionValue of 0.
                    PrefsHelper.putInt(context, "CDSDK_SYM_GoCode_Enable", value == 1 ? 1 : 0);
                    break;
                case "101":
                    configKey = 101;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_Enable", value == 1 ? 1 : 0);
                    break;
                case "102":
                    configKey = 102;
                    PrefsHelper.putInt(context, "CDSDK_SYM_QR_ENABLE", value == 1 ? 1 : 0);
                    break;
                case "103":
                    configKey = 103;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Aztec_Enable", value == 1 ? 1 : 0);
                    break;
                case "104":
                    configKey = 104;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MaxiCode_Enable", value == 1 ? 1 : 0);
                    break;
                case "105":
                    configKey = 105;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PDF417_Enable", value == 1 ? 1 : 0);
                    break;
                case "106":
                    configKey = 106;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MicroPDF417_Enable", value == 1 ? 1 : 0);
                    break;
                case "107":
                    configKey = 107;
                    PrefsHelper.putInt(context, "CDSDK_SYM_CompositeCode_ComponentAEnable", value == 1 ? 1 : 0);
                    break;
                case "108":
                    configKey = 108;
                    PrefsHelper.putInt(context, "CDSDK_SYM_CompositeCode_ComponentBEnable", value == 1 ? 1 : 0);
                    break;
                case "109":
                    configKey = 109;
                    PrefsHelper.putInt(context, "CDSDK_SYM_CompositeCode_ComponentCEnable", value == 1 ? 1 : 0);
                    break;
                case "110":
                    configKey = 110;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code128_Enable", value == 1 ? 1 : 0);
                    break;
                case "111":
                    configKey = 111;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code39_Enable", value == 1 ? 1 : 0);
                    break;
                case "112":
                    configKey = 112;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code93_Enable", value == 1 ? 1 : 0);
                    break;
                case "113":
                    configKey = 113;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_Enable", value == 1 ? 1 : 0);
                    break;
                case "114":
                    configKey = 114;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_Enable", value == 1 ? 1 : 0);
                    break;
                case "115":
                    configKey = 115;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_Enable", value == 1 ? 1 : 0);
                    break;
                case "116":
                    configKey = 116;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Enable", value == 1 ? 1 : 0);
                    break;
                case "117":
                    configKey = 117;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_Enable", value == 1 ? 1 : 0);
                    break;
                case "118":
                    configKey = 118;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_Enable", value == 1 ? 1 : 0);
                    break;
                case "119":
                    configKey = 119;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding", value == 1 ? 1 : 0);
                    break;
                case "120":
                    configKey = 120;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_StackedDecoding", value == 1 ? 1 : 0);
                    break;
                case "121":
                    configKey = 121;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_LimitedDecoding", value == 1 ? 1 : 0);
                    break;
                case "122":
                    configKey = 122;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding", value == 1 ? 1 : 0);
                    break;
                case "123":
                    configKey = 123;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", value == 1 ? 1 : 0);
                    break;
                case "127":
                    configKey = 127;
                    PrefsHelper.putInt(context, "CDSDK_SYM_HanXin_Enable", value == 1 ? 1 : 0);
                    break;
                case "128":
                    configKey = 128;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MicroQR_Enable", value == 1 ? 1 : 0);
                    break;
                case "129":
                    configKey = 129;
                    PrefsHelper.putInt(context, "CDSDK_SYM_QR_Model1", value == 1 ? 1 : 0);
                    break;
                case "130":
                    configKey = 130;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GridMatrix_Enable", value == 1 ? 1 : 0);
                    break;
                case "133":
                    configKey = 133;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DotCode_Enable", value == 1 ? 1 : 0);
                    break;
                case "140":
                    configKey = 140;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code11_Enable", value == 1 ? 1 : 0);
                    break;
                case "141":
                    configKey = 141;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code32_Enable", value == 1 ? 1 : 0);
                    break;
                case "142":
                    configKey = 142;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Plessey_Enable", value == 1 ? 1 : 0);
                    break;
                case "143":
                    configKey = 143;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_Enable", value == 1 ? 1 : 0);
                    break;
                case "144":
                    configKey = 144;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Telepen_Enable", value == 1 ? 1 : 0);
                    break;
                case "145":
                    configKey = 145;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Trioptic_Enable", value == 1 ? 1 : 0);
                    break;
                case "146":
                    configKey = 146;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_Enable", 0);
                    optionValue = 0;
                    break;
                case "147":
                    configKey = 147;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Matrix2Of5_Enable", value == 1 ? 1 : 0);
                    break;
                case "148":
                    configKey = 148;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Straight2Of5_Enable", value == 1 ? 1 : 0);
                    break;
                case "149":
                    configKey = 149;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code49_Enable", value == 1 ? 1 : 0);
                    break;
                case "151":
                    configKey = 151;
                    PrefsHelper.putInt(context, "CDSDK_SYM_CodaBlock_Enable", value == 1 ? 1 : 0);
                    break;
                case "152":
                    configKey = 152;
                    PrefsHelper.putInt(context, "CDSDK_SYM_HongKong2Of5_Enable", value == 1 ? 1 : 0);
                    break;
                case "153":
                    configKey = 153;
                    PrefsHelper.putInt(context, "CDSDK_SYM_USPSPostnet_Enable", value == 1 ? 1 : 0);
                    break;
                case "154":
                    configKey = 154;
                    PrefsHelper.putInt(context, "CDSDK_SYM_USPSPlanet_Enable", value == 1 ? 1 : 0);
                    break;
                case "155":
                    configKey = 155;
                    PrefsHelper.putInt(context, "CDSDK_SYM_USPSIntelligentMail_Enable", value == 1 ? 1 : 0);
                    break;
                case "156":
                    configKey = 156;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPU_Enable", value == 1 ? 1 : 0);
                    break;
                case "157":
                    configKey = 157;
                    PrefsHelper.putInt(context, "CDSDK_SYM_AustraliaPost_Enable", value == 1 ? 1 : 0);
                    break;
                case "158":
                    configKey = 158;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DutchPost_Enable", value == 1 ? 1 : 0);
                    break;
                case "159":
                    configKey = 159;
                    PrefsHelper.putInt(context, "CDSDK_SYM_JapanPost_Enable", value == 1 ? 1 : 0);
                    break;
                case "160":
                    configKey = 160;
                    PrefsHelper.putInt(context, "CDSDK_SYM_RoyalMail_Enable", value == 1 ? 1 : 0);
                    break;
                case "161":
                    configKey = 161;
                    PrefsHelper.putInt(context, "CDSDK_SYM_KoreaPost_Enable", value == 1 ? 1 : 0);
                    break;
                case "162":
                    configKey = 162;
                    PrefsHelper.putInt(context, "CDSDK_SYM_NEC2Of5_Enable", value == 1 ? 1 : 0);
                    break;
                case "163":
                    configKey = 163;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Iata2Of5_Enable", value == 1 ? 1 : 0);
                    break;
                case "164":
                    configKey = 164;
                    PrefsHelper.putInt(context, "CDSDK_SYM_CanadaPost_Enable", value == 1 ? 1 : 0);
                    break;
                case "165":
                    configKey = 165;
                    PrefsHelper.putInt(context, "CDSDK_SYM_BC412_Enable", 0);
                    optionValue = 0;
                    break;
                case "200":
                    configKey = 200;
                    // Checksum, polarity, length and bar-count cases store the raw value and send
                    // it unchanged, so a value of 3 is stored as 3 and sent as 3.
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code39_Checksum", value);
                    optionValue = value;
                    break;
                case "201":
                    configKey = 201;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_Checksum", value);
                    optionValue = value;
                    break;
                case "202":
                    configKey = 202;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_Checksum", value);
                    optionValue = value;
                    break;
                case "203":
                    configKey = 203;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code39_FullASCII", value == 1 ? 1 : 0);
                    break;
                case "204":
                    configKey = 204;
                    // An even value is stored as given. An odd value stores 8 instead, while the
                    // decoder still receives the raw value, so 7 stores 8 and sends 7.
                    if(value % 2 == 0)
                    {
                        PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", value);
                    }
                    else
                    {
                        PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", 8);
                    }
                    optionValue = value;
                    break;
                case "207":
                    configKey = 207;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Expansion", value == 1 ? 1 : 0);
                    break;
                case "209":
                    configKey = 209;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_Polarity", value);
                    optionValue = value;
                    break;
                case "210":
                    configKey = 210;
                    PrefsHelper.putInt(context, "CDSDK_SYM_QR_Mirror", value);
                    optionValue = value;
                    break;
                case "211":
                    configKey = 211;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Aztec_Polarity", value);
                    optionValue = value;
                    break;
                case "212":
                    configKey = 212;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GoCode_Polarity", value);
                    optionValue = value;
                    break;
                case "214":
                    configKey = 214;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GridMatrix_Polarity", value);
                    optionValue = value;
                    break;
                case "215":
                    configKey = 215;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DotCode_Polarity", value);
                    optionValue = value;
                    break;
                case "217":
                    configKey = 217;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_Mirror", value == 1 ? 1 : 0);
                    break;
                case "218":
                    configKey = 218;
                    PrefsHelper.putInt(context, "CDSDK_SYM_QR_Polarity", value == 1 ? 1 : 0);
                    break;
                case "219":
                    configKey = 219;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Aztec_MirrorDecoding", value == 1 ? 1 : 0);
                    break;
                case "222":
                    configKey = 222;
                    PrefsHelper.putInt(context, "CDSDK_SYM_GridMatrix_MirrorDecoding", value == 1 ? 1 : 0);
                    break;
                case "223":
                    configKey = 223;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DotCode_MirrorDecoding", value == 1 ? 1 : 0);
                    break;
                case "225":
                    configKey = 225;
                    PrefsHelper.putInt(context, "CDSDK_SYM_DataMatrix_RectDecoding", value == 1 ? 1 : 0);
                    break;
                case "239":
                    configKey = 239;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code11_Checksum", value);
                    optionValue = value;
                    break;
                case "241":
                    configKey = 241;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_Checksum", value);
                    optionValue = value;
                    break;
                case "242":
                    configKey = 242;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_StripChecksum", value == 1 ? 1 : 0);
                    break;
                case "243":
                    configKey = 243;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MinimumBars", value);
                    optionValue = value;
                    break;
                case "244":
                    configKey = 244;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MaximumBars", value);
                    optionValue = value;
                    break;
                case "245":
                    configKey = 245;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MinimumValue", value);
                    optionValue = value;
                    break;
                case "246":
                    configKey = 246;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_MaximumValue", value);
                    optionValue = value;
                    break;
                case "247":
                    configKey = 247;
                    PrefsHelper.putInt(context, "CDSDK_SYM_PharmaCode_ReverseDecoding", value == 1 ? 1 : 0);
                    optionValue = 0;
                    break;
                case "249":
                    configKey = 249;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code11_StripChecksum", value == 1 ? 1 : 0);
                    break;
                case "250":
                    configKey = 250;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_ConvertToEAN13", value == 1 ? 1 : 0);
                    break;
                case "251":
                    configKey = 251;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_ConvertToEAN13", value == 1 ? 1 : 0);
                    break;
                case "254":
                    configKey = 254;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit", value == 1 ? 1 : 0);
                    break;
                case "255":
                    configKey = 255;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit", value == 1 ? 1 : 0);
                    break;
                case "256":
                    configKey = 256;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_StripCheckDigit", value == 1 ? 1 : 0);
                    break;
                case "257":
                    configKey = 257;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_StripCheckDigit", value == 1 ? 1 : 0);
                    break;
                case "258":
                    configKey = 258;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_StripCheckDigit", value == 1 ? 1 : 0);
                    break;
                case "259":
                    configKey = 259;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_StripCheckDigit", value == 1 ? 1 : 0);
                    break;
                case "260":
                    configKey = 260;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_StripStartStopChar", value == 1 ? 1 : 0);
                    break;
                case "261":
                    configKey = 261;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code39_StripStartStopChar", value == 1 ? 1 : 0);
                    // The decoder takes the inverted value here
                    optionValue = value == 1 ? 0 : 1;
                    break;
                case "262":
                    configKey = 262;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Trioptic_StripStartStopChar", value == 1 ? 1 : 0);
                    // This uses the same inversion as the Code 39 case: 1 stores 1 and sends 0,
                    // and any other value stores 0 and sends 1.
                    optionValue = value == 1 ? 0 : 1;
                    break;
                case "271":
                    configKey = 271;
                    PrefsHelper.putInt(context, "CDSDK_SYM_BC412_ReverseDecoding", value == 1 ? 1 : 0);
                    break;
                case "278":
                    configKey = 278;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_Supplement2Digit", value == 1 ? 1 : 0);
                    break;
                case "279":
                    configKey = 279;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Supplement2Digit", value == 1 ? 1 : 0);
                    break;
                case "280":
                    configKey = 280;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_Supplement2Digit", value == 1 ? 1 : 0);
                    break;
                case "281":
                    configKey = 281;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_Supplement2Digit", value == 1 ? 1 : 0);
                    break;
                case "282":
                    configKey = 282;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_Supplement5Digit", value == 1 ? 1 : 0);
                    break;
                case "283":
                    configKey = 283;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_Supplement5Digit", value == 1 ? 1 : 0);
                    break;
                case "284":
                    configKey = 284;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_Supplement5Digit", value == 1 ? 1 : 0);
                    break;
                case "285":
                    configKey = 285;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_Supplement5Digit", value == 1 ? 1 : 0);
                    break;
                case "286":
                    configKey = 286;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_SupplementAddSpace", value == 1 ? 1 : 0);
                    break;
                case "287":
                    configKey = 287;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_SupplementAddSpace", value == 1 ? 1 : 0);
                    break;
                case "288":
                    configKey = 288;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_SupplementAddSpace", value == 1 ? 1 : 0);
                    break;
                case "289":
                    configKey = 289;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_SupplementAddSpace", value == 1 ? 1 : 0);
                    break;
                case "290":
                    configKey = 290;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCA_SupplementRequired", value == 1 ? 1 : 0);
                    break;
                case "291":
                    configKey = 291;
                    PrefsHelper.putInt(context, "CDSDK_SYM_UPCE_SupplementRequired", value == 1 ? 1 : 0);
                    break;
                case "292":
                    configKey = 292;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN13_SupplementRequired", value == 1 ? 1 : 0);
                    break;
                case "293":
                    configKey = 293;
                    PrefsHelper.putInt(context, "CDSDK_SYM_EAN8_SupplementRequired", value == 1 ? 1 : 0);
                    break;
                case "296":
                    configKey = 296;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode", value == 1 ? 1 : 0);
                    break;
                case "359":
                    configKey = 359;
                    // Keys 359, 360 and 361 all write the same CDSDK_PERF_DPM preference, so
                    // whichever is applied last decides the stored mode. A value other than 1
                    // stores CD_DPM_Disabled. optionValue keeps its 0/1 form for the decoder.
                    PrefsHelper.putString(context,"CDSDK_PERF_DPM", dpmModeName(value == 1? DpmMode.CD_DPM_DarkOnLight : DpmMode.CD_DPM_Disabled));
                    break;
                case "360":
                    configKey = 360;
                    PrefsHelper.putString(context,"CDSDK_PERF_DPM", dpmModeName(value == 1? DpmMode.CD_DPM_LightOnDark : DpmMode.CD_DPM_Disabled));
                    break;
                case "361":
                    configKey = 361;
                    PrefsHelper.putString(context,"CDSDK_PERF_DPM", dpmModeName(value == 1? DpmMode.CD_DPM_LaserChemEtch : DpmMode.CD_DPM_Disabled));
                    break;
                case "500":
                    configKey = 500;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code39_MinimumLength", value);
                    optionValue = value;
                    break;
                case "501":
                    configKey = 501;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Codabar_MinimunLength", value);
                    optionValue = value;
                    break;
                case "502":
                    configKey = 502;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code128_MinimumLength", value);
                    optionValue = value;
                    break;
                case "503":
                    configKey = 503;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Code93_MinimumLength", value);
                    optionValue = value;
                    break;
                case "510":
                    configKey = 510;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Iata2Of5_MinimunLength", value);
                    optionValue = value;
                    break;
                case "511":
                    configKey = 511;
                    PrefsHelper.putInt(context, "CDSDK_SYM_MSIPlessey_MinimumLength", value);
                    optionValue = value;
                    break;
                case "514":
                    configKey = 514;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Straight2Of5_Checksum", value);
                    optionValue = value;
                    break;
                case "515":
                    configKey = 515;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Iata2Of5_Checksum", value);
                    optionValue = value;
                    break;
                case "516":
                    configKey = 516;
                    PrefsHelper.putInt(context, "CDSDK_SYM_Matrix2Of5_Checksum", value);
                    optionValue = value;
                    break;
                case "517":
                    configKey = 517;
                    PrefsHelper.putInt(context, "CDSDK_SYM_NEC2Of5_Checksum", value);
                    optionValue = value;
                    break;
                case "518":
                    configKey = 518;
                    PrefsHelper.putInt(context, "CDSDK_SYM_HongKong2Of5_Checksum", value);
                    optionValue = value;
                    break;
                case "810":
                    configKey = 810;
                    PrefsHelper.putInt(context, "CDSDK_PERF_DataFormatting_Enable", value == 1 ? 1 : 0);
                    break;
                case "811":
                    configKey = 811;
                    PrefsHelper.putInt(context, "cdsdk_format_output_option_validation", value);
                    optionValue = value;
                    break;
                default:
                    return;
            }

            // This call runs after the preference write and happens once per recognised line.
            BarcodeReader2.setIntOption(configKey, optionValue);
        }
    }

    /**
     * Unlike the integer path, the decoder receives the value before isEnabled is checked, so a
     * disabled line still changes the decoder option; only the preference write depends on
     * isEnabled. Any numeric key is forwarded, but only 803 to 809 are stored. A non-numeric key
     * throws NumberFormatException from parseInt.
     */
    private static void applyStringSetting(Context context, String key, String value, boolean isEnabled)
    {
        Log.i("Config Barcode:", key + " : " + value);
        // charsToDirectBuffer keeps only the low byte of each char and adds no terminator.
        BarcodeReader2.setBufferOption(Integer.parseInt(key), charsToDirectBuffer(value.toCharArray()));
        if (isEnabled)
        {
            switch (key)
            {
                case "803":

                    PrefsHelper.putString(context, "CDSDK_PERF_DataParsing_DLParsing_String", value);
                    break;
                case "804":

                    PrefsHelper.putString(context, "CDSDK_PERF_DataFormatting_String", value);
                    break;
                case "805":

                    PrefsHelper.putString(context, "CDSDK_PERF_StrMatchReplace_String", value);
                    break;
                case "806":

                    PrefsHelper.putString(context, "CDSDK_PERF_GS1Parsing_String", value);
                    break;
                case "807":

                    PrefsHelper.putString(context, "CDSDK_PERF_UDIParsing_String", value);
                    break;
                case "808":

                    PrefsHelper.putString(context, "CDSDK_PERF_ISOParsing_String", value);
                    break;
                case "809":

                    PrefsHelper.putString(context, "CDSDK_PERF_ISO1Parsing_String", value);
                    break;
            }

        }

    }

    /**
     * Entry point for a whole configuration string. Entries are applied in order, so a later line
     * for the same key overrides an earlier one. A null config throws NullPointerException at
     * trim.
     */
    public static void applyConfig(Context context, String config)
    {
        // Ignore blank strings and strings shorter than six characters
        if (config.trim().equals("") || config.length() < 6)
        {
            return;
        }

        // The six-character minimum is exactly what splitConfigEntries needs for its substring.
        String[] configEntries = splitConfigEntries(config);

        for(String line : configEntries)
        {
            // Entries that are only whitespace are skipped. Other entries pass on untrimmed, so in
            // the plain split a leading space becomes an empty first field and the line is
            // dropped.
            if(line.trim().equals("") || line.length() == 0)
            {
                continue;
            }

            applyConfigLine(context, line);
        }
    }

    /**
     * Returns the literal text InvalidString for blank or short input instead of throwing, so
     * callers must compare against that text. Longer input goes through extractLicenseKey. A null
     * config throws NullPointerException at trim.
     */
    public static String getLicenseKey(Context context, String config)
    {
        String licenseKey;
        // Blank strings and strings shorter than 30 characters are rejected
        if (config.trim().equals("") || config.length() < 30)
        {
            return "InvalidString";
        }

        licenseKey = extractLicenseKey(config);

        return licenseKey;
    }

    /**
     * Writes bmp into a fixed subfolder of the public Pictures directory on external storage,
     * named filename plus a suffix chosen from format, then asks the media scanner to index it.
     * I/O failures are logged and swallowed, so callers get no signal that the save failed.
     */
    private static void saveBitmap2(Context context, String filename, Bitmap bmp, Bitmap.CompressFormat format)
    {
        Logger2.debug(logTag, "saveBitmap(" + filename + ")");

        String suffix = null;
        // Only JPEG gives jpg; every other format, including WEBP, is named png.
        if (format == Bitmap.CompressFormat.JPEG)
        {
            suffix = "jpg";
        }
        else
        {
            suffix = "png";
        }

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard, Environment.DIRECTORY_PICTURES);
        File folder = new File(dir, "CortexDecoder");
        // The result of mkdirs is not checked. If the folder cannot be created, the failure shows
        // up as an IOException from createNewFile, which the catch below logs.
        if (!folder.exists())
        {
            folder.mkdirs();
        }

        File imageFile = new File(folder, String.format("%s.%s", filename, suffix));
        Log.i(logTag, "Saving image \"" + imageFile + "\"");

        FileOutputStream out = null;
        try
        {
            // createNewFile returns false for an existing file, and that result is ignored.
            // FileOutputStream then truncates the file, so saving again with the same name
            // replaces the earlier image.
            imageFile.createNewFile();
            out = new FileOutputStream(imageFile);
            // Quality 80 affects JPEG only; PNG is lossless and ignores it.
            bmp.compress(format, 80, out);
            out.close();
            // The scan is requested only after the stream is closed, so the scanner sees the
            // complete file.
            scanMediaFile(context, imageFile);

            Logger2.debug(logTag, "saveBitmap(" + filename + ") done");
        }
        catch (IOException e)
        {
            Log.e(logTag, "Could not write jpeg: ", e);
        }
    }

    /**
     * PNG wrapper for saveBitmap2; the image becomes filename.png in the same folder.
     */
    public static void saveBitmapAsPng(Context context, String filename, Bitmap bmp)
    {
        saveBitmap2(context, filename, bmp, Bitmap.CompressFormat.PNG);
    }

    /**
     * Narrows each char to its low byte by cast, so characters above 0xFF lose their high bits;
     * for example, U+0141 becomes 0x41. The buffer is direct, sized exactly to the input with no
     * terminator, and rewound so a reader starts at position 0.
     */
    public static ByteBuffer charsToDirectBuffer(char[] array)
    {
        int arrayLength = array.length;
        byte[] byteArray = new byte[arrayLength];
        for (int i = 0; i < arrayLength; i++)
        {
            byteArray[i] = (byte)array[i];
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(arrayLength);
        buffer.put(byteArray);
        // Without rewind, the position would sit at the end after put, and a relative read would
        // see no bytes.
        buffer.rewind();
        return buffer;
    }

    /**
     * Packs four bytes big-endian, so the first argument becomes the most significant byte: 0x01,
     * 0x02, 0x03, 0x04 gives 0x01020304 (16909060). Each mask clears the sign extension a negative
     * byte gets when promoted to int. Without it, (byte)0x80 shifted by 16 would be 0xFF800000 and
     * overwrite the higher bytes.
     */
    public static int bytesToInt(byte lsB0, byte lsB1, byte lsB2, byte lsB3)
    {
        return (lsB0 << 24) & 0xFF000000
                | (lsB1 << 16) & 0x00FF0000
                | (lsB2 << 8) & 0x0000FF00
                | (lsB3) & 0x000000FF;
    }

    /**
     * ASCII is a charset every Java platform must support, so the fallback to the platform default
     * is not expected to run. Bytes above 0x7F decode to the replacement character.
     */
    public static String bytesToAscii(byte[] byteArray)
    {
        try
        {
            return new String(byteArray, "ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        return new String(byteArray);
    }

    /**
     * An unsupported charsetName falls back to the platform default charset without notice instead
     * of throwing. A null charsetName is not caught and throws NullPointerException.
     */
    public static String bytesToString(byte[] byteArray, String charsetName)
    {
        try
        {
            return new String(byteArray, charsetName);
        }
        catch (UnsupportedEncodingException e)
        {
        }

        return new String(byteArray);
    }

    /**
     * Codes 0 and 65 map to valid, 2 maps to expired, and every other code, including negative
     * ones, stays at the invalid starting value. The code is logged before the mapping.
     */
    public static LicenseStatus licenseStatusFromCode(int responseCode)
    {
        LicenseStatus returnStatus = LicenseStatus.LicenseStatus_LicenseInvalid;
        Log.d(logTag, "responseCode=" + responseCode);
        switch (responseCode)
        {
            case 0:
                returnStatus = LicenseStatus.LicenseStatus_LicenseValid;
                break;
            case 2:
                returnStatus = LicenseStatus.LicenseStatus_LicenseExpired;
                break;
            case 65:
                returnStatus = LicenseStatus.LicenseStatus_LicenseValid;
                break;
        }
        return returnStatus;
    }

    /**
     * Unlike charsToDirectBuffer, this allocates one byte more than the string length, and that
     * last byte stays 0, so the buffer is NUL-terminated. For example, AB gives 0x41 0x42 0x00
     * with capacity 3. Chars are narrowed to their low byte as in charsToDirectBuffer. An empty
     * string gives a one-byte buffer holding 0.
     */
    public static ByteBuffer stringToDirectBuffer(String input)
    {
        char [] array = new char[input.length()];
        int arrayLength = array.length + 1;
        array = input.toCharArray();
        byte[] byteArray = new byte[arrayLength];
        for (int i = 0; i < (input.length()); i++)
        {
            byteArray[i] = (byte)array[i];
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(arrayLength);
        buffer.put(byteArray);
        buffer.rewind();
        return buffer;
    }

    /**
     * Maps each known resolution to its landscape width and height. An unlisted value is logged
     * and returns 0 x 0, which callers must treat as no size. A null resolution throws
     * NullPointerException from the switch.
     */
    public static PreviewSize resolutionToSize(DecoderResolution resolution)
    {
        switch (resolution)
        {
            case Resolution_640x480:
                return new PreviewSize(640, 480);
            case Resolution_1280x720:
                return new PreviewSize(1280, 720);
            case Resolution_1920x1080:
                return new PreviewSize(1920, 1080);
            case Resolution_3840x2160:
                return new PreviewSize(3840, 2160);
            default:
                Log.e(logTag, "Unknown value for resolution: " + resolution);
                return new PreviewSize(0, 0);
        }
    }

    /**
     * For a display orientation of 90 or 270 degrees, width and height are swapped, so 1920 x 1080
     * becomes 1080 x 1920. Any other orientation returns an equal new object. A null size returns
     * null before cp is read; with a non-null size, cp must not be null.
     */
    public static PreviewSize rotateSize(PreviewSize size, CameraProvider cp)
    {
        if (size == null)
        {
            return null;
        }

        int rotation = cp.getDisplayOrientation();
        PreviewSize rotatedSize;

        if (rotation == 90 || rotation == 270)
        {
            rotatedSize = new PreviewSize(size.height, size.width);
        }
        else
        {
            rotatedSize = new PreviewSize(size.width, size.height);
        }
        return rotatedSize;
    }

    /**
     * For 90 or 270 degrees, the rectangle is transposed across the diagonal, swapping x with y:
     * Rect(10, 20, 110, 220) becomes Rect(20, 10, 220, 110). Other orientations return a copy, so
     * the caller's Rect is never modified. A null rect returns null before cp is read.
     */
    public static Rect rotateRect(Rect rect, CameraProvider cp)
    {
        if (rect == null)
        {
            return null;
        }

        int rotation = cp.getDisplayOrientation();
        Rect rotatedRect;

        if (rotation == 90 || rotation == 270)
        {
            rotatedRect = new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }
        else
        {
            rotatedRect = new Rect(rect);
        }
        return rotatedRect;
    }

    /**
     * Scores each supported preview size by |height - idealHeight| + |width - idealWidth| and
     * keeps the lowest; aspect ratio is not weighted separately. For an ideal 1280 x 720, 1280 x
     * 960 costs 240 and 1024 x 768 costs 304, so 1280 x 960 wins unless 1280 x 720 itself is
     * listed. Returns null for a null camera or an empty size list.
     */
    public static PreviewSize getClosestPreviewSize2(Camera camera, int idealWidth, int idealHeight)
    {
        Logger2.verbose(logTag, "getClosestPreviewSize(" + idealWidth + ", " + idealHeight + ")");
        if (camera == null)
        {
            return null;
        }

        // Only the supported preview sizes are read; no parameter is set back on the camera.
        Camera.Parameters cameraParams = camera.getParameters();
        List<Camera.Size> supportedSizes = cameraParams.getSupportedPreviewSizes();

        Camera.Size bestMatch = null;
        double minCostFunction = Double.MAX_VALUE;

        if (supportedSizes == null || supportedSizes.size() == 0)
        {
            return null;
        }

        for (Camera.Size size : supportedSizes)
        {
            Logger2.verbose(logTag, "Found preview size " + size.width + " x " + size.height);

            //calculate the cost function
            double currentCost = Math.abs(size.height - idealHeight) + Math.abs(size.width - idealWidth);

            // The strict less-than keeps the earliest size among equal costs, so the camera's list
            // order breaks ties.
            if (currentCost < minCostFunction)
            {
                minCostFunction = currentCost;
                bestMatch = size;
            }
        }

        // bestMatch is non-null here because the list is non-empty and every finite cost is below
        // Double.MAX_VALUE.
        return new PreviewSize(bestMatch.width, bestMatch.height);
    }

    /**
     * Returns a display name for each listed type. A type without a case is logged and returns the
     * text ERROR rather than throwing. A null codeType throws NullPointerException from the
     * switch.
     */
    public static String symbologyTypeName(BarcodeType codeType)
    {
        switch (codeType)
        {

            case SymbologyType_Undefined:
                return "Undefined";

            case SymbologyType_GC:
                return "Go Code";
            case SymbologyType_DataMatrix:
                return "Data Matrix";
            case SymbologyType_QR:
                return "QR Code";
            case SymbologyType_Aztec:
                return "Aztec";
            case SymbologyType_MC:
                return "MaxiCode";
            case SymbologyType_PDF417:
                return "PDF417";
            case SymbologyType_MPDF:
                return "MicroPDF417";

            case SymbologyType_Code39:
                return "Code 39";
            case SymbologyType_Interleaved2of5:
                return "Interleaved 2 of 5";
            case SymbologyType_Codabar:
                return "Codabar";
            case SymbologyType_Code128:
                return "Code 128";
            case SymbologyType_Code93:
                return "Code 93";
            case SymbologyType_UPCA:
                return "UPC-A";
            case SymbologyType_UPCE:
                return "UPC-E";
            case SymbologyType_EAN13:
                return "EAN-13";
            case SymbologyType_EAN8:
                return "EAN-8";

            // GS1 databar code types
            case SymbologyType_DB14:
                return "GS1 DataBar Omni/Truncated";


            // Composite codes
            case SymbologyType_CCA:
                return "CCA";
            case SymbologyType_CCB:
                return "CCB";
            case SymbologyType_CCC:
                return "CCC";

            // GS1 DataBar code types

            case SymbologyType_DataBarStacked:
                return "GS1 DataBar Stacked/Stacked Omni";
            case SymbologyType_DataBarLimited:
                return "GS1 DataBar Limited";
            case SymbologyType_DataBarExpanded:
                return "GS1 DataBar Expanded";
            case SymbologyType_DataBarExpandedStacked:
                return "GS1 DataBar Expanded Stacked";
            case SymbologyType_HanXin:
                return "Han Xin";
            case SymbologyType_QRMicro:
                return "Micro QR Code";
            case SymbologyType_QRModel1:
                return "Model 1 QR Code";

            // CustomNC
            case SymbologyType_CustomNC:
                return "Custom NC";

            case SymbologyType_Custom02:
                return "Custom 02";

            // Extended is the type extendedSymbologyForFlag returns for a flag of 0.
            case SymbologyType_Extended:
                return "Extended";
            case SymbologyType_Code11:
                return "Code 11";
            case SymbologyType_Code32:
                return "Code 32";
            case SymbologyType_Plessy:
                return "Plessey";
            case SymbologyType_MSIPlessy:
                return "MSI Plessey";
            case SymbologyType_Telepen:
                return "Telepen";
            case SymbologyType_Trioptic:
                return "Trioptic";
            case SymbologyType_Pharmacode:
                return "Pharmacode";
            case SymbologyType_Matrix2of5:
                return "Matrix 2 of 5";
            case SymbologyType_Straight2of5:
                return "Straight 2 of 5";
            case SymbologyType_Code49:
                return "Code 49";
            case SymbologyType_Codr16k:
                return "Codr 16k";
            case SymbologyType_CodablockF:
                return "Codablock F";
            case SymbologyType_USPSPostnet:
                return "USPS Postnet";
            case SymbologyType_USPSPlanet:
                return "USPS Planet";
            case SymbologyType_USPSIntelligentMail:
                return "USPS Intelligent Mail";
            case SymbologyType_AustraliaPost:
                return "Australia Post";
            case SymbologyType_DutchPost:
                return "Dutch Post";
            case SymbologyType_JapanMail:
                return "Japan Mail";
            case SymbologyType_RoyalMail:
                return "Royal Mail";
            case SymbologyType_UPU:
                return "UPU";
            case SymbologyType_KoreaPost:
                return "Korea Post";
            case SymbologyType_HongKong2of5:
                return "Hong Kong 2 of 5";
            case SymbologyType_NEC2of5:
                return "NEC 2 of 5";
            case SymbologyType_IATA2of5:
                return "IATA 2 of 5";
            case SymbologyType_CanadaPost:
                return "Canada Post";
            case SymbologyType_Pro1:
                return "Pro1";
            case SymbologyType_BC412:
                return "BC412";
            case SymbologyType_GridMatrix:
                return "Grid Matrix";
            case SymbologyType_DataBarStacked_CCA:
                return "DataBar Stacked CCA";
            case SymbologyType_DataBarStacked_CCB:
                return "DataBar Stacked CCB";
            case SymbologyType_DataBarStacked_CCC:
                return "DataBar Stacked CCC";
            case SymbologyType_DataBarLimited_CCA:
                return "DataBar Limited CCA";
            case SymbologyType_DataBarLimited_CCB:
                return "DataBar Limited CCB";
            case SymbologyType_DataBarLimited_CCC:
                return "DataBar Limited CCC";
            case SymbologyType_DataBarExpanded_CCA:
                return "DataBar Expanded CCA";
            case SymbologyType_DataBarExpanded_CCB:
                return "DataBar Expanded CCB";
            case SymbologyType_DataBarExpanded_CCC:
                return "DataBar Expanded CCC";
            case SymbologyType_DataBarExpandedStacked_CCA:
                return "DataBar Expanded Stacked CCA";
            case SymbologyType_DataBarExpandedStacked_CCB:
                return "DataBar Expanded Stacked CCB";
            case SymbologyType_DataBarExpandedStacked_CCC:
                return "DataBar Expanded Stacked CCC";
            case SymbologyType_Code128_CCA:
                return "Code 128 CCA";
            case SymbologyType_Code128_CCB:
                return "Code 128 CCB";
            case SymbologyType_Code128_CCC:
                return "Code 128 CCC";
            case SymbologyType_DB14_CCA:
                return "GS1 DataBar 14 CCA";
            case SymbologyType_DB14_CCB:
                return "GS1 DataBar 14 CCB";
            case SymbologyType_DB14_CCC:
                return "GS1 DataBar 14 CCC";
            case SymbologyType_UPCA_CCA:
                return "UPC-A CCA";
            case SymbologyType_UPCA_CCB:
                return "UPC-A CCB";
            case SymbologyType_UPCA_CCC:
                return "UPC-A CCC";
            case SymbologyType_UPCE_CCA:
                return "UPC-E CCA";
            case SymbologyType_UPCE_CCB:
                return "UPC-E CCB";
            case SymbologyType_UPCE_CCC:
                return "UPC-E CCC";
            case SymbologyType_EAN13_CCA:
                return "EAN-13 CCA";
            case SymbologyType_EAN13_CCB:
                return "EAN-13 CCB";
            case SymbologyType_EAN13_CCC:
                return "EAN-13 CCC";
            case SymbologyType_EAN8_CCA:
                return "EAN-8 CCA";
            case SymbologyType_EAN8_CCB:
                return "EAN-8 CCB";
            case SymbologyType_EAN8_CCC:
                return "EAN-8 CCC";
            case SymbologyType_DC:
                return "DotCode";

            default:
                Log.e(logTag, "Unknown symbology type " + codeType);
                return "ERROR";
        }
    }

    /**
     * Returns the rotation of the display relative to its natural orientation,
     * as one of the Surface.ROTATION_* constants.
     */
    public static int getDisplayRotation(Context context)
    {
        // The context must supply the window service. The result is a ROTATION_* index from 0 to
        // 3, not degrees, unlike the CameraProvider orientation that rotateSize and rotateRect
        // compare with 90 and 270.
        WindowManager windowManager =
                (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getRotation();
    }

    /**
     * rename the license file in ext storage
     *
     */

    public static boolean renameLicenseFile() {
        // Lists the captured storage root for names ending in .v2c (case-sensitive) and renames
        // the first one that succeeds to LicenseFile.v2c, the path licenseFile points to,
        // returning true at once. listFiles gives no defined order, so with several .v2c files the
        // chosen one is not fixed. A null listing, such as from an unreadable directory, is logged
        // the same way as finding no file.
        Logger2.debug(logTag, "Renaming the license file");

        if (externalStorageRoot != null) {
            File[] files = externalStorageRoot.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".v2c");
                }
            });

            if (files != null) {
                for (File f : files) {
                    // The target is rebuilt from the current storage directory rather than the
                    // captured root. Both name the same file as long as the storage root has not
                    // changed.
                    File to = new File(Environment.getExternalStorageDirectory() + "/LicenseFile.v2c");
                    // renameTo reports failure by returning false, not by throwing; on false the
                    // loop tries the next file.
                    if (f.renameTo(to)) {
                        Logger2.debug(logTag, "License File renamed to LicenseFile.v2c");
                        return true;
                    }
                }
            }
            Logger2.debug(logTag, "There are no .v2c files in the root directory.");
        } else {
            Logger2.debug(logTag, "Error in getting the .v2c file from External Storage Directory.");
        }

        return false;
    }

    /**
     * Read license file in Ext storage
     *
     * @return license file content as string
     */
    public static String readLicenseFile() {
        // Reads licenseFile as UTF-8 line by line and appends a newline after every line,
        // including the last. CRLF endings therefore become LF, and a file without a final newline
        // gains one. Any exception, including a missing file, is logged and returns an empty
        // string, so callers cannot tell an empty file from a failed read.
        Logger2.debug(logTag, "Reading the license file to activate");


        try {

            FileInputStream inputStream = new FileInputStream(licenseFile);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
                stringBuilder.append('\n');
            }

            String content = stringBuilder.toString();
            Logger2.debug(logTag, "License file read, " + content.length() + " characters");
            return content;
        } catch (Exception e) {
            Log.e(logTag, "Error reading the license file " + e.getMessage());
        }

        return "";
    }


    /**
     * Check if license file is present in root directory of external storage
     *
     * @return boolean, true if license file if present, otherwise false
     */
    public static boolean isLicenseFilePresent() {
        Logger2.debug(logTag, "Check if the license file is already present in the device.");

        // Only the fixed LicenseFile.v2c path counts. Another .v2c file in the root is not seen
        // until renameLicenseFile moves it there.
        return licenseFile.exists();
    }
}
