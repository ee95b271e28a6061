package pelbero.reader;

/**
 * Gen2 Q algorithm: a fixed Q (PortModeSingle) or a dynamic one (DynamicQAlgorithm).
 */
public abstract class AnticollisionAlgorithm {
}
