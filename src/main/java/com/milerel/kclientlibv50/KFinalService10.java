/*
 * Concrete ProcedureJobService subclass that adds no members and inherits all its behaviour.
 */
package com.milerel.kclientlibv50;

public class KFinalService10 extends ProcedureJobService {

}
