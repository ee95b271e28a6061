/*
 * Holds scratch state: parallel 100-slot string and boolean arrays, an index starting at zero, and
 * project-level arrays that stay null until assigned.
 */
package com.milerel.kclientlibv50;

public class TempVars
{
	String[] m_variaveis = new String[100];
	boolean[] m_variaveisString = new boolean[100];
	ScanValue errorState = null;
	IntResult recordCount = null;
    IntResult popup = null;
	int currentIndex = 0;
	String subProjectPrefix = "";
	String[] variaveisProject = null;
	boolean[] variaveisStringProject = null;
}
