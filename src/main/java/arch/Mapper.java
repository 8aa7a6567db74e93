/*
 * Transforms one input object into one output object, as BundleMapper does.
 */
package arch;

public interface Mapper {

	Object apply(Object input);

}
