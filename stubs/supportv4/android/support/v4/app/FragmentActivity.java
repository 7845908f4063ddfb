// Stands in for the old support library's android.support.v4.app.FragmentActivity, which no registry
// here serves. Glide 3.7 names it in overloads (Glide.with(FragmentActivity)); the app's screens are
// androidx activities, so javac only needs the type to exist to pick Glide.with(Activity).
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
