package com.milerel.kclientlibv50;

/**
 * One entry of the recognition list handed to NativeASRTTS.FASRSelectWords: a word, or with an
 * empty word a block of digits or letters.
 */
public class ASR_recOptions
{
	String word = "";                        //Word to recognize ("" = block of digits or letters)
	int numbersLetters;                      //1 = word only, 2..5 digits after/instead of the word, 6..7 letters
	int numbersLettersRepeat;                //Above 0 the length limits below apply
	/**
	 * This is text, like the maximum, so both limits can be stored the same way even when one is
	 * "*".
	 */
	String numbersLettersMinRepeat = "0";    //Minimum length
	String numbersLettersMaxRepeat = "0";    //Maximum length ("*" = no limit)
	boolean numbersLettersTerminator;        //True if the terminator word must end the input
	int charsAllias;                         //2 or 3 applies the character aliases to letters
	boolean decimalSeparator;                //True if the spoken decimal separator is accepted
}
