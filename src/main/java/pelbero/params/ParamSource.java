package pelbero.params;

/**
 * Where a set of parameter values comes from (ParamPair couples one with its values). The tree names this type but
 * calls no member of it.
 */
public interface ParamSource
{
}
