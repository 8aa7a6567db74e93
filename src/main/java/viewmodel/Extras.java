package viewmodel;

public final class Extras {
}
