package app.adbase;

/**
 * Status listener that ignores every status. One shared instance is used.
 */
final class NoOpAdListener implements com.google.android.gms.ads.t.b_2  {
    public static final NoOpAdListener INSTANCE = new NoOpAdListener();

    NoOpAdListener() {
    }

    @Override
    public final void a(com.google.android.gms.ads.t.a status) {
    }
}
