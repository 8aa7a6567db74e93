// Stand-in for androidx's shrunk ViewModelProvider.Factory.
package androidx.lifecycle;

public interface e0_2 {

	b0_2 a(Class modelClass);

	b0_2 d(Class modelClass, viewmodel.Extras extras);

}
