// Stand-in replacement for library pub.devrel:easypermissions (its AfterPermissionGranted), written
// from its callers in this project.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method without parameters that {@link EasyPermissions#onRequestPermissionsResult} runs
 * once every permission of the request with this code is granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
