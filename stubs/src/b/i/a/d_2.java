// Stand-in for the method-level marker annotation on each ArceService call (its library is served
// by no registry); written from those uses. Nothing in the app reads it.
package b.i.a;

public @interface d_2 {
}
