package app.scanner;

public abstract class BarcodeRenderer
{
}
