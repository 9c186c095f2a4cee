// Stand-in for Hilt's ApplicationComponent, removed from current Hilt (2.51+) where SingletonComponent
// took its place. Only named in @InstallIn; with no annotation processor in the build it is a marker.
package dagger.hilt.android.components;

import dagger.hilt.components.SingletonComponent;

public interface ApplicationComponent extends SingletonComponent {
}
