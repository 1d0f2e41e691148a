/*
 * Empty type passed to the region task steps' constructors, which ignore it.
 */
package c.a.b.w.b.f.region;

public class RegionContext {
}
