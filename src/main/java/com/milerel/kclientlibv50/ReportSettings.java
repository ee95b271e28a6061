/*
 * Plain data holder for one group of settings: a parent connection settings reference, a driver
 * kind, strings, integers, flags and child settings, with no behavior.
 */
package com.milerel.kclientlibv50;

public class ReportSettings
{
	ConnectionSettings parentRef;
	CDadosCarregados.DatabaseDriver lookupKind;
	String fieldK;
	String fieldL;
	String fieldM;
	String fieldN;
	String fieldA;
	int fieldO;
	String fieldP;
	String fieldB;
	int fieldQ;
	String fieldR;
	boolean flagS;
	boolean flagT;
	boolean flagU;
	boolean flagV;
	String fieldC;
	String fieldD;
	String fieldE;
	String fieldF;
	String fieldG;
	boolean flagH;
	String fieldW;
	String fieldX;
	boolean flagY;
	ResultHolder2 childSettings;
}
