// Stand-in for the type-level marker annotation that ArceService carries under this name (its library
// is served by no registry); written from that one use. Nothing in the app reads it.
package b.i.a;

public @interface c_2 {
    String serviceName();
}
