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
}
