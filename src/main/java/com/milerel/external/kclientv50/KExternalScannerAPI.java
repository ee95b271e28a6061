package com.milerel.external.kclientv50;

/* Barcode scanner plug-in (CDadosCarregados.externalScanner). */
public interface KExternalScannerAPI
{
}
