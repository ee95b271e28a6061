/*
 * Subclasses ProcedureJobService without overriding anything, so it behaves exactly as its parent.
 */
package com.milerel.kclientlibv50;

public class KFinalService4 extends ProcedureJobService
{
}
