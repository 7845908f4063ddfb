// Stands in for the old support library's android.support.v4.app.Fragment, which no registry here
// serves. Glide 3.7 names it in overloads (Glide.with(Fragment)); the app uses androidx fragments, so
// javac only needs the type to exist to pick Glide's other overloads. Nothing creates it.
package android.support.v4.app;

public class Fragment {
}
