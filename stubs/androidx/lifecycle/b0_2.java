// Stand-in for androidx's shrunk ViewModel base.
package androidx.lifecycle;

public abstract class b0_2 {
}
