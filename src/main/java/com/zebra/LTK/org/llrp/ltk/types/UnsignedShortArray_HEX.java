/*
 * Holds a list of unsigned 16-bit values and converts it to and from text made of space-separated
 * hexadecimal words. decodeXML splits the text and parses each token in base 16 into the inherited
 * shorts array. toString writes the non-null entries back, each left-padded with zeros to four hex
 * digits. The constructors fill the same array from text, from raw shorts, or from a bit list.
 */
package com.zebra.LTK.org.llrp.ltk.types;

import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * A sequence of UnsignedShorts, whose Hex XML encoding represent each short encoded
 * in HEX on a space delineated basis without the leading 0x.
 */
public class UnsignedShortArray_HEX extends UnsignedShortArray {

	public void decodeXML(String input) {

        // generate array from string for XML import

        if (input.equals("")) {
            // Empty input gives a zero-length array, so the parse loop never sees an empty string
            // as its only token.
            shorts = new UnsignedShort[0];
        } else {
            String[] valueStrings = input.split(" ");
            // There is one slot per token, and an empty token left by two adjacent spaces leaves
            // its slot null; toString skips such nulls.
            shorts = new UnsignedShort[valueStrings.length];

            for (int i = 0; i < valueStrings.length; i++) {
                String temp = valueStrings[i];

                if (!temp.equals("")) {
                    // Tokens are parsed in base 16, so "00ff" gives 255, and a token that is not
                    // hex throws NumberFormatException.
                    UnsignedShort epc = new UnsignedShort(Integer.parseInt(valueStrings[i], 16));
                    shorts[i] = epc;
                }
            }
        }
	}

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (UnsignedShort u : this.shorts) {
            if (u != null) {
                sb = sb.append(" ");
                String value = u.toString(16);

                // Pads to the next multiple of four digits: 255 gives "ff", remainder 2, so two
                // zeros are added to make "00ff", and 0 gives "0" padded to "0000".
                int remainder = value.length() % 4;
                StringBuffer leadingZeros = new StringBuffer();

                /* ensure zero padding on the MSB,
                    so that the short is 4 hex chars wide
                 */
                if (remainder != 0) {
                    for (int k = 0; k < 4 - remainder; k++) {
                        leadingZeros.append("0");
                    }
                }

                sb.append(leadingZeros.append(value));
            }
        }
        // Every entry is written after a space, so the single leading space before the first entry
        // is removed here.
        if ((sb.length() > 0) && (sb.toString().startsWith(" ")))
            sb.deleteCharAt(0);

        return sb.toString();
    }

	public UnsignedShortArray_HEX() {
		super();
	}

    public UnsignedShortArray_HEX(int sizeBytes) {
        super(sizeBytes);
    }

    public UnsignedShortArray_HEX(short[] init) {
        shorts = new UnsignedShort[init.length];
        for (int i = 0; i < init.length; i++)
            shorts[i] = new UnsignedShort(init[i]);
    }

    public UnsignedShortArray_HEX(String inString) {
        decodeXML(inString);
    }

    public UnsignedShortArray_HEX(LLRPBitList bits, int pos, int length) {
        // Passes the selected part of the bit list to the bit-list constructor.
        this(bits.subList(pos, length));
    }

    public UnsignedShortArray_HEX(LLRPBitList bits) {
        super(bits);
    }
}
