package com.milerel.kclientlibv50;

// describes the content of a field
public class FieldSpec {
	int type;
	int length;
	Object defaultValue;
	boolean nullable;
	String name;
	String label;
	String format;
	int position;
	String mask;
	String prompt;
	String hint;
	String validValues;
	boolean required;
	boolean readOnly;
	int column;
	int maxLength;
	int displayWidth;
	int displayHeight;
	boolean visible;
	// Script block entries (ScriptRunner's block stack): kind 1 IF, 2 WHILE, 3 loop.
	int kind;
	int commandId;
	boolean branchSkipped;
	boolean bodySkipped;
	String condition;
	String expression;
	int startIndex;
	// A loop's open record set and the 1-based number of its current row.
	DbQuery loopQuery;
	int loopRow;
}
