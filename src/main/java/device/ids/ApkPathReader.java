/*
 * Returns the install path of the current app, read from the package manager through the context
 * held by ContextHolder, and falls back to the public source path when the primary path is null.
 */
package device.ids;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ApkPathReader extends NativeRegistry.Handler {

  @Override
  public Object invoke(int method, long timestamp, String key, Object arg) throws Throwable {
    Context ctx = ContextHolder.instance.context;

    ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);

    String sourceDir = appInfo.sourceDir;

    if (sourceDir == null) {
      sourceDir = appInfo.publicSourceDir;
    }

    return sourceDir;
  }
}
